/*
 * Fetches the trial-read book list from ApiManager and converts each entry into a MagazineItem.
 * Each item is passed to DbUtil.putDownloadBook with true before the items are collected into one
 * list. The DbUtil write is a side effect of subscribing, so each subscription repeats it for
 * every entry. getErrorMessage returns the Config message for code 800 whatever the error.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Trialbook;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

@Singleton
public class TrialbookManager {
    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public TrialbookManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * お試し立ち読み雑誌取得
     *
     * @return お試し立ち読み雑誌データ
     */
    public rx.Observable<List<MagazineItem>> requestTrialBook() {
        // Trial entries are converted to the same MagazineItem type that MagazineManager produces,
        // through a constructor taking a Trialbook.
        return mApiManager.trialBook()
                .flatMap(new Func1<V1Trialbook, Observable<V1Trialbook.Trialbook>>() {
                    @Override
                    public Observable<V1Trialbook.Trialbook> call(V1Trialbook v1Trialbook) {
                        List<V1Trialbook.Trialbook> trialbooks = v1Trialbook.getTrialbooks();
                        return Observable.from(trialbooks);
                    }
                })
                .map(new Func1<V1Trialbook.Trialbook, MagazineItem>() {
                    @Override
                    public MagazineItem call(V1Trialbook.Trialbook trialbook) {
                        return new MagazineItem(trialbook);
                    }
                })
                .doOnNext(new Action1<MagazineItem>() {
                    @Override
                    public void call(MagazineItem magazine) {
                        // ステータスの変更
                        DbUtil.putDownloadBook(magazine, true);
                    }
                })
                .toList();
    }

    public String getErrorMessage(Throwable t) {
        return Config.getErrorMessage(mContext, 800);
    }
}
