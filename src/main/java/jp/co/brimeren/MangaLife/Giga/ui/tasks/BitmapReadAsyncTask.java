/*
 * Loads one or more page images, decrypting them where needed, and shows the combined bitmap in an
 * ImageView. When every page has its high-quality file, init first starts a second task on
 * thumbnail-only copies so a preview can appear. onPostExecute lets a later zoomable result
 * replace a non-zoomable one, but never the reverse. On OutOfMemoryError, makeBitmap retries the
 * whole set with a doubled shared sample size.
 */
package jp.co.brimeren.MangaLife.Giga.ui.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.util.BitmapUtils;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.EncryptionUtils;
import jp.co.brimeren.MangaLife.Giga.util.Utils;
import jp.co.brimeren.MangaLife.Giga.view.GigaImageViewTouch;

/**
 * ビットマップ読み込みタスク
 */
public class BitmapReadAsyncTask extends BaseBitmapReadAsyncTask {


    private final static String TAG = "BitmapReadAsyncTask";

    private final Context mContext;
    private final ImageView mImageView;
    private ProgressBar mProgressBar;
    private final GigaPageInfo[] mInfos;
    /**
     * Set only when init started the preview pass; onCancelled cancels it together with this task.
     */
    private BitmapReadAsyncTask mThumbnailAsyncTask;


    public BitmapReadAsyncTask(Context context,
                               ImageView imageView,
                               GigaPageInfo... infos) {

        super();
        mContext = context;
        mImageView = imageView;
        mInfos = infos;
        init();
    }

    /**
     * @param context      コンテキスト
     * @param imageView    読み込んだ画像を表示する場所
     * @param progressBar  プログレスバー
     * @param infos 画像情報
     */
    private BitmapReadAsyncTask(Context context,
                                ImageView imageView,
                                ProgressBar progressBar,
                                GigaPageInfo... infos) {

        super();
        mContext = context;
        mImageView = imageView;
        mProgressBar = progressBar;
        mInfos = infos;
        init();
    }

    public BitmapReadAsyncTask(Context context,
                               BaseBitmapReadAsyncTask.ViewInfo info,
                               GigaPageInfo... infos) {
        super();
        mContext = context;
        // Both views are found inside info.parentView by the ids it carries.
        mImageView = info.parentView.findViewById(info.imgViewId);
        mProgressBar = info.parentView.findViewById(info.progressId);
        mInfos = infos;
        init();
    }

    void init() {

        // Starts true, so an empty page array counts as all present and still starts a preview
        // task with no pages.
        boolean allExist = true;
        for (GigaPageInfo info : mInfos) {
            allExist &= (info.getHeightQualityImageFile() != null && info.getHeightQualityImageFile().exists());
        }

        if (allExist) {// 高画質画像がすべて存在する場合は、先にサムネイルを読み込む

            GigaPageInfo[] infos = new GigaPageInfo[mInfos.length];
            //サムネイルのみを読み込むため高画質ファイルは渡さない
            for (int i = 0 , length = infos.length; i  < length ;i++) {
                GigaPageInfo info = mInfos[i];
                infos[i] = new GigaPageInfo(info.getIndex() ,
                        info.getBook_id(),
                        info.getTitle(),
                        info.getDocument_id(),
                        info.getDocumentSubId(),
                        null,
                        info.getThumbnailFile(),
                        null,
                        info.getThumbKey(),
                        info.getThumbIv(),
                        "",
                        "",
                        false,
                        info.isIntroductionEnable());
            }

            // The preview task shares this task's view and progress bar. Its copies carry no
            // high-quality file, so its own init does not start a further preview.
            mThumbnailAsyncTask = new BitmapReadAsyncTask(mContext, mImageView, mProgressBar, infos);
            mThumbnailAsyncTask.execute();
        }
    }

