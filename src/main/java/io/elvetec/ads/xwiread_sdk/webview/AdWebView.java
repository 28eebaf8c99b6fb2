/*
 * Ad WebView that enables JavaScript and DOM storage, turns off saving of form data and, on API 18
 * and below, of passwords, and installs AdWebViewClient and AdWebChromeClient. Both shorter
 * constructors chain to the three-argument one, so every instance gets these settings.
 */
package io.elvetec.ads.xwiread_sdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 広告を表示するWebView。
 * フォームデータやパスワードを保存しない様に制限を掛ける。
 */
public class AdWebView extends WebView {

    public AdWebView(Context context) {
        this(context, null);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * SuppressLint only silences the lint warning about enabling JavaScript; it has no effect at
     * runtime.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // JavaScript有効化
        getSettings().setJavaScriptEnabled(true);
        // ローカルストレージ有効化
        getSettings().setDomStorageEnabled(true);
        // フォームデータの保存無効化
        getSettings().setSaveFormData(false);
        // パスワードの保存無効化
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getSettings().setSavePassword(false);
        }
        // リンクをWebView外で動作させる
        setWebViewClient(new AdWebViewClient(this));
        // WebChromeClient
        setWebChromeClient(new AdWebChromeClient(this));
    }
}
