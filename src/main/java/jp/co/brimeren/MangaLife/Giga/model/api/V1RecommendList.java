/*
 * Decodes a list of recommendation entries. Each entry gives an image link, type and status codes,
 * document, magazine type and book identifiers, a link, and start and end text. All getters return
 * the fields exactly as Gson decoded them, with no normalization or parsing.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V1RecommendList extends ErrorResponse {

    @SerializedName("recommend_list")
    private List<Recommend> recommendList;

    public List<Recommend> getRecommendList() {
        return recommendList;
    }

    public class Recommend {
        @SerializedName("recommend_id")
        private int recommendId;
        @SerializedName("recommend_image_url")
        private String recommendImageUrl;
        /**
         * The type and status codes are plain ints; this class gives them no meaning and does not
         * filter on them.
         */
        @SerializedName("recommend_type")
        private int recommendType;
        @SerializedName("document_id")
        private int documentId;
        @SerializedName("magazine_type")
        private int magazineType;
        @SerializedName("book_id")
        private int bookId;
        @SerializedName("recommend_url")
        private String recommendUrl;
        @SerializedName("recommend_status")
        private int recommendStatus;
        /**
         * Start and end stay as raw strings; nothing here compares them to the current time.
         */
        @SerializedName("start_datetime")
        private String startDatetime;
        @SerializedName("end_datetime")
        private String endDatetime;

        public int getRecommendId() {
            return recommendId;
        }

        public String getRecommendImageUrl() {
            return recommendImageUrl;
        }

        public int getRecommendType() {
            return recommendType;
        }

        public int getDocumentId() {
            return documentId;
        }

        public int getMagazineType() {
            return magazineType;
        }

        public int getBookId() {
            return bookId;
        }

        public String getRecommendUrl() {
            return recommendUrl;
        }

        public int getRecommendStatus() {
            return recommendStatus;
        }

        public String getStartDatetime() {
            return startDatetime;
        }

        public String getEndDatetime() {
            return endDatetime;
        }
    }
}
