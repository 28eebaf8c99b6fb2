/*
 * Extends the zoomable image view with the MODE_YONKOMA modes, which hold back sideways dragging
 * and send double-tap zoom to one side. Most state is static and so shared by every instance:
 * margins, touch start point and the flags sNonMoveSide and sZoomCorrection set by setViewerMode.
 * With sNonMoveSide set, onTouchEvent records the down point, drops multi-touch events, and while
 * locked pins each move's x to the start x, and the timed scrollBy also zeroes horizontal
 * distance. onDoubleTapPost picks the target scale, and zoomTo moves a zoom to 2 onto a margin
 * point of the tapped half, recording the side in mLastMoving. setComputeScroll and computeScroll
 * drive a Scroller whose per-frame steps go to onScroll.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class GigaImageViewTouch extends ImageViewTouch {
    private static final String TAG = "GigaImageViewTouch";
    private boolean hasHightQuoalityImage;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_YONKOMA_SINGLE = 1;
    public static final int MODE_YONKOMA_TWIN = 2;
    /**
     * Zoom centre used by zoomTo: x is measured from the left edge or from the right edge, y from
     * the top.
     */
    private static int sMarginX = 100;
    private static int sMarginY = 0;
    private static float sStartX;
    private static float sStartY;
    // 4こまビューアでズーム時に左右一定距離を移動させないモードならtrue
    private static boolean sNonMoveSide = true;
    /**
     * No drag distance reaches this value, so onTouchEvent keeps the horizontal lock for as long
     * as it is set.
     */
    private static float sSidePlay = Float.MAX_VALUE;
    private static int sPointerId = -1;
    private static boolean sZoomCorrection = true;
    private Scroller mScroller;
    // The scroller's position at the last frame, so each frame scrolls by the step since then.
    private int mLastScrollX;
    private int mLastScrollY;
    
    // 移動し終えた状態 0:なし 1:左側 -1:右側
    public int mLastMoving = 0;
    
    /**
     * Target scale of a double tap from scale 1 when zoom correction is off.
     */
    private float mMaxZoom = DEFAULT_MAX_ZOOM;
    private static final float DEFAULT_MAX_ZOOM = 1.8f;
    // 横方向の移動をロックしている場合はtrue
    private boolean mSidePlayLock = true;

    public GigaImageViewTouch(Context context) {
        super(context);
        mScroller = new Scroller(context);
    }
    
    public GigaImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    public GigaImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
    }
    
    public float getMaxZoom() {
        return mMaxZoom;
    }
    
    public void setMaxZoom(float newVal) {
        mMaxZoom = newVal;
    }

    public static int getMarginX() {
        return sMarginX;
    }

    public static void setMarginX(int marginX) {
        GigaImageViewTouch.sMarginX = marginX;
    }
    
    public static int getMarginY() {
        return sMarginY;
    }

    public static void setMarginY(int marginY) {
        GigaImageViewTouch.sMarginY = marginY;
    }

    /**
     * Both MODE_YONKOMA values set the same flags; since two of them are static, the mode applies
     * to every instance.
     */
    public void setViewerMode(int mode) {
        // 4こまモードの場合は補正得と早い距離の移動禁止にする
        if (mode == MODE_YONKOMA_SINGLE) {
            this.sZoomCorrection = true;
            this.sNonMoveSide = true;
            this.mSidePlayLock = true;
        // 4こまモードの場合は補正得と早い距離の移動禁止にする
        } else if (mode == MODE_YONKOMA_TWIN) {
            this.sZoomCorrection = true;
            this.sNonMoveSide = true;
            this.mSidePlayLock = true;
        // それ以外の場合は補正なし、早い距離の移動可能にする
        } else {
            this.sZoomCorrection = false;
            this.sNonMoveSide = false;
            this.mSidePlayLock = false;
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With sNonMoveSide off, every event goes straight to the base class.
        if (!this.sNonMoveSide)
        	return super.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            sPointerId = event.getPointerId(0);
            sStartX = event.getX(0);
            sStartY = event.getY(0);
            // Each new gesture locks horizontal movement again.
            mSidePlayLock = true;
        }
        // Returning false here keeps multi-finger events, such as pinches, from the base class in
        // this mode.
        if (event.getPointerCount() > 1)
            return false;
        if (!this.sNonMoveSide || action != MotionEvent.ACTION_MOVE)
            return super.onTouchEvent(event);
        // Positive when the finger has moved left of where it went down.
        float distance = sStartX - event.getX(0);
        if (Math.abs(distance) < sSidePlay && mSidePlayLock) {
            // Passes a copy of the move with x pinned to the start point, so the base class sees
            // vertical motion only.
            return super.onTouchEvent(
                    event.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), sStartX, event.getY(), event.getMetaState())
           );
        }
        // Once released, the lock stays off until the next ACTION_DOWN.
        if (Math.abs(distance) >= sSidePlay) 
            mSidePlayLock = false;
        return super.onTouchEvent(event);
    }
    
    /**
     * Starts a scroll with the Scroller's default duration and records its start, so the first
     * frame's step is measured from there.
     */
    public void setComputeScroll(int startx, int starty, int dx ,int dy) {
        mScroller.startScroll(startx, starty, dx, dy);
        mLastScrollX = startx;
        mLastScrollY = starty;
        invalidate();
        // The ACTION_DOWN resets the start point at the scroller's current
        // position. The cancel that follows ends that gesture, so no long press stays pending.
        onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mScroller.getCurrX(), mScroller.getCurrY(), 0));
        onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL,
                mScroller.getCurrX(), mScroller.getCurrY(), 0));
    }
    
    @Override
    public void computeScroll() {
        // Example: starting at 0, with positions 30 and then 55, onScroll receives 30 and then 25.
        if (mScroller.computeScrollOffset()) { // まだ計算が終わってない場合
            // Passes the scroller's step since the last frame to onScroll on each frame until the
            // scroll finishes.
            onScroll(null, null, mScroller.getCurrX() - mLastScrollX,
                    mScroller.getCurrY() - mLastScrollY);
            mLastScrollX = mScroller.getCurrX();
            mLastScrollY = mScroller.getCurrY();
        }
    }
    
    @Override
    public void scrollBy(float distanceX, float distanceY) {
        super.scrollBy(distanceX, distanceY);
    }

    @Override
    protected void scrollBy(float distanceX, float distanceY, double durationMs) {
        // While the lock holds, only vertical distance reaches the base class.
        super.scrollBy(mSidePlayLock ? 0 : distanceX, distanceY, durationMs);
    }
    
    @Override
    protected float onDoubleTapPost(float scale, float maxZoom) {
        // With scaling disabled a double tap always returns scale 1.
        if( !mScaleEnabled ) {
            return 1.0f;
        }
        
        if (this.sNonMoveSide) {
            mLastMoving = 0;
        }
        
        // Without correction a double tap toggles: from scale 1 to mMaxZoom (1.8 by default),
        // otherwise back to 1.
        if (sZoomCorrection == false) {
            if (scale == 1f) {
                return mMaxZoom;
            } else {
                return 1f;
            }
        }

        // With correction the result is 2 only if scale plus twice mScaleFactor stays within
        // maxZoom, else 1; every branch leaves mDoubleTapDirection at 1.
        if ( mDoubleTapDirection == 1 ) {
            if ( (scale + (mScaleFactor * 2)) <= maxZoom ) {
                return 2f;
            } else {
                mDoubleTapDirection = 1;
                return 1f;
            }
        } else {
            mDoubleTapDirection = 1;
            return 1f;
        }
    }
    
    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
    }

    @Override
    protected void zoomTo( float scale ) {
        super.zoomTo( scale );
    }

    @Override
    protected void zoomTo( float scale, float centerX, float centerY, float durationMs ) {
        // Example: width 1080 and a tap at x 800 lie on the right half, so the centre becomes 1080
        // - sMarginX, 980 with the default 100, and y becomes sMarginY.
        if(sZoomCorrection == true && scale == 2f) {
            //半分の何処に2倍スケールがセットされたか、設定された場所からズームテストでズームさせる場所をMARGIN値にして調整する
            if (centerX < getWidth()/2) {
                centerX = this.sMarginX;
                
                centerY = this.sMarginY;
                if (this.sNonMoveSide)
                    mLastMoving = 1; //左マージンに1をセット
            }
            else {
                centerX =  getWidth() - this.sMarginX;
                centerY = this.sMarginY;
                if (this.sNonMoveSide)
                    mLastMoving = -1; //右マージンに-1をセット
            }
        }
        super.zoomTo(scale, centerX, centerY, durationMs);
    }
}
