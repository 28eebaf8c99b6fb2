/*
 * Declares the Retrofit service for the v1 server endpoints. Every method is a form-encoded POST
 * whose @Field strings are the wire parameter names and whose relative path is resolved against
 * the base URL of the Retrofit instance that creates it. Each returns an RxJava Observable of a
 * Retrofit Response, so nothing is sent until subscription, and each subscription sends a fresh
 * request. HTTP error statuses arrive as a Response to inspect rather than as onError. Every
 * request sends fmt; status, the three back-number queries and both downloads also send uuid and
 * token.
 */
package jp.co.brimeren.MangaLife.Giga.api;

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

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LifeApi {

    /**
     * Only status sends fixed_id alongside uuid and token. Retrofit leaves a null String field out
     * of the form body rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("api/v1/status/")
    Observable<Response<V1Status>> status(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("uuid") String uuid,
            @Field("fixed_id") String fixedId,
            @Field("token") String token);

    @FormUrlEncoded
    @POST("api/v1/magazine/list/")
    Observable<Response<V1MagazineList>> magazineList(
            @Field("fmt") String fmt,
            @Field("key") String key);

    /**
     * Sends uuid without token, unlike the other calls that send uuid.
     */
    @FormUrlEncoded
    @POST("api/v1/episode/")
    Observable<Response<V1Episode>> episode(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("uuid") String uuid,
            @Field("document_id") int documentId,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/top/")
    Observable<Response<V1Top>> top(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/magazine/item/")
    Observable<Response<V1MagazineItem>> magazineItem(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("book_id") int bookId);

    /**
     * Filters by magazine_type and pages by page, whereas magazineItem selects a single book_id.
     */
    @FormUrlEncoded
    @POST("api/v1/document/list/")
    Observable<Response<V1DocumentList>> documentList(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("magazine_type") int magazineType,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/document/item/")
    Observable<Response<V1DocumentItem>> documentItem(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("document_id") int documentId);

    @FormUrlEncoded
    @POST("api/v1/ranking/")
    Observable<Response<V1Ranking>> ranking(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("type") int type,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/trialbook/")
    Observable<Response<V1Trialbook>> trialBook(
            @Field("fmt") String fmt,
            @Field("key") String key);

    @FormUrlEncoded
    @POST("api/v1/recommend/")
    Observable<Response<V1RecommendList>> recommend(
            @Field("fmt") String fmt,
            @Field("key") String key);

    /**
     * Sends neither key nor uuid, and its wire names orderId and signedData are camelCase, unlike
     * the snake_case used elsewhere. These strings, not the Java parameter names, are what the
     * server reads, so renaming a parameter is harmless but editing a string is not.
     */
    @FormUrlEncoded
    @POST("api/v1/license/verify/")
    Observable<Response<V1LicenseVerify>> licenseVerify(
            @Field("fmt") String fmt,
            @Field("orderId") String orderId,
            @Field("signature") String signature,
            @Field("signedData") String signedData);

    /**
     * The three back-number calls share V1BacknumberResponse and the uuid and token pair. They
     * differ only in whether magazine_type, document_id or nothing narrows the page.
     */
    @FormUrlEncoded
    @POST("api/v1/backnumber/magazine/")
    Observable<Response<V1BacknumberResponse>> backnumberMagazine(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("uuid") String uuid,
            @Field("token") String token,
            @Field("magazine_type") int magazineType,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/backnumber/bookshelf/")
    Observable<Response<V1BacknumberResponse>> backnumberBookshelf(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("uuid") String uuid,
            @Field("token") String token,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/backnumber/document/")
    Observable<Response<V1BacknumberResponse>> backnumberDocument(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("uuid") String uuid,
            @Field("token") String token,
            @Field("document_id") int documentId,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("api/v1/download/")
    Observable<Response<V1Download>> download(
            @Field("fmt") String fmt,
            @Field("uuid") String uuid,
            @Field("token") String token,
            @Field("content_access_key") String contentAccessKey);

    /**
     * Shares V1Download with download but posts its key under thumbnail_content_access_key, even
     * though the Java parameter has the same name as in download.
     */
    @FormUrlEncoded
    @POST("api/v1/download/thumbnail/")
    Observable<Response<V1Download>> downloadThumbnail(
            @Field("fmt") String fmt,
            @Field("uuid") String uuid,
            @Field("token") String token,
            @Field("thumbnail_content_access_key") String contentAccessKey);

    /**
     * Sends only fmt, signature and pk, with no key, uuid or token. encrypterThumbnail takes the
     * same fields but parses into V1EncrypterThumbnail, so the two responses are different types.
     */
    @FormUrlEncoded
    @POST("api/v1/encrypter/")
    Observable<Response<V1Encrypter>> encrypter(
            @Field("fmt") String fmt,
            @Field("signature") String signature,
            @Field("pk") String pk);

    @FormUrlEncoded
    @POST("api/v1/encrypter/thumbnail/")
    Observable<Response<V1EncrypterThumbnail>> encrypterThumbnail(
            @Field("fmt") String fmt,
            @Field("signature") String signature,
            @Field("pk") String pk);

    /**
     * Selects by book_id, like magazineItem, but parses into V1Introduction, whose
     * getIntroductions list is what both download clients iterate.
     */
    @FormUrlEncoded
    @POST("api/v1/introduction/")
    Observable<Response<V1Introduction>> introduction(
            @Field("fmt") String fmt,
            @Field("key") String key,
            @Field("book_id") int bookId);
}
