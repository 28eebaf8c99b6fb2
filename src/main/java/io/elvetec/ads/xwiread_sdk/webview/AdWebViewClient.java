/*
 * WebViewClient that hands ad links to other apps instead of loading them inside the WebView, and
 * blanks the page when a load fails.
 */
package io.elvetec.ads.xwiread_sdk.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
	final AdWebView webView;

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Stops the failed load and replaces the content with an empty plain-text page, so the
		// platform's error page is not left on screen.
		view.stopLoading();
		view.loadData("", "text/plain", "utf-8");
	}

	AdWebViewClient(AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);

		Intent intent;
		// A URL with a non-web scheme, for example "tel:123", goes straight to ACTION_VIEW for
		// whatever app handles that scheme.
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		else {
			WebView.HitTestResult hitTestResult = view.getHitTestResult();
			// Type 0 is UNKNOWN_TYPE. A positive type means the WebView found a hit target, such
			// as a touched link. In the type 0 case, returning false lets the WebView load the URL
			// itself.
			if (hitTestResult != null && hitTestResult.getType() > 0) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "text/html");
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
			}
			else {
				return false;
			}
		}
		try {
			webView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No installed app handles the URL, so the page stays as it is.
		}
		// Returns true even when no app was found, so the WebView never loads a URL it tried to
		// hand off.
		return true;
	}
}
