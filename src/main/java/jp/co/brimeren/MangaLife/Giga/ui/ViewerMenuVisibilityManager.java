/*
 * Toggles the reader's fullscreen state by switching the target view's system UI flags and the
 * support action bar together, and can hide them again after a delay. setSystemUiVisible records
 * the state and, when showing, schedules a hide 4000 ms later. That delayed hide only acts while
 * enableAutoHide is true, and the flag starts false. showBrightness reveals the bars if needed,
 * slides a seek bar below them, and turns auto-hide off.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.co.brimeren.MangaLife.Giga.util.Utils;

public class ViewerMenuVisibilityManager {
    
    private static final int AUTO_HIDE_DELAY_MILLIS = 4000;
    
    private boolean mSystemUiVisible = true;
    
    private boolean enableAutoHide = false;
    
    private final ViewerActivity mFullscreenActivity;
    private final View targetView;
    
    public ViewerMenuVisibilityManager(ViewerActivity fullscreenActivity, View targetView) {
        mFullscreenActivity = fullscreenActivity;
        this.targetView = targetView;
    }
    
    @SuppressLint("InlinedApi")
    public void setSystemUiVisible(boolean visible) {
        mSystemUiVisible = visible;
        
        Window window = mFullscreenActivity.getWindow();
        WindowManager.LayoutParams       winParams   = window.getAttributes();
        
        if (visible) {
            // The visible state keeps the layout stable and fullscreen, so content does not shift
            // when the bars appear; the hidden state adds FULLSCREEN and LOW_PROFILE.
            targetView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mFullscreenActivity.getSupportActionBar().show();
            autoHide();
            
        } else {
            targetView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            mFullscreenActivity.getSupportActionBar().hide();
        }
                
        
        window.setAttributes(winParams);
    }
    
    public void showBrightness(final View seekBar) {
        if (seekBar.getVisibility() != View.VISIBLE) {
            if (!mSystemUiVisible) {
                setSystemUiVisible(true);
            }
            android.support.v7.app.ActionBar bar = mFullscreenActivity.getSupportActionBar();
            int actionBarHeight = bar.getHeight();
            seekBar.setVisibility(View.VISIBLE);
            int statusBarHeight;
            if (Utils.overJB()) {
                statusBarHeight = Utils.getStatusBarHeight(mFullscreenActivity);
            } else {
                statusBarHeight = 0;
            }
            // Slides the seek bar down by the action bar height plus the status bar height, for
            // example 56 + 24 = 80 pixels; when Utils.overJB() is false, the status bar part is 0.
            seekBar.animate()
                    .translationY(actionBarHeight + statusBarHeight)
                    .setDuration(mFullscreenActivity.getResources().getInteger(
                            android.R.integer.config_shortAnimTime))
                    .setListener(null)
                    .start();
            // Auto-hide is turned off last because setSystemUiVisible(true) above scheduled a
            // hide, and this cancels it so the bars stay while the seek bar is open.
            setEnableAutoHide(false);
        }
    }
    
    public void autoHide() {
        // Removing the pending hide first means repeated calls restart the delay instead of
        // stacking several hides.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY_MILLIS);
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * object must be built on a thread that has a Looper.
     */
    final         Handler  mHideHandler  = new Handler();
    final         Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            if(enableAutoHide){
                setSystemUiVisible(false);
                enableAutoHide = true;
            }
        }
    };

    public boolean isSystemUiVisible() {
        return mSystemUiVisible;
    }

    public void setEnableAutoHide(boolean enable) {
        this.enableAutoHide = enable;
        if(!enable){
            mHideHandler.removeCallbacks(mHideRunnable);
        }
    }
    public boolean isEnableAutoHide() {
        return enableAutoHide;
    }

}
