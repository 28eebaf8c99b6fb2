/*
 * Fetches the user status from ApiManager, parses it to an int, stores it with
 * MangaLifePreference.saveUserStatus and emits it. MagazineManager reads the stored status through
 * MangaLifePreference.loadUserStatus when filtering magazines.
 */
package jp.co.brimeren.MangaLife.Giga.manager;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.api.ApiManager;
import jp.co.brimeren.MangaLife.Giga.model.api.V1Status;

import rx.Observable;
import rx.functions.Func1;

@Singleton
public class UserStatusManager {
    private Context mContext;
    private ApiManager mApiManager;

    @Inject
    public UserStatusManager(Context context, ApiManager apiManager) {
        mContext = context;
        mApiManager = apiManager;
    }

    /**
     * ユーザーステータス
     *
     * @return ユーザーステータスデータ
     */
    public rx.Observable<Integer> requestStatus() {
        return mApiManager.status()
                .map(new Func1<V1Status, Integer>() {
                    @Override
                    public Integer call(V1Status status) {
                        // The status arrives as text. A non-numeric value makes parseInt throw
                        // inside map; Rx delivers that as onError, and nothing is saved.
                        int userStatus = Integer.parseInt(status.getStatus());

                        // 取得したステータスを保存
                        MangaLifePreference.saveUserStatus(mContext, userStatus);
                        return userStatus;
                    }
                });
    }
}
