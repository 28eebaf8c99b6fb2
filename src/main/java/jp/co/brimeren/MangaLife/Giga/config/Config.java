package jp.co.brimeren.MangaLife.Giga.config;

import android.content.Context;

/**
 * App-wide settings that are not tied to HTTP.
 */
public class Config {

    /**
     * Text for a failed request, shown in toasts. Every caller passes 800, the generic
     * communication error; the code is appended so other codes stay distinguishable.
     */
    public static String getErrorMessage(Context context, int code) {
        return "通信エラーが発生しました。(" + code + ")";
    }
}
