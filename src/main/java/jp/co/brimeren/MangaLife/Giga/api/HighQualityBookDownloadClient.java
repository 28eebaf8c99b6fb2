/*
 * Upgrades a book already stored by the thumbnail download: for each introduction it gets the
 * content URL and encrypters with the false flag, writes their image key and IV into the matching
 * stored DbEncrypter rows, then downloads the archive, updating a notification as it goes. The
 * stored rows must exist and line up page for page with the server's list, or the download fails.
 * There is no cancel check or listener update, and the book's download state is left as it was. A
 * failure returns false, and documents already handled stay upgraded.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import android.content.Context;

import com.activeandroid.query.Select;

import java.util.List;

import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbEncrypter;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.model.giga.ContentUrl;
import jp.co.brimeren.MangaLife.Giga.model.giga.Encrypter;
import jp.co.brimeren.MangaLife.Giga.ui.notifications.HighQualityBookDownloadNotification;

import timber.log.Timber;

public class HighQualityBookDownloadClient extends AbstractHttpClient {

    private static final String TAG = HighQualityBookDownloadClient.class.getSimpleName();

    @Override
    protected String getTag() {
        return TAG;
    }

    public HighQualityBookDownloadClient(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    public boolean download(DbDownloadBook book) {
        mBookId = book.bookId;
        int currentCount = 0;
        // As in the thumbnail client, the first report reads 0 of 100 before any request.
        int totalCount = 100;
        HighQualityBookDownloadNotification downloadNotification = new HighQualityBookDownloadNotification();
        downloadNotification.notify(mContext, book, totalCount, currentCount);

        V1Introduction introduction = getIntroduction(book);
        if (introduction == null) {
            Timber.e("getIntroduction is null[%d:%s]", book.bookId, book.bookTitle);
            return false;
        }

        List<V1Introduction.Introduction> introductions = introduction.getIntroductions();
        // A null list fails, while an empty one returns true with no rows touched.
        if (introductions == null) {
            Timber.e("getIntroduction(introductions) is null[%d:%s]", book.bookId, book.bookTitle);
            return false;
        }

        // Progress runs over the introductions plus one step
        totalCount = introductions.size() + 1;

        for (V1Introduction.Introduction intro : introductions) {

            ContentUrl contentUrl = getContentUrl(intro, false);
            if (contentUrl == null) {
                Timber.e("getContentURL is null [%d:%s]", mBookId, intro.getDocumentTitle());
                return false;
            }

            List<Encrypter> encrypters = getEncrypter(mContext, contentUrl, false);
            if (encrypters == null || encrypters.isEmpty()) {
                Timber.e("getEncrypter is null [%d:%s]", mBookId, intro.getDocumentTitle());
                return false;
            }

            // Encrypters saved by the thumbnail download, in page order
            List<DbEncrypter> encryptersDb = new Select().from(DbEncrypter.class)
                    .where("bookId = ? and documentId = ? and introductionId = ? ",
                            book.bookId, intro.getDocumentId(), intro.getIntroductionId())
                    .orderBy("pageNum").execute();

            // A missing or extra stored row for this document ends the whole download.
            if (encryptersDb == null || encryptersDb.size() != encrypters.size()) {
                Timber.e("HiBookDownloadClient Encrypters is null [%d:%s]", mBookId, intro.getDocumentTitle());
                return false;
            }

            // Replace the stored keys with the high quality ones, page by page
            for (int i = 0; i < encryptersDb.size(); i++) {
                // Rows are paired by index, so the server list must also come back in page order.
                // Server pages 1, 2, 3 against stored 1, 2, 3 update each row, but a server order
                // of 2, 1, 3 fails at index 0.
                Encrypter encrypter = encrypters.get(i);
                DbEncrypter dbEncrypter = encryptersDb.get(i);
                if (encrypter.getPageNum() != dbEncrypter.pageNum) {
                    Timber.e("HiBookDownloadClient Encrypter PageNum Not Much [%d:%s(%d - %d)]", mBookId, intro.getDocumentTitle(), encrypter.getPageNum(), dbEncrypter.pageNum);
                    return false;
                }

                dbEncrypter.imageKey = encrypter.getImageKey();
                dbEncrypter.imageIv = encrypter.getImageIv();
                // Each row is saved as soon as it is updated, so a later page mismatch or failed
                // archive leaves this document's earlier keys already replaced.
                dbEncrypter.save();
            }

            if (!downloadArchive(mContext, book.bookId, intro.getDocumentId(), contentUrl.getUrl(), false)) {
                Timber.e("HiBookDownloadClient DownloadArchive Failed[%d:%s]", mBookId, intro.getDocumentTitle());
                return false;
            }

            // Reports before incrementing, so 3 introductions show 0, 1 and 2 of 4.
            downloadNotification.notify(mContext, book, totalCount, currentCount);
            currentCount += 1;
        }

        return true;
    }
}
