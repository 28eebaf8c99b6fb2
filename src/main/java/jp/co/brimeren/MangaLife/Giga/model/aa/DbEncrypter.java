/*
 * Persists per-page decryption keys and IVs in the ActiveAndroid table Encrypter, tagging each row
 * with book, document and introduction IDs and a page number. A row holds two key/IV pairs, one
 * for the thumbnail image and one for the full image. The Encrypter-based constructor fills only
 * the pair chosen by isThumb and empties the other, the V1 thumbnail constructor always fills the
 * thumbnail pair, and the explicit constructor sets all four.
 */
package jp.co.brimeren.MangaLife.Giga.model.aa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import jp.co.brimeren.MangaLife.Giga.model.api.V1EncrypterThumbnail;
import jp.co.brimeren.MangaLife.Giga.model.giga.Encrypter;

@Table(name = "Encrypter")
public class DbEncrypter extends Model {

    public static final String BOOK_ID = "bookId";

    public static final String DOCUMENT_ID = "documentId";

    public static final String INTRODUCTION_ID = "introductionId";

    public static final String PAGE_NUM = "pageNum";

    public static final String THUMB_IMAGE_KEY = "thumbImageKey";

    public static final String THUMB_IMAGE_IV = "thumbImageIv";

    public static final String IMAGE_KEY = "imageKey";

    public static final String IMAGE_IV = "imageIv";

    @Column(name = DOCUMENT_ID)
    public int documentId;

    @Column(name = INTRODUCTION_ID)
    public int introductionId;

    @Column(name = BOOK_ID)
    public int bookId;

    @Column(name = PAGE_NUM)
    public int pageNum;

    @Column(name = THUMB_IMAGE_KEY)
    public String thumbImageKey;

    @Column(name = THUMB_IMAGE_IV)
    public String thumbImageIv;

    @Column(name = IMAGE_KEY)
    public String imageKey;

    @Column(name = IMAGE_IV)
    public String imageIv;

    /**
     * コンストラクタ
     */
    public DbEncrypter() {}

    /**
     * コンストラクタ
     * 
     * @param bookId
     * @param documentId
     * @param introductionId
     * @param encrypter
     * @param isThumb true:縮小画像の鍵として保持 false:元画像の鍵として保持
     */
    public DbEncrypter(int bookId, int documentId, int introductionId,
            Encrypter encrypter, boolean isThumb) {
        this.bookId = bookId;
        this.documentId = documentId;
        this.introductionId = introductionId;
        this.pageNum = encrypter.getPageNum();
        // With isThumb true, the encrypter's key and IV go into the thumb columns and empty
        // strings into the image columns; with false, the placement is reversed.
        this.thumbImageKey = isThumb ? encrypter.getImageKey() : "";
        this.thumbImageIv = isThumb ? encrypter.getImageIv() : "";
        this.imageKey = isThumb ? "" : encrypter.getImageKey();
        this.imageIv = isThumb ? "" : encrypter.getImageIv();
    }

    /**
     * コンストラクタ
     * 
     * @param bookId
     * @param documentId
     * @param introductionId
     * @param pageNum
     * @param thumbImageKey
     * @param thumbImageIv
     * @param imageKey
     * @param imageIv
     */
    public DbEncrypter(int bookId, int documentId, int introductionId,
            int pageNum, String thumbImageKey, String thumbImageIv,
            String imageKey, String imageIv) {
        // All values are stored as given, with no checks.
        this.bookId = bookId;
        this.documentId = documentId;
        this.introductionId = introductionId;
        this.pageNum = pageNum;
        this.thumbImageKey = thumbImageKey;
        this.thumbImageIv = thumbImageIv;
        this.imageKey = imageKey;
        this.imageIv = imageIv;
    }

    /**
     * Variant for V1 thumbnail data, in which the key and IV always go to the thumb columns and
     * the image pair is left empty.
     */
    public DbEncrypter(int bookId, int documentId, int introductionId,
            V1EncrypterThumbnail.Encrypter encrypter) {
        this.bookId = bookId;
        this.documentId = documentId;
        this.introductionId = introductionId;
        this.pageNum = encrypter.getPageNum();
        this.thumbImageKey = encrypter.getImageKey();
        this.thumbImageIv = encrypter.getImageIv();
        this.imageKey = "";
        this.imageIv = "";
    }
}
