/*
 * Opens the introduction screen for one document. createIntent packs the id and title into extras.
 * onCreate injects the analytics manager, applies the title and, on first creation only, adds
 * DocumentIntroductionFragment with that id. The home button logs a tap event that carries the id,
 * then closes the screen.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * 作品紹介画面Activity. Hosts DocumentIntroductionFragment for one document (catch line, authors,
 * characters).
 */
public class DocumentIntroductionActivity extends BaseActionBarActivity {

    public static final String EXTRA_KEY_DOCUMENT_ID =
            "jp.co.brimeren.MangaLife.Giga" + ".document_id";
    public static final String EXTRA_KEY_DOCUMENT_TITLE =
            "jp.co.brimeren.MangaLife.Giga" + ".document_title";

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    private int mDocumentId;

    public static Intent createIntent(Context context, int documentId, String title) {
        Intent intent = new Intent(context, DocumentIntroductionActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra(EXTRA_KEY_DOCUMENT_ID, documentId);
        intent.putExtra(EXTRA_KEY_DOCUMENT_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_introduction);
        // Injection has to happen before any menu tap, because onOptionsItemSelected uses
        // mAnalyticsManager without a null check.
        CustomApplication.get(this).getComponent().inject(this);
        setHomeButtonEnabled(true);

        // -1 when started without an id; the fragment then shows the illegal-id message.
        mDocumentId = getIntent().getIntExtra(EXTRA_KEY_DOCUMENT_ID, -1);
        String title = getIntent().getStringExtra(EXTRA_KEY_DOCUMENT_TITLE);
        // A missing or empty title leaves the activity's default label in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // On recreation the fragment manager restores the fragment already in the container, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, DocumentIntroductionFragment.newInstance(mDocumentId))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // mDocumentId is -1 here when the activity was started without the id extra, and that
            // -1 is what gets logged.
            mAnalyticsManager.sendEvent("DocumentIntroduction", "Tap", "OptionBack", mDocumentId);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
