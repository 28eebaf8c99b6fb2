package io.elvetec.ads.xwiread_sdk.util2;

import android.net.Uri;

/**
 * Where the SDK's requests go. The system property elvetec.ads.baseUrl (e.g.
 * "http://127.0.0.1:8080") sends every request to that scheme and host[:port]; its path is not
 * used. Unset, each request keeps its own scheme and host.
 */
public class AdHost {
    public static final String PROPERTY = "elvetec.ads.baseUrl";

    public static String scheme(String defaultScheme) {
        String baseUrl = System.getProperty(PROPERTY);
        return baseUrl == null ? defaultScheme : Uri.parse(baseUrl).getScheme();
    }

    public static String authority(String defaultAuthority) {
        String baseUrl = System.getProperty(PROPERTY);
        return baseUrl == null ? defaultAuthority : Uri.parse(baseUrl).getEncodedAuthority();
    }
}
