/*
 * WebChromeClient that only keeps a reference to its AdWebView and overrides nothing, so every
 * browser-chrome event gets the platform's default behaviour.
 */
package io.elvetec.ads.xwiread_sdk.webview;

import android.webkit.WebChromeClient;

class AdWebChromeClient extends WebChromeClient {
	final AdWebView webView;

	AdWebChromeClient(AdWebView webView) {
		this.webView = webView;
	}
}
