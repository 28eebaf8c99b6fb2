/*
 * Stores one downloaded or queued book per row in the ActiveAndroid table DownloadBook, keyed by a
 * unique bookId. The Backnumber and MagazineItem constructors copy fields from their source,
 * optionally mark the book as a trial read, and start with download set to DOWNLOAD_NON. After
 * that the download column moves through DOWNLOAD_WAIT and DOWNLOAD_COMPLETE; isDownloading and
 * isDownloaded read it, and clearCache resets it and saves the row. The class is also Parcelable,
 * but only the ID, title, magazine type and cover URL cross a Parcel, and the other fields arrive
 * at their defaults.
 */
package jp.co.brimeren.MangaLife.Giga.model.aa;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.HashMap;
import java.util.Map;

import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;

/**
 * ダウンロードしたアイテムを保持する永続化クラス
 */
@Table(name = "DownloadBook")
public class DbDownloadBook extends Model implements Parcelable {

    // ************************************************************************
    // カラムカテゴリ
    // ************************************************************************
    public static final String COLUMN_MAGAZINE_TYPE = "magazineType";

    public static final String COLUMN_MAGAZINE_NAME = "magazineName";

    public static final String COLUMN_USER_TARGET_TYPE = "userTargetType";

    public static final String COLUMN_TRIALBOOK = "trialbook";

    public static final String COLUMN_BOOK_ID = "bookId";

    public static final String COLUMN_BOOK_COVER_VERSION = "bookCoverVersion";

    public static final String COLUMN_BOOK_TITLE = "bookTitle";

    public static final String COLUMN_BOOK_CATCH = "bookCatch";

    public static final String COLUMN_BOOK_PUBLIC_TIME = "bookPublicTime";

    public static final String COLUMN_BOOK_STATUS = "bookStatus";

    public static final String COLUMN_BOOK_COVER_URL = "bookCoverUrl";

    public static final String COLUMN_BOOK_COVER_THUMBNAIL_URL = "bookCoverThumbnailUrl";

    public static final String COLUMN_BOOK_COVER_TRIMMING_URL = "bookCoverTrimmingUrl";

    public static final String COLUMN_DOWNLOAD = "download";

    // ************************************************************************
    // カラム
    // ************************************************************************
    /* ManagaLife共通 */
    @Column(name = COLUMN_MAGAZINE_TYPE, notNull = true)
    public int magazineType;

    @Column(name = COLUMN_MAGAZINE_NAME)
    public String magazineName;

    /* ManagaLifeJr用 */
    @Column(name = COLUMN_USER_TARGET_TYPE)
    public int userTargetType;

    /**
     * Stored as TRIALBOOK_TRUE (1) or TRIALBOOK_FALSE (0) rather than as a boolean. isTrialBook
     * compares against TRIALBOOK_TRUE, so any other value reads as not a trial.
     */
    @Column(name = COLUMN_TRIALBOOK)
    public int trialBook;

    /* 書籍情報 */
    @Column(name = COLUMN_BOOK_ID, notNull = true, unique = true)
    public int bookId;

    @Column(name = COLUMN_BOOK_TITLE)
    public String bookTitle;

    @Column(name = COLUMN_BOOK_CATCH)
    public String bookCatch;

    @Column(name = COLUMN_BOOK_PUBLIC_TIME)
    public String bookPublicTime;

    @Column(name = COLUMN_BOOK_STATUS)
    public int bookStatus;

    /* ファイル */
    @Column(name = COLUMN_BOOK_COVER_URL)
    public String bookCoverUrl;

    @Column(name = COLUMN_BOOK_COVER_THUMBNAIL_URL)
    public String bookCoverThumbnailUrl;

    @Column(name = COLUMN_BOOK_COVER_TRIMMING_URL)
    public String bookCoverTrimmingUrl;

    /**
     * Copied from the source, except in the two-argument MagazineItem constructor, which always
     * sets 1.
     */
    @Column(name = COLUMN_BOOK_COVER_VERSION)
    public int bookCoverVersion;

    /* ダウンロード */
    @Column(name = COLUMN_DOWNLOAD)
    public int download;


    // ************************************************************************
    // 定数
    // ************************************************************************

    // ダウンロードされていない
    public static final int DOWNLOAD_NON = 0;

    // ダウンロード済み
    public static final int DOWNLOAD_COMPLETE = 1;

    // ダウンロード待機中
    public static final int DOWNLOAD_WAIT = 2;

    // 単行試し読み
    public static final int TRIALBOOK_TRUE = 1;

    // 単行試し読みなし
    public static final int TRIALBOOK_FALSE = 0;

    // ************************************************************************
    // ヘルパーメソッド
    // ************************************************************************

