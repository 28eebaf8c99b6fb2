/*
 * Loads free-episode page images from their URLs with Universal Image Loader and shows the
 * combined bitmap in an ImageView. doInBackground zips makeBitmap with a 500 ms timer and blocks
 * for the single result, so the image never arrives sooner than that. makeBitmap loads nothing
 * until subscribed, and an OutOfMemoryError makes it resubscribe with a doubled shared sample size
 * that shrinks the requested size. onPostExecute may pick a starting scale from the view and
 * bitmap sizes.
 */
package jp.co.brimeren.MangaLife.Giga.ui.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.concurrent.TimeUnit;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.util.BitmapUtils;
import jp.co.brimeren.MangaLife.Giga.view.GigaImageViewTouch;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import timber.log.Timber;

/**
 * フリー公開用 ビットマップ読み込みタスク
 */
public class FreeBitmapReadAsyncTask extends BaseBitmapReadAsyncTask {

    private final static String TAG = "FreeBitmapReadAsyncTask";

    private final Context mContext;
    private final ImageView mImageView;
    private ProgressBar mProgressBar;
    private final GigaPageInfo[] mEpisodes;

    /**
     * Minimum time from subscription to result, enforced by the timer in doInBackground.
     */
    private static final int REQUIRED_DELAY_TIME = 500; // ms

    /**
     * Used when the view has zero width or height, since the fit scale would then be 0 and could
     * not be divided by.
     */
    private static final float DEFAULT_SCALE = 1.5f;

    /**
     * A separate static instance from BitmapReadAsyncTask's; here only inSampleSize is used, as
     * the divisor for the loader's target size.
     */
    static final BitmapFactory.Options options = new BitmapFactory.Options();

    /**
     * This constructor leaves mProgressBar null, so no progress bar is shown.
     */
    public FreeBitmapReadAsyncTask(
            Context context,
            ImageView imageView,
            GigaPageInfo... episodes) {
        super();
        mContext = context;
        mImageView = imageView;
        mEpisodes = episodes;
        init();
    }

    /**
     * @param context   コンテキスト
     * @param imageView 読み込んだ画像を表示する場所
     */
    private FreeBitmapReadAsyncTask(
            Context context,
            ImageView imageView,
            ProgressBar progressBar,
            GigaPageInfo... episodes) {
        super();
        mContext = context;
        mImageView = imageView;
        mProgressBar = progressBar;
        mEpisodes = episodes;
        init();
    }

    public FreeBitmapReadAsyncTask(Context context,
                                   BaseBitmapReadAsyncTask.ViewInfo info,
                                   GigaPageInfo... episodes) {
        super();
        mContext = context;
        mImageView = info.parentView.findViewById(info.imgViewId);
        mProgressBar = info.parentView.findViewById(info.progressId);
        mEpisodes = episodes;
        init();
    }

    /**
     * Unlike the encrypted-page task there is no preview pass; each task loads its pages once.
     */
    void init() {
        // do nothing
    }

