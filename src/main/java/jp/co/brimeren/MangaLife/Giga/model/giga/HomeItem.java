/*
 * Represents one home-screen entry, built either from a top-API item that points to a free
 * document or from a MagazineItem that has none. The magazine path fills the document fields with
 * placeholders (ID 0, empty title, zero part and episode numbers, no authors) and reuses the book
 * cover as the trimming image, so isFreeDocument separates the two kinds by the ID alone. Display
 * helpers derive text from the stored fields: the joined part/episode numbers, the author names,
 * and the NEW flag and elapsed-time label, which both parse lastUpdated against the current clock.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Top;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 * 漫画情報
 */
public class HomeItem {

	/** デフォルトの区切り文字 */
	private static final String DELIMITER_DEFAULT_EPISODE = "話 ";
	/** デフォルトの区切り文字 */
	private static final String DELIMITER_DEFAULT_AUTHOR = "／";

	/** NEW表示を出す日数 */
	private static final int DURATION_NEW_DAYS	= 7;
	/** NEW表示を出す時間(時間単位) */
	private static final int DURATION_NEW_TIMES	= DURATION_NEW_DAYS * 24;

	/** 媒体ID */
	private int magazineType;
	/** 読者ターゲット */
	private int userTargetType;
	/** 書籍ID */
	private int bookId;
	/** 書籍タイトル */
	private String bookTitle;
	/** 試読ID */
	private int documentId;
	/** 試読タイトル */
	private String documentTitle;
	/** 表紙URL */
	private String documentCoverUrl;
	/** FREE部数 */
	private int freeEpisodeHeaderNumber;
	/** FREE話数 */
	private int freeEpisodeNumber;
	/** トリミング画像URL */
	private String trimmingUrl;
	/** 更新日時 */
	private String lastUpdated;
	/** 著者 */
	private List<Author> authors;

	/**
	 * constructor
	 * @param freeDocument
	 */
	public HomeItem(V1Top.Item freeDocument) {
		// Authors arrive already converted to model Author objects by the API item.
		magazineType				= freeDocument.getMagazineType();
		userTargetType				= freeDocument.getUserTargetType();
		bookId						= freeDocument.getBookId();
		bookTitle					= freeDocument.getBookTitle();
		documentId					= freeDocument.getDocumentId();
		documentTitle				= freeDocument.getDocumentTitle();
		documentCoverUrl			= freeDocument.getDocumentCoverUrl();
		freeEpisodeHeaderNumber	= freeDocument.getFreeEpisodeHeaderNumber();
		freeEpisodeNumber			= freeDocument.getFreeEpisodeNumber();
		trimmingUrl					= freeDocument.getTrimmingUrl();
		lastUpdated					= freeDocument.getLastUpdated();
		authors						= freeDocument.getAuthorsConvert();
	}