    /**
     * @return 単行試し読みの場合：true 単行通常の場合:false
     */
    public boolean isTrialBook() {
        return trialBook == TRIALBOOK_TRUE;
    }

    /**
     * @return ダウンロード済の場合：true ダウンロードしていない場合:false
     */
    public boolean isDownloaded() {
        return download == DOWNLOAD_COMPLETE;
    }

    /**
     * @return ダウンロード待ちの場合：true ダウンロードしていない場合:false
     */
    public boolean isDownloading() {
        // A row waiting in the queue returns true here and false from isDownloaded, because the
        // two checks each look for one different value of download.
        return download == DOWNLOAD_WAIT;
    }

    /**
     * Download状態をキャンセルする
     */
    public void clearCache() {
        // Returning early when the state is already DOWNLOAD_NON avoids a needless database write.
        // Otherwise the state is reset and save() persists it at once, so callers need not save
        // again.
        if (download == DOWNLOAD_NON) return;

        download = DOWNLOAD_NON;
        save();
    }

    /**
     * コンストラクタ
     */
    public DbDownloadBook() {

    }

    /**
     * コンストラクタ<br>
     * ※すべての値のバリデーションはしていません
     * 
     * @param magazineName
     * @param bookId
     * @param bookTitle
     * @param bookCatch
     * @param bookPublicTime
     * @param bookStatus
     * @param bookCoverUrl
     * @param bookCoverThumbnailUrl
     * @param bookCoverTrimmingUrl
     * @param bookCoverVersion
     * @param download
     */
    public DbDownloadBook(int magazineType, String magazineName,
            int userTargetType, int bookId, String bookTitle,
            String bookCatch, String bookPublicTime, int bookStatus,
            String bookCoverUrl, String bookCoverThumbnailUrl,
            String bookCoverTrimmingUrl, int bookCoverVersion, int download) {

        // No values are checked. trialBook is forced to TRIALBOOK_FALSE while download comes from
        // the caller, which makes this the only constructor that can create a row already marked
        // as complete or waiting.
        this.magazineType = magazineType;
        this.magazineName = magazineName;
        this.userTargetType = userTargetType;
        this.trialBook = TRIALBOOK_FALSE;
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.bookCatch = bookCatch;
        this.bookPublicTime = bookPublicTime;
        this.bookStatus = bookStatus;
        this.bookCoverUrl = bookCoverUrl;
        this.bookCoverThumbnailUrl = bookCoverThumbnailUrl;
        this.bookCoverTrimmingUrl = bookCoverTrimmingUrl;
        this.bookCoverVersion = bookCoverVersion;
        this.download = download;
    }

    /**
     * コンストラクタ
     * 
     * @param backnumber
     */
    public DbDownloadBook(Backnumber backnumber) {
        this.magazineType = backnumber.getMagazineType();
        this.magazineName = backnumber.getMagazineName();
        // Back-number rows always get userTargetType 3 rather than a value from the source.
        this.userTargetType = 3;
        this.trialBook = TRIALBOOK_FALSE;
        this.bookId = backnumber.getBookId();
        this.bookTitle = backnumber.getBookTitle();
        this.bookCatch = backnumber.getBookCatch();
        this.bookPublicTime = backnumber.getBookPublicTime();
        this.bookStatus = backnumber.getBookStatus();
        this.bookCoverUrl = backnumber.getBookCoverUrl();
        this.bookCoverThumbnailUrl = backnumber.getBookCoverThumbnailUrl();
        this.bookCoverTrimmingUrl = backnumber.getBookCoverTrimmingUrl();
        this.bookCoverVersion = backnumber.getBookCoverVersion();
        this.download = DOWNLOAD_NON;
    }

    /**
     * コンストラクタ Backnumber 試し読み作品
     * 
     * @param backnumber
     * @param bool
     */
    public DbDownloadBook(Backnumber backnumber, boolean bool) {
        this.magazineType = backnumber.getMagazineType();
        this.magazineName = backnumber.getMagazineName();
        this.userTargetType = 3;
        // The flag chooses TRIALBOOK_TRUE or TRIALBOOK_FALSE, but userTargetType is 3 either way,
        // unlike in the MagazineItem pair.
        this.trialBook = (bool == true) ? TRIALBOOK_TRUE : TRIALBOOK_FALSE;
        this.bookId = backnumber.getBookId();
        this.bookTitle = backnumber.getBookTitle();
        this.bookCatch = backnumber.getBookCatch();
        this.bookPublicTime = backnumber.getBookPublicTime();
        this.bookStatus = backnumber.getBookStatus();
        this.bookCoverUrl = backnumber.getBookCoverUrl();
        this.bookCoverThumbnailUrl = backnumber.getBookCoverThumbnailUrl();
        this.bookCoverTrimmingUrl = backnumber.getBookCoverTrimmingUrl();
        this.bookCoverVersion = backnumber.getBookCoverVersion();
        this.download = DOWNLOAD_NON;
    }

