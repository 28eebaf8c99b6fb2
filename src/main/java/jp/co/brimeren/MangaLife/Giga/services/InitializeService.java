/*
 * Runs the startup loading: after the application component injects the two managers in onCreate,
 * onHandleIntent merges the magazine list request and the trial book request and subscribes.
 * OnInitializeEndEvent is posted once, when both requests complete or as soon as either fails.
 * Values delivered to onNext are discarded.
 */
package jp.co.brimeren.MangaLife.Giga.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import javax.inject.Inject;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnInitializeEndEvent;
import jp.co.brimeren.MangaLife.Giga.manager.MagazineManager;
import jp.co.brimeren.MangaLife.Giga.manager.TrialbookManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.MagazineItem;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

/**
 * 初期化をするサービス
 */
public class InitializeService extends IntentService {

    public static void startService(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        context.startService(intent);
    }

    /**
     * マガジン管理クラス
     */
    @Inject
    protected MagazineManager mMagazineManager;

    /**
     * Trial Book管理クラス
     */
    @Inject
    protected  TrialbookManager mTrialBookManager;


    public InitializeService() {
        super(InitializeService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, which runs before onHandleIntent, so both managers are
        // set by the time the requests are made.
        CustomApplication.get(this).getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // マガジンの一覧取得
        Observable.merge(
                mMagazineManager.requestMagazineList(),
                mTrialBookManager.requestTrialBook())
                .subscribe(new Subscriber<List<MagazineItem>>() {
                    @Override
                    public void onCompleted() {
                        postInitializeEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "initialize get failed");
                        // The end event is posted on error as well, so listeners waiting for
                        // initialization are released either way.
                        postInitializeEnd();
                    }

                    @Override
                    public void onNext(List<MagazineItem> magazineList) {
                    }
                });

    }

    private void postInitializeEnd() {
        BusProvider.getInstance().post(new OnInitializeEndEvent());
    }
}
