package jp.co.brimeren.MangaLife.Giga.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page at a fixed interval once startAutoScroll is called, and
 * wraps from the last page back to the first. Nobody calls a stop method: scrolling pauses while
 * the view is detached from its window and resumes when it is attached again.
 */
public class AutoScrollViewPager extends ViewPager {

    /** ページ送りの間隔(ms) */
    private static final long INTERVAL = 4000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** startAutoScroll が呼ばれたか */
    private boolean mAutoScroll = false;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A single page (or none) has nowhere to go, but the timer keeps running so a later
            // adapter with more pages starts moving without another call.
            if (adapter != null && adapter.getCount() > 1) {
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 自動スクロールを開始する。何度呼んでもタイマーは一つだけ。
     */
    public void startAutoScroll() {
        mAutoScroll = true;
        // Before the view is attached, onAttachedToWindow starts the timer instead, so a view
        // that never reaches a window leaves nothing posted.
        if (ViewCompat.isAttachedToWindow(this)) {
            scheduleNext();
        }
    }

    private void scheduleNext() {
        if (!mAutoScroll) {
            return;
        }
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 画面から外れたら止める
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }
}
