/*
 * Fetches magazine document lists and single documents from ApiManager and converts them to
 * DocumentItem. requestDocumentList flatMaps each list response into getPagerItem, which zips the
 * converted items with a Pager built from the response's page numbers into one PagerItem.
 * requestDocument maps the document inside a single-item response. Nothing is stored, and results
 * go straight to the subscriber.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Document;
import jp.co.brimeren.MangaLife.Giga.model.api.V1DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.api.V1DocumentList;
import jp.co.brimeren.MangaLife.Giga.model.giga.DocumentItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.PagerItem;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

@Singleton
public class DocumentManager {

    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public DocumentManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * Emits one PagerItem per API response. For example, a page with three documents, current page
     * 2 of 4, yields three DocumentItem objects with Pager(2, 4).
     */
    public Observable<PagerItem<DocumentItem>> requestDocumentList(int magazineType, int page) {
        return mApiManager.documentList(magazineType, page)
                .flatMap(new Func1<V1DocumentList, Observable<PagerItem<DocumentItem>>>() {
                    @Override
                    public Observable<PagerItem<DocumentItem>> call(V1DocumentList documentListResponse) {
                        return getPagerItem(documentListResponse);
                    }
                });
    }

    public Observable<DocumentItem> requestDocument(int documentId) {
        return mApiManager.documentItem(documentId)
                .map(new Func1<V1DocumentItem, DocumentItem>() {
                    @Override
                    public DocumentItem call(V1DocumentItem documentResponse) {
                        // Only the nested document is read from the item response.
                        return new DocumentItem(documentResponse.getDocument());
                    }
                });
    }

    /**
     * The throwable is ignored and Config's message for 800 is returned for every failure.
     */
    public String getErrorMessage(Throwable e) {
        return Config.getErrorMessage(mContext, 800);
    }

    private Observable<PagerItem<DocumentItem>> getPagerItem(V1DocumentList response) {
        // Both sources emit once, toList even for an empty document array, so zip produces exactly
        // one PagerItem and completes.
        return Observable.zip(
                getItems(response),
                getPager(response),
                new Func2<List<DocumentItem>, Pager, PagerItem<DocumentItem>>() {
                    @Override
                    public PagerItem<DocumentItem> call(List<DocumentItem> documentItems, Pager pager) {
                        return new PagerItem<>(documentItems, pager);
                    }
                }
        );
    }

    private Observable<List<DocumentItem>> getItems(V1DocumentList response) {
        return Observable.from(response.getDocuments())
                .map(new Func1<V1Document, DocumentItem>() {
                    @Override
                    public DocumentItem call(V1Document document) {
                        return new DocumentItem(document);
                    }
                })
                .toList();
    }

    private Observable<Pager> getPager(V1DocumentList response) {
        return Observable.just(new Pager(response.getCurrentPage(), response.getMaxPage()));
    }
}
