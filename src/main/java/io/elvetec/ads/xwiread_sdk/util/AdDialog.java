/*
 * Shows an ad's cushion page, read through AdAccessor, in a WebView. The WebView fills a
 * full-screen dialog that has no title, can be cancelled, and opens over the given activity.
 */
package io.elvetec.ads.xwiread_sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.webview.AdWebView;

public class AdDialog {
    private static AdWebView createWebView(Context context, ElvetecAd ad) {
        String url = AdAccessor.cushionPageUrl(ad);

        AdWebView webView = new AdWebView(context);
        webView.loadUrl(url);
        return webView;
    }

    /**
     * Must run on the UI thread while parentActivity is still alive, because it creates views and
     * shows a window tied to that activity.
     */
    public static void show(@NonNull Activity parentActivity, @NonNull ElvetecAd ad) {
        AdWebView webView = createWebView(parentActivity, ad);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        Dialog webDialog = new Dialog(parentActivity);
        webDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        webDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must stay before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webDialog.setContentView(webView);
        webDialog.setCancelable(true);
        // Copying the current attributes keeps the fullscreen flag set above. Only width and
        // height are widened, so the dialog fills the screen instead of wrapping the WebView.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(webDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        webDialog.getWindow().setAttributes(layoutParams);
        webDialog.show();
    }
}