    @Override
    protected ImgInfo doInBackground(Void... params) {
        options.inSampleSize = 0;
        try {
            // zip waits for both sources: if the pages load in 200 ms the result comes at 500 ms,
            // and if they take 800 ms it comes at 800 ms.
            return Observable.zip(
                    Observable.timer(REQUIRED_DELAY_TIME, TimeUnit.MILLISECONDS),
                    makeBitmap(mEpisodes),
                    new Func2<Long, ImgInfo, ImgInfo>() {
                        @Override
                        public ImgInfo call(Long aLong, ImgInfo imgInfo) {
                            return imgInfo;
                        }
                    }
            ).toBlocking().single();
        } catch (Exception e) {
            // Exceptions from the chain, including non-memory failures passed on by makeBitmap,
            // are logged and give null, leaving the view unchanged.
            Timber.e(e, "make bitmap failed");
            return null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostExecute(BaseBitmapReadAsyncTask.ImgInfo results) {
        super.onPostExecute(results);

        synchronized (mImageView) {

            if (results != null && results.bmp != null) {

                final BaseBitmapReadAsyncTask.ImgInfo tag = (BaseBitmapReadAsyncTask.ImgInfo) mImageView.getTag();
                // A result replaces only an empty or non-zoomable view; because this task always
                // reports canZoom true, the first of its results to land on a view stays.
                if (tag == null || !tag.canZoom) {
                    float scale = 0.1f;
                    // Without the viewer setting or a normal-view page, the starting matrix stays
                    // at 0.1.
                    if (MangaLifePreference.loadViewerSupport(mContext) && results.scaleSupport) {
                        //縮小しない
                        float scaleY = ((float) mImageView.getHeight()) / results.bmp.getHeight();
                        float scaleX = ((float) mImageView.getWidth()) / results.bmp.getWidth();
                        float baseScale;
                        if ((scaleY < scaleX)) { //タイトなサイズに合わせる
                            baseScale = scaleY;
                        } else {
                            baseScale = scaleX;
                        }

                        if (baseScale > 0) {
                            // This equals scaleX divided by the tighter fit. Example: a 1080x1920
                            // view and an 800x2000 bitmap give scaleY 0.96 and scaleX 1.35, so
                            // baseScale is 0.96 and scale is 1080/(800x0.96) = 1.40625; when width
                            // is the tighter fit, scale is 1.
                            scale = ((float) mImageView.getWidth()) / (results.bmp.getWidth() * baseScale); // X軸のスケール
                        } else {
                            // 0で除算は無効
                            scale = DEFAULT_SCALE;
                        }
                    }

                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);

                    if (mImageView instanceof GigaImageViewTouch) {
                        ((GigaImageViewTouch) mImageView).setImageBitmap(results.bmp, matrix, 1.0f, 3.0f);
                        ((GigaImageViewTouch) mImageView).setScaleEnabled(results.canZoom);
                        // Only a starting scale above 1 is also set as the maximum zoom;
                        // ImageViews of other types get no bitmap but are still shown and tagged.
                        if (scale > 1)
                            ((GigaImageViewTouch) mImageView).setMaxZoom(scale);
                    }


                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setTag(results);
                }
            }

        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * ビットマップを作成する。
     * OOMが発生した場合は、inSampler << 1、再度読み込みを行う
     */
    private static Observable<ImgInfo> makeBitmap(final GigaPageInfo[] episodes) {
        // Nothing loads until subscription; each retry builds a new Observable, which reads the
        // sample size current when it is subscribed.
        return Observable.create(
                new Observable.OnSubscribe<ImgInfo>() {
                    @Override
                    public void call(Subscriber<? super ImgInfo> subscriber) {
                        final Bitmap[] bitmaps = new Bitmap[episodes.length];
                        // Only the last page's view type counts. With no pages it stays TYPE_FREE_OTHER, so
                        // scaleSupport is false.
                        int viewType = GigaPageInfo.TYPE_FREE_OTHER;
                        for (int position = 0, length = bitmaps.length; position < length; position++) {

                            final GigaPageInfo pageInfo = episodes[position];
                            final String freeEpisodeUrl = pageInfo.getFreeEpisodeUrl();
                            // The loader picks the sample size itself from a target size, the
                            // screen's by default, so the raised sample size shrinks that target.
                            final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                            // Example: on a 1080x1920 screen the first attempt asks for 1080x1920;
                            // after one OutOfMemoryError the sample size is 2 and the target
                            // becomes 540x960.
                            bitmaps[position] = ImageLoader.getInstance().loadImageSync(freeEpisodeUrl,
                                    new ImageSize(metrics.widthPixels, metrics.heightPixels)
                                            .scaleDown(Math.max(options.inSampleSize, 1)));
                            viewType = pageInfo.getViewType();
                        }

                        BaseBitmapReadAsyncTask.ImgInfo info = new BaseBitmapReadAsyncTask.ImgInfo();
                        info.bmp = BitmapUtils.composeBitmaps(bitmaps);
                        // canZoom is always true here, whatever the page, unlike the
                        // encrypted-page task where it depends on high-quality files.
                        info.canZoom = true;
                        info.scaleSupport = (viewType == GigaPageInfo.TYPE_FREE_NORMAL);
                        subscriber.onNext(info);
                        subscriber.onCompleted();
                    }
                }
        ).onErrorResumeNext(
                new Func1<Throwable, Observable<? extends ImgInfo>>() {
                    @Override
                    public Observable<? extends ImgInfo> call(Throwable throwable) {
                        // Example: sample size 0 goes to 1 and then 2 on the first
                        // OutOfMemoryError, and 4 on the next; any other error is passed on
                        // unchanged.
                        if (throwable instanceof OutOfMemoryError) {
                            System.gc();
                            if (options.inSampleSize == 0) {
                                options.inSampleSize = 1;
                            }
                            options.inSampleSize <<= 1;
                            return makeBitmap(episodes);// 再帰
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                }
        );
    }

}
