/*
 * Decodes a list of introduction records, each describing one episode of a work: content and
 * thumbnail access keys with their versions, document identity and text, cover links, a share
 * flag, and nested author and character lists. Text getters NFC-normalize, and isShare maps the
 * raw integer to a boolean. isIntroductionEnable decides whether there is anything to show by
 * checking catch text, authors and characters in that order.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.List;

public class V1Introduction extends ErrorResponse {
    @SerializedName("introductions")
    private List<Introduction> introductions;

    public List<Introduction> getIntroductions() {
        return introductions;
    }

    public class Introduction {
        @SerializedName("introduction_id")
        private int introductionId;
        @SerializedName("episode_num")
        private int episodeNum;
        @SerializedName("content_access_key")
        private String contentAccessKey;
        @SerializedName("content_version")
        private int contentVersion;
        @SerializedName("thumbnail_content_access_key")
        private String thumbnailContentAccessKey;
        @SerializedName("thumbnail_content_version")
        private int thumbnailContentVersion;
        @SerializedName("document_id")
        private int documentId;
        @SerializedName("document_title")
        private String documentTitle;
        @SerializedName("document_catch")
        private String documentCatch;
        @SerializedName("document_book_url")
        private String documentBookUrl;
        /**
         * getIsShare returns the raw integer and isShare the boolean test against 1; only 1 counts
         * as shared.
         */
        @SerializedName("is_share")
        private int isShare;
        @SerializedName("document_cover_url")
        private String documentCoverUrl;
        @SerializedName("document_cover_trimming_url")
        private String documentCoverTrimmingUrl;
        @SerializedName("document_cover_version")
        private int documentCoverVersion;
        @SerializedName("authors")
        private List<V1CommonAuthor> authors;
        @SerializedName("characters")
        private List<V1CommonCharacter> characters;

        public int getIntroductionId() {
            return introductionId;
        }

        public int getEpisodeNum() {
            return episodeNum;
        }

        public String getContentAccessKey() {
            return contentAccessKey;
        }

        public int getContentVersion() {
            return contentVersion;
        }

        public String getThumbnailContentAccessKey() {
            return thumbnailContentAccessKey;
        }

        public int getThumbnailContentVersion() {
            return thumbnailContentVersion;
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

        /**
         * Returns the integer as decoded, so callers that need a boolean should use isShare.
         */
        public int getIsShare() {
            return isShare;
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

        public List<V1CommonAuthor> getAuthors() {
            return authors;
        }

        public List<V1CommonCharacter> getCharacters() {
            return characters;
        }

        public boolean isShare() {
            return isShare == 1;
        }

        /**
         * True when the catch text is non-empty, or else when any author exists, or else when any
         * character exists; the || short-circuits, so a non-empty catch returns true without
         * touching the lists. For example, an empty catch, no authors and one character give true.
         * The catch is normalized first, and a null catch, or a null list reached by the checks,
         * throws NullPointerException rather than returning false.
         */
        public boolean isIntroductionEnable() {
            return !TextUtils.isEmpty(getDocumentCatch()) || !getAuthors().isEmpty() || !getCharacters().isEmpty();
        }
    }
}
