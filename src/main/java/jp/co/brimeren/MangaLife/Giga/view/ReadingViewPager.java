/*
 * ViewPager for the viewer that leaves drags to a GigaImageViewTouch when it can still scroll,
 * halves requested page indexes in landscape when landscape support is on, and has the adapter
 * refresh its data after size changes and on detach.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Viewer用のViewPager。<br/>
 * ズームしたときのフリックの動作を独自で定義している。
 * 
 */
public class ReadingViewPager extends ViewPager {
    private static final String TAG = "ReadingViewPager";
    private boolean mLandscapeSupport = false;
    
    public boolean isLandscapeSupport() {
        return mLandscapeSupport;
    }

    public void setLandscapeSupport(boolean landscapeSupport) {
        this.mLandscapeSupport = landscapeSupport;
    }

    public ReadingViewPager(Context context) {
        super(context);
        init();
    }
    
    public ReadingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init() {
    }
    
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // ズーム中の画像がスクロールできる場合はページ送りしない
        if (v instanceof GigaImageViewTouch) {
            // For the zoom view only its own canScroll(dx) decides; true makes the pager leave the
            // drag to the image instead of changing page, and checkV and the touch position are
            // ignored.
            return ((GigaImageViewTouch) v).canScroll(dx);
        }
        return super.canScroll( v, checkV, dx, x, y );
    }
    
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(changePageIfLandscape(getContext(), item));
    }
    
    /**
     * 横画面サポートしている場合は、1ページに2P表示するので、現在の位置を2で割って変換する
     * @param pageIndex
     * @return 修正したindex
     */
    private int changePageIfLandscape(Context context, int pageIndex) {
        // Example: in landscape indexes 6 and 7 both map to page 3, since each page then holds
        // two.
        return isLandscape(context) ? pageIndex / 2 : pageIndex;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the base class has taken the new size, so the adapter refreshes against it.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
    
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(changePageIfLandscape(getContext(), item), smoothScroll);
    }
    
    /**
     * 横画面か縦画面が調べる
     * 
     * @param context  アクティビティのコンテキストを渡す。
     * @return true:横画面 false:縦画面
     */
    private boolean isLandscape(Context context) {
        // With landscape support off this reports false in any orientation, so indexes pass
        // through unchanged.
        if (mLandscapeSupport) {
            return context.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }
    
    /**
     * 切り離し時にアダプタのデータを更新する
     */
    @Override
    protected void onDetachedFromWindow() {
        // The adapter is notified before the base class finishes detaching.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        super.onDetachedFromWindow();
    }
}
