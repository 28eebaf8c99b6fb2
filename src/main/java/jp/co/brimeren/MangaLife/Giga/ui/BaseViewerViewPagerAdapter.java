/*
 * Shows a book's pages in a ViewPager. Each page is a layout whose image is loaded by a background
 * task picked by viewer type and orientation. In landscape magazine mode, each pager page pairs
 * two consecutive entries, and an odd last entry gets a page to itself. The loading task is stored
 * as the page root's tag. Attach-state listeners cancel that task and release the bitmap when the
 * page leaves the window.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.ui.tasks.BaseBitmapReadAsyncTask;
import jp.co.brimeren.MangaLife.Giga.ui.tasks.BitmapReadAsyncTask;
import jp.co.brimeren.MangaLife.Giga.ui.tasks.FreeBitmapReadAsyncTask;
import jp.co.brimeren.MangaLife.Giga.util.BitmapUtils;
import jp.co.brimeren.MangaLife.Giga.view.GigaImageViewTouch;

public class BaseViewerViewPagerAdapter extends PagerAdapter {
    /**
     * Cancels an unfinished load task when its page root is detached, so the task is not left
     * running for a page that has left the window; cancel(false) lets a running background step
     * finish but skips its normal post-execute callback. The tag is cleared either way so the page
     * root holds no reference to the task.
     */
    private final View.OnAttachStateChangeListener parentViewAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewDetachedFromWindow(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof AsyncTask) {
                AsyncTask task = (AsyncTask) tag;
                if (task.getStatus() != AsyncTask.Status.FINISHED) {
                    task.cancel(false);
                }
            }
            v.setTag(null);
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }
    };
    /**
     * Releases the page image when the image view is detached, and drops the touch listener that
     * calls into this adapter.
     */
    private final View.OnAttachStateChangeListener imageViewAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewDetachedFromWindow(View v) {
            ImageView imageView = (ImageView) v;
            BitmapUtils.recycleBitmap(imageView);
            imageView.setImageBitmap(null);
            // タッチリスナ削除
            imageView.setOnTouchListener(null);
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }
    };
    public static final int TYPE_FREE = 1;
    public static final int TYPE_MAGAZINE = 2;
    protected Context mContext;
    protected int mType;
    protected LayoutInflater mInflater;
    protected List<GigaPageInfo> mInfos;
    protected GestureDetector mGestureDetector;
    protected View.OnTouchListener mOnTouchListener;
    /**
     * Cached landscape page count; -1 means it must be recomputed on the next getCount call.
     */
    protected int mLandscapeCount = -1;
    protected boolean mLandscape = false;
    protected View mCurrentView;

    public BaseViewerViewPagerAdapter(Context context, int type, List<GigaPageInfo> infos, GestureDetector gestureDetector) {
        mContext = context;
        mType = type;
        mInflater = LayoutInflater.from(mContext);
        mInfos = infos;
        mGestureDetector = gestureDetector;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        mOnTouchListener = onTouchListener;
    }

    private void resetLandscapeCount() {
        mLandscapeCount = -1;
    }

    public void setLandscape(boolean isLandscape) {
        mLandscape = isLandscape;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated page root is both the view added to the container and the key object
        // returned to the pager, which isViewFromObject relies on.
        FrameLayout rootContainer = (FrameLayout) mInflater.inflate(R.layout.view_page, container, false);
        BaseBitmapReadAsyncTask.ViewInfo viewInfo = new BaseBitmapReadAsyncTask.ViewInfo();
        viewInfo.parentView = rootContainer;
        viewInfo.imgViewId = R.id.img;
        viewInfo.progressId = R.id.progress;
        GigaImageViewTouch imageView = rootContainer.findViewById(R.id.img);
        // Starts the asynchronous load; the task finds the image and progress views inside the
        // page root through these ids.
        makeBitmap(viewInfo, position);
        imageView.setViewerMode(GigaImageViewTouch.MODE_NORMAL);
        // Software layering is applied only when the stored viewer preference turns hardware
        // acceleration off.
        boolean isHardwareAccelerated = MangaLifePreference.loadViewerHardwareAccelerated(mContext);
        if (!isHardwareAccelerated) {
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // Both listeners are shared by every page, so per-page state is read from the view passed
        // to them: the tag for the task and the view itself for the bitmap.
        rootContainer.addOnAttachStateChangeListener(parentViewAttachStateChangeListener);
        imageView.addOnAttachStateChangeListener(imageViewAttachStateChangeListener);
        container.addView(rootContainer);
        return rootContainer;
    }

    void makeBitmap(BaseBitmapReadAsyncTask.ViewInfo viewInfo, int position) {
        // Every page except a last magazine page of one entry goes through createBitmap.
        if (mType != TYPE_MAGAZINE || position != getCount() - 1 || (mLandscape && mInfos.size() % 2 == 0)) {
            createBitmap(viewInfo, position);
        } else {
            // The last magazine page loads one entry. With 5 entries in landscape there are 3
            // pages, and page 2 loads entry 4; with 6, page 2 shows entries 4 and 5 as any other.
            makeBitmapSingle(viewInfo, mLandscape ? position * 2 : position);
        }
    }

    /**
     * Picks the loader: landscape magazine pages load the pair of entries at position*2 and
     * position*2+1, for example page 1 loads entries 2 and 3. Other magazine pages load one entry,
     * and free pages use the free loader. A type other than the two constants starts no task and
     * leaves the tag unset.
     */
    protected void createBitmap(BaseBitmapReadAsyncTask.ViewInfo viewInfo, int position) {
        if (mType == TYPE_MAGAZINE && mLandscape) {
            // Precondition: position*2+1 must be a valid index, which makeBitmap ensures by
            // routing an odd-sized last landscape page to makeBitmapSingle.
            GigaPageInfo[] pageInfos = new GigaPageInfo[2];
            pageInfos[0] = mInfos.get(position * 2);
            pageInfos[1] = mInfos.get(position * 2 + 1);
            BitmapReadAsyncTask task = new BitmapReadAsyncTask(mContext, viewInfo, pageInfos);
            task.execute();
            viewInfo.parentView.setTag(task);
        } else {
            GigaPageInfo pageInfo = mInfos.get(position);
            if (mType == TYPE_MAGAZINE) {
                BitmapReadAsyncTask task = new BitmapReadAsyncTask(mContext, viewInfo, pageInfo);
                task.execute();
                viewInfo.parentView.setTag(task);
            } else if (mType == TYPE_FREE) {
                FreeBitmapReadAsyncTask task = new FreeBitmapReadAsyncTask(mContext, viewInfo, pageInfo);
                task.execute();
                viewInfo.parentView.setTag(task);
            }
        }
    }

    private void makeBitmapSingle(BaseBitmapReadAsyncTask.ViewInfo viewInfo, int index) {
        GigaPageInfo pageInfo = mInfos.get(index);
        BitmapReadAsyncTask task = new BitmapReadAsyncTask(mContext, viewInfo, pageInfo);
        task.execute();
        viewInfo.parentView.setTag(task);
    }

    /**
     * 本のイメージリストを取得
     */
    public List<GigaPageInfo> getInfos() {
        return mInfos;
    }

    /**
     * Counts raw entries, unlike getCount, which in landscape magazine mode counts paired pages.
     */
    public int getRealCount() {
        return mInfos.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Records the page root the pager currently shows; getCurrentView and the zoom helpers
        // read it, so they need this to have been called at least once.
        mCurrentView = (View) object;
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * In landscape magazine mode the count is ceil(size / 2), for example 5 entries give 3 pages.
     * It is computed once and kept until add or addAll clears the cache.
     */
    @Override
    public int getCount() {
        if (mType == TYPE_MAGAZINE && mLandscape) {
            if (mLandscapeCount == -1) {
                mLandscapeCount = (int) Math.ceil(mInfos.size() / 2d);
            }
            return mLandscapeCount;
        } else {
            return mInfos.size();
        }
    }

    public void add(GigaPageInfo info) {
        add(-1, info);
    }

    /**
     * A negative location appends; any other value inserts at that index and shifts later entries.
     */
    public void add(int location, GigaPageInfo info) {
        if (location < 0) {
            mInfos.add(info);
        } else {
            mInfos.add(location, info);
        }
        resetLandscapeCount();
    }

    public void addAll(List<GigaPageInfo> infos) {
        mInfos.addAll(infos);
        resetLandscapeCount();
    }

    /**
     * Treats the current page as zoomed when its image scale is above the view's minimum scale.
     */
    public boolean isCurrentItemNowZoom() {
        GigaImageViewTouch imageViewTouch = getCurrentView().findViewById(R.id.img);
        return imageViewTouch.getScale() > imageViewTouch.getMinScale();
    }

    public GigaImageViewTouch getCurrentImageViewTouch() {
        return getCurrentView().findViewById(R.id.img);
    }
}
