/*
 * Describes one work as decoded by Gson: identifiers, title and catch text, cover links and
 * version, a share flag, and nested author and character lists. Title and catch getters
 * NFC-normalize on each call, and isShare turns the integer flag into a boolean. The two convert
 * methods map the nested API records into the app's giga Author and Character models, taking the
 * normalized text through the record getters.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.ArrayList;

import jp.co.brimeren.MangaLife.Giga.model.giga.Author;

public class V1Document {
    @SerializedName("document_id")
    private int documentId;
    @SerializedName("document_title")
    private String documentTitle;
    @SerializedName("document_catch")
    private String documentCatch;
    @SerializedName("document_book_url")
    private String documentBookUrl;
    @SerializedName("document_cover_url")
    private String documentCoverUrl;
    @SerializedName("document_cover_trimming_url")
    private String documentCoverTrimmingUrl;
    @SerializedName("document_cover_version")
    private int documentCoverVersion;
    /**
     * Decoded as an integer; isShare treats only 1 as true, so 0, 2 or a missing key all read as
     * false.
     */
    @SerializedName("is_share")
    private int isShare;
    @SerializedName("document_view_order")
    private int documentViewOrder;
    /**
     * Null when the reply omits authors; the convert methods below guard against that.
     */
    @SerializedName("authors")
    private ArrayList<V1CommonAuthor> authors;
    @SerializedName("characters")
    private ArrayList<V1CommonCharacter> characters;
    @SerializedName("magazine_type")
    private int magazineType;
    @SerializedName("last_updated")
    private String lastUpdated;

    public int getMagazineType() {
        return magazineType;
    }

    public int getDocumentId() {
        return documentId;
    }

    public String getDocumentTitle() {
        return Normalizer.normalize(documentTitle, Normalizer.Form.NFC);
    }

    public String getDocumentCatch() {
        return Normalizer.normalize(documentCatch, Normalizer.Form.NFC);
    }

    public String getDocumentBookUrl() {
        return documentBookUrl;
    }

    public boolean isShare() {
        return isShare == 1;
    }

    public String getDocumentCoverUrl() {
        return documentCoverUrl;
    }

    public String getDocumentCoverTrimmingUrl() {
        return documentCoverTrimmingUrl;
    }

    public int getDocumentCoverVersion() {
        return documentCoverVersion;
    }

    public int getDocumentViewOrder() {
        return documentViewOrder;
    }

    public ArrayList<V1CommonAuthor> getAuthors() {
        return authors;
    }

    public ArrayList<V1CommonCharacter> getCharacters() {
        return characters;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Always returns a new list, empty when authors is null or empty, and otherwise one Author per
     * entry in the same order; for example, two authors give a two-element list. A null author
     * name or profile lets the NullPointerException from normalization escape.
     */
    public ArrayList<Author> getAuthorsConvert() {
        ArrayList<Author> list = new ArrayList<>();
        if (authors != null && authors.size() > 0) {
            for (V1CommonAuthor item : authors) {
                list.add(new Author(item.getAuthorName(), item.getAuthorProfile(), item.getAuthorUrl()));
            }
        }
        return list;
    }

    public ArrayList<jp.co.brimeren.MangaLife.Giga.model.giga.Character> getCharactersConvert() {
        ArrayList<jp.co.brimeren.MangaLife.Giga.model.giga.Character> list = new ArrayList<>();
        // Only null is tested here; an empty list just skips the loop, giving the same empty
        // result as getAuthorsConvert.
        if (characters != null) {
            for (V1CommonCharacter item : characters) {
                list.add(new jp.co.brimeren.MangaLife.Giga.model.giga.Character(item.getCharacterName(), item.getCharacterText(), item.getCharacterUrl()));
            }
        }
        return list;
    }
}
