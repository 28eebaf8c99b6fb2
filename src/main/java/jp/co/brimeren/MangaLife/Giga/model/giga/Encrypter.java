/*
 * Holds one page's number, image key and image IV, copied from either a V1Encrypter.Encrypter or a
 * V1EncrypterThumbnail.Encrypter through two otherwise identical constructors.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import jp.co.brimeren.MangaLife.Giga.model.api.V1Encrypter;
import jp.co.brimeren.MangaLife.Giga.model.api.V1EncrypterThumbnail;

public class Encrypter {
    private int pageNum;
    private String imageKey;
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

    public Encrypter(V1Encrypter.Encrypter encrypter) {
        this.pageNum = encrypter.getPageNum();
        this.imageKey = encrypter.getImageKey();
        this.imageIv = encrypter.getImageIv();
    }

    /**
     * Same copy as the constructor above; the two source types are distinct classes, so each needs
     * its own overload.
     */
    public Encrypter(V1EncrypterThumbnail.Encrypter encrypter) {
        this.pageNum = encrypter.getPageNum();
        this.imageKey = encrypter.getImageKey();
        this.imageIv = encrypter.getImageIv();
    }
}
