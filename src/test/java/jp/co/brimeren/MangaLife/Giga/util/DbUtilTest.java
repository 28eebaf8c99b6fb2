/*
 * Runs DbUtil against SQLite tables under Robolectric and checks download-book rows, encrypter
 * lookups and free-episode ordering. Each test makes the same calls the app makes, so the asserts
 * show which rows DbUtil should return and in what order. A row loaded twice comes back as one
 * shared object, and the assertSame checks depend on that.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.brimeren.MangaLife.Giga.model.GigaPageInfo;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbFreeEpisode;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Episode;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;
import jp.co.brimeren.MangaLife.Giga.ui.BookshelfDownloadedAdapter;

@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    /**
     * Only type, book id, title and public time vary; the ordering asserts below compare the
     * public time strings.
     */
    private static Backnumber book(int type, int bookId, String title, String publicTime) {
        return new Backnumber(1, type, "Giga", bookId, title, "catch", publicTime, 1,
                "cover", "thumb", "trim", 1);
    }

    /** Marks a stored book downloaded the way BookDownloadClient does. */
    private static void markDownloaded(int type, int bookId) {
        // The book must already be stored by putDownloadBook or insertDownloadBook.
        // getDownloadBook gives null on a miss, so an unstored book fails on the next line.
        DbDownloadBook b = DbUtil.getDownloadBook(type, bookId);
        b.download = DbDownloadBook.DOWNLOAD_COMPLETE;
        b.save();
    }

    /**
     * Only book id, document id and thumb key vary, and these are the three values the encrypter
     * asserts change.
     */
    private static GigaPageInfo page(int bookId, int documentId, String thumbKey) {
        return new GigaPageInfo(0, bookId, "t", documentId, "", "p1", null, null, thumbKey,
                "", "", "", false, false);
    }

    @Test
    public void downloadedTabSeesDeleteThroughTheSameObjects() {
        Application app = RuntimeEnvironment.getApplication();
        DbUtil.putDownloadBook(book(1, 101, "old", "2019-01-01 00:00:00"), false);
        DbUtil.putDownloadBook(book(1, 102, "new", "2019-02-01 00:00:00"), false);
        // Book 103 is stored but never marked downloaded, so it must not appear in the downloaded
        // list even though it has the newest public time.
        DbUtil.putDownloadBook(book(1, 103, "not downloaded", "2019-03-01 00:00:00"), false);
        markDownloaded(1, 101);
        markDownloaded(1, 102);
        // An encrypter row for book 101, so the test can check that it goes away with the
        // download.
        new DbEncrypter(101, 7, 0, 1, "tk", "tiv", "", "").save();

        ArrayList<DbDownloadBook> list = DbUtil.getAllDownloadedBooks();
        // Only the two marked books come back, newest public time first: 102 (February) before 101
        // (January).
        assertEquals(2, list.size());
        assertEquals(102, list.get(0).bookId);
        assertEquals(101, list.get(1).bookId);
        // A match needs the same book id, document id and thumb key: changing only the thumb key,
        // or only the book id, gives null.
        assertEquals("tiv", DbUtil.getEncrypter(page(101, 7, "tk")).thumbImageIv);
        assertNull(DbUtil.getEncrypter(page(101, 7, "other")));
        assertNull(DbUtil.getEncrypter(page(102, 7, "tk")));

        // BaseBillingActionBarActivity.bookDelete
        DbDownloadBook deleted = DbUtil.getDownloadBook(101);
        // The row reloaded by id is the very object the list holds, so the change saved below
        // shows through the list without reloading it.
        assertSame(list.get(1), deleted);
        // Deleting the encrypter rows by book id is why the last assert finds none for book 101.
        new Delete().from(DbEncrypter.class).where("bookId = ?", deleted.bookId).execute();
        // The object already has a row id, so save updates that row rather than inserting a second
        // one.
        deleted.download = 0;
        deleted.save();

        // BookshelfDownloadedFragment.notifyDataSetChanged(true) prunes the list it loaded
        BookshelfDownloadedAdapter adapter = new BookshelfDownloadedAdapter(app, list);
        // refresh should drop the one book that is no longer downloaded and return 1, leaving 102
        // as the only entry of the same list.
        assertEquals(1, adapter.refresh());
        assertEquals(102, list.get(0).bookId);
        assertEquals(1, DbUtil.getAllDownloadedBooks().size());
        assertNull(DbUtil.getEncrypter(page(101, 7, "tk")));
    }

    @Test
    public void putKeepsOneRowPerBookIdAndLastBookFiltersByTypeAndTrial() {
        long id = DbUtil.putDownloadBook(book(1, 201, "first", "2019-01-01 00:00:00"), false);
        // A second put with the same book id keeps the same row id, replaces the title and, with
        // the flag true, sets trialBook to 1.
        assertEquals(id, DbUtil.putDownloadBook(book(1, 201, "renamed", "2019-04-01 00:00:00"), true));
        // -1 is what Model.save returns when an insert fails, so this insert of an existing book
        // id adds no row and the count stays 1.
        assertEquals(-1, DbUtil.insertDownloadBook(book(1, 201, "again", "2019-01-01 00:00:00")));
        assertEquals(1, DbUtil.getAllDownloadBook().size());
        DbDownloadBook stored = DbUtil.getDownloadBook(201);
        assertEquals("renamed", stored.bookTitle);
        assertEquals(1, stored.trialBook);

        DbUtil.insertDownloadBook(book(1, 202, "older", "2019-02-01 00:00:00"));
        DbUtil.insertDownloadBook(book(1, 203, "newer", "2019-03-01 00:00:00"));
        DbUtil.insertDownloadBook(book(2, 204, "other type", "2019-05-01 00:00:00"));
        // Among type 1 books that are not trial books, 203 (March) is newer than 202 (February).
        // 201 is newer still (April), but the second put made it a trial book, so only the trial
        // query returns it.
        assertEquals(203, DbUtil.getLastDownloadBook(1, false).bookId);
        assertEquals(201, DbUtil.getLastDownloadBook(1, true).bookId);
        // Book 201 is type 1, so looking it up under type 2 misses and gives null; a lookup needs
        // both type and book id to match.
        assertNull(DbUtil.getLastDownloadBook(3, false));
        assertNull(DbUtil.getDownloadBook(2, 201));
        // getDownloadBooks counts trial and non-trial books alike (201, 202 and 203), and leaves
        // out 204 because it is type 2.
        assertEquals(3, DbUtil.getDownloadBooks(1).size());

        DbUtil.deleteDownloadBook(203);
        // With 203 deleted, 202 becomes the newest non-trial type 1 book.
        assertEquals(202, DbUtil.getLastDownloadBook(1, false).bookId);
    }

    @Test
    public void freeEpisodesOrderAndKeepTheirPublicTime() {
        // Three episodes as (header, number): (2, 1), (1, 2), (1, 10), deliberately given out of
        // order.
        String json = "{\"episodes\":["
                + ep(2, 1, "2019-03-04 05:06:07") + "," + ep(1, 2, "2019-02-01 00:00:00") + ","
                + ep(1, 10, "2019-02-02 00:00:00") + "]}";
        V1Episode response = new Gson().fromJson(json, V1Episode.class);
        // DetailFreeFragment.putEpisodes: new rows from the API's episodes
        for (V1Episode.Episode e : response.getEpisodes()) {
            new DbFreeEpisode(50, new Episode(e)).save();
        }
        // The first episode again under id 51, so it counts only in getFreeEpisodeAll.
        new DbFreeEpisode(51, new Episode(response.getEpisodes().get(0))).save();

        List<DbFreeEpisode> asc = DbUtil.getFreeEpisode(50);
        assertEquals(3, asc.size());
        // Order is by header, then number, compared as numbers. Within header 1, number 2 comes
        // before 10, which text ordering would reverse.
        assertEquals("1話 2", asc.get(0).getFreeEpisodeNumberJoin());
        assertEquals("1話 10", asc.get(1).getFreeEpisodeNumberJoin());
        assertEquals("2話 1", asc.get(2).getFreeEpisodeNumberJoin());
        List<DbFreeEpisode> desc = DbUtil.getFreeEpisodeDesc(50);
        // The descending list is the ascending one reversed and holds the same objects.
        assertSame(asc.get(2), desc.get(0));
        assertSame(asc.get(0), desc.get(2));
        assertEquals(4, DbUtil.getFreeEpisodeAll().size());

        DbFreeEpisode single = DbUtil.getFreeEpisodeSingle(50, 2, 1);
        // The zoneless public time is stored as a Date equal to that local time. It survives the
        // conversion back through Episode.
        assertEquals(new DateTime("2019-03-04T05:06:07").toDate(), single.publicTime);
        assertEquals(new DateTime("2019-03-04T05:06:07").getMillis(),
                new Episode(single).getFreeEpisodePublicTimeToDateTime().getMillis());
        // No episode has header 3, so this gives null.
        assertNull(DbUtil.getFreeEpisodeSingle(50, 3, 1));
    }

    /**
     * Builds one episode in the API's JSON field names; the title is always "t".
     */
    private static String ep(int header, int number, String time) {
        return "{\"free_episode_header_number\":" + header + ",\"free_episode_number\":" + number
                + ",\"free_episode_title\":\"t\",\"free_episode_public_time\":\"" + time + "\"}";
    }
}
