/*
 * Turns each LifeApi endpoint into an RxJava Observable of the parsed body. It adds the fixed
 * "json" format argument and, where an endpoint takes them, a consumer key and the device UUID and
 * token from HttpConfig. Every call goes through getResult, which fails at once when there is no
 * network and runs the request on a new thread. getResult maps failures into typed exceptions:
 * NetworkException, MaintenanceException for HTTP 503, ApiException for server-reported errors and
 * InvalidJsonException for unreadable error bodies. status() first hashes the advertising ID and
 * passes it into its request.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.exception.ApiException;
import jp.co.brimeren.MangaLife.Giga.api.exception.InvalidJsonException;
import jp.co.brimeren.MangaLife.Giga.api.exception.MaintenanceException;
import jp.co.brimeren.MangaLife.Giga.api.exception.NetworkException;
import jp.co.brimeren.MangaLife.Giga.config.HttpConfig;
import jp.co.brimeren.MangaLife.Giga.model.api.ErrorResponse;
import jp.co.brimeren.MangaLife.Giga.model.api.V1BacknumberResponse;
import jp.co.brimeren.MangaLife.Giga.model.api.V1DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.api.V1DocumentList;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Download;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Encrypter;
import jp.co.brimeren.MangaLife.Giga.model.api.V1EncrypterThumbnail;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Episode;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.model.api.V1LicenseVerify;
import jp.co.brimeren.MangaLife.Giga.model.api.V1MagazineItem;
import jp.co.brimeren.MangaLife.Giga.model.api.V1MagazineList;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Ranking;
import jp.co.brimeren.MangaLife.Giga.model.api.V1RecommendList;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Status;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Top;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Trialbook;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Single;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public class ApiManager {

    private final Context mContext;
    private final LifeApi mLifeApi;

    @Inject
    public ApiManager(Context context, Retrofit retrofit) {
        mContext = context;
        // Built once from the injected Retrofit, so every request shares that Retrofit's base URL
        // and converters.
        mLifeApi = retrofit.create(LifeApi.class);
    }

    public Observable<V1Status> status() {
        // The advertising ID lookup must finish before the request is built, so the status call is
        // chained inside flatMap. If the lookup fails, the Observable errors and no status request
        // is made.
        return getAdvertisingId()
                .toObservable()
                .flatMap(id -> getResult(mLifeApi.status("json", "YOUR_CONSUMER_KEY", getUuid(), id, getToken())));
    }

    public Observable<V1Introduction> introduction(int bookId) {
        return getResult(mLifeApi.introduction("json", "YOUR_CONSUMER_KEY", bookId));
    }

    public Observable<V1MagazineList> magazineList() {
        return getResult(mLifeApi.magazineList("json", "YOUR_CONSUMER_KEY"));
    }

    public Observable<V1MagazineItem> magazineItem(int bookId) {
        return getResult(mLifeApi.magazineItem("json", "YOUR_CONSUMER_KEY", bookId));
    }

    public Observable<V1DocumentList> documentList(int magazineType, int page) {
        return getResult(mLifeApi.documentList("json", "YOUR_CONSUMER_KEY", magazineType, page));
    }

    public Observable<V1DocumentItem> documentItem(int documentId) {
        return getResult(mLifeApi.documentItem("json", "YOUR_CONSUMER_KEY", documentId));
    }

    public Observable<V1Download> download(String contentAccessKey) {
        // Download and thumbnail requests send the UUID and token but no consumer key.
        return getResult(mLifeApi.download("json", getUuid(), getToken(), contentAccessKey));
    }

    public Observable<V1Encrypter> encrypter(String signature, String publicKey) {
        // Sends only the signature and public key, with no device identity.
        return getResult(mLifeApi.encrypter("json", signature, publicKey));
    }

    public Observable<V1Download> downloadThumbnail(String thumbnailAccessKey) {
        return getResult(mLifeApi.downloadThumbnail("json", getUuid(), getToken(), thumbnailAccessKey));
    }

    public Observable<V1EncrypterThumbnail> encrypterThumbnail(String signature, String publicKey) {
        return getResult(mLifeApi.encrypterThumbnail("json", signature, publicKey));
    }

    public Observable<V1Top> top(int page) {
        return getResult(mLifeApi.top("json", "YOUR_CONSUMER_KEY", page));
    }

    public Observable<V1Trialbook> trialBook() {
        return getResult(mLifeApi.trialBook("json", "YOUR_CONSUMER_KEY"));
    }

    public Observable<V1Episode> episode(int documentId, int page) {
        return getResult(mLifeApi.episode("json", "YOUR_CONSUMER_KEY", getUuid(), documentId, page));
    }

    public Observable<V1BacknumberResponse> backnumberBookshelf(int page) {
        return getResult(mLifeApi.backnumberBookshelf("json", "YOUR_CONSUMER_KEY", getUuid(), getToken(), page));
    }

    public Observable<V1BacknumberResponse> backnumberDocument(int documentId, int page) {
        return getResult(mLifeApi.backnumberDocument("json", "YOUR_CONSUMER_KEY", getUuid(), getToken(), documentId, page));
    }

    public Observable<V1BacknumberResponse> backnumberMagazine(int magazineType, int page) {
        return getResult(mLifeApi.backnumberMagazine("json", "YOUR_CONSUMER_KEY", getUuid(), getToken(), magazineType, page));
    }

    public Observable<V1Ranking> ranking(int type, int page) {
        return getResult(mLifeApi.ranking("json", "YOUR_CONSUMER_KEY", type, page));
    }

    public Observable<V1RecommendList> recommend() {
        return getResult(mLifeApi.recommend("json", "YOUR_CONSUMER_KEY"));
    }

    public Observable<V1LicenseVerify> licenseVerify(String productId, String purchaseType, String iab) {
        // Passes the product id, purchase type and iab string through unchanged, with no consumer
        // key or device data.
        return getResult(mLifeApi.licenseVerify("json", productId, purchaseType, iab));
    }

    private String getUuid() {
        // The UUID and token are read when an endpoint method is called, not at subscription.
        // status() is the exception: it reads them inside flatMap, after the advertising ID
        // arrives.
        return HttpConfig.getUuid(mContext);
    }

    private Single<String> getAdvertisingId() {
        // getAdvertisingIdInfo blocks and must not run on the main thread, so subscribeOn moves it
        // to a new thread. Only the hash of the ID is sent.
        return Single.fromCallable(() -> Utils.hash(AdvertisingIdClient.getAdvertisingIdInfo(mContext).getId()))
                .subscribeOn(Schedulers.newThread());
    }

    private String getToken() {
        return HttpConfig.getToken(mContext);
    }

    private <T extends ErrorResponse> Observable<T> getResult(Observable<Response<T>> observable) {
        // This check runs when the method is called, not at subscription. An Observable built
        // while offline always errors, even if the network returns before subscription.
        if (!Utils.isActiveNetwork(mContext)) {
            return Observable.error(new NetworkException());
        }

        // Errors are logged once here, after mapping, and subscribeOn gives each request its own
        // new thread.
        return observable.flatMap(new Func1<Response<T>, Observable<T>>() {
            @Override
            public Observable<T> call(Response<T> response) {
                return getResult(response);
            }
        }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.e(throwable, "Api request failed");
            }
        }).subscribeOn(Schedulers.newThread());
    }

    private <T extends ErrorResponse> Observable<T> getResult(Response<T> response) {
        // Failures come at two levels. A non-2xx HTTP status goes to getErrorResult, and a 2xx
        // body whose isSuccess() is false becomes an ApiException with the body's own error code
        // and message.
        if (!response.isSuccessful()) {
            return getErrorResult(response);
        }

        T body = response.body();
        if (!body.isSuccess()) {
            return Observable.error(new ApiException(body.getErrorCode(), body.getErrorMessage()));
        }

        return Observable.just(body);
    }

    private <T> Observable<T> getErrorResult(Response response) {
        // 503 is checked before the error body is read, so a maintenance result never depends on
        // the body's content.
        if (response.code() == 503) {
            return Observable.error(new MaintenanceException());
        }

        return getBody(response).flatMap(new Func1<String, Observable<T>>() {
            @Override
            public Observable<T> call(String body) {
                return createError(body);
            }
        });
    }

    private Observable<String> getBody(Response response) {
        try {
            // string() reads the whole error body. An IOException while reading becomes the
            // Observable's error instead of being thrown.
            return Observable.just(response.errorBody().string());
        } catch (IOException e) {
            return Observable.error(e);
        }
    }

    private <T> Observable<T> createError(String body) {
        try {
            // For example, a body that is the JSON literal null makes Gson return null, and
            // malformed text throws JsonSyntaxException. Both cases end as InvalidJsonException. A
            // well-formed object becomes an ApiException even if its error fields are missing.
            ErrorResponse errorResponse = new Gson().fromJson(body, ErrorResponse.class);
            if (errorResponse == null) {
                return Observable.error(new InvalidJsonException(body));
            }
            return Observable.error(new ApiException(errorResponse.getErrorCode(), errorResponse.getErrorMessage()));
        } catch (JsonSyntaxException e) {
            return Observable.error(new InvalidJsonException(body));
        }
    }

}
