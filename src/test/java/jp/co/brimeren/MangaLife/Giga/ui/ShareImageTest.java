/*
 * Exercises the crop screen that the viewer's share item opens: sharing the crop through the
 * chooser, the limits of the crop frame, and saving to the gallery. cropScreen walks from the free
 * detail to the viewer and builds ShareImageActivity from the intent the share item records. The
 * tests drag the frame with raw touch events at the Edge coordinates. They then compare decoded
 * JPEGs, either through share's chooser intent or through the MediaStore inserts the shadow
 * content resolver records. Edge positions are read through static calls, so each test reads the
 * frame of the screen it just built.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.await;
import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.File;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.view.Edge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first free episode of document 601 (shareable), handed from the viewer to the crop screen. */
public class ShareImageTest extends HostedTest {
    /**
     * The only permission these tests grant or deny around saving.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static ShareImageActivity cropScreen() throws Exception {
        DetailFreeActivity detail = FreeViewerTest.detail();
        // Only records the viewer intent, which is then built by hand.
        detail.findViewById(R.id.read_first_button).performClick();
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waits until the viewer has a page shown before choosing the share item.
        await(() -> shown(viewer) != null, "page");
        shadowOf(viewer).clickMenuItem(R.id.viewer_share);
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), intent.getComponent().getClassName());
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
        // Lets the main-looper work posted while the crop screen was set up run before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    /** Shares through the menu; the chooser offers ACTION_SEND of the JPEG with the text. */
    private static Bitmap share(ShareImageActivity share) throws Exception {
        shadowOf(share).clickMenuItem(R.id.share_send);
        // The chooser may start only after background work, so this polls with peek, which leaves
        // the intent in place for the get below.
        await(() -> shadowOf(share).peekNextStartedActivity() != null, "chooser");
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Free Series A"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Authority of the app's FileProvider.
        assertEquals("jp.co.brimeren.MangaLife.Giga.fileprovider", uri.getAuthority());
        // The shared file is looked up by the URI's last segment in the external files folder
        // named after the app.
        File file = new File(share.getExternalFilesDir(share.getString(R.string.app_name)), uri.getLastPathSegment());
        return BitmapFactory.decodeFile(file.getPath());
    }

    @Test
    public void croppedPageIsSharedThroughTheChooser() throws Exception {
        ShareImageActivity screen = cropScreen();
        // The uncropped image, shared before any drag, is the baseline for the size check.
        Bitmap whole = share(screen);
        // Dragging the frame's top-left corner inwards crops the shared image.
        View trim = screen.findViewById(R.id.crop_trimimage);
        // The frame's current top-left corner, so the touch-down lands on the corner and grabs it.
        float x = Edge.LEFT.getCoordinate();
        float y = Edge.TOP.getCoordinate();
        long now = SystemClock.uptimeMillis();
        trim.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving 60 px right and down shrinks the frame from that corner.
        trim.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x + 60, y + 60, 0));
        trim.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x + 60, y + 60, 0));
        Bitmap cropped = share(screen);
        // On failure the message shows both sizes, such as the whole size then the cropped size.
        assertTrue(whole.getWidth() + "x" + whole.getHeight() + " then " + cropped.getWidth() + "x" + cropped.getHeight(),
                cropped.getWidth() < whole.getWidth() && cropped.getHeight() < whole.getHeight());
    }

    /** Drags on the crop frame from one point to another in a single move. */
    private static void drag(View trim, float x, float y, float toX, float toY) {
        // Down, one move, then up, 20 ms apart, all with the same down time.
        long now = SystemClock.uptimeMillis();
        trim.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        trim.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        trim.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void aFastCornerDragAndAResizeKeepTheFrameAndTheImage() throws Exception {
        ShareImageActivity screen = cropScreen();
        // The top-left corner flung past the right side: the frame keeps its least width and still crops.
        drag(screen.findViewById(R.id.crop_trimimage), Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.RIGHT.getCoordinate() + 200, Edge.TOP.getCoordinate());
        // The corner flung 200 px past the right edge still leaves a frame exactly 150 wide,
        // within 0.01.
        assertEquals(150f, Edge.getWidth(), 0.01f);
        assertNotNull(screen.mCropImageView.cropedBitmap());
        // The view resized (as by a keyboard): the same padded image is fitted again, not padded once more.
        ImageView image = screen.findViewById(R.id.crop_imageviewtouch);
        // Width of the padded bitmap the image view holds before the resize.
        int width = ((FastBitmapDrawable) image.getDrawable()).getBitmap().getWidth();
        View crop = screen.mCropImageView;
        // Shrinking the view by 100 px at the bottom forces a new layout; an unchanged bitmap
        // width shows the image was fitted again, not padded a second time.
        crop.layout(crop.getLeft(), crop.getTop(), crop.getRight(), crop.getBottom() - 100);
        assertEquals(width, ((FastBitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void eachSaveKeepsItsOwnPictureInThePublicPicturesFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        ShareImageActivity screen = cropScreen();
        // Fetched once and polled by the awaits below as each save is recorded.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        shadowOf(screen).clickMenuItem(R.id.share_save);
        await(() -> rows.size() == 1, "first save");
        // The drag between saves makes the second picture a narrower crop of the same page.
        drag(screen.findViewById(R.id.crop_trimimage), Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(),
                Edge.LEFT.getCoordinate() + 60, Edge.TOP.getCoordinate() + 60);
        shadowOf(screen).clickMenuItem(R.id.share_save);
        await(() -> rows.size() == 2, "second save");
        // The DATA column holds the path each save wrote.
        String first = rows.get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA);
        String second = rows.get(1).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA);
        // Outside the app's own folders, so the pictures outlive the app; the first still holds the whole page.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(first, first.startsWith(pictures.getPath() + File.separator));
        // The first, whole page must decode wider than the second, cropped one.
        assertTrue(BitmapFactory.decodeFile(first).getWidth() > BitmapFactory.decodeFile(second).getWidth());
    }

    @Test
    public void savingAsksForStoragePermissionAndSavesOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(STORAGE);
        ShareImageActivity screen = cropScreen();
        ShadowContentResolver media = shadowOf(app.getContentResolver());

        shadowOf(screen).clickMenuItem(R.id.share_save);
        // The save click requested exactly the storage permission, and no other.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        // Refused: nothing is saved, and a message points to the app's settings.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The refusal message is shown in the latest dialog, and nothing has been inserted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.share_save_permission_denied),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(media.getInsertStatements().isEmpty());
        dialog.dismiss();

        // Granted: the save goes ahead and the gallery gets a row for the written JPEG.
        shadowOf(app).grantPermissions(STORAGE);
        // The same request code answered with a grant; the screen must go on to save without a
        // second click.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Waits for the save_complete toast before reading the inserts.
        await(() -> screen.getString(R.string.share_save_complete).equals(ShadowToast.getTextOfLatestToast()), "saved");
        List<ShadowContentResolver.InsertStatement> rows = media.getInsertStatements();
        assertEquals(1, rows.size());
        // One row in the external images table, with a JPEG MIME type and a path that decodes to a
        // non-empty bitmap.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues row = rows.get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        assertTrue(BitmapFactory.decodeFile(row.getAsString(MediaStore.Images.ImageColumns.DATA)).getWidth() > 0);
    }
}
