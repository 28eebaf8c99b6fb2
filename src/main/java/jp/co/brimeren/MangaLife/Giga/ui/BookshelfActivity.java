/*
 * Hosts the bookshelf tabs and their fragment pager, and handles user requests from the tab
 * fragments. Those requests arrive as bus events to download, read, delete or open the
 * introduction of a book. Each request is logged to analytics before it is passed to the inherited
 * book actions. The activity is on the bus only between onStart and onStop, so events posted while
 * it is stopped are not handled here.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.DownloadBookCompleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDeleteEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineDownloadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.events.OnCallOpenIntroductionEvent;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

/**
 * 雑誌カタログ画面Activity。
 *
 */
public class BookshelfActivity extends BaseBillingActionBarActivity {
    @Inject
    protected AnalyticsManager mAnalyticsManager;

    @BindView(R.id.bookshelf_tab_layout)
    protected TabLayout mTabs;
    @BindView(R.id.bookshelf_view_pager)
    protected ViewPager mViewPager;
    private BookshelfFragmentViewPagerAdapter mAdapter;

    /**
     * Logs every tab selection under the tab's label, with a fixed placeholder label when a tab
     * has no text. It then moves the pager only when it is not already on that page, so a
     * selection caused by swiping does not set the same page again.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            String label = tab.getText() != null ? tab.getText().toString() : "???";
            mAnalyticsManager.sendEvent("Bookshelf", "TabChange", label);
            if (tab.getPosition() != mViewPager.getCurrentItem()) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshelf);
        ButterKnife.bind(this);
        // Injection runs after the view binding; the tab listener and event handlers use the
        // injected analytics manager, so it must be set before any of them can fire.
        CustomApplication.get(this).getComponent().inject(this);
        setHomeButtonEnabled(true);

        mAdapter = new BookshelfFragmentViewPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The custom tab listener is set after setupWithViewPager so that tab selection goes
        // through the analytics listener above.
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setOnTabSelectedListener(mTabSelectedListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the register call in onStart; the @Subscribe methods below
        // only run while the activity is registered.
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
            mAnalyticsManager.sendEvent("Bookshelf", "Tap", "OptionBack");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCompleteDeleteBook(DbDownloadBook book) {
        mAdapter.notifyDataSetChanged(true);
    }

    @Subscribe
    public void onCallDownload(final OnCallMagazineDownloadEvent event) {
        mAnalyticsManager.sendEvent("Bookshelf", "Tap", "Download", event.getBookId());
        startBookDownload(event.getBook());
    }

    @Subscribe
    public void onCallRead(final OnCallMagazineReadEvent event) {
        // The title and id used to open the reader come from the local download record, not from
        // the event's book object.
        DbDownloadBook book = DbUtil.getDownloadBook(event.getBook().getBookId());
        mAnalyticsManager.sendEvent("Bookshelf", "Tap", "Read", book.bookId);
        startBookRead(this, book.bookId, book.bookTitle, false, 0);
    }

    @Subscribe
    public void onCallDelete(final OnCallMagazineDeleteEvent event) {
        Book book = event.getBook();
        mAnalyticsManager.sendEvent("Bookshelf", "Tap", "Delete", book.getBookId());
        startBookDelete(book);
    }

    @Subscribe
    public void onCallIntroduction(final OnCallOpenIntroductionEvent event) {
        Book book = event.getBook();
        mAnalyticsManager.sendEvent("Bookshelf", "Tap", "Introduction", book.getBookId());
        startActivity(IntroductionActivity.createIntent(this, book.getBookId(), book.getBookTitle(), false));
    }

    @Subscribe
    public void onBookDownloadComplete(final DownloadBookCompleteEvent event) {
        // A failed download leaves the pager unchanged; only success refreshes the tab pages.
        if (!event.isSuccess()) {
            return;
        }
        mAdapter.notifyDataSetChanged(false);
    }
}
