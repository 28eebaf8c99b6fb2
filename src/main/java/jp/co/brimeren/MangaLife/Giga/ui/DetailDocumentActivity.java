/*
 * Hosts a DetailDocumentFragment for one document and hands it the extras built by createIntent.
 * onCreate sets the layout, injects the analytics manager and reads the document id, which is used
 * only for share analytics. The activity is registered on the event bus from onStart to onStop, so
 * download and read events posted from elsewhere are handled only while it is started. The options
 * menu handles back, which finishes, and share, which logs an event and shares the action bar
 * title.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsParam;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.ShareUtils;

public class DetailDocumentActivity extends BaseBillingActionBarActivity {

    /**
     * DocumentId
     */
    public static final String EXTRA_KEY_DOCUMENT_ID = "jp.co.brimeren.MangaLife.Giga.document_id";

    /**
     * DocumentTitle
     */
    public static final String EXTRA_KEY_DOCUMENT_TITLE = "jp.co.brimeren.MangaLife.Giga.document_title";

    /**
     * DocumentAuthor
     */
    public static final String EXTRA_KEY_DOCUMENT_AUTHOR = "jp.co.brimeren.MangaLife.Giga.document_author";

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    private int mDocumentId;

    /**
     * Packs id, title and author into one bundle; the same bundle later becomes the fragment's
     * arguments, so the fragment reads the same keys.
     */
    public static Intent createIntent(Context context, int documentId, String title, String author) {
        final Intent intent = new Intent(context, DetailDocumentActivity.class);
        final Bundle extras = new Bundle();
        extras.putInt(EXTRA_KEY_DOCUMENT_ID, documentId);
        extras.putString(EXTRA_KEY_DOCUMENT_TITLE, title);
        extras.putString(EXTRA_KEY_DOCUMENT_AUTHOR, author);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtras(extras);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_document);

        // Injection must happen before any menu handler runs, since those call mAnalyticsManager.
        CustomApplication.get(this).getComponent().inject(this);
        // fragmentへの値の引き渡し
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Defaults to 0 when the id extra is missing; stays 0 when the intent has no extras at
            // all.
            mDocumentId = bundle.getInt(EXTRA_KEY_DOCUMENT_ID, 0);
        }

        DetailDocumentFragment fragment = new DetailDocumentFragment();
        fragment.setArguments(bundle);

        // A fragment object is built on every onCreate but added only on first creation; after
        // recreation the fragment manager restores the earlier one and this new instance is
        // dropped.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Otto
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Otto
        BusProvider.getInstance().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 戻るボタン
        if (id == android.R.id.home) {
            mAnalyticsManager.sendEvent("DetailDocument", "Tap", "OptionBack");
            finish();
            return true;
        }

        // 共有ボタン
        if (id == R.id.action_share) {
            // The document id is sent as the event value, with an empty parameter array.
            mAnalyticsManager.sendEvent("DetailDocument", "Share", "OptionShare",
                    mDocumentId, new AnalyticsParam[0]);
            callShare();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*** サブスクライブ ***/

    /**
     * ダウンロードボタンタップ
     *
     * @param event
     */
    @Subscribe
    public void onCallDownload(OnCallMagazineDownloadEvent event) {
        // Delegates to startBookDownload, which is not defined in this class.
        startBookDownload(event.getBook());
    }

    /**
     * 読むボタンタップ
     */
    @Subscribe
    public void onCallRead(OnCallMagazineReadEvent event) {
        DbDownloadBook downloadBook = DbUtil.getDownloadBook(event.getBook().getBookId());
        // Id and title are taken from the local download record found by the event's book id, not
        // from the event's Book.
        startBookRead(this, downloadBook.bookId, downloadBook.bookTitle, false, 0);
    }

    /*** 共有ボタンタップイベント ***/
    private void callShare() {
        // アクションバーからタイトルを取得
        String title;
        // Falls back to the app name when there is no action bar or it has no title.
        if (mActionBar == null || mActionBar.getTitle() == null) {
            title = getString(R.string.app_name);
        } else {
            title = mActionBar.getTitle().toString();
        }
        // 共有する
        ShareUtils.shareReading(this, title);
    }
}
