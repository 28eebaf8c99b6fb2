/*
 * Fetches the recommendation list from ApiManager, converts each entry to a Recommend, and keeps
 * only those whose isDisplayPeriod returns true. The kept entries are emitted together as one
 * list. getErrorMessage maps any failure to the Config message for code 800, ignoring the
 * throwable.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1RecommendList;
import jp.co.brimeren.MangaLife.Giga.model.giga.Recommend;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class RecommendManager {
    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public RecommendManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * Entries are flattened, converted and filtered one at a time. toList then waits for
     * completion, so a response whose entries all fall outside their period yields an empty list
     * rather than an error.
     */
    public rx.Observable<List<Recommend>> requestDocument() {
        return mApiManager.recommend()
                .flatMap(new Func1<V1RecommendList, Observable<V1RecommendList.Recommend>>() {
                    @Override
                    public Observable<V1RecommendList.Recommend> call(V1RecommendList root) {
                        return Observable.from(root.getRecommendList());
                    }
                })
                .map(new Func1<V1RecommendList.Recommend, Recommend>() {
                    @Override
                    public Recommend call(V1RecommendList.Recommend item) {
                        return new Recommend(item);
                    }
                })
                .filter(new Func1<Recommend, Boolean>() {
                    @Override
                    public Boolean call(Recommend recommend) {
                        // Filtering runs after conversion, so the decision uses Recommend's own
                        // check, evaluated as each entry passes through the stream.
                        return recommend.isDisplayPeriod();
                    }
                })
                .toList();
    }

    public String getErrorMessage(Throwable t) {
        return Config.getErrorMessage(mContext, 800);
    }
}
