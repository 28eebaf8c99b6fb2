/*
 * Shows an image for cropping: the bitmap is padded once onto a larger white canvas, handed to an
 * ImageViewTouch zoom view with an identity matrix and a zoom range of 1 to 3, and the screen area
 * the image fills is passed to a TrimView as its boundary. fitBitmap runs from setImageBitmap when
 * the view already has a size, and otherwise from onSizeChanged, so an image set before layout is
 * fitted once sizes are known. cropedBitmap maps the TrimView's rectangle back through the zoom
 * view's current matrix into bitmap pixels and cuts that region out. The padded flag, reset by
 * each new image, keeps padding from being applied twice.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import jp.co.brimeren.MangaLife.Giga.R;

import timber.log.Timber;

/**
 * 画像をトリミングするときに使用する。
 *
 */
public class CropImageView extends FrameLayout {

    /**
     * Factor by which the white canvas exceeds the image on each axis; in portrait a 1000x1500
     * image gets a 1100x1650 canvas.
     */
    private static final float CANVAS_SCALE = 1.1f;
    /**
     * The image last set; once fitBitmap runs it is replaced by the padded copy and the bitmap
     * passed in is recycled.
     */
    private Bitmap bitmap;
    /**
     * True once bitmap holds the padded copy of the image set last.
     */
    private boolean padded;
    private TrimView trimView;
    private ImageViewTouch imageViewTouch;
    /**
     * Filled in init from the default display; createPaddingBitmap reads its width and height in
     * landscape.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();

    public CropImageView(Context context) {
        super(context);
        init(context);
    }
    
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Each constructor calls this, so the trim and zoom views exist before any other method uses
     * them.
     */
    private void init(Context context) {
        View v = inflate(getContext(), R.layout.crop_imageview, this);
        trimView = v.findViewById(R.id.crop_trimimage);
        imageViewTouch = v.findViewById(R.id.crop_imageviewtouch);
        WindowManager windowManager =
            (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * ビットマップをViewに設定する。
     *
     * @param bitmap ViewにいれるBitmapイメージ
     */
    public void setImageBitmap(Bitmap bitmap) {
        // A null image is ignored and the previous bitmap stays in place.
        if (bitmap == null) {
            return;
        }
        this.bitmap = bitmap;
        // Cleared so the next fitBitmap pads this new image rather than treating it as already
        // padded.
        padded = false;
        // 値が入っている場合のみ呼び出す。
        // セットされる前に呼び出されてインスタンス化されないため。
        if (getWidth() > 0 && getHeight() > 0) {
            fitBitmap(getWidth(), getHeight());
        }
    }

    /**
     * トリミング後のイメージを返す
     */
    public Bitmap cropedBitmap() {
        RectF cropRectF = trimView.getTrimmingRectF();
        IBitmapDrawable drawable = (IBitmapDrawable)imageViewTouch.getDrawable();
        // The zoom view shows the padded bitmap, so the crop coordinates computed below include
        // the white border.
        Bitmap resultBitmap = drawable.getBitmap();
        RectF tempRectF = new RectF(cropRectF); // コピーオブジェクト

        float[] values = new float[9];
        imageViewTouch.getImageMatrix().getValues(values);
        // The matrix maps bitmap pixels to the view as view = bitmap * scale + trans, so bitmap =
        // view / scale - trans / scale; only the x scale is applied to both axes. Example: scale
        // 2, trans x 100, crop left 300 gives 150 - 50 = 100.
        float scale = values[Matrix.MSCALE_X];
        float subX = values[Matrix.MTRANS_X] / values[Matrix.MSCALE_X];
        float subY = values[Matrix.MTRANS_Y] / values[Matrix.MSCALE_Y];

        // スケールを戻して、動いた分を直す
        tempRectF.left /= scale;
        tempRectF.top /= scale;
        tempRectF.right /= scale;
        tempRectF.bottom /= scale;
        // 左右
        tempRectF.left -= subX;
        tempRectF.right -= subX;
        // 上下
        tempRectF.top -= subY;
        tempRectF.bottom -= subY;

        // The casts truncate fractional pixels; a rectangle reaching outside the bitmap or with
        // zero size makes createBitmap throw, and every exception yields null, so callers must
        // handle null.
        try {
            resultBitmap =  Bitmap.createBitmap(resultBitmap, (int)tempRectF.left, (int)tempRectF.top,
                    (int)tempRectF.width(), (int)tempRectF.height());
        } catch (IllegalArgumentException e) {
            //java.lang.IllegalArgumentException: x + width must be <= bitmap.width()
            return null;
        } catch (Exception e) {
            return null;
        }
        return resultBitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // VIEWのイメージビューのサイズが取得できるので、ここでイメージのサイズをあわせる
        fitBitmap(w, h);
    }

    /**
     * ビットマップを画面にフィッティングさせる
     *
     * @param viewWidth
     * @param viewHeight
     */
    private void fitBitmap(int viewWidth, int viewHeight) {
        // ビットマップがまだ設定されていない場合は何もしない
        if (bitmap == null) {
            return;
        }
        // If padding runs out of memory the size is logged and the zoom view is left untouched;
        // padded stays false, so the next size change tries again.
        try {
            // bitmapに1.1倍のスケールしているので1.1fでスケール
            // Padded once per image; a later size change fits the padded bitmap again.
            if (!padded) {
                bitmap = createPaddingBitmap(bitmap);
                padded = true;
            }
        } catch (OutOfMemoryError e) {
            Timber.e("Crop ImageView OutOfMemoryError %d x %d", bitmap.getWidth(),
                    bitmap.getHeight());
            return;
        }
        Matrix m = new Matrix();
        imageViewTouch.setImageBitmap(bitmap, m, 1.0f, 3.0f);

        // ビットマップの比率
        float bitmapRate = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        // Viewの比率
        float viewRate = (float) viewWidth / (float) viewHeight;

        // ビットマップの比率が大きい。なので横幅にあわせる
        float imageScale;
        // Fits the longer side relative to the view. Example: a 1100x1650 bitmap (rate 0.667) in a
        // 1080x1920 view (rate 0.5625) takes the width branch, scale 1080/1100 ≈ 0.982, giving
        // 1080x1620.
        if (bitmapRate > viewRate) {
            imageScale = ((float) viewWidth) / ((float) bitmap.getWidth());
        }
        // ビットマップの比率のほうが小さい。なので縦幅にあわせる
        else {
            imageScale = ((float) viewHeight) / ((float) bitmap.getHeight());
        }
        // 長辺を画面幅に入る大きさにスケールしたときのビットマップの幅と高さ
        float baseWidth = bitmap.getWidth() * imageScale;
        float baseHeight = bitmap.getHeight() * imageScale;

        // 幅と高さからimageViewの上下左右のパディングを算出(切り捨て)
        // 上、左
        Rect actualRect = new Rect();
        // Centres the scaled image and clamps it to the view; continuing the example, top = 960 -
        // 810 = 150, bottom = 1770, left = 0, right = 1080.
        actualRect.top = Math.max((int) ((float) viewHeight / 2 - baseHeight / 2), 0);
        actualRect.left = Math.max(0, (int) ((float) viewWidth / 2 - baseWidth / 2));
        // 下、右
        actualRect.bottom = Math.min((int) ((float) viewHeight / 2 + baseHeight / 2), viewHeight);
        actualRect.right = Math.min((int) ((float) viewWidth / 2 + baseWidth / 2), viewWidth);


        // Both callers pass this view's own width and height, so this works out to the whole view,
        // from 0,0 to width,height.
        Rect expectedRect = new Rect();
        expectedRect.top = Math.max((int) ((float) (viewHeight) / 2 - (float) getHeight() / 2), 0);
        expectedRect.left = Math.max(0, (int) ((float) viewWidth / 2 - (float) getWidth() / 2));
        expectedRect.bottom = Math.min((int) ((float) viewHeight / 2 + (float)getHeight() / 2), viewHeight);
        expectedRect.right = Math.min((int) ((float) viewWidth / 2 + (float)getWidth() / 2), viewWidth);

        // イメージの大きさをTRIMVIEWに設定
        trimView.setBoundaryRect(actualRect, expectedRect);
    }

    /**
     * ビットマップにパディングを追加する
     *
     * @param bitmap Bitmapイメージ
     * @return パディングを追加したBitmapイメージ
     *
     * @throws OutOfMemoryError
     */
    private Bitmap createPaddingBitmap(Bitmap bitmap) throws OutOfMemoryError {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // イメージを1.1倍の白いキャンバスに描画する
        int canvasWidth = (int) (bitmapWidth * CANVAS_SCALE);
        int canvasHeight = (int) (bitmapHeight * CANVAS_SCALE);
        // 横画面の場合、BITMAPのスケールが違うので変換
        if (isLandscape(getContext())) {
            // bimapの割合×画面幅÷画面高さ
            canvasWidth = this.bitmap.getWidth() * displayMetrics.widthPixels / displayMetrics.heightPixels;
        }
        Bitmap paddingBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = null;
        if (paddingBitmap != null) {
            canvas = new Canvas(paddingBitmap);
        } else {
            return null;
        }
        canvas.drawColor(Color.WHITE);
        // The image is offset by half the extra space with integer division, e.g. 100 extra pixels
        // gives an offset of 50.
        canvas.drawBitmap(bitmap, (canvasWidth - bitmapWidth) / 2,
                (canvasHeight - bitmapHeight) / 2, null);
        // The input is recycled here, so after fitting only the returned padded copy remains
        // usable.
        bitmap.recycle();
        return paddingBitmap;
    }

    /**
     * 横画面か調べる
     *
     * @return true:横画面 false:縦画面
     */
    private static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }
}
