/*
 * Carries what a page viewer needs for one page: either a downloaded magazine page with local
 * image files and decryption key and IV strings, or a free episode fetched by URL. Each of the two
 * constructors fills the fields for its case, sets the unused ones to zero, null or empty strings,
 * and tags the record through viewType. Most fields are final, and only detailFlag, key and iv can
 * change later through setters. Being Serializable lets a whole instance be passed along, with
 * serialVersionUID fixed at 1.
 */
package jp.co.brimeren.MangaLife.Giga.model;

import java.io.File;
import java.io.Serializable;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;

/**
 * ビューに読み込むnデータ値を保持するデータクラス.
 */
public class GigaPageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * FLAG_DETAIL and FLAG_RSS occupy separate bits (1 and 2), so they can be combined with
     * bitwise OR in detailFlag; setting both gives 3.
     */
    public static final int FLAG_DETAIL = 0x01;
    public static final int FLAG_RSS = 0x01 << 1;

    /**
     * 無料マンガ種別 マガジン
     */
    public static final int TYPE_MAGAZINE = 0;

    /**
     * 無料マンガ種別 無料話
     */
    public static final int TYPE_FREE_NORMAL = 1;

    /**
     * 無料マンガ種別 その他
     */
    public static final int TYPE_FREE_OTHER = 2;

    private final int index;

    /** 書籍ID */
    private final int book_id;

    private final String title;

    /** 書籍ドキュメントID又はイントロ話ID */
    private final int document_id;

    /** 書籍ドキュメントの下位ID */
    private final String documentSubId;

    /** 無料作品用 */
    private final String freeEpisodeUrl;
    private final int episodeHeaderNumber;
    private final int episodeNumber;

    /**
     * 縮小画像へのパス
     */
    private final File thumbnailFile;

    /**
     * 元画像パス
     */
    private final File heightQualityImageFile;

    /**
     * Neither constructor sets this, so it starts at 0, meaning no flag bits, until setDetailFlag
     * is called.
     */
    private int detailFlag;

    private String thumbKey;

    private String thumbIv;

    private String key;

    private String iv;



    /**
     * 共有可否
     */
    private final boolean share;


    /**
     * 詳細(イントロ)画面遷移可否
     */
    private final boolean introductionEnable;

    /**
     * Always TYPE_MAGAZINE from the magazine constructor. For free episodes it is copied from the
     * episode row, whose DbFreeEpisode.TYPE_NORMAL is 1, the same value as TYPE_FREE_NORMAL here.
     */
    private final int viewType;

   
    /**
     * マガジン用コンストラクタ
     */
    public GigaPageInfo(int index, int book_id, String title, int document_id, String documentSubId, String fileName, File thumbnailFile, File heightQualityImageFile, String thumbKey,
                        String thumbIv, String key, String iv, boolean share, boolean introductionEnable) {
        this.index = index;
        this.book_id = book_id;
        this.title = title;
        this.document_id = document_id;
        this.documentSubId = documentSubId;
        // The magazine constructor stores its fileName argument in the field that free episodes
        // use for their URL, so getFreeEpisodeUrl returns the file name for magazine pages.
        this.freeEpisodeUrl = fileName;
        this.episodeHeaderNumber = 0;
        this.episodeNumber = 0;
        this.thumbnailFile = thumbnailFile;
        this.heightQualityImageFile = heightQualityImageFile;
        this.thumbKey = thumbKey;
        this.thumbIv = thumbIv;
        this.key = key;
        this.iv = iv;
        this.share = share;
        this.introductionEnable = introductionEnable;
        this.viewType = TYPE_MAGAZINE;
    }

    public GigaPageInfo(int index, int documentId, DbFreeEpisode episode, final boolean share, boolean introductionEnable) {

        this.index = index;
        this.book_id = 0;
        // The title joins the episode-number text to the episode title: headerNumber 2,
        // episodeNumber 5 and title "Foo" give "2話 5 Foo".
        this.title = episode.getFreeEpisodeNumberJoin() + " " + episode.title;
        this.document_id = documentId;
        this.documentSubId = null;
        this.freeEpisodeUrl = episode.url;
        this.episodeHeaderNumber = episode.headerNumber;
        this.episodeNumber = episode.episodeNumber;
        // Free episodes carry no local files or keys, so the files are null, the four key and IV
        // strings are empty, and book_id is 0.
        this.thumbnailFile = null;
        this.heightQualityImageFile = null;
        this.thumbKey = "";
        this.thumbIv = "";
        this.key = "";
        this.iv = "";
        this.share = share;
        this.introductionEnable = introductionEnable;
        viewType = episode.viewType;
    }

    public int getIndex() {
        return index;
    }

    public int getBook_id() {
        return book_id;
    }

    public String getTitle() {
        return title;
    }

    public int getDocument_id() {
        return document_id;
    }

    public String getDocumentSubId() {
        return documentSubId;
    }

    public File getThumbnailFile() {
        return thumbnailFile;
    }

    public File getHeightQualityImageFile() {
        return heightQualityImageFile;
    }

    public int getDetailFlag() {
        return detailFlag;
    }

    public void setDetailFlag(int detailFlag) {
        this.detailFlag = detailFlag;
    }

    public String getFreeEpisodeUrl() {
        return freeEpisodeUrl;
    }

    public int getEpisodeHeaderNumber() {
        return episodeHeaderNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getThumbKey() {
        return thumbKey;
    }

    public String getThumbIv() {
        return thumbIv;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isIntroductionEnable() {
        return introductionEnable;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public String toString() {
        // Keys and IVs are left out of this string.
        return "PageInfo [index=" + index + ", title=" + title
                + ", document_id=" + document_id
                + ", freeEpisodeUrl=" + freeEpisodeUrl
                + ", thumbnailFile=" + thumbnailFile
                + ", heightQualityImageFile=" + heightQualityImageFile + "]";
    }

}
