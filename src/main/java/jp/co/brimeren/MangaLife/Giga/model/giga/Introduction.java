/*
 * Holds one introduction entry read from the introduction API, together with its document's title,
 * catch text, URLs, cover image version and share flag. The constructor copies every scalar from
 * the API object and builds the author and character lists through the two static converters,
 * which always return a new, non-null list. After construction each field can be replaced through
 * its setter, and nothing links the object back to the API source. Author names are joined for
 * display with the '／' delimiter.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.util.ArrayList;

import jp.co.brimeren.MangaLife.Giga.model.api.V1CommonAuthor;
import jp.co.brimeren.MangaLife.Giga.model.api.V1CommonCharacter;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

/**
 * 紹介情報
 */
public class Introduction {

	/** デフォルトの区切り文字 */
	private static final String DELIMITER_DEFAULT_AUTHOR = "／";

	/** 紹介ID */
	private int introductionId;
	/** 公開話数 */
	private int episodeNum;
	/** 本文内容AccessKey */
	private String contentAccessKey;
	/** 本文バージョン */
	private int contentVersion;
	/** サムネイルAccessKey */
	private String thumbnailContentAccessKey;
	/** サムネイルVersion */
	private int thumbnailContentVersion;
	/** ドキュメントID */
	private int documentId;
	/** 書籍タイトル */
	private String documentTitle;
	/** 書籍リード */
	private String documentCatch;
	/** ドキュメントの本編URL */
	private String documentBookUrl;
	/** シェア可能なドキュメントかどうか */
	private boolean isShare;
	/** ドキュメント表紙画像URL */
	private String documentCoverUrl;
	/** (サムネ)ドキュメント表紙画像URL */
	private String documentCoverTrimingUrl;
	/** ドキュメント表紙画像バージョン */
	private int documentCoverVersion;
	/** 著者 */
	private ArrayList<Author> authors;
	/** 主要キャラ */
	private ArrayList<Character> characters;

	/**
	 * constructor with api
	 */
	public Introduction(V1Introduction.Introduction introductionApi){
		// The API object must be non-null: these getters run before the converters, whose own null
		// check therefore only helps direct static callers.
		introductionId					= introductionApi.getIntroductionId();
		episodeNum						= introductionApi.getEpisodeNum();
		// The content and the thumbnail each arrive as an access key paired with a version number;
		// both pairs are copied unchanged.
		contentAccessKey				= introductionApi.getContentAccessKey();
		contentVersion					= introductionApi.getContentVersion();
		thumbnailContentAccessKey	= introductionApi.getThumbnailContentAccessKey();
		thumbnailContentVersion		= introductionApi.getThumbnailContentVersion();
		documentId						= introductionApi.getDocumentId();
		documentTitle					= introductionApi.getDocumentTitle();
		documentCatch					= introductionApi.getDocumentCatch();
		documentBookUrl				= introductionApi.getDocumentBookUrl();
		isShare							= introductionApi.isShare();
		documentCoverUrl				= introductionApi.getDocumentCoverUrl();
		documentCoverTrimingUrl	= introductionApi.getDocumentCoverTrimmingUrl();
		documentCoverVersion			= introductionApi.getDocumentCoverVersion();
		// Both lists are non-null after construction because the converters never return null;
		// setAuthors and setCharacters can still store null later.
		authors							= convertApiToAuthors(introductionApi);
		characters						= convertApiToCharacters(introductionApi);
	}

	/**
	 * 紹介IDを取得する
	 * @return introductionId
	 */
	public int getIntroductionId() {
		return introductionId;
	}

	/**
	 * 紹介IDを設定する
	 * @param introductionId
	 */
	public void setIntroductionId(int introductionId) {
		// Setters overwrite the values copied from the API; no validation or range check is
		// applied.
		this.introductionId = introductionId;
	}

	/**
	 * 公開話数を取得する
	 * @return episodeNum
	 */
	public int getEpisodeNum() {
		return episodeNum;
	}

	/**
	 * 公開話数を設定する
	 * @param episodeNum
	 */
	public void setEpisodeNum(int episodeNum) {
		this.episodeNum = episodeNum;
	}

	/**
	 * 本文内容AccessKeyを取得する
	 * @return contentAccessKey
	 */
	public String getContentAccessKey() {
		return contentAccessKey;
	}

	/**
	 * 本文内容AccessKeyを設定する
	 * @param contentAccessKey
	 */
	public void setContentAccessKey(String contentAccessKey) {
		this.contentAccessKey = contentAccessKey;
	}

	/**
	 * 本文バージョンを取得する
	 * @return contentVersion
	 */
	public int getContentVersion() {
		return contentVersion;
	}

	/**
	 * 本文バージョンを設定する
	 * @param contentVersion
	 */
	public void setContentVersion(int contentVersion) {
		this.contentVersion = contentVersion;
	}

	/**
	 * サムネイルAccessKeyを取得する
	 * @return thumbnailContentAccessKey
	 */
	public String getThumbnailContentAccessKey() {
		return thumbnailContentAccessKey;
	}

	/**
	 * サムネイルAccessKeyを設定する
	 * @param thumbnailContentAccessKey
	 */
	public void setThumbnailContentAccessKey(String thumbnailContentAccessKey) {
		this.thumbnailContentAccessKey = thumbnailContentAccessKey;
	}

	/**
	 * サムネイルバージョンを取得する
	 * @return thumbnailContentVersion
	 */
	public int getThumbnailContentVersion() {
		return thumbnailContentVersion;
	}

