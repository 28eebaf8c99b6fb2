/*
 * Loads pages of back issues from ApiManager and turns each response into a BacknumberItem that
 * holds the converted Backnumber list and a Pager. Every public request runs the shared chain:
 * getBacknumberItem flatMaps the API observable, then zips the mapped list with a Pager built from
 * the response's current and max page. Bookshelf and magazine requests also write every Backnumber
 * to the database through saveBacknumber before subscribers receive the item. Document requests do
 * not.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1BacknumberResponse;
import jp.co.brimeren.MangaLife.Giga.model.giga.Backnumber;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

@Singleton
public class BacknumberManager {

    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public BacknumberManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * Pairs one page of converted back issues with its paging info. For example, a response with
     * two entries, current page 1 and max page 5, becomes two Backnumber objects and Pager(1, 5).
     */
    public static class BacknumberItem {
        private List<Backnumber> backnumbers;
        private Pager pager;

        public BacknumberItem(List<Backnumber> backnumbers, Pager pager) {
            this.backnumbers = backnumbers;
            this.pager = pager;
        }

        public List<Backnumber> getBacknumbers() {
            return backnumbers;
        }

        public Pager getPager() {
            return pager;
        }
    }

    public Observable<BacknumberItem> requestBookshelf(int page) {
        return getBacknumberItem(mApiManager.backnumberBookshelf(page))
                .doOnNext(new Action1<BacknumberItem>() {
                    @Override
                    public void call(BacknumberItem backnumberItem) {
                        saveBacknumber(backnumberItem);
                    }
                });
    }

    public Observable<BacknumberItem> requestDocument(int documentId, int page) {
        return getBacknumberItem(mApiManager.backnumberDocument(documentId, page));
    }

    public Observable<BacknumberItem> requestMagazine(int magazineType, int page) {
        return getBacknumberItem(mApiManager.backnumberMagazine(magazineType, page))
                .doOnNext(new Action1<BacknumberItem>() {
                    @Override
                    public void call(BacknumberItem backnumberItem) {
                        saveBacknumber(backnumberItem);
                    }
                });
    }

    /**
     * The throwable is not consulted: every failure maps to the one message Config gives for 800.
     */
    public String getErrorMessage(Throwable e) {
        return Config.getErrorMessage(mContext, 800);
    }

    private Observable<BacknumberItem> getBacknumberItem(Observable<V1BacknumberResponse> apiObservable) {
        return apiObservable.flatMap(new Func1<V1BacknumberResponse, Observable<BacknumberItem>>() {
            @Override
            public Observable<BacknumberItem> call(V1BacknumberResponse response) {
                return getBacknumberItem(response);
            }
        });
    }

    private Observable<BacknumberItem> getBacknumberItem(V1BacknumberResponse backnumberResponse) {
        // zip emits exactly one BacknumberItem because both sources emit once. toList yields a
        // single list, empty when the response has no entries, and just yields the one Pager.
        return Observable.zip(
                getBacknumbers(backnumberResponse),
                getPager(backnumberResponse),
                new Func2<List<Backnumber>, Pager, BacknumberItem>() {
                    @Override
                    public BacknumberItem call(List<Backnumber> backnumbers, Pager pager) {
                        return new BacknumberItem(backnumbers, pager);
                    }
                }
        );
    }

    private Observable<List<Backnumber>> getBacknumbers(V1BacknumberResponse response) {
        return Observable.from(response.getBacknumber())
                .map(new Func1<V1BacknumberResponse.Backnumber, Backnumber>() {
                    @Override
                    public Backnumber call(V1BacknumberResponse.Backnumber backnumber) {
                        return new Backnumber(backnumber);
                    }
                })
                .toList();
    }

    private Observable<Pager> getPager(V1BacknumberResponse response) {
        return Observable.just(new Pager(response.getCurrentPage(), response.getMaxPage()));
    }

    /**
     * APIから取得した過去号データをDBに保存する
     */
    private void saveBacknumber(BacknumberItem item) {
        for(Backnumber backnumber : item.getBacknumbers()) {
            DbUtil.putDownloadBook(backnumber, false);
        }
    }
}
