/*
 * Hosts DetailFreeFragment for one free document, passing it the id, title and author taken from
 * the launching intent. The action bar offers back and share, and both are logged through the
 * injected AnalyticsManager. The fragment reports the loaded DocumentItem back through
 * onGetDocumentItem, and its title is kept as the text to share.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsParam;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.util.ShareUtils;

public class DetailFreeActivity extends BaseActionBarActivity implements DetailFreeFragment
    .OnGetDocumentItemListener {

  public static final String EXTRA_KEY_DOCUMENT_ID =
      "jp.co.brimeren.MangaLife.Giga" + ".document_id";
  public static final String EXTRA_KEY_DOCUMENT_TITLE =
      "jp.co.brimeren.MangaLife.Giga" + ".document_title";
  public static final String EXTRA_KEY_DOCUMENT_AUTHOR =
      "jp.co.brimeren.MangaLife.Giga" + ".document_author";

  @Inject
  protected AnalyticsManager mAnalyticsManager;

  private int mDocumentId;
  private String mDocumentTitle;

  /**
   * Builds the intent that onCreate expects; the three extras must use these keys to be read back.
   */
  public static Intent createIntent(Context context, int documentId, String title, String author) {

    Intent intent = new Intent(context, DetailFreeActivity.class);
    Bundle extras = new Bundle();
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
    setContentView(R.layout.activity_detail_free);

    //Dagger dependency injection
    CustomApplication.get(DetailFreeActivity.this).getComponent().inject(DetailFreeActivity
        .this);

    // These defaults are used when the intent has no extras at all. If extras exist but lack a
    // key, getString returns null and replaces the default.
    String title = getString(R.string.app_name);
    String author = "";
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      title = extras.getString(EXTRA_KEY_DOCUMENT_TITLE);
      author = extras.getString(EXTRA_KEY_DOCUMENT_AUTHOR);
      // A missing id reads as 0.
      mDocumentId = extras.getInt(EXTRA_KEY_DOCUMENT_ID, 0);
    }

    DetailFreeFragment fragment = DetailFreeFragment.newInstance(mDocumentId, title, author);

    // After recreation the fragment manager restores the earlier fragment itself, so adding only
    // on a fresh start avoids two copies in the container.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.container, fragment)
          .commit();
    }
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

    //noinspection SimplifiableIfStatement
    // ホーム
    if (id == android.R.id.home) {
      // mAnalyticsManager is set by the Dagger injection in onCreate, which runs before any menu
      // item can be chosen.
      mAnalyticsManager.sendEvent("DetailFree", "Tap", "OptionBack");
      finish();
      return true;
    } else if (id == R.id.action_share) {
      // The share event also carries the document id as its value, with an empty parameter array.
      mAnalyticsManager.sendEvent("DetailFree", "Share", "OptionShare", mDocumentId, new AnalyticsParam[0]);
      callShare();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Until the fragment calls back, mDocumentTitle stays null and sharing falls back to the app
   * name.
   */
  @Override
  public void onGetDocumentItem(DocumentItem item) {
    // Fragmentで取得したDocumentItemをシェア用に保持
    mDocumentTitle = item.getDocumentTitle();
  }

  private void callShare() {
    // A null title and an empty title both fall back to the app name.
    String message = TextUtils.isEmpty(mDocumentTitle) ? getString(R.string.app_name) :
        mDocumentTitle;
    ShareUtils.shareReading(this, message);
  }

}
