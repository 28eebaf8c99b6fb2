/*
 * Shows a web page inside the app. onActivityCreated reads the url argument, attaches a client
 * that shows the progress bar while a page loads and hides it when loading finishes or fails, then
 * loads the page. Links tapped inside the page are not loaded in place but opened with ACTION_VIEW
 * in whatever app handles them.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jp.co.brimeren.MangaLife.Giga.R;

public class OtherWebviewFragment extends Fragment {

    /**
     * Returns a fragment with no arguments, so unless the caller sets a bundle with a url key, the
     * page url is empty.
     */
    public static OtherWebviewFragment getInstance() {
        return new OtherWebviewFragment();
    }


    @BindView(R.id.webview)
    public WebView mWebView;
    @BindView(R.id.progress)
    public ProgressBar mProgress;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_other_webview, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url = "";
        Bundle argument = getArguments();
        // A missing bundle or a missing key both leave the empty default in url.
        if (argument != null)
            url = argument.getString("url", "");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles the link's scheme; the page stays as it is.
                }
                // Returning true keeps the WebView on its current page whether or not an app took
                // the link.
                return true;
            }
        });
        mWebView.loadUrl(url);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
