package jp.co.brimeren.MangaLife.Giga.model.giga;

import jp.co.brimeren.MangaLife.Giga.model.api.V1Magazine;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Trialbook;

import org.joda.time.DateTime;

/**
 * A book entry built from either a magazine listing or a trial book. isTrialBook() tells which
 * constructor made it.
 */
public class MagazineItem {

	/** 媒体ごとの読者ターゲット */
	public static final int	USER_TARGET_TYPE_PREMIERE	= 1;
	public static final int	USER_TARGET_TYPE_FREE		= 2;
	/**
	 * The reader-target values are read as plain ints. Only USER_TARGET_TYPE_ALL is assigned here,
	 * in the trial-book constructor.
	 */
	public static final int	USER_TARGET_TYPE_ALL			= 3;

	/** 媒体ID */
	private int magazineType;
	/** 読者ターゲット */
	private int userTargetType;
	/** 媒体名 */
	private String magazineName;
	/** 書籍ID */
	private int bookId;
	/** 体験版フラグ */
	private boolean trialBook;
	/** 書籍タイトル */
	private String bookTitle;
	/** 書籍リード */
	private String bookCatch;
	/** 書籍表紙URL */
	private String bookCoverUrl;
	/** 書籍表紙URL(小) */
	private String bookCoverThumbnailUrl;
	/** 表紙トリミング画像URL */
	private String bookCoverTrimmingUrl;
	/** 表紙画像バージョン */
	private int bookCoverVersion;
	/** 書籍ステータス */
	private int bookStatus;
	/** 更新日時 */
	private String lastUpdated;

	public MagazineItem(V1Magazine magazine) {
		magazineType				= magazine.getMagazineType();							// 媒体ID
		userTargetType				= magazine.getUserTargetType();							// 読者ターゲット
		magazineName				= magazine.getMagazineName();							// 媒体名
		bookId						= magazine.getBookId();									// 書籍ID
		// Magazine listings are never trial books.
		trialBook					= false;												// 体験版フラグ
		bookTitle					= magazine.getBookTitle();								// 書籍タイトル
		bookCatch					= magazine.getBookCatch();								// 書籍リード
		bookCoverUrl				= magazine.getBookCoverUrl();							// 書籍表紙URL
		bookCoverThumbnailUrl		= magazine.getBookCoverThumbnailUrl();					// 書籍表紙URL(小)
		bookCoverTrimmingUrl		= magazine.getBookCoverTrimmingUrl();					// 表紙トリミング画像URL
		bookCoverVersion			= magazine.getBookCoverVersion();						// 表紙画像バージョン
		bookStatus					= magazine.getBookStatus();								// 書籍ステータス
		lastUpdated					= magazine.getLastUpdated();							// 更新日時
	}

	/**
	 * Assignment order differs from the magazine constructor but sets the same fields.
	 */
	public MagazineItem(V1Trialbook.Trialbook trialbook) {
		magazineType				= trialbook.getMagazineType();							// 媒体ID
		magazineName				= trialbook.getMagazineName();							// 媒体名
		// The trial-book API value is not read. Every trial book targets all readers.
		userTargetType				= USER_TARGET_TYPE_ALL;									// 読者ターゲット
		// This flag is the only field that tells a trial book apart after construction.
		trialBook					= true;													// 体験版フラグ
		bookId						= trialbook.getBookId();								// 書籍ID
		bookTitle					= trialbook.getBookTitle();								// 書籍タイトル
		bookCatch					= trialbook.getBookCatch();								// 書籍リード
		bookCoverUrl				= trialbook.getBookCoverUrl();							// 書籍表紙URL
		bookCoverThumbnailUrl		= trialbook.getBookCoverThumbnailUrl();					// 書籍表紙URL(小)
		bookCoverTrimmingUrl		= trialbook.getBookCoverTrimmingUrl();					// 表紙トリミング画像URL
		bookCoverVersion			= trialbook.getBookCoverVersion();						// 表紙画像バージョン
		bookStatus					= trialbook.getBookStatus();							// 書籍ステータス
		lastUpdated					= trialbook.getLastUpdated();							// 更新日時
	}

	/***
	 * 媒体IDを取得する
	 * @return magazineType
	 */
	public int getMagazineType() {
		return magazineType;
	}

	/***
	 * 読者ターゲットを取得する
	 * @return userTargetType
	 */
	public int getUserTargetType() {
		return userTargetType;
	}

	/***
	 * 媒体名を取得する
	 * @return magazineName
	 */
	public String getMagazineName() {
		return magazineName;
	}

	/***
	 * 書籍IDを取得する
	 * @return bookId
	 */
	public int getBookId() {
		return bookId;
	}

	/***
	 * 体験版フラグを取得する
	 * @return trialBook
	 */
	public boolean isTrialBook() {
		return trialBook;
	}

	/***
	 * 書籍タイトルを取得する
	 * @return bookTitle
	 */
	public String getBookTitle() {
		return bookTitle;
	}

	/***
	 * 書籍リードを取得する
	 * @return bookCatch
	 */
	public String getBookCatch() {
		return bookCatch;
	}

	/***
	 * 書籍表紙URLを取得する
	 * @return bookCoverUrl
	 */
	public String getBookCoverUrl() {
		return bookCoverUrl;
	}

	/***
	 * 書籍表紙URL(小)を取得する
	 * @return bookCoverThumbnailUrl
	 */
	public String getBookCoverThumbnailUrl() {
		return bookCoverThumbnailUrl;
	}

	/***
	 * 表紙トリミング画像URLを取得する
	 * @return bookCoverTrimmingUrl
	 */
	public String getBookCoverTrimmingUrl() {
		return bookCoverTrimmingUrl;
	}

	/***
	 * 表紙画像バージョンを取得する
	 * @return bookCoverVersion
	 */
	public int getBookCoverVersion() {
		return bookCoverVersion;
	}

	/***
	 * 書籍ステータスを取得する
	 * @return bookStatus
	 */
	public int getBookStatus() {
		return bookStatus;
	}

	/***
	 * 更新日時を取得する
	 * @return lastUpdated
	 */
	public String getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * 更新日時を任意の書式で取得
	 * @param dstPattern
	 * @return 変換後の文字列
	 */
	public String getLastUpdated(String dstPattern){
		try {
			// Swapping every space for "T" lets Joda parse a "yyyy-MM-dd HH:mm:ss" timestamp.
			final String isoTime  = lastUpdated.replaceAll(" ","T");
			return new DateTime(isoTime).toString(dstPattern);
		} catch (Exception e) {
			// A null or unparsable lastUpdated comes back unchanged, which may be null.
			return lastUpdated;
		}
	}

}
