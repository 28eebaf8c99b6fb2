/*
 * Wires a ViewPager to a row of TextView tabs held in mTabStrip, the scroll view's single child.
 * setViewPager clears the strip, listens for page changes, builds one tab per adapter page, then
 * highlights the current page. Page changes from either a swipe or a tab tap reach selectTab
 * through the listener, which marks and fades the tabs and scrolls the chosen one to the centre.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling strip of tab titles for a ViewPager. Tabs are built from the adapter's
 * page titles when setViewPager is called; tapping a tab shows its page, and the selected page's
 * tab is highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Converted with the screen density in createTabView, so at density 2.0 every side gets 32 px.
     */
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final float UNSELECTED_ALPHA = 0.6f;

    private final LinearLayout mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width when the tabs together are narrower.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * タブとViewPagerを紐付ける。アダプタ設定後に呼ぶこと。
     */
    public void setViewPager(ViewPager viewPager) {
        // Cleared first so a repeated call rebuilds the tabs instead of adding to them; a null
        // pager leaves the strip empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        populateTabStrip();
        selectTab(viewPager.getCurrentItem());
    }

    private void populateTabStrip() {
        // The page count is read only here, so tabs follow a later adapter change only after
        // setViewPager is called again.
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = createTabView();
            CharSequence title = adapter.getPageTitle(i);
            // A null title still gets a tab, keeping child index equal to page position, which
            // selectTab and the click listener rely on.
            tab.setText(title != null ? title : "");
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab);
        }
    }

    private TextView createTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
        // getChildAt gives null for a position outside the strip, such as in an empty strip, so
        // nothing is scrolled.
        final View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Posted so the scroll uses the laid-out position of the tab.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with left 300, tab width 100 and view width 500, the target
                    // is 300 - 200 = 100, placing the tab at 200 to 300.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
