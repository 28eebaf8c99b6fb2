/*
 * Shows a picture passed in by file path for cropping, then shares it or saves it to the gallery
 * with a logo stamped in its bottom-right corner. onCreate decodes the image from the intent's
 * path, deletes that source file and fills the crop view. Both menu actions then run
 * createTmpImage on an IO thread, which crops, stamps and writes a JPEG named mFileName. Sharing
 * writes into the app's external files folder and hands the file to ShareUtils. Saving needs
 * storage permission first, re-enters through onRequestPermissionsResult when it is granted, and
 * then registers the written file with MediaStore.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.manager.analytics.AnalyticsManager;
import jp.co.brimeren.MangaLife.Giga.util.BitmapUtils;
import jp.co.brimeren.MangaLife.Giga.util.IOUtils;
import jp.co.brimeren.MangaLife.Giga.util.PermissionUtils;
import jp.co.brimeren.MangaLife.Giga.util.ShareUtils;
import jp.co.brimeren.MangaLife.Giga.util.Utils;
import jp.co.brimeren.MangaLife.Giga.view.CropImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ShareImageActivity extends BaseActionBarActivity {

	/**
	 * Request code that ties storage-permission requests to onRequestPermissionsResult, which
	 * ignores any other code.
	 */
	private static final int REQUEST_PERMISSION_STORAGE = 1;

	@Inject protected AnalyticsManager mAnalyticsManager;

	public static final String TAG = "ShareImageActivity";
	/**
	 * Intent extras read in onCreate: the image path, the text passed along with the share, and
	 * the action bar title.
	 */
	public static final String EXTRA_KEY_FILEPATH = "filepath";
	public static final String EXTRA_KEY_SHARE_TEXT = "text";
	public static final String EXTRA_KEY_TITLE = "title";
	@BindView(R.id.crop_image_view) protected CropImageView mCropImageView;

	public static final String DATE_FORMAT_yyyyMMddHHmmssSS = "yyyyMMddHHmmssSS";

	/**
	 * True when the decoded picture is under 600 pixels wide, in which case writeHashTagToBitmap
	 * halves the logo first.
	 */
	private boolean mIsThumbnail = false;
	/**
	 * Name of the JPEG that createTmpImage writes. It is read only when the write runs, so save
	 * sets its new name before subscribing.
	 */
	private String mFileName = "";
	private String mShareText = "";
	private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share_image);
		ButterKnife.bind(this);

		CustomApplication.get(this).getComponent().inject(this);

	    // Locks the screen to its current orientation. onCreate deletes the source file, so a
	    // recreation would find nothing to decode and close the screen.
	    switch (getResources().getConfiguration().orientation) {

        case Configuration.ORIENTATION_PORTRAIT:
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;

        case Configuration.ORIENTATION_LANDSCAPE:
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;

        default:
            break;
	    }

	    if (getIntent().getExtras() != null) {
	    	mTitle  = getIntent().getExtras().getString(EXTRA_KEY_TITLE, "");
	    }

	    // setTitle below needs mActionBar. When it is null, the screen closes with a toast.
	    if (mActionBar == null) {
			Toast.makeText(this, "画面が開けませんでした", Toast.LENGTH_SHORT).show();
	    	finish();
        	return;
	    }

	    mActionBar.setTitle(mTitle);


		String filePath = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, filePath stays empty, decodeFile returns null, and the screen closes
			// below.
			filePath = extras.getString(EXTRA_KEY_FILEPATH);
			mShareText  = extras.getString(EXTRA_KEY_SHARE_TEXT);
		}

		// Sample size 0 decodes at full size. getDecodeBitmapFile retries at a smaller size only
		// on OutOfMemoryError.
		Bitmap bitmap = getDecodeBitmapFile(filePath, 0);

		if (bitmap == null) {
			Toast.makeText(this, "画像を取得できませんでした", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// A name built from the current time. Shares from this instance write the same file in
		// the app's external files directory; each save takes a new name (see save()) for its own picture.
		mFileName = Utils.convertDateToString(new Date(), DATE_FORMAT_yyyyMMddHHmmssSS)+".jpg";

		// For example, a 480-pixel-wide image counts as a thumbnail, but a 600-wide one does not.
		mIsThumbnail = bitmap.getWidth() < 600;

		mCropImageView.setImageBitmap(bitmap);

		// The source file is removed once decoded, so from here the picture exists only in the
		// crop view.
		deleteShareBitmapFile(filePath);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.crop_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and save both work on the current crop. The back arrow logs an event before
        // closing.
        int id = item.getItemId();

        switch (id) {
        case R.id.share_send:
        	share();
        	return true;

        case R.id.share_save:
        	save();
            return true;

        case android.R.id.home:
        	mAnalyticsManager.sendEvent("ShareImage", "Tap", "OptionBack");
        	finish();
        	return true;
        }

        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSION_STORAGE) {
			return;
		}

		// On a grant, save runs again and now passes requestPermission. A denial offers the app
		// settings instead.
		if (PermissionUtils.isPermissionGranted(grantResults)) {
			save();
		} else {
			showPermissionDeniedDialog();
		}
	}

	private void save() {
		// requestPermission returns false while permission is missing and starts the request. This
		// save ends here, and onRequestPermissionsResult retries it.
		if (!requestPermission()) {
			return;
		}

		// Each save writes its own file, so an earlier gallery entry keeps its image.
		mFileName = Utils.convertDateToString(new Date(), DATE_FORMAT_yyyyMMddHHmmssSS)+".jpg";
		// Saved in the public pictures folder, which stays when the app is uninstalled.
		createTmpImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name)))
			.flatMap(new Func1<File, Observable<Uri>>() {
				public Observable<Uri> call(File file) {
					// The written file's absolute path is registered with MediaStore, and the file
					// name serves as both title and description.
					return addImageToGallery(file.getAbsolutePath(), mFileName, mFileName);
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<Uri>() {
				@Override
				public void call(Uri uri) {
					Toast.makeText(getApplicationContext(), R.string.share_save_complete, Toast.LENGTH_SHORT).show();
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable e) {
					Timber.e(e, "image save failed");
					Toast.makeText(getApplicationContext(), R.string.share_save_failure, Toast.LENGTH_SHORT).show();
				}
			});
	}

	private void share() {
		createTmpImage(getExternalFilesDir(getString(R.string.app_name)))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1<File>() {
				@Override
				public void call(File file) {
					callShare(file);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable e) {
					Timber.e(e, "image send failed");
					Toast.makeText(getApplicationContext(), R.string.share_send_failure, Toast.LENGTH_SHORT).show();
				}
			});
		// The tap event is sent as soon as the write is scheduled, before the share runs and
		// whether or not it succeeds.
		mAnalyticsManager.sendEvent("ShareImage", "Tap", "OptionShare");
	}

	private Observable<File> createTmpImage(final File dir) {
		// Observable.create defers all work until subscription. The crop is taken and mFileName is
		// read on the thread chosen by subscribeOn.
		return Observable.create(new Observable.OnSubscribe<File>() {
			@Override
			public void call(Subscriber<? super File> subscriber) {
				Bitmap bitmap = mCropImageView.cropedBitmap();
				try {
					// The stamp changes the cropped bitmap in place, so the file gets the stamped
					// pixels.
					writeHashTagToBitmap(bitmap);
					// Written in the given folder, one named after the app name string.
					dir.mkdirs();
					File cacheFile = new File(dir, mFileName);
					BitmapUtils.writeBitmapToFile(bitmap, cacheFile);
					subscriber.onNext(cacheFile);
					subscriber.onCompleted();
				} catch (IOException e) {
					subscriber.onError(e);
				}
			}
		});
	}


	private Bitmap getDecodeBitmapFile(String pathName, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values 0 and 1 both decode at full size. Larger values shrink each side by roughly that
		// factor.
		options.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeFile(pathName, options);
		} catch (OutOfMemoryError e) {
			System.gc();
			// Each retry doubles the sample size, so 0 becomes 2, then 4, then 8, and decoding is
			// tried again.
			return getDecodeBitmapFile(pathName, (sampleSize==0?1:sampleSize)*2);
		}
	}

	private void deleteShareBitmapFile(String filePath) {
		File file = new File(filePath);

		IOUtils.deleteFileOrDir(file);
	}

	private void callShare(File file) {
		ShareUtils.shareImage(this, file, mShareText);
	}

	private Bitmap getHashTagImg() throws IOException {
		// The logo is read from the app's assets. Closing the buffered stream in finally also
		// closes the asset stream beneath it.
		InputStream is = getAssets().open("image/share_logo.png");
		BufferedInputStream bis = new BufferedInputStream(is);
		try {
			return BitmapFactory.decodeStream(bis);
		} finally {
			bis.close();
		}
	}

	private Observable<Uri> addImageToGallery(final String filepath, final String title, final String description) {
		return Observable.create(new Observable.OnSubscribe<Uri>() {
			@Override
			public void call(Subscriber<? super Uri> subscriber) {
				ContentValues values = new ContentValues();

				values.put(MediaStore.Images.Media.TITLE, title);
				values.put(MediaStore.Images.Media.DESCRIPTION, description);
				values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
				// DATA points the new row at the file that createTmpImage already wrote.
				// DATE_TAKEN is in milliseconds.
				values.put(MediaStore.Images.ImageColumns.DATA, filepath);

				Uri uri = getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				// insert returns null when the row is not added: that is a failure, not a save.
				if (uri == null) {
					subscriber.onError(new IOException("gallery insert failed: " + filepath));
					return;
				}
				subscriber.onNext(uri);
				subscriber.onCompleted();
			}
		});
	}

	private void writeHashTagToBitmap(Bitmap bitmap) throws IOException {
		Bitmap hashTagImg = getHashTagImg();

		if (mIsThumbnail) {
			// Integer halving rounds down. For example, a 301x81 logo becomes 150x40.
			int width = hashTagImg.getWidth() / 2;
			int height = hashTagImg.getHeight() / 2;
			hashTagImg = BitmapUtils.resizeBitmap(hashTagImg, width, height);
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		int tagWidth = hashTagImg.getWidth();
		int tagHeight = hashTagImg.getHeight();

		// Only a logo at least as wide as the picture is shrunk, keeping its aspect ratio. For
		// example, a 300-wide crop with a 400x100 logo gives scale 0.75 and a 300x75 logo. Equal
		// widths give scale 1 and no resize.
		if(tagWidth >= bitmapWidth) {
			float scale = Math.min(1.0f, bitmapWidth / (float)tagWidth);
			if (scale != 1.0f) {
				// The compound assignments truncate the float product to an int.
				tagWidth *= scale;
				tagHeight *= scale;
				hashTagImg = BitmapUtils.resizeBitmap(hashTagImg, tagWidth, tagHeight);
			}
		}

		// Draw the logo in the bottom-right corner
		Canvas canvas = new Canvas(bitmap);
		// Only the width is fitted, so a logo taller than the picture gets a negative y and is
		// clipped at the top.
		canvas.drawBitmap(hashTagImg, bitmapWidth-hashTagImg.getWidth(), bitmapHeight-hashTagImg.getHeight(), null);
		canvas.save();
	}


	private boolean requestPermission() {
		// Returns true only when permission is already held. Otherwise it starts the request and
		// returns false, leaving the retry to onRequestPermissionsResult.
		if (PermissionUtils.isStoragePermissionGranted(this)) {
			return true;
		}

		// When a rationale is due, the explanation dialog comes first, and the request follows
		// when it is dismissed.
		if (PermissionUtils.shouldShowRequestStoragePermissionRationale(this)) {
			showPermissionRequestDialog();
		} else {
			PermissionUtils.requestStoragePermission(this, REQUEST_PERMISSION_STORAGE);
		}
		return false;
	}

	private void showPermissionDeniedDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.share_save_permission_denied)
				.setPositiveButton(R.string.open_app_settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.parse("package:" + "jp.co.brimeren.MangaLife.Giga");
						intent.setData(uri);
						startActivity(intent);
					}
				})
				.setNegativeButton(android.R.string.ok, null)
				.show();
	}

	private void showPermissionRequestDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.share_save_permission_request)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The request fires on any dismissal, whether by the OK button or by
						// backing out.
						PermissionUtils.requestStoragePermission(ShareImageActivity.this, REQUEST_PERMISSION_STORAGE);
					}
				})
				.show();
	}

}
