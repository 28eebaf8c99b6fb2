package jp.co.brimeren.MangaLife.Giga.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The bookshelf: the server's back numbers on the All tab, the device's downloads on the other. */
public class BookshelfTest extends HostedTest {

    @Test
    public void allTabListsBackNumbersDownloadedTabListsDownloadsAndDeleteRemovesOne() throws Exception {
        ActivityController<BookshelfActivity> controller = Robolectric.buildActivity(BookshelfActivity.class).setup();
        BookshelfActivity shelf = controller.get();
        GridView all = grid(shelf, 0);
        GridView downloaded = grid(shelf, 1);
        // Two pages of back numbers, newest first; the trial issue is not among them.
        waitForBothPages(() -> all);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            titles.add(((Backnumber) all.getAdapter().getItem(i)).getBookTitle());
        }
        assertEquals(Arrays.asList("Campaign Book", "Storia No. 2", "Manga Life No. 12", "Manga Club No. 5",
                "Life Original No. 3", "Manga Life No. 11"), titles);
        assertEquals(0, downloaded.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty(shelf, 1).getVisibility());

        // Downloaded from the All tab, the issue appears on the Downloaded tab.
        row(all, 3001).findViewById(R.id.listitem_card_magazine_download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadJobTest.awaitEnd(DownloadJobTest.runDownload());
        Screens.waitFor(() -> downloaded.getAdapter().getCount() == 1);
        assertEquals(3001, ((DbDownloadBook) downloaded.getAdapter().getItem(0)).bookId);
        assertEquals(View.GONE, empty(shelf, 1).getVisibility());
        assertEquals(View.VISIBLE, row(all, 3001).findViewById(R.id.listitem_card_magazine_read_button).getVisibility());

        // Deleted there, it leaves the tab and the All tab offers the download again.
        downloaded.getAdapter().getView(0, null, downloaded)
                .findViewById(R.id.listitem_card_magazine_delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> downloaded.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, empty(shelf, 1).getVisibility());
        assertFalse(DbUtil.getDownloadBook(3001).isDownloaded());
        assertEquals(View.VISIBLE, row(all, 3001).findViewById(R.id.listitem_card_magazine_download_button).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    @Test
    public void recreatedShelfTakesADownload() throws Exception {
        ActivityController<BookshelfActivity> controller = Robolectric.buildActivity(BookshelfActivity.class).setup();
        waitForBothPages(() -> shown(controller.get(), 0));
        // Turned, the screen is made anew and its pager takes back the tabs it had.
        controller.recreate();
        BookshelfActivity shelf = controller.get();
        GridView all = shown(shelf, 0);
        GridView downloaded = shown(shelf, 1);
        waitForBothPages(() -> all);

        row(all, 3001).findViewById(R.id.listitem_card_magazine_download_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadJobTest.awaitEnd(DownloadJobTest.runDownload());
        Screens.waitFor(() -> downloaded.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, row(all, 3001).findViewById(R.id.listitem_card_magazine_read_button).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
    }

    /**
     * Waits for the All tab's six back numbers, two pages of three. The grid asks for the second
     * page when a layout shows its end; a layout that came while the first request still counted
     * as running asks nothing, so each wait lays the grid out again, as any change on screen does.
     */
    static void waitForBothPages(Callable<GridView> tab) throws Exception {
        Screens.waitFor(() -> {
            GridView grid = tab.call();
            grid.requestLayout();
            Screens.frame(grid);
            return grid.getAdapter() != null && grid.getAdapter().getCount() == 6;
        });
    }

    /** The grid of a tab as the pager shows it. */
    private static GridView shown(BookshelfActivity shelf, int tab) {
        return Screens.shown(shelf.mViewPager, tab).findViewById(R.id.bookshelf_grid_view);
    }

    /** The grid of a tab: 0 All, 1 Downloaded. */
    static GridView grid(BookshelfActivity shelf, int tab) {
        return ((FragmentPagerAdapter) shelf.mViewPager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.bookshelf_grid_view);
    }

    private static View empty(BookshelfActivity shelf, int tab) {
        return ((FragmentPagerAdapter) shelf.mViewPager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.bookshelf_empty_text);
    }

    /** The card of a book as the grid binds it now. */
    static View row(GridView grid, int bookId) {
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            int id = item instanceof Backnumber ? ((Backnumber) item).getBookId() : ((DbDownloadBook) item).bookId;
            if (id == bookId) {
                return adapter.getView(i, null, grid);
            }
        }
        throw new AssertionError("no card for " + bookId);
    }
}
