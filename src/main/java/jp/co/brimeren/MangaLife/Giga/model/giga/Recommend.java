/*
 * Holds one recommendation entry: ids, an image URL, a target screen, type and status codes, and a
 * publication window kept as two strings. It can be built empty, from explicit values, or copied
 * field by field from an entry of the API recommend list. isDisplayPeriod parses the window
 * strings again on each call and compares them with the current time. Callers that filter entries
 * through it depend on both strings matching its fixed pattern.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.text.ParseException;
import java.util.Date;

import jp.co.brimeren.MangaLife.Giga.model.api.V1RecommendList;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

public class Recommend {

    private int recommendId;//!< PUSHデータID

    private String recommendImageUrl;//!< 画像URL

    private int recommendType;//!< PUSHデータ種別

    private int documentId;//!< マガジンID

    private int magazineType;//!< マガジン種別

    private int bookId;//!< 単行本ID

    private String recommendUrl;//!< オススメ 遷移先の画面ID

    private int recommendStatus;//!< PUSHデータステータス

    /**
     * Start and end are kept as text and are only turned into dates inside isDisplayPeriod, which
     * expects the "yyyy-MM-dd HH:mm:ss" form.
     */
    private String startDatetime;//!< 公開開始日時

    private String endDatetime;//!< 公開終了日時

    /**
     * Strings start as "" rather than null, so a freshly built instance returns non-null strings
     * until a setter stores something else.
     */
    public Recommend() {
        recommendId = 0;
        recommendImageUrl = "";
        recommendType = 0;
        documentId = 0;
        magazineType = 0;
        bookId = 0;
        recommendUrl = "";
        recommendStatus = 0;
        startDatetime = "";
        endDatetime = "";
    }

    public Recommend(int recommendId, String recommendImageUrl, int recommendType, int documentId, int magazineType, int bookId, String recommendUrl, int recommendStatus, String startDatetime, String endDatetime) {
        this.recommendId = recommendId;
        this.recommendImageUrl = recommendImageUrl;
        this.recommendType = recommendType;
        this.documentId = documentId;
        this.magazineType = magazineType;
        this.bookId = bookId;
        this.recommendUrl = recommendUrl;
        this.recommendStatus = recommendStatus;
        this.startDatetime = startDatetime;
        this.endDatetime = endDatetime;
    }

    /**
     * Copies every value from the API entry without checking any of them, so a null argument
     * throws NullPointerException, and null strings from the API are kept as they are.
     */
    public Recommend(V1RecommendList.Recommend recommend) {
        this.recommendId = recommend.getRecommendId();
        this.recommendImageUrl = recommend.getRecommendImageUrl();
        this.recommendType = recommend.getRecommendType();
        this.documentId = recommend.getDocumentId();
        this.magazineType = recommend.getMagazineType();
        this.bookId = recommend.getBookId();
        this.recommendUrl = recommend.getRecommendUrl();
        this.recommendStatus = recommend.getRecommendStatus();
        this.startDatetime = recommend.getStartDatetime();
        this.endDatetime = recommend.getEndDatetime();
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public String getRecommendImageUrl() {
        return recommendImageUrl;
    }

    public void setRecommendImageUrl(String recommendImageUrl) {
        this.recommendImageUrl = recommendImageUrl;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getMagazineType() {
        return magazineType;
    }

    public void setMagazineType(int magazineType) {
        this.magazineType = magazineType;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }


    /**
     * Returns true only when the start is strictly before now and the end is at or after now, so
     * an entry whose start equals the current instant is hidden and one whose end equals it is
     * still shown.
     */
    public boolean isDisplayPeriod() {
        boolean isDisplay = false;
        try {
            // Both strings go through the same pattern, and a ParseException from either one sends
            // control to the catch block, so a single malformed bound hides the entry.
            Date startTime = Utils.convertStringToDate(startDatetime, "yyyy-MM-dd HH:mm:ss");
            Date endTime = Utils.convertStringToDate(endDatetime, "yyyy-MM-dd HH:mm:ss");
            // The current time is read once, so both bounds are compared against the same instant.
            Date nowTime = new Date();

            if (startTime.compareTo(nowTime) < 0 && endTime.compareTo(nowTime) >= 0) {
                isDisplay = true;
            }
        } catch (ParseException e) {
            // A window that cannot be parsed counts as outside the display period instead of
            // letting the exception reach the caller.
            isDisplay = false;
        }
        return isDisplay;
    }

}
