/*
 * Runs the download pipeline without the UI. The initialize service stores the current issues, the
 * book download service fetches the thumbnail pass for BOOK, and the high-quality service then
 * fetches the full pages. Each service is run by taking the intent queued next, so the steps must
 * follow this order. Afterwards, for every section of the book in the server's catalogue, the
 * stored key rows and files are fed to the viewer's bitmap task. The full read must equal the
 * served image and allow zoom; the thumbnail read must be half its size and must not.
 */
package jp.co.brimeren.MangaLife.Giga.ui.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.services.BookDownloadService;
import jp.co.brimeren.MangaLife.Giga.services.HighQualityBookDownloadService;
import jp.co.brimeren.MangaLife.Giga.services.InitializeService;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

/**
 * A book downloads in both qualities through the services the app starts, and the viewer's page
 * task turns the stored files back into the pages the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDownloadTest {

    /** Manga Life No. 12 in the catalogue: two sections of two pages. */
    private static final int BOOK = 3001;

    @BeforeClass
    public static void startServer() throws Exception {
        // Calling Host.server() once before the tests makes the server ready. Unlike the other
        // tests, this class does not extend HostedTest.
        Host.server();
    }

    /** Runs the service the app last started, as the system would, on the service's own thread. */
    private static void runStartedService(Application app, Class<? extends Service> type) {
        // Takes whatever service is next, not a matching one: if another service was queued first,
        // the type check fails.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    @Test
    public void aBookDownloadsInBothQualitiesAndDecryptsToTheServedPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // TopActivity's start stores the current issues.
        InitializeService.startService(app);
        runStartedService(app, InitializeService.class);
        // The row appears only after the service's work has run, hence the wait.
        Host.waitFor(() -> DbUtil.getDownloadBook(BOOK) != null);

        BookDownloadService.startDownload(app, DbUtil.getDownloadBook(BOOK));
        runStartedService(app, BookDownloadService.class);
        File bookDir = Utils.defaultBookSaveStrage(app, BOOK);
        // In stages, each within Host's bound: the cover comes before the pages.
        Host.waitFor(() -> new File(bookDir, "cover").exists());
        // The downloaded flag plus an empty queue marks the end of the thumbnail pass.
        Host.waitFor(() -> DbUtil.getDownloadBook(BOOK).isDownloaded() && BookDownloadService.getDownloadingListSize() == 0);
        assertTrue(new File(bookDir, "cover").length() > 0);

        runStartedService(app, HighQualityBookDownloadService.class);
        // Section 302's page 2 is the last the HQ pass writes.
        Host.waitFor(() -> new File(bookDir, "302/2.jpg").exists() && HighQualityBookDownloadService.getDownloadingListSize() == 0);

        // The catalogue the server uses lists each section's book, document and page image names;
        // only BOOK's sections are checked.
        JsonObject catalogue = new JsonParser().parse(new InputStreamReader(
                BookDownloadTest.class.getResourceAsStream("/server/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : catalogue.getAsJsonArray("introductions")) {
            JsonObject section = element.getAsJsonObject();
            if (section.get("book").getAsInt() != BOOK) {
                continue;
            }
            int document = section.get("document").getAsInt();
            JsonArray pages = section.getAsJsonArray("pages");
            // One row per stored page holds that page's keys, ordered by page number; the count
            // must equal the catalogue's page count.
            List<DbEncrypter> rows = new Select().from(DbEncrypter.class)
                    .where("bookId = ? and documentId = ?", BOOK, document).orderBy("pageNum").execute();
            assertEquals(pages.size(), rows.size());
            for (DbEncrypter row : rows) {
                // pageNum counts from 1, while the catalogue array counts from 0.
                byte[] image = page(pages.get(row.pageNum - 1).getAsString());
                Bitmap served = BitmapFactory.decodeByteArray(image, 0, image.length);
                File documentDir = new File(bookDir, String.valueOf(document));
                String name = row.pageNum + ".jpg";
                // The viewer's page, as ViewerActivity builds it from the stored keys and files.
                BaseBitmapReadAsyncTask.ImgInfo high = read(new GigaPageInfo(0, BOOK, "", document, "", name,
                        new File(documentDir, "thumb/" + name), new File(documentDir, name),
                        row.thumbImageKey, row.thumbImageIv, row.imageKey, row.imageIv, true, true));
                // Given both files, the full image must decode to exactly the served bitmap and
                // allow zoom.
                assertTrue(high.canZoom);
                assertTrue(name, served.sameAs(high.bmp));

                // With no high-quality file and empty high-quality keys, the task reads the
                // thumbnail: half the width and height, for example 800 to 400, and no zoom.
                BaseBitmapReadAsyncTask.ImgInfo thumb = read(new GigaPageInfo(0, BOOK, "", document, "", name,
                        new File(documentDir, "thumb/" + name), null,
                        row.thumbImageKey, row.thumbImageIv, "", "", true, true));
                assertFalse(thumb.canZoom);
                assertEquals(served.getWidth() / 2, thumb.bmp.getWidth());
                assertEquals(served.getHeight() / 2, thumb.bmp.getHeight());
            }
        }
    }

    private static BaseBitmapReadAsyncTask.ImgInfo read(GigaPageInfo page) {
        Application app = RuntimeEnvironment.getApplication();
        // doInBackground is called directly on the test thread, so the result comes back at once.
        return new BitmapReadAsyncTask(app, new ImageView(app), page).doInBackground();
    }

    private static byte[] page(String name) throws Exception {
        try (InputStream in = BookDownloadTest.class.getResourceAsStream("/server/images/" + name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads the whole resource into memory, stopping at the end of the stream, where read
            // returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
