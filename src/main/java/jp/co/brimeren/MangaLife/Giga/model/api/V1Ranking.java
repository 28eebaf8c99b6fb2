/*
 * Decodes one page of a ranking: the period's start and end text, the paging fields from
 * PageResponse, and a list of Ranking rows. Each row carries its rank, document identity and
 * title, magazine, cover data, and nested author and character lists. The row's convert methods
 * map those nested API records into the app's giga Author and Character models, the same way
 * V1Document does, pulling normalized text through the record getters.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.model.giga.Author;

public class V1Ranking extends PageResponse {
    /**
     * Start and end are kept as raw strings; nothing here parses them.
     */
    @SerializedName("start_datetime")
    private String startDatetime;
    @SerializedName("end_datetime")
    private String endDatetime;
    @SerializedName("rankings")
    private List<Ranking> rankings;

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public List<Ranking> getRankings() {
        return rankings;
    }

    public class Ranking {
        /**
         * Taken as sent; the class neither sorts rows by it nor checks it.
         */
        @SerializedName("rank")
        private int rank;
        @SerializedName("document_id")
        private int documentId;
        @SerializedName("document_title")
        private String documentTitle;
        @SerializedName("document_book_url")
        private String documentBookUrl;
        @SerializedName("magazine_type")
        private int magazineType;
        @SerializedName("magazine_name")
        private String magazineName;
        @SerializedName("authors")
        private List<V1CommonAuthor> authors;
        @SerializedName("characters")
        private List<V1CommonCharacter> characters;
        @SerializedName("document_cover_url")
        private String documentCoverUrl;
        @SerializedName("document_cover_trimming_url")
        private String documentCoverTrimmingUrl;
        @SerializedName("document_cover_version")
        private int documentCoverVersion;
        @SerializedName("last_updated")
        private String lastUpdated;

        public int getRank() {
            return rank;
        }

        public int getDocumentId() {
            return documentId;
        }

        public String getDocumentTitle() {
            // Title and magazine name are NFC-normalized on each call; a null value throws
            // NullPointerException.
            return Normalizer.normalize(documentTitle, Normalizer.Form.NFC);
        }

        public String getDocumentBookUrl() {
            return documentBookUrl;
        }

        public int getMagazineType() {
            return magazineType;
        }

        public String getMagazineName() {
            return Normalizer.normalize(magazineName, Normalizer.Form.NFC);
        }

        public List<V1CommonAuthor> getAuthors() {
            return authors;
        }

        public List<V1CommonCharacter> getCharacters() {
            return characters;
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

        public String getLastUpdated() {
            return lastUpdated;
        }

        /**
         * Returns a fresh list, empty when authors is null or empty, and otherwise one Author per
         * entry in the original order; for example, three authors give three elements.
         * Normalization in the author getters throws NullPointerException on a null name or
         * profile, and this method does not catch it.
         */
        public List<Author> getAuthorsConvert() {
            List<Author> list = new ArrayList<>();
            if (authors != null && authors.size() > 0) {
                for (V1CommonAuthor item : authors) {
                    list.add(new Author(item.getAuthorName(), item.getAuthorProfile(), item.getAuthorUrl()));
                }
            }
            return list;
        }

        public List<jp.co.brimeren.MangaLife.Giga.model.giga.Character> getCharactersConvert() {
            List<jp.co.brimeren.MangaLife.Giga.model.giga.Character> list = new ArrayList<>();
            // Only null is checked; an empty list skips the loop and still yields an empty result.
            if (characters != null) {
                for (V1CommonCharacter item : characters) {
                    list.add(new jp.co.brimeren.MangaLife.Giga.model.giga.Character(item.getCharacterName(), item.getCharacterText(), item.getCharacterUrl()));
                }
            }
            return list;
        }
    }
}
