/*
 * Fetches the magazine list or a single magazine through ApiManager and turns each API magazine
 * into a MagazineItem, passing each one to DbUtil.putDownloadBook with false as it is built.
 * requestEnabledMagazineList builds on requestMagazineList. It splits the list back into single
 * items and keeps only those allowed for the user status stored in MangaLifePreference. All
 * results are RxJava 1 Observables, so no request runs until a caller subscribes. getErrorMessage
 * ignores the throwable and returns the Config message for code 800.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.config.Config;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Magazine;
import jp.co.brimeren.MangaLife.Giga.model.api.V1MagazineItem;
import jp.co.brimeren.MangaLife.Giga.model.api.V1MagazineList;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;
import jp.co.brimeren.MangaLife.Giga.util.DbUtil;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class MagazineManager {
    /**
     * Both fields are set only by the injected constructor. The context serves the preference
     * reads and the error text.
     */
    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public MagazineManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * 雑誌一覧取得 有効な雑誌のみ
     *
     * @return 雑誌一覧データ
     */
    public rx.Observable<List<MagazineItem>> requestEnabledMagazineList() {
        // Splits the list from requestMagazineList into single items, filters them, and toList
        // gathers the survivors into one list emitted when the source completes. An empty API list
        // yields an empty list, not an error.
        return requestMagazineList()
                .flatMap(new Func1<List<MagazineItem>, Observable<MagazineItem>>() {
                    @Override
                    public Observable<MagazineItem> call(List<MagazineItem> magazineItems) {
                        return Observable.from(magazineItems);
                    }
                })
                .filter(new Func1<MagazineItem, Boolean>() {
                    @Override
                    public Boolean call(MagazineItem magazineItem) {

                        // ユーザーステータスが有効かチェック
                        int userStatus = MangaLifePreference.loadUserStatus(mContext);

                        // 対象ユーザー種別とユーザーステータスから有効か判定
                        int target = magazineItem.getUserTargetType();
                        // An item passes when its target is 3, when the status is 0, or when the
                        // status is 1 and the target is not 2. For example, status 1 with target 2
                        // is dropped, while status 1 with target 1 passes. Any other status keeps
                        // only target-3 items.
                        boolean isEnable = target == 3 ||
                                userStatus == 0 ||
                                (userStatus == 1 &&
                                        target != 2);
                        return isEnable;
                    }
                })
                .toList();
    }

    /**
     * 雑誌一覧取得
     *
     * @return 雑誌一覧データ
     */
    public rx.Observable<List<MagazineItem>> requestMagazineList() {
        // Each V1Magazine goes through getMagazine, which also writes to DbUtil. Subscribing
        // therefore has that side effect even if the emitted list is discarded.
        return mApiManager.magazineList()
                .flatMap(new Func1<V1MagazineList, Observable<V1Magazine>>() {
                    @Override
                    public Observable<V1Magazine> call(V1MagazineList v1MagazineList) {
                        List<V1Magazine> magazines = v1MagazineList.getMagazines();
                        return Observable.from(magazines);
                    }
                })
                .map(new Func1<V1Magazine, MagazineItem>() {
                    @Override
                    public MagazineItem call(V1Magazine magazine) {
                        return getMagazine(magazine);
                    }
                })
                .toList();
    }

    /**
     * 雑誌取得
     *
     * @param bookId 書籍ID
     * @return 雑誌データ
     */
    public rx.Observable<MagazineItem> requestMagazine(int bookId) {
        // Uses the same conversion as the list path, applied to the single magazine wrapped in the
        // V1MagazineItem response.
        return mApiManager.magazineItem(bookId)
                .map(new Func1<V1MagazineItem, MagazineItem>() {
                    @Override
                    public MagazineItem call(V1MagazineItem v1MagazineItem) {
                        return getMagazine(v1MagazineItem.getMagazine());
                    }
                });
    }

    /**
     * The throwable is not inspected, so every failure maps to the same message.
     */
    public String getErrorMessage(Throwable t) {
        return Config.getErrorMessage(mContext, 800);
    }

    /**
     * Builds the item from the API object, then calls DbUtil.putDownloadBook with false, where
     * TrialbookManager passes true. Every list or single request repeats this for each magazine it
     * emits.
     */
    private MagazineItem getMagazine(V1Magazine magazine) {
        MagazineItem item = new MagazineItem(magazine);
        DbUtil.putDownloadBook(item, false);
        return item;
    }
}
