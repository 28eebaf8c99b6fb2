/*
 * Lazily builds one shared OkHttpClient with 20-second connect, write and read timeouts; the
 * synchronized getter ensures concurrent first calls create only one instance.
 */
package io.elvetec.ads.xwiread_sdk.util2;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();

            client.setConnectTimeout(20000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(20000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
        }
        return client;
    }
}