	/**
	 * constructor
	 */
	public HomeItem(MagazineItem magazineItem) {
		magazineType				= magazineItem.getMagazineType();
		userTargetType				= magazineItem.getUserTargetType();
		bookId						= magazineItem.getBookId();
		bookTitle					= magazineItem.getBookTitle();
		// Zero marks an entry without a free document; isFreeDocument depends on it.
		documentId					= 0;
		documentTitle				= "";
		documentCoverUrl			= magazineItem.getBookCoverUrl();
		freeEpisodeHeaderNumber	= 0;
		freeEpisodeNumber			= 0;
		// The cover URL also fills the trimming-image slot, so both image getters return the same
		// URL for magazine entries.
		trimmingUrl					= magazineItem.getBookCoverUrl();
		lastUpdated					= magazineItem.getLastUpdated();
		// An empty list rather than null, so the author join always receives a list for magazine
		// entries.
		authors						= new ArrayList<Author>();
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
	 * 書籍IDを取得する
	 * @return bookId
	 */
	public int getBookId() {
		return bookId;
	}

	/***
	 * 書籍タイトルを取得する
	 * @return bookTitle
	 */
	public String getBookTitle() {
		return bookTitle;
	}

	/***
	 * 試読IDを取得する
	 * @return documentId
	 */
	public int getDocumentId() {
		return documentId;
	}

	/***
	 * 試読タイトルを取得する
	 * @return documentTitle
	 */
	public String getDocumentTitle() {
		return documentTitle;
	}

	/***
	 * 表紙URLを取得する
	 * @return documentCoverUrl
	 */
	public String getDocumentCoverUrl() {
		return documentCoverUrl;
	}

	/***
	 * 部数を取得する
	 * @return freeEpisodeHeaderNumber
	 */
	public int getFreeEpisodeHeaderNumber() {
		return freeEpisodeHeaderNumber;
	}

	/***
	 * 話数を取得する
	 * @return freeEpisodeNumber
	 */
	public int getFreeEpisodeNumber() {
		return freeEpisodeNumber;
	}

	/***
	 * トリミング画像URLを取得する
	 * @return trimmingUrl
	 */
	public String getTrimmingUrl() {
		return trimmingUrl;
	}

	/***
	 * 更新日時を取得する
	 * @return lastUpdated
	 */
	public String getLastUpdated() {
		return lastUpdated;
	}

	/***
	 * 著者を取得する
	 * @return authors
	 */
	public List<Author> getAuthors() {
		return authors;
	}

	/***
	 * 部・話数をデフォルト区切り文字でJoinする
	 * @return 部数と話数を連結した文字列
	 */
	public String getFreeEpisodeNumberJoin(){
		// Default '話 ' delimiter: part 1, episode 12 gives "1話 12".
		return getFreeEpisodeNumberJoin(DELIMITER_DEFAULT_EPISODE);
	}

	/***
	 * 部・話数を任意の区切り文字でJoinする
	 * @return 部数と話数を連結した文字列
	 */
	public String getFreeEpisodeNumberJoin(String delimiter){
		return freeEpisodeHeaderNumber + delimiter + freeEpisodeNumber;
	}

	/***
	 * 著者名をデフォルト区切り文字でJoinする
	 * @return 著者名を連結した文字列
	 */
	public String getAuthorsNameJoin(){
		// Delegates to Utils with the full-width '／' delimiter.
		return Utils.getAuthorsNameJoin(authors, DELIMITER_DEFAULT_AUTHOR);
	}

	/**
	 * 更新日時をDateTime形式に変換して取得
	 * @return dateTime
	 */
	private DateTime convertLastUpdatedToDateTime(){
		// No try/catch here: a null or unparsable lastUpdated throws out of isDurationNew and
		// getDurationText.
		final String isoTime  = lastUpdated.replaceAll(" ","T");
		return new DateTime(isoTime);
	}

	/**
	 * 更新日時からの経過時間でNEW表示かを判定する
	 * @return boolean
	 */
	public boolean isDurationNew(){
		// Elapsed time from the update to now; an update time in the future gives a negative
		// duration, which also counts as new.
		final Duration duration	= new Duration(convertLastUpdatedToDateTime(),DateTime.now());
		// The limit is 7 × 24 = 168 hours: 167 elapsed hours is NEW, 168 is not.
		return	duration.getStandardHours() < DURATION_NEW_TIMES ? true : false;
	}

	/**
	 * 更新日時からの経過時間を表示用の文言で取得する
	 * @param context
	 * @return 経過時間の文言
	 */
	public String getDurationText(Context context){
		final Resources resources = context.getResources();
		final Duration duration = new Duration(convertLastUpdatedToDateTime(),DateTime.now());

		// Thresholds are checked from the smallest unit up, and each standard value truncates: 150
		// seconds shows 2 minutes, 90 minutes shows 1 hour, 47 hours shows 1 day; a future time
		// lands in the first branch.
		if (duration.getStandardSeconds() < 60){
			// まもなく
			return resources.getString(R.string.duration_now);
		} else if (duration.getStandardMinutes()	< 60){
			// 分
			return resources.getString(R.string.duration_minute, duration.getStandardMinutes());
		} else if (duration.getStandardHours()		< 24){
			// 時間
			return resources.getString(R.string.duration_hour, duration.getStandardHours());
		} else{
			// 日
			return resources.getString(R.string.duration_day, duration.getStandardDays());
		}
	}

	/**
	 * 無料ドキュメントかを取得する
	 * @return boolean
	 */
	public boolean isFreeDocument(){
		// Only the MagazineItem constructor sets zero; an API item counts as free unless its own
		// ID is zero.
		return documentId != 0;
	}

}
