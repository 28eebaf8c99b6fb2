package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.model.api.V1Ranking;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import org.joda.time.DateTime;

/**
 * One ranking row. Every value is copied once from the API object, and there are no setters.
 */
public class RankingItem {

	/** デフォルトの区切り文字 */
	private static final String DELIMITER_DEFAULT_AUTHOR = "／";

	/** 順位 */
	private int rank;
	/** 試読ID */
	private int documentId;
	/** タイトル */
	private String documentTitle;
	/** 本編URL */
	private String documentBookUrl;
	/** 媒体ID */
	private int magazineType;
	/** 雑誌名 */
	private String magazineName;
	/** 著者 */
	private List<Author> authors;
	/** 登場キャラ */
	private List<Character> characters;
	/** 表紙画像URL */
	private String documentCoverUrl;
	/** (サムネ)表紙画像URL */
	private String documentCoverTrimmingUrl;
	/** 表紙画像バージョン */
	private int documentCoverVersion;
	/** 更新日時 */
	private String lastUpdated;

	public RankingItem(V1Ranking.Ranking ranking) {
		rank						= ranking.getRank();						// 順位
		documentId					= ranking.getDocumentId();					// 試読ID
		documentTitle				= ranking.getDocumentTitle();				// タイトル
		documentBookUrl 			= ranking.getDocumentBookUrl();				// 本編URL
		magazineType				= ranking.getMagazineType();				// 媒体ID
		magazineName				= ranking.getMagazineName();				// 雑誌名
		// The converted lists may be null. getAuthorsNameJoin() guards against that.
		authors						= ranking.getAuthorsConvert();				// 著者
		characters					= ranking.getCharactersConvert();			// 登場キャラ
		documentCoverUrl			= ranking.getDocumentCoverUrl();			// 表紙画像URL
		documentCoverTrimmingUrl	= ranking.getDocumentCoverTrimmingUrl();	// (サムネ)表紙画像URL
		documentCoverVersion		= ranking.getDocumentCoverVersion();		// 表紙画像バージョン
		lastUpdated					= ranking.getLastUpdated();					// 更新日時
	}

	/***
	 * 順位を取得する
	 * @return rank
	 */
	public int getRank() {
		return rank;
	}

	/***
	 * 試読IDを取得する
	 * @return documentId
	 */
	public int getDocumentId() {
		return documentId;
	}

	/***
	 * タイトルを取得する
	 * @return documentTitle
	 */
	public String getDocumentTitle() {
		return documentTitle;
	}

	/***
	 * 本編URLを取得する
	 * @return documentBookUrl
	 */
	public String getDocumentBookUrl() {
		return documentBookUrl;
	}

	/***
	 * 媒体IDを取得する
	 * @return magazineType
	 */
	public int getMagazineType() {
		return magazineType;
	}

	/***
	 * 雑誌名を取得する
	 * @return magazineName
	 */
	public String getMagazineName() {
		return magazineName;
	}

	/***
	 * 著者を取得する
	 * @return authors
	 */
	public List<Author> getAuthors() {
		return authors;
	}

	/***
	 * 登場キャラを取得する
	 * @return characters
	 */
	public List<Character> getCharacters() {
		return characters;
	}

	/***
	 * 表紙画像URLを取得する
	 * @return documentCoverUrl
	 */
	public String getDocumentCoverUrl() {
		return documentCoverUrl;
	}

	/***
	 * (サムネ)表紙画像URLを取得する
	 * @return documentCoverTrimmingUrl
	 */
	public String getDocumentCoverTrimmingUrl() {
		return documentCoverTrimmingUrl;
	}

	/***
	 * 表紙画像バージョンを取得する
	 * @return documentCoverVersion
	 */
	public int getDocumentCoverVersion() {
		return documentCoverVersion;
	}

	/***
	 * 更新日時を取得する
	 * @return lastUpdated
	 */
	public String getLastUpdated() {
		return lastUpdated;
	}

	/***
	 * 著者名をデフォルト区切り文字でJoinする
	 * @return 著者名を連結した文字列
	 */
	public String getAuthorsNameJoin(){
		return getAuthorsNameJoin(DELIMITER_DEFAULT_AUTHOR);
	}

	/***
	 * 著者名を任意の区切り文字でJoinする
	 * @return 著者名を連結した文字列
	 */
	public String getAuthorsNameJoin(String delimiter){
		// A null or empty author list gives "" without calling the joiner.
		if (authors == null || authors.size() < 1) {
			return "";
		}
		final String[] authorsName = new String[authors.size()];
		for (int idx = 0 ; idx < authors.size(); idx++) {
			// Names keep list order. A null Author element throws NullPointerException.
			authorsName[idx] = authors.get(idx).getAuthorName();
		}
		return Utils.joiner(authorsName, delimiter);
	}

	/**
	 * 更新日時を任意の書式で取得
	 * @param dstPattern
	 * @return 変換後の文字列
	 */
	public String getLastUpdated(String dstPattern){
		try {
			final String isoTime  = lastUpdated.replaceAll(" ","T");
			// Swapping every space for "T" lets Joda parse a "yyyy-MM-dd HH:mm:ss" timestamp.
			return new DateTime(isoTime).toString(dstPattern);
		} catch (Exception e) {
			// A null or unparsable lastUpdated comes back unchanged, which may be null.
			return lastUpdated;
		}
	}

}
