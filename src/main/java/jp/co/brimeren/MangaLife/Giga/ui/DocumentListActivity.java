/*
 * Shows the document list as swipeable tabs. A ViewPager backed by
 * DocumentListFragmentViewPagerAdapter supplies the pages, and TabLayout builds its tabs from that
 * adapter. A single listener then logs each tab selection and moves the pager to match. The home
 * button logs a tap and finishes the activity.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;

/**
 * 作品一覧画面Activity。One tab per magazine type, each a DocumentListFragment.
 */
public class DocumentListActivity extends BaseActionBarActivity {

    @Inject
    protected AnalyticsManager mAnalyticsManager;

    private TabLayout mTabs;
    private ViewPager mViewPager;

    /**
     * Logs the tab label, or "???" when the tab has no text, and then syncs the pager. The
     * position check skips setCurrentItem when a swipe has already moved the pager to that page.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            String label = tab.getText() != null ? tab.getText().toString() : "???";
            mAnalyticsManager.sendEvent("ListDocument", "TabChange", label);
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
        setContentView(R.layout.activity_document_list);
        // Injection has to come before the tab listener can fire, since the listener uses
        // mAnalyticsManager.
        CustomApplication.get(this).getComponent().inject(this);
        setHomeButtonEnabled(true);

        mTabs = findViewById(R.id.document_list_tab_layout);
        mViewPager = findViewById(R.id.document_list_view_pager);

        mViewPager.setAdapter(new DocumentListFragmentViewPagerAdapter(this, getSupportFragmentManager()));
        // The adapter must be set before setupWithViewPager so the layout can create one tab per
        // page.
        mTabs.setupWithViewPager(mViewPager);
        // Set after setupWithViewPager so it is the listener that runs on tab selection.
        mTabs.setOnTabSelectedListener(mTabSelectedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mAnalyticsManager.sendEvent("ListDocument", "Tap", "OptionBack");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
