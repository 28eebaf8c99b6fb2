// Stands in for the app's content server (and the ad networks): the data model behind every answer,
// read once from the one data file, classpath /server/catalogue.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Dates are day offsets from now ("days_ago" back in time, "start_day"/"end_day" signed), so the
 * catalogue never ages: the top screen's 3-month rule and the recommend windows keep working.
 * Image and link values are paths relative to the server's base URL.
 */
class Catalogue {
    @SerializedName("page_size") int pageSize;
    List<Magazine> magazines;
    List<Document> documents;
    List<Episode> episodes;
    List<Book> books;
    List<Introduction> introductions;
    List<Recommend> recommends;
    List<Ranking> rankings;
    Ads ads;

    static class Magazine { int type; String name; }

    static class Person { String name; String profile; String text; }

    static class Document {
        int id, type, share, order;
        String title, cover, trimming;
        @SerializedName("catch") String catchCopy;
        @SerializedName("days_ago") int daysAgo;
        List<Person> authors;
        List<Person> characters;
    }

    static class Episode {
        int document, header, number, type;
        String title, image, trimming;
        @SerializedName("days_ago") int daysAgo;
    }

    static class Book {
        int id, type, status, target;
        @SerializedName("episode_num") int episodeNum;
        String title, cover, trimming;
        @SerializedName("catch") String catchCopy;
        boolean trial, current;
        @SerializedName("days_ago") int daysAgo;
    }

    /** One section (document) of a book; pages are image names, page_num = position + 1. */
    static class Introduction {
        int id, book, document;
        @SerializedName("episode_num") int episodeNum;
        List<String> pages;
    }

    static class Recommend {
        int id, type, document, book, status;
        @SerializedName("magazine_type") int magazineType;
        String image, url;
        @SerializedName("start_day") int startDay;
        @SerializedName("end_day") int endDay;
    }

    static class Ranking {
        int type;
        @SerializedName("start_day") int startDay;
        @SerializedName("end_day") int endDay;
        List<Integer> documents;
    }

    static class Ads {
        List<AdcropsAd> adcrops;
        List<SmartCAd> smartc;
        @SerializedName("rotation_limit") int rotationLimit;
        List<String> priorities;
        List<String> ignorances;
        List<Replace> replaces;
    }

    static class AdcropsAd {
        @SerializedName("article_id") int articleId;
        String title, description, detail, icon;
    }

    static class SmartCAd {
        @SerializedName("promotion_id") String promotionId;
        String name, description, icon;
    }

    static class Replace {
        @SerializedName("ad_key") String adKey;
        @SerializedName("link_text") String linkText;
        String title, description, banner;
        boolean cushion;
    }

    static Catalogue load() {
        try (Reader reader = new InputStreamReader(
                Catalogue.class.getResourceAsStream("/server/catalogue.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Catalogue.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /server/catalogue.json", e);
        }
    }

    Magazine magazine(int type) {
        for (Magazine m : magazines) if (m.type == type) return m;
        return null;
    }

    Document document(int id) {
        for (Document d : documents) if (d.id == id) return d;
        return null;
    }

    Book book(int id) {
        for (Book b : books) if (b.id == id) return b;
        return null;
    }

    Introduction introduction(int id) {
        for (Introduction i : introductions) if (i.id == id) return i;
        return null;
    }
}
