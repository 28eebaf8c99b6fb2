/*
 * Hosts the magazine list fragment and, while started, listens on the shared event bus for
 * download and read requests. A download event hands its book to the base class's
 * startBookDownload; a read event loads the stored download record for the book and opens it
 * through startBookRead. Registration in onStart and removal in onStop limit event handling to the
 * time the activity is visible.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

public class MagazineListActivity extends BaseBillingActionBarActivity {

  @Inject protected AnalyticsManager mAnalyticsManager;

  /** フラグメントマネージャ */
  private FragmentManager mFragmentManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_magazine_list);
    // Injection fills mAnalyticsManager before any menu tap can use it.
    CustomApplication.get(this).getComponent().inject(this);

    // アクションバーにホームボタンの設定
    setHomeButtonEnabled(true);

    // フラグメントマネージャ初期化
    mFragmentManager = getSupportFragmentManager();

    // 雑誌一覧フラグメントセット
    if (savedInstanceState == null) {
      // Added only on first creation; after recreation the fragment manager restores the fragment,
      // and adding again would stack a second copy.
      mFragmentManager.beginTransaction().add(R.id.container, new MagazineListFragment()).commit();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Paired with the register in onStart, so events arriving while stopped are not handled here.
    BusProvider.getInstance().unregister(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    BusProvider.getInstance().register(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      mAnalyticsManager.sendEvent("ListMagazine", "Tap", "OptionBack");
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * ダウンロード実行
   */
  @Subscribe public void onCallDownload(OnCallMagazineDownloadEvent event) {
    startBookDownload(event.getBook());
  }

  /**
   * 読む実行
   */
  @Subscribe public void onCallRead(OnCallMagazineReadEvent event) {
    // Title and id are taken from the stored download record, which must exist for this book.
    DbDownloadBook downloadBook = DbUtil.getDownloadBook(event.getBook().getBookId());
    // Opens with false and 0 as the last two arguments.
    startBookRead(this, downloadBook.bookId, downloadBook.bookTitle, false, 0);
  }
}
