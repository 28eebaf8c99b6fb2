/*
 * Requests content and thumbnail download URLs and their encrypter lists from ApiManager,
 * converting responses to ContentUrl or to a list of Encrypter. The content and thumbnail paths
 * run in parallel form: each calls its own endpoint and response type but produces the same result
 * type. Every request ends in retry, so a failing call is resubscribed before the error reaches
 * the caller.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Download;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Encrypter;
import jp.co.brimeren.MangaLife.Giga.model.api.V1EncrypterThumbnail;
import jp.co.brimeren.MangaLife.Giga.model.giga.ContentUrl;
import jp.co.brimeren.MangaLife.Giga.model.giga.Encrypter;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class DownloadManager {

    /**
     * retry(3) resubscribes after each of up to three errors, so the chain runs at most four times
     * and the fourth error is passed to onError.
     */
    private static final int MAX_RETRY_COUNT = 3;

    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public DownloadManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * Maps the single response to a ContentUrl. Because retry comes after map, an exception thrown
     * while building the ContentUrl is retried as well.
     */
    public Observable<ContentUrl> requestDownload(String contentAccessKey) {
        return mApiManager.download(contentAccessKey)
                .map(new Func1<V1Download, ContentUrl>() {
                    @Override
                    public ContentUrl call(V1Download response) {
                        return new ContentUrl(response);
                    }
                })
                .retry(MAX_RETRY_COUNT);
    }

    /**
     * publicKey is forwarded as a String, unchanged.
     */
    public Observable<List<Encrypter>> requestEncrypter(String signature, String publicKey) {
        // The response's encrypter array is flattened into single entries, each is converted, and
        // toList gathers them back into one list, which is empty when the array is empty.
        return mApiManager.encrypter(signature, publicKey)
                .flatMap(new Func1<V1Encrypter, Observable<V1Encrypter.Encrypter>>() {
                    @Override
                    public Observable<V1Encrypter.Encrypter> call(V1Encrypter response) {
                        return Observable.from(response.getEncrypter());
                    }
                })
                .map(new Func1<V1Encrypter.Encrypter, Encrypter>() {
                    @Override
                    public Encrypter call(V1Encrypter.Encrypter encrypter) {
                        return new Encrypter(encrypter);
                    }
                })
                .toList()
                .retry(MAX_RETRY_COUNT);
    }

    public Observable<ContentUrl> requestDownloadThumbnail(String thumbnailAccessKey) {
        return mApiManager.downloadThumbnail(thumbnailAccessKey)
                .map(new Func1<V1Download, ContentUrl>() {
                    @Override
                    public ContentUrl call(V1Download response) {
                        return new ContentUrl(response);
                    }
                })
                .retry(MAX_RETRY_COUNT);
    }

    public Observable<List<Encrypter>> requestEncrypterThumbnail(String signature, String publicKey) {
        return mApiManager.encrypterThumbnail(signature, publicKey)
                .flatMap(new Func1<V1EncrypterThumbnail, Observable<V1EncrypterThumbnail.Encrypter>>() {
                    @Override
                    public Observable<V1EncrypterThumbnail.Encrypter> call(V1EncrypterThumbnail response) {
                        return Observable.from(response.getEncrypter());
                    }
                })
                .map(new Func1<V1EncrypterThumbnail.Encrypter, Encrypter>() {
                    @Override
                    public Encrypter call(V1EncrypterThumbnail.Encrypter encrypter) {
                        return new Encrypter(encrypter);
                    }
                })
                .toList()
                .retry(MAX_RETRY_COUNT);
    }

    /**
     * The throwable is not read, and every failure gives Config's message for 800.
     */
    public String getErrorMessage(Throwable e) {
        return Config.getErrorMessage(mContext, 800);
    }
}
