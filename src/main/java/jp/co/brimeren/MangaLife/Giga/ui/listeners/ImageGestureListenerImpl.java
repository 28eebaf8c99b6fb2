/*
 * Turns gestures on a full-width image into navigation callbacks. The constructor reads the
 * display width once and splits it into a left quarter, a right quarter and the middle.
 * onSingleTapConfirmed and onLongPress route a touch by its x position to the next, previous or
 * center method of their listener. onFling reports mostly-horizontal flings above a speed
 * threshold as left or right. Any of the three listeners may be null, and its gestures are then
 * ignored.
 */
package jp.co.brimeren.MangaLife.Giga.ui.listeners;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * ピンチアウト以外のジェスチャーリスナー実装クラス
 */
public class ImageGestureListenerImpl extends GestureDetector.SimpleOnGestureListener {

    /**
     * Minimum horizontal fling speed in pixels per second, the unit GestureDetector reports
     * velocities in.
     */
    private static final int FLING_MIN_VELOCITY = 1000;

    private OnSingleTapListener mOnSingleTapListener;
    private OnLongTapListener mOnLongTapListener;
    private OnFlingListener mOnFlingListener;
    private Context mContext;
    private int mDisplayWidth;
    /**
     * Set from an integer division, e.g. width 1081 gives 270, so the right zone starts at x 811.
     */
    private float mDisplayWidthQuarter;

    public ImageGestureListenerImpl(Context context, OnSingleTapListener onSingleTapListener, OnLongTapListener onLongTapListener, OnFlingListener onFlingListener) {
        mContext = context;
        mOnSingleTapListener = onSingleTapListener;
        mOnLongTapListener = onLongTapListener;
        mOnFlingListener = onFlingListener;
        // The width is measured only here, so later size changes are not seen by this instance.
        setDisplaySize();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Both conditions must hold: velocityX -1500 with velocityY 800 counts, while velocityX
        // 900 is ignored whatever velocityY is.
        if (Math.abs(velocityX) > FLING_MIN_VELOCITY && Math.abs(velocityX) > Math.abs(velocityY)) {
            if (mOnFlingListener != null) {
                // A positive velocityX means the finger moved toward the right, and that is
                // reported as onLeftFling.
                if (velocityX > 0) {
                    mOnFlingListener.onLeftFling();
                } else {
                    mOnFlingListener.onRightFling();
                }
            }
        }
        // The return value comes from the superclass, which returns false.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        float positionX = e.getX();
        // Both edge bounds are inclusive, so a press exactly on the quarter line counts as left.
        if (positionX <= mDisplayWidthQuarter) {
            //左タップ
            if (mOnLongTapListener != null) {
                mOnLongTapListener.onNextLongTap();
                // The early return skips the superclass only when a listener exists.
                return;
            }
        } else if (positionX >= mDisplayWidth - mDisplayWidthQuarter) {
            //右タップ
            if (mOnLongTapListener != null) {
                mOnLongTapListener.onPrevLongTap();
                return;
            }
        } else {
            //中央タップ
            if (mOnLongTapListener != null) {
                mOnLongTapListener.onCenterLongTap();
                return;
            }
        }
        // Reached only when mOnLongTapListener is null.
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        float positionX = e.getX();
        // Same zones as long press: with width 1080 and quarter 270, x 100 is next, x 900 is
        // previous and x 500 is center.
        if (positionX <= mDisplayWidthQuarter) {
            //左タップ
            if (mOnSingleTapListener != null) {
                mOnSingleTapListener.onNextSingleTap();
            }
        } else if (positionX >= mDisplayWidth - mDisplayWidthQuarter) {
            //右タップ
            if (mOnSingleTapListener != null) {
                mOnSingleTapListener.onPrevSingleTap();
            }
        } else {
            //中央タップ
            if (mOnSingleTapListener != null) {
                mOnSingleTapListener.onCenterSingleTap();
            }
        }
        // Returns true even when no listener is set, so the tap is always reported as handled.
        return true;
    }

    /**
     * シングルタップ時の通知を受け取るリスナー
     */
    public interface OnSingleTapListener {

        void onNextSingleTap();

        void onPrevSingleTap();

        void onCenterSingleTap();
    }

    /**
     * ロングタップ時の通知を受け取るリスナー
     */
    public interface OnLongTapListener {

        void onNextLongTap();

        void onPrevLongTap();

        void onCenterLongTap();
    }

    /**
     * フリック時の通知を受け取るリスナー
     */
    public interface OnFlingListener {

        void onLeftFling();

        void onRightFling();
    }

    private void setDisplaySize() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        mDisplayWidth = dm.widthPixels;
        // Integer division happens before the widening to float, so any remainder is dropped.
        mDisplayWidthQuarter = mDisplayWidth / 4;
    }
}
