/*
 * Downloads a book and marks it complete: it fetches and caches the book's introductions, fetches
 * the cover, then for each introduction gets a content URL, saves its encrypters as DbEncrypter
 * rows and downloads its archive, updating a notification and listeners after each one. The URL,
 * encrypter and archive helpers and the saved rows all get the true flag, and the log lines label
 * that step thumbnail. Any failure or cancel returns false at once and undoes nothing already
 * saved.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.google.gson.Gson;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.model.giga.ContentUrl;
import jp.co.brimeren.MangaLife.Giga.model.giga.Encrypter;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.BookDownloadNotification;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;
import jp.co.brimeren.MangaLife.Giga.util.NoSqlUtil;

import timber.log.Timber;

public class BookDownloadClient extends AbstractHttpClient {

    /**
     * Never cleared once set, so after cancel() every later download on this instance also returns
     * false. It is only checked between steps, so a request already running finishes first.
     */
    private boolean isCanceled = false;

    public BookDownloadClient(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    protected String getTag() {
        return BookDownloadClient.class.getSimpleName();
    }

    @Override
    public boolean download(DbDownloadBook book) {
        mBookId = book.bookId;
        int currentCount = 0;
        // The placeholder 100 makes the opening report read 0 of 100 before any request is made.
        int totalCount = 100;
        boolean isHigh = false;
        BookDownloadNotification downloadNotification = new BookDownloadNotification();
        downloadNotification.notify(mContext, book, totalCount, currentCount);
        callOnDownloadingUpdate(book, totalCount, currentCount, isHigh);

        V1Introduction introduction = getIntroduction(book);
        if (introduction == null) {
            Timber.e("getIntroduction is null[%d:%s]", book.bookId, book.bookTitle);
            return false;
        }

        List<V1Introduction.Introduction> introductions = introduction.getIntroductions();
        // A null list fails, but an empty one skips the loop, and the book is still marked
        // complete.
        if (introductions == null) {
            Timber.e("getIntroduction(introductions) is null[%d:%s]", book.bookId, book.bookTitle);
            return false;
        }

        // Checked before caching. For book 42 the cache key would be introduction:42.
        if (isCanceled) {
            return false;
        }

        // Keep the introduction response locally
        NoSqlUtil.putCouchbase(mContext, "introduction:" + book.bookId, new Gson().toJson(introduction));

        if (!downloadCoverImage(mContext, book.bookId, book.bookCoverUrl)) {
            Timber.e("getCoverImage Failed[%d:%s]", book.bookId, book.bookTitle);
            return false;
        }

        if (isCanceled) {
            return false;
        }

        // Drop encrypters stored earlier for this book before saving new ones
        new Delete().from(DbEncrypter.class).where("bookId = ?", book.bookId).execute();

        // Progress runs over the introductions plus one step
        totalCount = introductions.size() + 1;

        // The earlier delete keeps a re-download from stacking rows on old ones, and
        // HighQualityBookDownloadClient needs exactly as many stored rows per document as the
        // server returns. With 3 introductions the total becomes 4, and the loop posts 1, 2 and 3
        // of 4.
        for (V1Introduction.Introduction intro : introductions) {

            if (isCanceled) {
                return false;
            }

            ContentUrl contentUrl = getContentUrl(intro, true);
            if (contentUrl == null) {
                Timber.e("getThumbnailContentURL is null [%d:%s]", mBookId, intro.getDocumentTitle());
                return false;
            }

            List<Encrypter> encrypters = getEncrypter(mContext, contentUrl, true);
            if (encrypters == null || encrypters.isEmpty()) {
                Timber.e("getThumbnailEncrypter is null [%d:%s]", mBookId, intro.getDocumentTitle());
                return false;
            }
            for (Encrypter encrypter : encrypters) {
                new DbEncrypter(book.bookId, intro.getDocumentId(), intro.getIntroductionId(), encrypter, true).save();
            }

            if (!downloadArchive(mContext, book.bookId, intro.getDocumentId(), contentUrl.getUrl(), true)) {
                Timber.e("getThumbnailArchive Failed [%d:%s(%d)]", mBookId, intro.getDocumentTitle(), intro.getDocumentId());
                return false;
            }

            currentCount += 1;
            downloadNotification.notify(mContext, book, totalCount, currentCount);
            callOnDownloadingUpdate(book, totalCount, currentCount, isHigh);
        }

        if (isCanceled) {
            return false;
        }

        // Mark the book as downloaded
        DbDownloadBook downloadBook = DbUtil.getDownloadBook(book.magazineType, book.bookId);
        // The record is fetched again and that copy is saved, so the book object passed in keeps
        // its old download value.
        downloadBook.download = DbDownloadBook.DOWNLOAD_COMPLETE;
        downloadBook.save();

        return true;
    }

    public void cancel() {
        isCanceled = true;
    }

}
