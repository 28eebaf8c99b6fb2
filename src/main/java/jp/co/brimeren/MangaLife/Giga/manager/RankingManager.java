/*
 * Requests free or paid ranking pages from ApiManager and reshapes each response into a
 * RankingPagerItem holding the converted entries, the paging numbers and the ranking end date.
 * requestFreeRanking and requestPayRanking differ only in the type constant they pass to
 * requestRanking. requestRanking flatMaps each response through getPagerItem. getPagerItem zips
 * three Observables built from the same response: the RankingItem list, a Pager, and the end date
 * parsed from text. A parse failure reaches the caller as onError.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Ranking;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.RankingPagerItem;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func3;

@Singleton
public class RankingManager {
    /**
     * These are passed unchanged as the type argument of ApiManager.ranking.
     */
    private static final int TYPE_FREE = 0;
    private static final int TYPE_PAY = 1;
    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public RankingManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * 無料ランキング取得
     *
     * @param page ページ
     * @return ランキングデータ
     */
    public rx.Observable<RankingPagerItem> requestFreeRanking(int page) {
        return requestRanking(TYPE_FREE, page);
    }

    /**
     * 有料ランキング取得
     *
     * @param page ページ
     * @return ランキングデータ
     */
    public rx.Observable<RankingPagerItem> requestPayRanking(int page) {
        return requestRanking(TYPE_PAY, page);
    }

    public String getErrorMessage(Throwable t) {
        return Config.getErrorMessage(mContext, 800);
    }

    private rx.Observable<RankingPagerItem> requestRanking(int type, int page) {

        // flatMap is needed because getPagerItem itself returns an Observable. An error from it
        // ends the returned stream.
        return mApiManager.ranking(type, page)
                .flatMap(new Func1<V1Ranking, Observable<RankingPagerItem>>() {
                    @Override
                    public Observable<RankingPagerItem> call(V1Ranking ranking) {
                        return getPagerItem(ranking);
                    }
                });
    }

    private Observable<RankingPagerItem> getPagerItem(final V1Ranking ranking) {
        // zip emits once every source has produced a value. Each source here emits a single item,
        // so each response yields exactly one RankingPagerItem. If the date parse fails, zip
        // forwards the error and emits nothing.
        return rx.Observable.zip(getItems(ranking), getPager(ranking), getEndDate(ranking),
                new Func3<List<RankingItem>, Pager, Date, RankingPagerItem>() {
                    @Override
                    public RankingPagerItem call(List<RankingItem> rankingItems,
                            Pager pager,
                            Date date) {
                        return new RankingPagerItem(rankingItems, pager, date);
                    }
                });
    }

    private Observable<List<RankingItem>> getItems(V1Ranking ranking) {
        // An empty ranking array still yields one empty list, so zip is not left waiting for this
        // source.
        return Observable.from(ranking.getRankings())
                .map(new Func1<V1Ranking.Ranking, RankingItem>() {
                    @Override
                    public RankingItem call(V1Ranking.Ranking ranking) {
                        return new RankingItem(ranking);
                    }
                })
                .toList();
    }

    private Observable<Pager> getPager(V1Ranking ranking) {
        // Copies the current and max page numbers exactly as the response gives them, with no
        // range check.
        return Observable.just(new Pager(ranking.getCurrentPage(), ranking.getMaxPage()));
    }

    private Observable<Date> getEndDate(final V1Ranking result) {
        // Observable.create lets the checked ParseException from parsing be delivered through
        // onError instead of escaping the function.
        return Observable.create(new Observable.OnSubscribe<Date>() {
            @Override
            public void call(Subscriber<? super Date> subscriber) {
                try {
                    // Pattern handed to Utils.convertStringToDate: a date and a 24-hour time to
                    // the second, separated by one space.
                    final String dateFormat = "yyyy-MM-dd HH:mm:ss";
                    Date endDate =
                            Utils.convertStringToDate(result.getEndDatetime(), dateFormat);
                    // Emits exactly one date and then completes. Only ParseException is caught
                    // here; any other exception is not routed to onError by this block.
                    subscriber.onNext(endDate);
                    subscriber.onCompleted();
                } catch (ParseException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