	/**
	 * サムネイルVersionを設定する
	 * @param thumbnailContentVersion
	 */
	public void setThumbnailContentVersion(int thumbnailContentVersion) {
		this.thumbnailContentVersion = thumbnailContentVersion;
	}

	/**
	 * ドキュメントIDを取得する
	 * @return documentId
	 */
	public int getDocumentId() {
		return documentId;
	}

	/**
	 * ドキュメントIDを設定する
	 * @param documentId
	 */
	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	/**
	 * 書籍タイトルを取得する
	 * @return documentTitle
	 */
	public String getDocumentTitle() {
		return documentTitle;
	}

	/**
	 * 書籍タイトルを設定する
	 * @param documentTitle
	 */
	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	/**
	 * 書籍リードを取得する
	 * @return documentCatch
	 */
	public String getDocumentCatch() {
		return documentCatch;
	}

	/**
	 * 書籍リードを設定する
	 * @param documentCatch
	 */
	public void setDocumentCatch(String documentCatch) {
		this.documentCatch = documentCatch;
	}

	/**
	 * ドキュメント本編URLを取得する
	 * @return documentBookUrl
	 */
	public String getDocumentBookUrl() {
		return documentBookUrl;
	}

	/**
	 * ドキュメント本編URLを設定する
	 * @param documentBookUrl
	 */
	public void setDocumentBookUrl(String documentBookUrl) {
		this.documentBookUrl = documentBookUrl;
	}

	/**
	 * シェア可能かどうかを取得する
	 * @return isShare
	 */
	public boolean isShare() {
		return isShare;
	}

	/**
	 * シェア可能かどうかを設定する
	 * @param isShare
	 */
	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	/**
	 * ドキュメント表紙画像URLを取得する
	 * @return documentCoverUrl
	 */
	public String getDocumentCoverUrl() {
		return documentCoverUrl;
	}

	/**
	 * ドキュメント表紙画像URLを設定する
	 * @param documentCoverUrl
	 */
	public void setDocumentCoverUrl(String documentCoverUrl) {
		this.documentCoverUrl = documentCoverUrl;
	}

	/**
	 * (サムネ)ドキュメント表紙画像URLを取得する
	 * @return documentCoverTrimingUrl
	 */
	public String getDocumentCoverTrimingUrl() {
		return documentCoverTrimingUrl;
	}

	/**
	 * (サムネ)ドキュメント表紙画像URLを設定する
	 * @param documentCoverTrimingUrl
	 */
	public void setDocumentCoverTrimingUrl(String documentCoverTrimingUrl) {
		this.documentCoverTrimingUrl = documentCoverTrimingUrl;
	}

	/**
	 * ドキュメント表紙画像バージョンを取得する
	 * @return documentCoverVersion
	 */
	public int getDocumentCoverVersion() {
		return documentCoverVersion;
	}

	/**
	 * ドキュメント表紙画像バージョンを設定する
	 * @param documentCoverVersion
	 */
	public void setDocumentCoverVersion(int documentCoverVersion) {
		this.documentCoverVersion = documentCoverVersion;
	}

	/**
	 * 著者を取得する
	 * @return authors
	 */
	public ArrayList<Author> getAuthors() {
		// Returns the internal list itself, so changes made by a caller are seen by this object
		// and by getAuthorsNameJoin.
		return authors;
	}

	/**
	 * 著者を設定する
	 * @param authors
	 */
	public void setAuthors(ArrayList<Author> authors) {
		// Stores the caller's list reference without copying it.
		this.authors = authors;
	}

	/**
	 * 主要キャラを取得する
	 * @return characters
	 */
	public ArrayList<Character> getCharacters() {
		// Same sharing as getAuthors: the internal list is returned.
		return characters;
	}

	/**
	 * 主要キャラを設定する
	 * @param characters
	 */
	public void setCharacters(ArrayList<Character> characters) {
		this.characters = characters;
	}

	/***
	 * 著者名をデフォルト区切り文字でJoinする
	 * @return 著者名を連結した文字列
	 */
	public String getAuthorsNameJoin(){
		// Delegates to Utils with '／'; it joins whatever list is held, including one replaced
		// through setAuthors.
		return Utils.getAuthorsNameJoin(authors, DELIMITER_DEFAULT_AUTHOR);
	}

	/**
	 * 紹介APIの著者を著者リストに変換する
	 * @return authors
	 */
	public static ArrayList<Author> convertApiToAuthors(V1Introduction.Introduction introduction) {
		// A new list is built on every call, so results are never shared between Introduction
		// objects.
		final ArrayList<Author> authors = new ArrayList<Author>();
		// A missing introduction or a null author array gives an empty list, not null.
		if (introduction == null || introduction.getAuthors() == null) {
			return authors;
		}

		// One Author per API entry, in API order; duplicates are kept as they are.
		for (final V1CommonAuthor authorApi : introduction.getAuthors()) {
			final Author author = new Author(authorApi);
			authors.add(author);
		}
		return authors;
	}

	/**
	 * 紹介APIのキャラをキャラリストに変換する
	 * @return characters
	 */
	public static ArrayList<Character> convertApiToCharacters(V1Introduction.Introduction introduction) {
		// Same conversion as convertApiToAuthors, applied to the API's character entries.
		final ArrayList<Character> characters = new ArrayList<Character>();
		// Null input or no characters gives an empty list.
		if (introduction == null || introduction.getCharacters() == null) {
			return characters;
		}

		for (final V1CommonCharacter characterApi : introduction.getCharacters()) {
			// Character here is this package's model class, not java.lang.Character, because
			// same-package types shadow the implicit java.lang import.
			final Character character = new Character(characterApi);
			characters.add(character);
		}
		return characters;
	}


}
