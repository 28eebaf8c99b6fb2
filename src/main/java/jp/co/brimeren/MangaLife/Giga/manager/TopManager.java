/*
 * Loads pages of the home feed from ApiManager, drops every entry with a nonzero book id, and
 * turns each page into a PagerItem of HomeItem plus its Pager. requestTop fetches one page and
 * builds the PagerItem through getPagerItem. If fewer than MIN_ITEM_COUNT items remain and more
 * pages exist, it calls itself for the next page and concatenates the results. A single
 * subscription can therefore emit several PagerItems, in page order.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Top;
import jp.co.brimeren.MangaLife.Giga.model.giga.HomeItem;
import jp.co.brimeren.MangaLife.Giga.model.giga.Pager;
import jp.co.brimeren.MangaLife.Giga.model.giga.PagerItem;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

@Singleton
public class TopManager {
    /**
     * A page left with fewer items than this causes the following page to be requested as well.
     */
    private static final int MIN_ITEM_COUNT = 2;

    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public TopManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * トップ情報取得
     *
     * @param page ページ
     * @return トップ情報
     */
    public rx.Observable<PagerItem<HomeItem>> requestTop(final int page) {
        return mApiManager.top(page)
                .flatMap(new Func1<V1Top, Observable<PagerItem<HomeItem>>>() {
                    @Override
                    public Observable<PagerItem<HomeItem>> call(V1Top result) {
                        return getPagerItem(result);
                    }
                })
                .flatMap(new Func1<PagerItem<HomeItem>, Observable<PagerItem<HomeItem>>>() {
                    @Override
                    public Observable<PagerItem<HomeItem>> call(
                            PagerItem<HomeItem> pagerItem) {
                        // The page has enough items, so only it is emitted.
                        if (pagerItem.getItems().size() >= MIN_ITEM_COUNT) {
                            return rx.Observable.just(pagerItem);
                        }

                        Pager pager = pagerItem.getPager();
                        int currentPage = pager.getCurrentPage();
                        int maxPage = pager.getMaxPage();

                        // The last page has been reached, so the short page is emitted alone. This
                        // stops the recursion when the feed runs out.
                        if (currentPage >= maxPage) {
                            return rx.Observable.just(pagerItem);
                        }

                        // concat emits this page first, then subscribes to requestTop for the next
                        // page, which applies the same checks. For example, with pages 1 to 3 each
                        // holding one item, requesting page 1 emits pages 1, 2 and 3 and stops at
                        // 3.
                        return rx.Observable.concat(rx.Observable.just(pagerItem),
                                requestTop(page + 1));
                    }
                });
    }

    public String getErrorMessage(Throwable t) {
        return Config.getErrorMessage(mContext, 800);
    }

    private Observable<PagerItem<HomeItem>> getPagerItem(V1Top result) {
        // Both sources emit exactly once, so zip yields one PagerItem per response.
        return rx.Observable.zip(getItems(result), getPager(result),
                new Func2<List<HomeItem>, Pager, PagerItem<HomeItem>>() {
                    @Override
                    public PagerItem<HomeItem> call(List<HomeItem> homeItems, Pager pager) {
                        return new PagerItem<>(homeItems, pager);
                    }
                });
    }

    private Observable<List<HomeItem>> getItems(V1Top result) {
        return Observable.from(result.getItems())
                .filter(new Func1<V1Top.Item, Boolean>() {
                    @Override
                    public Boolean call(V1Top.Item item) {
                        // 雑誌タイプは弾く
                        return item.getBookId() == 0;
                    }
                })
                .map(new Func1<V1Top.Item, HomeItem>() {
                    @Override
                    public HomeItem call(V1Top.Item item) {
                        return new HomeItem(item);
                    }
                })
                .toList();
    }

    private Observable<Pager> getPager(V1Top result) {
        return rx.Observable.just(new Pager(result.getCurrentPage(), result.getMaxPage()));
    }
}
