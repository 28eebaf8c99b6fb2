/*
 * Drives the page viewer against the server's book 3001. runService runs the download service the
 * app queued; the viewer is built from the intent the app starts; assertShows polls until the
 * current page's bitmap matches the served image and then checks the footer. The tests cover page
 * turns by tap, the right-to-left jump bar, returning from the contents screen, resuming at the
 * last page after the app reopens, and the landscape adapter joining two entries. The static
 * helpers are package-visible. await retries Host.waitFor up to three times, and tap and longPress
 * advance the main looper past the gesture timeouts.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallMagazineReadEvent;
import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.model.Book;
import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.services.BookDownloadService;
import jp.co.brimeren.MangaLife.Giga.services.HighQualityBookDownloadService;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;
import jp.co.brimeren.MangaLife.Giga.view.GigaImageViewTouch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Book 3001 from the server: cover-1, then document 301 (page-1, page-2) and 302 (page-3, page-4). */
public class ViewerTest extends HostedTest {
    private static final int BOOK = 3001;

    @Test
    public void downloadedIssueShowsDecryptedPagesTurnsJumpsAndOpensContents() throws Exception {
        MagazineListActivity list = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.magazine_list);
        Host.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        // The book's row is found by its id rather than by a fixed position.
        int row = 0;
        while (((MagazineItem) listView.getAdapter().getItem(row)).getBookId() != BOOK) {
            row++;
        }
        // The row view comes straight from the adapter, so its download button is clicked without
        // laying out the list. The dialog's positive button then starts the download service.
        listView.getAdapter().getView(row, null, listView)
                .findViewById(R.id.listitem_magazine_download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runService(BookDownloadService.class);
        // The progress dialog opens the viewer when the thumbnail pass has succeeded.
        await(() -> shadowOf(list).peekNextStartedActivity() != null, "download");
        Intent viewerIntent = shadowOf(list).getNextStartedActivity();
        // Document 302's 2.jpg is the last file the high-quality pass writes, so its existence
        // plus an empty queue means the pass has finished.
        runService(HighQualityBookDownloadService.class);
        File hq = new File(Utils.defaultDocumentSaveStrage(list, BOOK, 302), "2.jpg");
        await(() -> hq.exists() && HighQualityBookDownloadService.getDownloadingListSize() == 0, "HQ download");

        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, viewerIntent).setup().get();
        // The footer counts five pages: the cover and four pages.
        assertShows(viewer, "cover-1.jpg", "1 / 5");
        tap(viewer, 10);  // the left edge is the next page
        assertShows(viewer, "page-1.jpg", "2 / 5");

        // The seek bar runs right to left: progress 1 is the fourth page.
        SeekBar seek = viewer.mPageJumpSeek;
        SeekBar.OnSeekBarChangeListener seekListener = shadowOf(seek).getOnSeekBarChangeListener();
        // The listener's start and stop calls surround setProgress, as a drag would make them.
        seekListener.onStartTrackingTouch(seek);
        seek.setProgress(1);
        seekListener.onStopTrackingTouch(seek);
        assertShows(viewer, "page-3.jpg", "4 / 5");

        // The brightness seek bar opens below the viewer's support action bar.
        View brightness = new View(viewer);
        brightness.setVisibility(View.GONE);
        // A fresh hidden view is passed in, so only the change to visible is checked, not its
        // placement.
        new ViewerMenuVisibilityManager(viewer, viewer.getWindow().getDecorView()).showBrightness(brightness);
        assertEquals(View.VISIBLE, brightness.getVisibility());

