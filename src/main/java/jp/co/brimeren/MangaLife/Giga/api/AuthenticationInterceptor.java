package jp.co.brimeren.MangaLife.Giga.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs on every API request. Sends the WebView user agent that SplashActivity stored, so API calls
 * identify the device the same way as its browser; until one is stored the request is sent as is.
 * The uuid and token travel as form fields (ApiManager), not here.
 */
public class AuthenticationInterceptor implements Interceptor {

    private final Context mContext;

    public AuthenticationInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = MangaLifePreference.loadDefaultUa(mContext);
        if (TextUtils.isEmpty(userAgent)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
