/*
 * Holds one ad's text and URL fields as a Parcelable, built from an AdRecord, from a Parcel, or as
 * the all-empty BLANK. Fields are assigned only in the constructors. writeToParcel and the Parcel
 * constructor must handle the eleven strings in the same order, because a Parcel stores values by
 * position, not by name. ElvetecAdCreator calls the Parcel constructor when Android unmarshals an
 * instance. Only the seven descriptive fields have public getters; the URL accessors are private.
 */
package io.elvetec.ads.xwiread_sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Xwireからレスポンスを受け取り、解析したデータを保持する。
 */
public class ElvetecAd implements Parcelable {

    /**
     * Shared placeholder in which every field is the empty string rather than null, so its getters
     * can be used without null checks.
     */
    public static final ElvetecAd BLANK = new ElvetecAd();

    /**
     * The Parcelable contract needs this public static CREATOR field; Android looks it up by name
     * to rebuild instances from a Parcel.
     */
    public static final Creator<ElvetecAd> CREATOR = new ElvetecAdCreator();

    /**
     * ID
     */
    private String mElvetecAdId;

    /**
     * Icon(144x144)
     */
    private String mImageUrl144x144;

    /**
     * Image(300x200)
     */
    private String mImageUrl300x200;

    /**
     * Name
     */
    private String mName;

    /**
     * Title
     */
    private String mTitle;

    /**
     * 詳細文章
     */
    private String mFullDescription;

    /**
     * MediaType
     */
    private String mMediaType;

    /**
     * AdLink
     */
    private String mUrl;

    /**
     * クッションページURL
     */
    private String mCushionPageUrl;

    /**
     * インプレッションURL
     */
    private String mImpressionUrl;

    /**
     * A second impression URL, kept beside mImpressionUrl and carried through the Parcel like the
     * other fields.
     */
    private String mElvetecImpressionUrl;

    /**
     * コンストラクタ
     */
    protected ElvetecAd(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Adding or moving a field in only one of
        // the two places shifts every later value into the wrong field. readString returns null
        // where a null was written.
        this.mElvetecAdId = in.readString();
        this.mImageUrl144x144 = in.readString();
        this.mImageUrl300x200 = in.readString();
        this.mName = in.readString();
        this.mTitle = in.readString();
        this.mFullDescription = in.readString();
        this.mMediaType = in.readString();
        this.mUrl = in.readString();
        this.mCushionPageUrl = in.readString();
        this.mImpressionUrl = in.readString();
        this.mElvetecImpressionUrl = in.readString();
    }

    /**
     * コンストラクタ
     */
    private ElvetecAd() {
        this.mElvetecAdId = "";
        this.mImageUrl144x144 = "";
        this.mImageUrl300x200 = "";
        this.mName = "";
        this.mTitle = "";
        this.mFullDescription = "";
        this.mMediaType = "";
        this.mUrl = "";
        this.mCushionPageUrl = "";
        this.mImpressionUrl = "";
        this.mElvetecImpressionUrl = "";
    }

    /**
     * コンストラクタ
     */
    private ElvetecAd(AdRecord record) {
        // Copies the record's values as they are, so a null in the record stays null here, unlike
        // in BLANK.
        this.mElvetecAdId = record.elvetecAdId;
        this.mImageUrl144x144 = record.imageUrl144x144;
        this.mImageUrl300x200 = record.imageUrl300x200;
        this.mName = record.name;
        this.mTitle = record.title;
        this.mFullDescription = record.fullDescription;
        this.mMediaType = record.mediaType;
        this.mUrl = record.url;
        this.mCushionPageUrl = record.cushionPageUrl;
        this.mImpressionUrl = record.impressionUrl;
        this.mElvetecImpressionUrl = record.elvetecImpressionUrl;
    }

    /**
     * @return ElvetecID
     */
    public String getElvetecAdId() {
        return mElvetecAdId;
    }

    /**
     * @return Icon(144x144)
     */
    public String getImageUrl144x144() {
        return mImageUrl144x144;
    }

    /**
     * @return Image(300x200)
     */
    public String getImageUrl300x200() {
        return mImageUrl300x200;
    }

    /**
     * @return Name
     */

    public String getName() {
        return mName;
    }

    /**
     * @return Title
     */

    public String getTitle() {
        return mTitle;
    }

    /**
     * @return 詳細文章
     */

    public String getFullDescription() {
        return mFullDescription;
    }

    /**
     * @return MediaType
     */

    public String getMediaType() {
        return mMediaType;
    }

    private String getUrl() {
        return mUrl;
    }

    /**
     * @return クッションページURLの有無
     */
    private boolean hasCushionPageUrl() {
        // TextUtils.isEmpty treats both null and "" as absent, so BLANK and a null read from a
        // Parcel both give false.
        return !TextUtils.isEmpty(mCushionPageUrl);
    }

    /**
     * @return クッションページURL
     */
    private String getCushionPageUrl() {
        return mCushionPageUrl;
    }

    /**
     * インプレッション計測に使用
     *
     * @return インプレッションURL
     */
    private String getImpressionUrl() {
        return mImpressionUrl;
    }

    private String getElvetecImpressionUrl() {
        return mElvetecImpressionUrl;
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout that the Parcel constructor reads back.
        dest.writeString(mElvetecAdId);
        dest.writeString(mImageUrl144x144);
        dest.writeString(mImageUrl300x200);
        dest.writeString(mName);
        dest.writeString(mTitle);
        dest.writeString(mFullDescription);
        dest.writeString(mMediaType);
        dest.writeString(mUrl);
        dest.writeString(mCushionPageUrl);
        dest.writeString(mImpressionUrl);
        dest.writeString(mElvetecImpressionUrl);
    }

}