        // Contents: choosing document 301 returns to its first page.
        viewer.mContentsButton.performClick();
        // The contents screen is started for a result, with the current page's document, 302, as
        // its extra.
        ShadowActivity.IntentForResult contents = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(302, contents.intent.getIntExtra(IntroductionActivity.EXTRA_KEY_DOCUMENT_ID, 0));
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, contents.intent).setup().get();
        ListView introList = intro.findViewById(R.id.introduction_list_view);
        Host.waitFor(() -> introList.getAdapter() != null && introList.getAdapter().getCount() == 2);
        // Picks whichever of the two rows is document 301, since this test does not fix the list
        // order.
        int doc = ((jp.co.brimeren.MangaLife.Giga.model.giga.Introduction) introList.getAdapter().getItem(0)).getDocumentId() == 301 ? 0 : 1;
        introList.performItemClick(null, doc, doc);
        assertTrue(intro.isFinishing());
        // The contents screen's result is delivered to the viewer by hand, because the two
        // activities were built separately.
        shadowOf(viewer).receiveResult(contents.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertShows(viewer, "page-1.jpg", "2 / 5");
    }

    @Test
    public void reopeningTheAppOffersToResumeAtTheLastPage() throws Exception {
        ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
        // Runs the initialize service so the book's database row exists before its download
        // starts.
        runService(InitializeService.class);
        Host.waitFor(() -> DbUtil.getDownloadBook(BOOK) != null);
        BookDownloadService.startDownload(top.get(), DbUtil.getDownloadBook(BOOK));
        runService(BookDownloadService.class);
        await(() -> DbUtil.getDownloadBook(BOOK).isDownloaded(), "download");

        // Read from the top screen (thumbnails only: the high-quality pass is not run), turn a page, leave.
        BusProvider.getInstance().post(new OnCallMagazineReadEvent(new Book(DbUtil.getDownloadBook(BOOK))));
        Host.waitFor(() -> shadowOf(top.get()).peekNextStartedActivity() != null);
        ActivityController<ViewerActivity> viewer =
                Robolectric.buildActivity(ViewerActivity.class, shadowOf(top.get()).getNextStartedActivity()).setup();
        assertShows(viewer.get(), "cover-1.jpg", "1 / 5");
        tap(viewer.get(), 10);
        tap(viewer.get(), 10);
        assertShows(viewer.get(), "page-2.jpg", "3 / 5");
        // Stopping both screens and building a fresh TopActivity models leaving and reopening the
        // app. The new screen's dialog offers to resume at page 3.
        viewer.pause().stop();
        top.pause().stop().destroy();

        TopActivity again = Robolectric.buildActivity(TopActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent resume = shadowOf(again).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), resume.getComponent().getClassName());
        assertShows(Robolectric.buildActivity(ViewerActivity.class, resume).setup().get(), "page-2.jpg", "3 / 5");
    }

    @Test
    public void landscapeMagazineOfSixEntriesShowsTheLastTwoOnItsLastPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<GigaPageInfo> infos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {  // entry i is 10 + i pixels wide
            File file = new File(app.getFilesDir(), "entry-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Empty keys and the same file for both qualities, so each entry loads its plain PNG.
            infos.add(new GigaPageInfo(i, BOOK, "", 0, null, file.getName(), file, file, "", "", "", "", false, false));
        }
        BaseViewerViewPagerAdapter adapter =
                new BaseViewerViewPagerAdapter(app, BaseViewerViewPagerAdapter.TYPE_MAGAZINE, infos, null);
        // In landscape, entries are joined two to a page. The last position holds entries 4 and 5.
        adapter.setLandscape(true);
        View page = (View) adapter.instantiateItem(new FrameLayout(app), adapter.getCount() - 1);
        GigaImageViewTouch image = page.findViewById(R.id.img);
        // The image's tag is polled as the sign that the last page has loaded.
        await(() -> image.getTag() != null, "last page");
        page.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 100, 100);  // the image takes its bitmap once it has a size
        // Entries 4 and 5 side by side.
        assertEquals(14 + 15, ((FastBitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    // ---- helpers shared with the free-episode tests

    static void runService(Class<? extends Service> type) throws Exception {
        // Discards queued services of other types until the wanted one is next. It then builds
        // that service and delivers one start command with start id 1.
        Application app = RuntimeEnvironment.getApplication();
        Host.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedService();
            if (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadowOf(app).getNextStartedService();  // another service the screen started
                return false;
            }
            return next != null;
        });
        Robolectric.buildService(type, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    static Bitmap served(String image) throws Exception {
        // The image as the test server holds it, read from the test resources.
        try (InputStream in = ViewerTest.class.getResourceAsStream("/server/images/" + image)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static Bitmap shown(ViewerActivity viewer) {
        BaseViewerViewPagerAdapter adapter = (BaseViewerViewPagerAdapter) viewer.mViewPager.getAdapter();
        // Returns null until the adapter and its current view exist, and also when the drawable is
        // not a FastBitmapDrawable. Callers poll on the result.
        if (adapter == null || adapter.getCurrentView() == null) {
            return null;
        }
        Drawable drawable = adapter.getCurrentImageViewTouch().getDrawable();
        return drawable instanceof FastBitmapDrawable ? ((FastBitmapDrawable) drawable).getBitmap() : null;
    }

    static boolean samePixels(Bitmap a, Bitmap b) {
        // Sizes and every pixel must match exactly; null on either side counts as unequal.
        if (a == null || b == null || a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        int[] pa = new int[a.getWidth() * a.getHeight()];
        int[] pb = new int[pa.length];
        a.getPixels(pa, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        b.getPixels(pb, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return java.util.Arrays.equals(pa, pb);
    }

    /**
     * The served image, or the half-size thumbnail the server makes of it (re-encoded, so close in
     * colour rather than equal), as a page shows before its high-quality file is downloaded.
     */
    static boolean showsImage(Bitmap shown, Bitmap served) {
        // A null bitmap, or one at full width, goes to the exact comparison, which returns false
        // for null.
        if (shown == null || shown.getWidth() == served.getWidth()) {
            return samePixels(shown, served);
        }
        // Otherwise only an exact half size is accepted: an 800x1200 served image needs a 400x600
        // bitmap.
        if (shown.getWidth() != served.getWidth() / 2 || shown.getHeight() != served.getHeight() / 2) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(served, shown.getWidth(), shown.getHeight(), true);
        long diff = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int a = shown.getPixel(x, y);
                int b = scaled.getPixel(x, y);
                // Sums the absolute differences of the three colour bytes at shifts 0, 8 and 16;
                // alpha, at shift 24, is left out.
                for (int shift = 0; shift < 24; shift += 8) {
                    diff += Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff));
                }
            }
        }
        // The mean difference per channel must stay under 12 of 255. For a 400x600 thumbnail, that
        // means the sum must be below 12 x 3 x 240000 = 8,640,000.
        return diff / (3L * shown.getWidth() * shown.getHeight()) < 12;
    }

    /** The current page shows the served image (decrypted where it is a page) and the footer reads as given. */
    static void assertShows(ViewerActivity viewer, String image, String footer) throws Exception {
        Bitmap expected = served(image);
        // On failure, the message names the expected image and the footer then shown.
        await(() -> showsImage(shown(viewer), expected), image + " not shown at " + viewer.mFooterText.getText());
        assertEquals(footer, viewer.mFooterText.getText().toString());
    }

    static void await(Callable<Boolean> condition, String message) throws Exception {
        // Only the third AssertionError is replaced by one carrying the message; other exceptions
        // pass through at once.
        for (int attempt = 1; ; attempt++) {
            try {
                Host.waitFor(condition);
                return;
            } catch (AssertionError e) {
                if (attempt == 3) {
                    throw new AssertionError(message);
                }
            }
        }
    }

    /** A single tap at x on the page's image, as the gesture detector confirms it. */
    static void tap(ViewerActivity viewer, float x) {
        // Y is fixed at 100, and x picks the side of the page. Down and up are 50 ms apart, and
        // the looper then idles past the double-tap timeout, so the detector reports a single tap.
        View image = ((BaseViewerViewPagerAdapter) viewer.mViewPager.getAdapter()).getCurrentImageViewTouch();
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** A long press at x on the page's image. */
    static void longPress(ViewerActivity viewer, float x) {
        View image = ((BaseViewerViewPagerAdapter) viewer.mViewPager.getAdapter()).getCurrentImageViewTouch();
        long now = SystemClock.uptimeMillis();
        // The down is held for twice the long-press timeout so the long press fires. The up is
        // then sent at the current time and the looper is drained.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        image.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
