/*
 * Fetches ads from two clients at once: load starts one thread per task, each task writes its list
 * or exception back into this object's fields, and after both threads end the lists are merged by
 * ad id and passed to the callback. load blocks its caller until both fetches finish, and the
 * callback runs on that same thread. The lists start empty, so a failed task leaves an empty list
 * and the merge still runs.
 */
package io.elvetec.ads.xwiread_sdk.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 2つの取得元から並行して広告を取得し、ElvetecAdIdをキーにまとめる。
 */
public class AdFetcher {
    Context context;
    String userId;
    List<ElvetecAd> primaryAds = new ArrayList<>();
    List<ElvetecAd> secondaryAds = new ArrayList<>();
    /**
     * One slot shared by both tasks; when both fail, the later write replaces the earlier
     * exception.
     */
    Exception error;

    public AdFetcher(@NonNull Context context, @NonNull String userId) {
        this.context = context;
        this.userId = userId;
    }

    public Thread newPrimaryThread() {
        return new Thread(new PrimaryFetchTask(this));
    }

    public Thread newSecondaryThread() {
        return new Thread(new SecondaryFetchTask(this));
    }

    /** 2つのリストをXwireAdIdをキーにしてマージする */
    Map<String, ElvetecAd> mergeById(@NonNull List<ElvetecAd> list1, @NonNull List<ElvetecAd> list2) {
        Map<String, ElvetecAd> hashMap = new HashMap<>();

        for (ElvetecAd ad : list1) {
            hashMap.put(ad.getElvetecAdId(), ad);
        }

        // list2 entries go in last, so on a duplicate ElvetecAdId they replace the list1 entry.
        for (ElvetecAd ad : list2) {
            hashMap.put(ad.getElvetecAdId(), ad);
        }

        return hashMap;
    }

    /** 広告を取得する */
    public void load(@NonNull AdsCallback callback) {
        Thread primaryThread = newPrimaryThread();
        Thread secondaryThread = newSecondaryThread();
        primaryThread.start();
        secondaryThread.start();

        try {
            primaryThread.join();
            secondaryThread.join();
        } catch (InterruptedException e) {
            // When interrupted, the callback is never called.
            throw sneakyThrow(e);
        }

        Map<String, ElvetecAd> ads = mergeById(primaryAds, secondaryAds);
        // error can be non-null while the map still holds the other source's ads.
        callback.onComplete(ads, error);
    }

    /** 検査例外を宣言せずにそのまま投げ直す */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