    @Override
    protected ImgInfo doInBackground(Void... params) {

        // options is static and shared by every instance, so each load first resets the sample
        // size to 0 (full size), and only an OutOfMemoryError in makeBitmap raises it.
        try {
            // 縮小しない
            options.inSampleSize = 0;
            return makeBitmap(mContext, mInfos);
        } catch (InvalidKeyException e) {
            Log.e(TAG, "", e);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "", e);
        } catch (NoSuchPaddingException e) {
            Log.e(TAG, "", e);
        } catch (InvalidAlgorithmParameterException e) {
            Log.e(TAG, "", e);
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "", e);
        }
        // Any key, cipher or I/O failure is logged and gives null; onPostExecute then leaves the
        // view unchanged but still hides the progress bar.
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (mThumbnailAsyncTask != null) {
            mThumbnailAsyncTask.cancel(true);
        }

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
                // A result is applied only if the view holds no earlier result or a non-zoomable
                // one. For example, the preview (canZoom false) lands first and is tagged, then
                // the high-quality result (canZoom true) replaces it; a preview finishing last
                // would be ignored.
                if (tag == null || !tag.canZoom) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.1f, 0.1f);

                    // Only a GigaImageViewTouch receives the bitmap here; any other ImageView is
                    // still made visible and tagged but gets no image.
                    if (mImageView instanceof GigaImageViewTouch) {
                        ((GigaImageViewTouch) mImageView).setImageBitmap(results.bmp, matrix, 1.0f, 3.0f);
                        ((GigaImageViewTouch) mImageView).setScaleEnabled(results.canZoom);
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
     * Shared by all instances and all pages; only inSampleSize is changed, and it acts as the
     * retry level for out-of-memory decoding.
     */
    static final BitmapFactory.Options options = new BitmapFactory.Options();

    /**
     * ビットマップを作成する。
     * OOMが発生した場合は、inSampler << 1、再度読み込みを行う
     */
    private static BaseBitmapReadAsyncTask.ImgInfo makeBitmap(Context context, GigaPageInfo[] infos) throws GeneralSecurityException, IOException {

        BaseBitmapReadAsyncTask.ImgInfo info = new BaseBitmapReadAsyncTask.ImgInfo();

        try {

            final Bitmap[] bitmaps = new Bitmap[infos.length];
            boolean canZoom = true;
            for (int position = 0, length = bitmaps.length; position < length; position++) {

                final GigaPageInfo pageInfo = infos[position];

                //鍵情報をDBから読み込む
                final DbEncrypter encrypter = DbUtil.getEncrypter(pageInfo);
                // A key stored in the database overrides the page's own key and IV; without one,
                // the values already on the page are used.
                if (encrypter != null && encrypter.imageKey != null) {
                    pageInfo.setKey(encrypter.imageKey);
                    pageInfo.setIv(encrypter.imageIv);
                }

                final boolean hasHighQualityFile = (pageInfo.getHeightQualityImageFile() != null && pageInfo.getHeightQualityImageFile().exists());
                // Stays true only if every page has a high-quality file; one page falling back to
                // its thumbnail makes the whole composed image non-zoomable.
                canZoom &= hasHighQualityFile;

                final File file;
                if (hasHighQualityFile) {
                    file = pageInfo.getHeightQualityImageFile();
                } else {
                    file = pageInfo.getThumbnailFile();
                }

                // With an empty or missing thumbnail key, the chosen file is decoded directly by
                // BitmapFactory without decryption.
                if (pageInfo.getThumbKey() != null && !pageInfo.getThumbKey().isEmpty()) {

                    // The key and IV must match the file chosen above: the high-quality file uses
                    // the page key and IV, the thumbnail uses its own.
                    final String key = hasHighQualityFile ? pageInfo.getKey() : pageInfo.getThumbKey();
                    final String iv = hasHighQualityFile ? pageInfo.getIv() : pageInfo.getThumbIv();
                    final byte[] bKey = Base64.decode(key, Base64.DEFAULT);
                    final byte[] bIv = Base64.decode(iv, Base64.DEFAULT);

                    // The stored key and IV are themselves RSA-encrypted; doFinal returns the
                    // cipher to its initialized state, so the same instance decrypts the key and
                    // then the IV.
                    final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, Utils.getPriKey(context.getApplicationContext()));
                    final byte[] bFinalKey = cipher.doFinal(bKey);
                    final byte[] bFinalIv = cipher.doFinal(bIv);

                    final InputStream open = EncryptionUtils.decryptGiga(file, bFinalKey, bFinalIv);
                    // Every page decodes with the shared options: no resizing until an OOM raises
                    // the sample size.
                    try {
                        bitmaps[position] = BitmapFactory.decodeStream(open, null, options); //通常はリサイズなし
                    } finally {
                        open.close();
                    }

                    canZoom &= hasHighQualityFile; // trueの場合のみ、再設定

                } else {
                    // A page with no file leaves a null slot in the array passed to
                    // composeBitmaps.
                    if (file == null) {
                        bitmaps[position] = null;
                    } else {
                        bitmaps[position] = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    }
                }
            }
            info.bmp = BitmapUtils.composeBitmaps(bitmaps);
            info.canZoom = canZoom;

        } catch (OutOfMemoryError e) {
            // Example: the first OOM moves inSampleSize from 0 to 1 and shifts it to 2 (half width
            // and height), the next to 4, then 8; it stays raised until a doInBackground resets
            // it.
            System.gc();
            if (options.inSampleSize == 0) {
                options.inSampleSize = 1;
            }
            options.inSampleSize <<= 1;
            // The retry starts again from the first page, re-reading keys and decoding every page
            // at the new sample size.
            info = makeBitmap(context, infos);// 再帰
        }

        return info;
    }
}
