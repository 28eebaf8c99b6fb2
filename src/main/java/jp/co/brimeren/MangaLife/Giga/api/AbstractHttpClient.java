/*
 * Holds the download steps that book clients share. A subclass implements download() and chains
 * these helpers: it fetches the book's introduction, then a content URL, then encrypter data, then
 * streams the zip archive to disk and unpacks it. downloadCoverImage stores a blank panel image
 * and the cover. Each helper blocks on its RxJava call, logs failures and returns null or false
 * instead of throwing, so callers must check every result before the next step. Progress goes out
 * as a DownloadingUpdateEvent on the shared bus.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.PublicKey;
import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.DownloadingUpdateEvent;
import jp.co.brimeren.MangaLife.Giga.manager.DownloadManager;
import jp.co.brimeren.MangaLife.Giga.manager.IntroductionManager;
import jp.co.brimeren.MangaLife.Giga.model.aa.DbDownloadBook;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.model.giga.ContentUrl;
import jp.co.brimeren.MangaLife.Giga.model.giga.Encrypter;
import jp.co.brimeren.MangaLife.Giga.util.IOUtils;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import timber.log.Timber;

public abstract class AbstractHttpClient {
    /**
     * Used as a connect timeout in milliseconds: 30 * 1024 gives 30720 ms, about 30.7 seconds. No
     * read timeout is set on the connections.
     */
    protected static final int HTTP_CONNECTION_TIMEOUT = 30 * 1024;

    @Inject
    protected IntroductionManager mIntroductionManager;
    @Inject
    protected DownloadManager mDownloadManager;

    protected Context mContext;
    protected int mBookId;

    public AbstractHttpClient(Context context) {
        // Injection fills mIntroductionManager and mDownloadManager here, so it must happen before
        // any helper runs. The application component is reached through the given context.
        CustomApplication.get(context).getComponent().inject(this);
        mContext = context;
    }

    public abstract boolean download(DbDownloadBook book);

    protected abstract String getTag();

    /**
     * Blocks the calling thread until the introduction request emits. single() throws if zero or
     * several items arrive. Any error, including that one, is logged with the book id and turned
     * into null.
     */
    protected V1Introduction getIntroduction(DbDownloadBook book) {
        try {
            return mIntroductionManager.requestIntroductionRaw(book.bookId)
                    .toBlocking()
                    .single();
        } catch (Exception e) {
            Timber.e(e, "introduction get failed: %d", book.bookId);
            return null;
        }
    }

    /**
     * Chooses the thumbnail or full-content request by isThumbnail, each with the matching access
     * key from the introduction, and blocks for a single ContentUrl. On any failure it logs the
     * document id and returns null.
     */
    protected ContentUrl getContentUrl(V1Introduction.Introduction introduction, boolean isThumbnail) {
        try {
            return isThumbnail ?
                    mDownloadManager.requestDownloadThumbnail(introduction.getThumbnailContentAccessKey())
                            .toBlocking()
                            .single() :
                    mDownloadManager.requestDownload(introduction.getContentAccessKey())
                            .toBlocking()
                            .single();
        } catch (Exception e) {
            Timber.e(e, "download get failed: %d", introduction.getDocumentId());
            return null;
        }
    }

    /**
     * Sends the content URL's signature together with the device public key, Base64-encoded
     * without line breaks, and blocks for the encrypter list. Returns null when no public key is
     * available or when the request fails.
     */
    protected List<Encrypter> getEncrypter(Context context, ContentUrl contentUrl, boolean isThumbnail) {
        PublicKey publicKey = Utils.getPubKey(context.getApplicationContext());
        if (publicKey == null) {
            Timber.e("PublicKey is null");
            return null;
        }

        String signature = contentUrl.getSignature();
        String base64PublicKey = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
        try {
            return isThumbnail ?
                    mDownloadManager.requestEncrypterThumbnail(signature, base64PublicKey)
                            .toBlocking()
                            .single() :
                    mDownloadManager.requestEncrypter(signature, base64PublicKey)
                            .toBlocking()
                            .single();
        } catch (Exception e) {
            Timber.e(e, "encrypter get failed: %s", signature);
            return null;
        }
    }

    /**
     * Streams the archive to a temporary file named after the current time in milliseconds inside
     * the book directory. It then unzips that file into the document directory, or into its
     * "thumb" subfolder for thumbnails. Returns false on a malformed URL, an I/O error or a zip
     * error, and true otherwise.
     */
    protected boolean downloadArchive(Context context, int bookId, int documentId, String contentUrl, boolean isThumbnail) {
        /** ファイル保存場所の指定 **/
        // ダウンロードディレクトリ
        final File bookDir = Utils.defaultBookSaveStrage(context, bookId);
        // ダウンロードファイルを一時保存するファイル
        final String sourcePath = new File(bookDir, String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        // 解凍ファイルの保存場所
        final File documentDir = Utils.defaultDocumentSaveStrage(context, bookId, documentId);

        try {
            /** File Download **/
            final URL url = new URL(contentUrl);
            final URLConnection connection = url.openConnection();
            connection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
            connection.connect();

            final InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            try {
                final OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(sourcePath));
                try {
                    // Copies in 10240-byte chunks until read returns -1 at end of stream. The
                    // nested finally blocks close the output before the input even when a write
                    // fails.
                    final byte[] buffer = new byte[10240];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }

                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            Timber.e(e, "MalformedURLException :%s", e.getMessage());
            return false;
        } catch (IOException e) {
            // サムネイルの場合はダウンロードディレクトリを削除する
            if (bookDir != null && isThumbnail) {
                IOUtils.deleteFileOrDir(bookDir);
            }

            Timber.e(e, "IOException", e.getMessage());
            return false;
        }

        /** Unzip **/
        final String unzipDir = isThumbnail
                ? new File(documentDir, "thumb").getAbsolutePath()
                : documentDir.getAbsolutePath();
        try {
            final ZipFile zFile = new ZipFile(sourcePath);
            // The archive is password-protected. The password is kept Base64-encoded in the code
            // and decoded by Utils.base64Decode just before extraction.
            zFile.setPassword(Utils.base64Decode("ZzkvdkFpPkEjMw=="));
            zFile.extractAll(unzipDir);
        } catch (ZipException e) {
            Timber.e(e, "ZipException : %s", e.getMessage());
            return false;
        }

        /** 一時ファイル削除 **/
        IOUtils.deleteFileOrDir(new File(sourcePath));
        return true;
    }

    /**
     * First copies the bundled asset blank.jpg to a file named "blank" in the book directory. Then
     * it downloads the cover URL to a file named "cover" beside it; neither file has an extension.
     * Returns false as soon as either step fails.
     */
    protected boolean downloadCoverImage(Context context, int bookId, String coverURL) {
        final File bookDir = Utils.defaultBookSaveStrage(context, bookId);

        // file name
        final String mangaCover = "cover";
        final String blankFileName = "blank";

        /** File Open
         * 空白パネル画像のコピー **/
        final String blankPath = new File(bookDir, blankFileName).getAbsolutePath();
        Timber.d("cover url : %s", coverURL);


        try {
            final InputStream blank_is = context.getAssets().open("blank.jpg");
            try {
                final OutputStream blank_os = new BufferedOutputStream(new FileOutputStream(blankPath));
                try {
                    final byte[] buffer = new byte[1024];
                    int read;
                    // Continues while read returns zero or more and stops on -1 at end of stream.
                    while ((read = blank_is.read(buffer)) >= 0) {
                        blank_os.write(buffer, 0, read);
                    }
                } finally {
                    blank_os.close();
                }
            } finally {
                blank_is.close();
            }
        } catch (IOException e) {
            Timber.e(e, "IOException[Blank] : %s", e.getMessage());
            return false;
        }

        /** File Download(表紙画像) **/
        final String coverPath = new File(bookDir, mangaCover).getAbsolutePath();
        try {
            final URL url = new URL(coverURL);
            final URLConnection connection = url.openConnection();
            connection.setConnectTimeout(HTTP_CONNECTION_TIMEOUT);
            connection.connect();

            final InputStream input = new BufferedInputStream(connection.getInputStream());
            try {
                final OutputStream output = new BufferedOutputStream(new FileOutputStream(coverPath));
                try {
                    final byte data[] = new byte[10240];
                    int read;
                    // ファイルに書き込み
                    while ((read = input.read(data)) != -1) {
                        output.write(data, 0, read);
                    }

                    // flush & close
                    output.flush();
                } finally {
                    output.close();
                }
            } finally {
                input.close();
            }
        } catch (IOException e) {
            // A failed cover download deletes the whole book directory, including the blank file
            // just copied.
            if (bookDir != null) {
                IOUtils.deleteFileOrDir(bookDir);
            }
            Timber.e(e, "IOException[Cover] : %s", e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Carries the book, the total and downloaded page counts and the retry flag in one event to
     * whatever listens on the bus.
     */
    protected void callOnDownloadingUpdate(DbDownloadBook book, int totalPage, int downloadPage, boolean isRetry) {
        BusProvider.getInstance().post(new DownloadingUpdateEvent(book, totalPage, downloadPage, isRetry));
    }

}
