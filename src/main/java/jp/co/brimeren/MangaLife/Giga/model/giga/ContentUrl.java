/*
 * Keeps the signature, expiry and URL from a V1Download response and turns the signature into
 * request parameters.
 */
package jp.co.brimeren.MangaLife.Giga.model.giga;

import java.util.HashMap;
import java.util.Map;

import jp.co.brimeren.MangaLife.Giga.model.api.V1Download;

public class ContentUrl {
    private String signature;
    private int expires;
    private String url;

    public String getSignature() {
        return signature;
    }

    public int getExpires() {
        return expires;
    }

    public String getUrl() {
        return url;
    }

    public ContentUrl(V1Download download) {
        this.signature = download.getSignature();
        this.expires = download.getExpires();
        this.url = download.getUrl();
    }

    /**
     * Builds a new map on each call holding a JSON format flag, the fixed key, this signature and
     * the caller's pk; the URL and expiry are not added.
     */
    public Map <String, String> getParams(String pk) {
        Map <String, String> params = new HashMap <> ();
        params.put("fmt", "json");
        params.put("key", "YOUR_API_KEY");
        params.put("signature", this.signature);
        params.put("pk", pk);
        return params;
    }
}
