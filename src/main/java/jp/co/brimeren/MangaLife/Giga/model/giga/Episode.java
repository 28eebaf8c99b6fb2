/*
 * Holds one free-trial episode's display data, filled by one of three constructors: a copy of
 * another Episode, an API episode object, or a database record. No setters exist, so the stored
 * values stay as constructed. Derived values are computed on each call: the part and episode
 * numbers joined as text or packed into one int key, and the public time parsed with Joda-Time
 * after a space separator is turned into 'T'. Instances are Serializable, and every field is a
 * String or an int.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.io.Serializable;
import java.util.Date;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Episode;

import org.joda.time.DateTime;

/**
 * エピソード情報
 */
public class Episode implements Serializable{

	/** デフォルトの区切り文字 */
	private static final String DELIMITER_DEFAULT_EPISODE	= "話 ";

	/** 種別[通常] */
	public static final int FREE_EPISODE_TYPE_NORMAL	= 1;
	/** 種別[その他] */
	public static final int FREE_EPISODE_TYPE_OTHER	= 2;

	/** 試し読みエピソード名 */
	private String freeEpisodeTitle;
	/** 試し読み部数 */
	private int freeEpisodeHeaderNumber;
	/** 試し読み話数 */
	private int freeEpisodeNumber;
	/** 試し読みエピソード本編URL */
	private String freeEpisodeUrl;
	/** 試し読みエピソードのトリミング画像URL */
	private String freeEpisodeTrimmingUrl;
	/** ファイルバージョン */
	private int freeEpisodeFileVersion;
	/** 種別 */
	private int freeEpisodeType;
	/** 公開時間 */
	private String freeEpisodePublicTime;

	/**
	 * constructor
	 */
	public Episode(Episode episode) {
		// Field-by-field copy through the getters; the String fields share references with the
		// source, which is harmless because String is immutable.
		freeEpisodeTitle			= episode.getFreeEpisodeTitle();
		freeEpisodeHeaderNumber	= episode.getFreeEpisodeHeaderNumber();
		freeEpisodeNumber			= episode.getFreeEpisodeNumber();
		freeEpisodeUrl				= episode.getFreeEpisodeUrl();
		freeEpisodeTrimmingUrl		= episode.getFreeEpisodeTrimmingUrl();
		freeEpisodeFileVersion	= episode.getFreeEpisodeFileVersion();
		freeEpisodeType				= episode.getFreeEpisodeType();
		freeEpisodePublicTime		= episode.getFreeEpisodePublicTime();
	}

	/**
	 * constructor
	 */
	public Episode(V1Episode.Episode episode) {
		// Same eight fields from the API model; the public time stays as the API text and is only
		// parsed when the time getters are called.
		freeEpisodeTitle			= episode.getFreeEpisodeTitle();
		freeEpisodeHeaderNumber	= episode.getFreeEpisodeHeaderNumber();
		freeEpisodeNumber			= episode.getFreeEpisodeNumber();
		freeEpisodeUrl				= episode.getFreeEpisodeUrl();
		freeEpisodeTrimmingUrl		= episode.getFreeEpisodeTrimmingUrl();
		freeEpisodeFileVersion	= episode.getFreeEpisodeFileVersion();
		freeEpisodeType				= episode.getFreeEpisodeType();
		freeEpisodePublicTime		= episode.getFreeEpisodePublicTime();
	}

	/** constructor */
	public Episode(DbFreeEpisode episode) {
		freeEpisodeTitle = episode.title;
		freeEpisodeHeaderNumber = episode.headerNumber;
		freeEpisodeNumber = episode.episodeNumber;
		freeEpisodeUrl = episode.url;
		freeEpisodeTrimmingUrl = episode.trimmingUrl;
		freeEpisodeFileVersion = episode.fileVersion;
		freeEpisodeType = episode.viewType;
		// Joda's toString yields ISO 8601 text with a 'T' separator and a zone offset, which the
		// parsing methods below read back unchanged because it holds no space.
		freeEpisodePublicTime = new DateTime(episode.publicTime).toString();
	}

