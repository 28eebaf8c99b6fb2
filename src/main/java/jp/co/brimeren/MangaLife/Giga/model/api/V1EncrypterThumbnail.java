/*
 * Mirrors V1Encrypter for thumbnails: the same page, key and IV fields are read from
 * thumbnail_-prefixed JSON keys, so the getters match V1Encrypter while the wire names differ.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V1EncrypterThumbnail extends ErrorResponse {

    /**
     * Null if the reply has no encrypter key.
     */
    @SerializedName("encrypter")
    private List<Encrypter> encrypter;

    public List<Encrypter> getEncrypter() {
        return encrypter;
    }

    public class Encrypter {
        @SerializedName("thumbnail_page_num")
        private int pageNum;
        @SerializedName("thumbnail_image_key")
        private String imageKey;
        @SerializedName("thumbnail_image_iv")
        private String imageIv;

        public int getPageNum() {
            return pageNum;
        }

        public String getImageKey() {
            return imageKey;
        }

        public String getImageIv() {
            return imageIv;
        }
    }
}
