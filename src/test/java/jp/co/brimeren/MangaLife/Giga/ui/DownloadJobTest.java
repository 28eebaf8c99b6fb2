/*
 * Drives magazine downloads the way a user does. A download tap and its confirmation start
 * BookDownloadService, and runDownload takes that intent from the application's started services
 * and runs the service. awaitEnd then polls until the service has stopped itself. The main looper
 * is not run during that wait, so the events the service posts pile up and are only delivered when
 * the test idles or steps the looper. Results are read from the progress bar, the next started
 * activity, the download record, files on storage and the notification whose id is the book id.
 * runDownload, awaitEnd and title are package-visible so BookshelfTest can share them.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.services.BookDownloadService;
import jp.co.brimeren.MangaLife.Giga.ui.dialog.DownloadProgressDialog;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A magazine download as a user starts it: confirm, progress dialog, then viewer, cancel or background. */
public class DownloadJobTest extends HostedTest {

    @Test
    public void progressThenViewerCancelStopsAndBackgroundEndsInANotification() throws Exception {
        ActivityController<MagazineListActivity> controller = Robolectric.buildActivity(MagazineListActivity.class).setup();
        MagazineListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.magazine_list);
        // Polls until the list adapter holds rows loaded from the server.
        Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        // Manga Life No. 12 (two documents): the bar follows each document, then the viewer opens.
        ProgressBar bar = progress(tapDownload(list, rows, 3001));
        BookDownloadService service = runDownload();
        awaitEnd(service);  // the service's events now wait in the main looper's queue
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The record starts with the bar's value before any service event is delivered, which is
        // 0/100.
        List<String> shown = new ArrayList<>(Arrays.asList(bar.getProgress() + "/" + bar.getMax()));
        // Steps the queued tasks one at a time so every intermediate bar value can be seen. The
        // loop stops once an activity start is pending or the queue is empty. Only changes are
        // added, so the trace for two documents reads 0/100, 1/3, 2/3.
        while (shadowOf(list).peekNextStartedActivity() == null && !main.isIdle()) {
            main.runOneTask();
            String now = bar.getProgress() + "/" + bar.getMax();
            if (!shown.get(shown.size() - 1).equals(now)) {
                shown.add(now);
            }
        }
        assertEquals(Arrays.asList("0/100", "1/3", "2/3"), shown);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3001, viewer.getIntExtra("book_id", 0));
        // Runs the rest of the queue after the viewer start; the dialog must be gone by then for
        // the next check.
        main.idle();
        assertNull(list.getSupportFragmentManager().findFragmentByTag(DownloadProgressDialog.TAG));
        assertTrue(DbUtil.getDownloadBook(3001).isDownloaded());

        // Campaign Book, cancelled while the service waits for the database (held here as another writer would).
        DownloadProgressDialog dialog = tapDownload(list, rows, 7001);
        // A non-zero length of this cover file shows the service has begun writing the book's
        // files.
        File cover = new File(Utils.defaultBookSaveStrage(list, 7001), "cover");
        // While this monitor is held, the cancel tap and its confirmation are delivered. The
        // service can only go on after the block exits, with the cancel already in place.
        synchronized (ActiveAndroid.class) {
            service = runDownload();
            Host.waitFor(() -> cover.length() > 0);
            dialog.getDialog().findViewById(R.id.download_cancel_button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            main.idle();
        }
        // Waited for only after the lock is released; inside the block the service would still be
        // held and the wait would time out.
        awaitEnd(service);
        main.idle();
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertFalse(DbUtil.getDownloadBook(7001).isDownloaded());
        // Cancelling removes the files the service had already written, not just the download
        // record.
        assertFalse(cover.exists());
        assertEquals("Download failed", title(7001));

        // Life Original No. 3 in the background: the dialog closes, the download ends in a notification.
        dialog = tapDownload(list, rows, 4001);
        // The background choice closes the dialog before the service is run, so no viewer is
        // started afterwards.
        dialog.getDialog().findViewById(R.id.download_background_button).performClick();
        main.idle();
        assertNull(list.getSupportFragmentManager().findFragmentByTag(DownloadProgressDialog.TAG));
        awaitEnd(runDownload());
        main.idle();
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertTrue(DbUtil.getDownloadBook(4001).isDownloaded());
        assertEquals("Download complete", title(4001));
        Notification done = notification(4001);
        // Tapping the completion notification leads to the viewer.
        assertEquals(ViewerActivity.class.getName(),
                shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void aBookTheServerRefusesOpensNoViewer() throws Exception {
        // Same start as the magazine list, but through the bookshelf's All tab card.
        ActivityController<BookshelfActivity> controller = Robolectric.buildActivity(BookshelfActivity.class).setup();
        BookshelfActivity shelf = controller.get();
        GridView all = BookshelfTest.grid(shelf, 0);
        BookshelfTest.waitForBothPages(() -> all);
        // Manga Club No. 5 is for subscribers: the server refuses its pages to this unpaid user.
        BookshelfTest.row(all, 1001).findViewById(R.id.listitem_card_magazine_download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitEnd(runDownload());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(shelf).peekNextStartedActivity());
        assertFalse(DbUtil.getDownloadBook(1001).isDownloaded());
        assertEquals("Download failed", title(1001));
        controller.pause().stop().destroy();
    }

    // ---- helpers (also used by BookshelfTest)

    private static DownloadProgressDialog tapDownload(MagazineListActivity list, ListView rows, int bookId) {
        // A linear search from the top; if no row has the id, the index runs past the end and
        // getItem fails.
        int row = 0;
        while (((MagazineItem) rows.getAdapter().getItem(row)).getBookId() != bookId) {
            row++;
        }
        // Passing no recycled view builds a fresh row bound to that item, whose button the test
        // clicks.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.listitem_magazine_download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its tag after idling, and must be showing for the caller to use
        // it.
        DownloadProgressDialog dialog = (DownloadProgressDialog)
                list.getSupportFragmentManager().findFragmentByTag(DownloadProgressDialog.TAG);
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static ProgressBar progress(DownloadProgressDialog dialog) {
        return dialog.getDialog().findViewById(R.id.download_progress);
    }

    /** Runs the download the screen started, as the system does, on the service's own thread. */
    static BookDownloadService runDownload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            // Each call pops one started-service intent, so intents for other services are
            // consumed and skipped. The loop ends on the download intent or on null.
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(BookDownloadService.class.getName()));
        assertNotNull("no download started", intent);
        // startCommand with flags 0 and start id 1 hands the intent to the service, which runs it
        // as the system would.
        return Robolectric.buildService(BookDownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /** Waits, without running the main looper, until the service has handled its intent. */
    static void awaitEnd(BookDownloadService service) throws Exception {
        // Ten-second deadline, checked every 20 ms, so about 500 checks at most.
        long end = System.currentTimeMillis() + 10000;
        // Becomes true once the service has called stopSelf.
        while (!shadowOf(service).isStoppedBySelf()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("download did not end");
            }
            Thread.sleep(20);
        }
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The book id doubles as the notification id, so each book has at most one notification.
        return shadowOf(manager).getNotification(id);
    }

    static String title(int bookId) {
        Notification notification = notification(bookId);
        // Gives null when the book has no notification, otherwise the notification's title text.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}