	/***
	 * 試し読みエピソード名を取得する
	 * @return freeEpisodeTitle
	 */
	public String getFreeEpisodeTitle(){
		return freeEpisodeTitle;
	}

	/**
	 * 試し読み部数を取得する
	 * @return freeEpisodeHeaderNumber
	 */
	public int getFreeEpisodeHeaderNumber(){
		return freeEpisodeHeaderNumber;
	}

	/**
	 * 試し読み話数を取得する
	 * @return freeEpisodeNumber
	 */
	public int getFreeEpisodeNumber(){
		return freeEpisodeNumber;
	}

	/**
	 * 試し読みエピソード本編URLを取得する
	 * @return freeEpisodeUrl
	 */
	public String getFreeEpisodeUrl(){
		return freeEpisodeUrl;
	}

	/**
	 * 試し読みエピソードのトリミング画像URLを取得する
	 * @return freeEpisodeTrimmingUrl
	 */
	public String getFreeEpisodeTrimmingUrl(){
		return freeEpisodeTrimmingUrl;
	}

	/**
	 * ファイルバージョンを取得する
	 * @return freeEpisodeFileVersion
	 */
	public int getFreeEpisodeFileVersion(){
		return freeEpisodeFileVersion;
	}

	/**
	 * 種別を取得する
	 * @return freeEpisodeType
	 */
	public int getFreeEpisodeType(){
		return freeEpisodeType;
	}

	/**
	 * 公開時間を取得する
	 * @return freeEpisodePublicTime
	 */
	public String getFreeEpisodePublicTime(){
		return freeEpisodePublicTime;
	}

	/***
	 * 試し読み部数・話数をデフォルト区切り文字でJoinする
	 * @return 部数と話数を連結した文字列
	 */
	public String getFreeEpisodeNumberJoin(){
		// Uses the default '話 ' delimiter: part 2, episode 5 gives "2話 5".
		return getFreeEpisodeNumberJoin(DELIMITER_DEFAULT_EPISODE);
	}

	/***
	 * 試し読み部数・話数を任意の区切り文字でJoinする
	 * @return 部数と話数を連結した文字列
	 */
	public String getFreeEpisodeNumberJoin(String delimiter){
		return freeEpisodeHeaderNumber + delimiter + freeEpisodeNumber;
	}

	/**
	 * 試し読み部数・話数を「部数×1000＋話数」の数値で取得
	 * @return joinData
	 */
	public int getFreeEpisodeNumberJoinToLong(){
		// Single sortable number: part 2, episode 5 gives 2*1000+5 = 2005; it stays unique only
		// while episode numbers are below 1000.
		return freeEpisodeHeaderNumber * 1000 + freeEpisodeNumber;
	}

	/**
	 * 公開時間をDateTime形式に変換して取得
	 * @return dateTime
	 */
	public DateTime getFreeEpisodePublicTimeToDateTime(){
		try {
			// Replacing the space turns text like "yyyy-MM-dd HH:mm:ss" into the ISO style Joda
			// parses; a null or unparsable value is caught and yields null, so callers must check.
			final String isoTime  = freeEpisodePublicTime.replaceAll(" ","T");
			return new DateTime(isoTime);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 公開時間を任意の書式に変換して取得する
	 * @param dstPattern
	 * @return 変換後の文字列
	 */
	public String getFreeEpisodePublicTime(String dstPattern){
		try {
			// On any parse failure the raw stored text is returned instead, so the result may be
			// unformatted or null.
			final String isoTime  = freeEpisodePublicTime.replaceAll(" ","T");
			return new DateTime(isoTime).toString(dstPattern);
		} catch (Exception e) {
			return freeEpisodePublicTime;
		}
	}

	/** Date型をDateTime型に変換する */
	public DateTime convertDateToDateTime(Date date) {
		// Uses no instance state; Joda treats a null Date as the current time.
		return new DateTime(date);
	}

}
