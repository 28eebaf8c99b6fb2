package jp.co.brimeren.MangaLife.Giga.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.concurrent.Callable;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * GCM registration. The registration ID is kept together with the app version it was obtained
 * for; a new version registers again.
 */
public class GCMUtilsV2 {

    /**
     * Registers in the background unless an ID for this app version is stored. A failure is only
     * logged, and the next start tries again.
     */
    public static void registGcm(Context context, final String senderId) {
        final Context appContext = context.getApplicationContext();
        if (!getRegistrationId(appContext).isEmpty()) {
            return;
        }

        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return GoogleCloudMessaging.getInstance(appContext).register(senderId);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String regId) {
                        storeRegistrationId(appContext, regId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e, "GCM register failed");
                    }
                });
    }

    /**
     * The stored ID, or "" when none is stored or it belongs to another app version.
     */
    private static String getRegistrationId(Context context) {
        String regId = MangaLifePreference.loadRegId(context);
        if (regId.isEmpty()) {
            return "";
        }
        if (MangaLifePreference.loadRegAppVersion(context) != getAppVersion(context)) {
            return "";
        }
        return regId;
    }

    private static void storeRegistrationId(Context context, String regId) {
        MangaLifePreference.saveRegId(context, regId);
        MangaLifePreference.saveRegAppVersion(context, getAppVersion(context));
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Package not found: " + context.getPackageName(), e);
        }
    }
}
