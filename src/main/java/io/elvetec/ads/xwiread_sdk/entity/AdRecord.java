package io.elvetec.ads.xwiread_sdk.entity;

import java.lang.reflect.Constructor;

/**
 * Collects the values of one ad and builds the {@link ElvetecAd}. Values never set stay null.
 * The set* names used by the network clients are the same setters under other names.
 */
public class AdRecord {
    String elvetecAdId;
    String imageUrl144x144;
    String imageUrl300x200;
    String name;
    String title;
    String fullDescription;
    String mediaType;
    String url;
    String cushionPageUrl;
    String impressionUrl;
    String elvetecImpressionUrl;

    public AdRecord elvetecAdId(String elvetecAdId) {
        this.elvetecAdId = elvetecAdId;
        return this;
    }

    public AdRecord imageUrl144x144(String imageUrl144x144) {
        this.imageUrl144x144 = imageUrl144x144;
        return this;
    }

    public AdRecord imageUrl300x200(String imageUrl300x200) {
        this.imageUrl300x200 = imageUrl300x200;
        return this;
    }

    public AdRecord title(String title) {
        this.title = title;
        return this;
    }

    /** 詳細文章 */
    public AdRecord description(String description) {
        this.fullDescription = description;
        return this;
    }

    /** ElvetecAd has no field for the link text, so it is not kept. */
    public AdRecord linkText(String linkText) {
        return this;
    }

    public AdRecord mediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /** AdLink */
    public AdRecord url(String url) {
        this.url = url;
        return this;
    }

    /** クッションページURL: an ad with one opens it in the dialog instead of url. */
    public AdRecord clickUrl(String clickUrl) {
        this.cushionPageUrl = clickUrl;
        return this;
    }

    /** The ad network's own beacon. */
    public AdRecord impressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
        return this;
    }

    /** Elvetec's impression count URL. */
    public AdRecord impressionCountUrl(String impressionCountUrl) {
        this.elvetecImpressionUrl = impressionCountUrl;
        return this;
    }

    public AdRecord setId(String id) {
        return elvetecAdId(id);
    }

    public AdRecord setIconUrl(String iconUrl) {
        return imageUrl144x144(iconUrl);
    }

    public AdRecord setTitle(String title) {
        return title(title);
    }

    public AdRecord setDescription(String description) {
        return description(description);
    }

    public AdRecord setDetail(String detail) {
        return description(detail);
    }

    public AdRecord setUrl(String url) {
        return url(url);
    }

    public AdRecord setImpressionUrl(String impressionUrl) {
        return impressionUrl(impressionUrl);
    }

    public AdRecord setElvetecImpressionUrl(String elvetecImpressionUrl) {
        return impressionCountUrl(elvetecImpressionUrl);
    }

    /**
     * ElvetecAd's constructor from a record is private, so it is reached through reflection, as
     * AdAccessor reaches its getters.
     */
    public ElvetecAd build() {
        try {
            Constructor<ElvetecAd> constructor = ElvetecAd.class.getDeclaredConstructor(AdRecord.class);
            constructor.setAccessible(true);
            return constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
