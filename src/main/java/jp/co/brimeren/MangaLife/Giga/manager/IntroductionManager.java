/*
 * Fetches a book's introductions from ApiManager. requestIntroduction flattens the response's
 * introductions, converts each one and collects them with toList into a single emitted list.
 * requestIntroductionRaw hands back the ApiManager observable untouched. getErrorMessage maps
 * every failure to one Config message.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Introduction;
import jp.co.brimeren.MangaLife.Giga.model.giga.Introduction;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads introductions for a book, either mapped to Introduction or as the raw API
 * response.
 */
@Singleton
public class IntroductionManager {

    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public IntroductionManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * Emits exactly one list per response, empty when the response has no introductions. No retry
     * is applied, so an API error goes straight to onError.
     */
    public Observable<List<Introduction>> requestIntroduction(int bookId) {
        return mApiManager.introduction(bookId)
                .flatMap(new Func1<V1Introduction, Observable<V1Introduction.Introduction>>() {
                    @Override
                    public Observable<V1Introduction.Introduction> call(V1Introduction response) {
                        return Observable.from(response.getIntroductions());
                    }
                })
                .map(new Func1<V1Introduction.Introduction, Introduction>() {
                    @Override
                    public Introduction call(V1Introduction.Introduction introduction) {
                        return new Introduction(introduction);
                    }
                })
                .toList();
    }

    public Observable<V1Introduction> requestIntroductionRaw(int bookId) {
        return mApiManager.introduction(bookId);
    }

    /**
     * The throwable is ignored, and the message is Config's entry for 800.
     */
    public String getErrorMessage(Throwable e) {
        return Config.getErrorMessage(mContext, 800);
    }
}
