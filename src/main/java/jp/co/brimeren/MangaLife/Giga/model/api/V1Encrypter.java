/*
 * Decodes a list of per-page entries, each pairing a page number with an image key string and an
 * image IV string as sent by the server. The strings are passed through unchanged; this class does
 * no decoding or decryption itself.
 */
package jp.co.brimeren.MangaLife.Giga.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V1Encrypter extends ErrorResponse {

    @SerializedName("encrypter")
    private List<Encrypter> encrypter;

    public List<Encrypter> getEncrypter() {
        return encrypter;
    }

    public class Encrypter {
        @SerializedName("page_num")
        private int pageNum;
        @SerializedName("image_key")
        private String imageKey;
        @SerializedName("image_iv")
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
