/*
 * Persists one free episode per row in the ActiveAndroid table FreeEpisode, linked to its work by
 * documentId. Two constructors copy the same fields from either an Episode or a V1Episode.Episode
 * and convert the publication time to java.util.Date for storage. getFreeEpisodeNumberJoin formats
 * the header and episode numbers into display text, which GigaPageInfo uses to build page titles.
 */
package jp.co.brimeren.MangaLife.Giga.model.aa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

import jp.co.brimeren.MangaLife.Giga.model.api.V1Episode;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;

/**
 * 無料試し読みデータを保持する永続クラス
 */
@Table(name = "FreeEpisode")
public class DbFreeEpisode extends Model {
    /**
     * Default separator placed between the header and episode numbers; it ends in a space, so 3
     * and 12 give "3話 12".
     */
    private static final String DELIMITER_DEFAULT_EPISODE = "話 ";

    /**
     * 無料話
     */
    public static final int TYPE_NORMAL = 1;

    @Column(name = "documentId")
    public int documentId;

    @Column(name = "headerNumber")
    public int headerNumber;

    @Column(name = "episodeNumber")
    public int episodeNumber;

    @Column(name = "title")
    public String title;

    @Column(name = "url")
    public String url;

    @Column(name = "trimmingUrl")
    public String trimmingUrl;

    @Column(name = "fileVersion")
    public int fileVersion;

    /**
     * Copied from the episode's type. TYPE_NORMAL is 1, the same value as
     * GigaPageInfo.TYPE_FREE_NORMAL, and GigaPageInfo receives this field as its viewType.
     */
    @Column(name = "viewType")
    public int viewType;

    /**
     * Kept as java.util.Date, so both constructors convert the episode's parsed time with toDate()
     * before storing it.
     */
    @Column(name = "publicTime")
    public Date publicTime;

    /**
     * コンストラクタ
     */
    public DbFreeEpisode() {}

    /**
     * コンストラクタ.
     * 
     * @param documentId
     * @param episode
     */
    public DbFreeEpisode(int documentId, Episode episode) {
        this.documentId = documentId;
        this.headerNumber = episode.getFreeEpisodeHeaderNumber();
        this.episodeNumber = episode.getFreeEpisodeNumber();
        this.title = episode.getFreeEpisodeTitle();
        this.url = episode.getFreeEpisodeUrl();
        this.trimmingUrl = episode.getFreeEpisodeTrimmingUrl();
        this.fileVersion = episode.getFreeEpisodeFileVersion();
        this.viewType = episode.getFreeEpisodeType();
        this.publicTime = episode.getFreeEpisodePublicTimeToDateTime().toDate();
    }

    /**
     * コンストラクタ.
     *
     * @param documentId
     * @param episode
     */
    public DbFreeEpisode(int documentId, V1Episode.Episode episode) {
        this.documentId = documentId;
        this.headerNumber = episode.getFreeEpisodeHeaderNumber();
        this.episodeNumber = episode.getFreeEpisodeNumber();
        this.title = episode.getFreeEpisodeTitle();
        this.url = episode.getFreeEpisodeUrl();
        this.trimmingUrl = episode.getFreeEpisodeTrimmingUrl();
        this.fileVersion = episode.getFreeEpisodeFileVersion();
        this.viewType = episode.getFreeEpisodeType();
        this.publicTime = episode.getFreeEpisodePublicTimeToDateTime().toDate();
    }

    // ********************************************************************************************
    // helperMetod
    // ********************************************************************************************
    /**
     * 「...話」のような文字列を取得する.
     */
    public String getFreeEpisodeNumberJoin() {
        return getFreeEpisodeNumberJoin(DELIMITER_DEFAULT_EPISODE);
    }

    /**
     * 「...話」のような文字列を取得する. 間の文字列は任意で設定可能
     */
    public String getFreeEpisodeNumberJoin(String delimiter) {
        // Plain string concatenation of the two ints around the delimiter, with no padding; header
        // 0, episode 1 and delimiter "-" give "0-1".
        return headerNumber + delimiter + episodeNumber;
    }
}