    /**
     * コンストラクタ MagazineItem
     * 
     * @param magazineItem
     */
    public DbDownloadBook(MagazineItem magazineItem) {
        this.magazineType = magazineItem.getMagazineType();
        this.magazineName = magazineItem.getMagazineName();
        this.userTargetType = magazineItem.getUserTargetType();
        // Here the trial status comes from the item itself; the two-argument MagazineItem
        // constructor takes it from the caller instead.
        this.trialBook = magazineItem.isTrialBook() ? TRIALBOOK_TRUE : TRIALBOOK_FALSE;
        this.bookId = magazineItem.getBookId();
        this.bookTitle = magazineItem.getBookTitle();
        this.bookCatch = magazineItem.getBookCatch();
        this.bookPublicTime = magazineItem.getLastUpdated();
        this.bookStatus = magazineItem.getBookStatus();
        this.bookCoverUrl = magazineItem.getBookCoverUrl();
        this.bookCoverThumbnailUrl = magazineItem.getBookCoverThumbnailUrl();
        this.bookCoverTrimmingUrl = magazineItem.getBookCoverTrimmingUrl();
        this.bookCoverVersion = magazineItem.getBookCoverVersion();
        this.download = DOWNLOAD_NON;
    }

    /**
     * コンストラクタ magazineItem 試し読み作品
     * 
     * @param magazineItem
     * @param bool
     */
    public DbDownloadBook(MagazineItem magazineItem, boolean bool) {
        this.magazineType = magazineItem.getMagazineType();
        this.magazineName = magazineItem.getMagazineName();
        // When bool is true the row becomes a trial with userTargetType fixed at 3. Otherwise the
        // trial flag is off and the item's own target type is kept, even if the item reports
        // itself as a trial.
        if (bool == true) {
            this.trialBook = TRIALBOOK_TRUE;
            this.userTargetType = 3;
        } else {
            this.trialBook = TRIALBOOK_FALSE;
            this.userTargetType = magazineItem.getUserTargetType();
        }
        this.bookId = magazineItem.getBookId();
        this.bookTitle = magazineItem.getBookTitle();
        this.bookCatch = magazineItem.getBookCatch();
        this.bookPublicTime = magazineItem.getLastUpdated();
        this.bookStatus = magazineItem.getBookStatus();
        this.bookCoverUrl = magazineItem.getBookCoverUrl();
        this.bookCoverThumbnailUrl = magazineItem.getBookCoverThumbnailUrl();
        this.bookCoverTrimmingUrl = magazineItem.getBookCoverTrimmingUrl();
        this.bookCoverVersion = 1;
        this.download = DOWNLOAD_NON;
    }

    @Override
    public boolean equals(Object o) {
        try {
            // A Backnumber is matched by its book ID. When that cast fails, the other object is
            // cast to DbDownloadBook and compared by bookId.
            return ((Backnumber) o).getBookId() == bookId;
        } catch (ClassCastException e) {
            return ((DbDownloadBook) o).bookId == bookId;
        }
    }

    /**
     * Typed comparison by bookId that avoids the casts in equals.
     */
    public boolean isSameDownloadBook(DbDownloadBook o) {
        return o.bookId == bookId;
    }
    
    /**
     * Builds request parameters holding the format "json", the key entry, and this row's bookId as
     * a decimal string under book_id, so bookId 42 gives book_id "42".
     */
    public Map<String, String> getParams() {
        Map<String, String> result = new HashMap<String, String>();
        result.put("fmt", "json");
        result.put("key", "YOUR_API_KEY");
        result.put("book_id", String.valueOf(bookId));
        return result;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (bookId, bookTitle, magazineType,
     * bookCoverUrl), so changing one side alone would misread the Parcel. Fields that are not read
     * keep Java defaults, so download is 0, which equals DOWNLOAD_NON.
     */
    private DbDownloadBook(Parcel in) {
        bookId = in.readInt();
        bookTitle = in.readString();
        magazineType = in.readInt();
        bookCoverUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookTitle);
        dest.writeInt(magazineType);
        dest.writeString(bookCoverUrl);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel,
     * so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<DbDownloadBook> CREATOR
        = new Parcelable.Creator<DbDownloadBook>() {
        public DbDownloadBook createFromParcel(Parcel in) {
            return new DbDownloadBook(in);
        }

        public DbDownloadBook[] newArray(int size) {
            return new DbDownloadBook[size];
        }
    };
}
