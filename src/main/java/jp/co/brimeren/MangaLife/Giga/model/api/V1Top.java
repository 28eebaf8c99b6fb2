/*
 * Gson-mapped page of items, extending PageResponse, where each Item pairs a book with one of its
 * documents, free-episode numbers, cover and trimming URLs, an update time and authors. The title
 * and cover getters turn a missing value into an empty string before NFC normalization.
 * getAuthorsConvert turns the wire author records into Author model objects for code that works
 * with the model layer.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.model.giga.Author;

public class V1Top extends PageResponse {

    /**
     * Non-static inner class, so each Item instance belongs to an enclosing V1Top instance.
     */
    public class Item {

        @SerializedName("magazine_type")
        private int magazineType;

        @SerializedName("user_target_type")
        private int userTargetType;

        @SerializedName("book_id")
        private int bookId;

        @SerializedName("book_title")
        private String bookTitle;

        @SerializedName("document_id")
        private int documentId;

        @SerializedName("document_title")
        private String documentTitle;

        @SerializedName("trimming_url")
        private String trimmingUrl;

        @SerializedName("document_cover_url")
        private String documentCoverUrl;

        @SerializedName("free_episode_header_number")
        private int freeEpisodeHeaderNumber;

        @SerializedName("free_episode_number")
        private int freeEpisodeNumber;

        @SerializedName("last_updated")
        private String lastUpdated;

        @SerializedName("authors")
        private List <V1CommonAuthor> authors;

        public int getMagazineType() {
            return magazineType;
        }

        public int getUserTargetType() {
            return userTargetType;
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookTitle() {
            // A null title is replaced by an empty string and written back into the field, so
            // normalize never receives null and later calls skip this step.
            if (bookTitle == null) {
                bookTitle = "";
            }
            // NFC recombines decomposed characters, such as a base letter followed by a separate
            // combining mark, into single code points, so equal titles compare equal.
            return Normalizer.normalize(bookTitle, Normalizer.Form.NFC);
        }

        public int getDocumentId() {
            return documentId;
        }

        public String getDocumentTitle() {
            if (documentTitle == null) {
                documentTitle = "";
            }
            return Normalizer.normalize(documentTitle, Normalizer.Form.NFC);
        }

        public String getDocumentCoverUrl() {
            if (documentCoverUrl == null) {
                documentCoverUrl = "";
            }
            return Normalizer.normalize(documentCoverUrl, Normalizer.Form.NFC);
        }

        public int getFreeEpisodeHeaderNumber() {
            return freeEpisodeHeaderNumber;
        }

        public int getFreeEpisodeNumber() {
            return freeEpisodeNumber;
        }

        public String getTrimmingUrl() {
            // Returned as received, with no empty-string fallback or normalization, so callers may
            // get null; the same holds for getLastUpdated.
            return trimmingUrl;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public List <V1CommonAuthor> getAuthors() {
            return authors;
        }

        public List <Author> getAuthorsConvert() {
            // Always returns a new list, which is empty when authors is null or has no entries, so
            // callers need no null check.
            List <Author> list = new ArrayList <Author> ();
            if (authors != null && authors.size() > 0) {
                for (V1CommonAuthor author : authors) {
                    // Each wire author becomes an Author with the same name, profile and URL,
                    // keeping list order.
                    list.add(new Author(author.getAuthorName(), author.getAuthorProfile(), author.getAuthorUrl()));
                }
            }
            return list;
        }
    }

    /**
     * Null when the response has no items key; getItems passes it through unchanged.
     */
    @SerializedName("items")
    private List <Item> items;

    public List <Item> getItems() {
        return items;
    }
}
