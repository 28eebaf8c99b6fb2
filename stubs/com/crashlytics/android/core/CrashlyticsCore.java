// Stand-in for CrashlyticsCore (com.crashlytics.android.core), the crash reporting service, which
// no Maven repository here serves. Nothing is sent anywhere: log lines and non-fatal exceptions
// go to the device log (android.util.Log). Works before Fabric.with, unlike the real one.
package com.crashlytics.android.core;

import android.util.Log;

public final class CrashlyticsCore {
    private static final String TAG = "CrashlyticsCore";

    private static final CrashlyticsCore sInstance = new CrashlyticsCore();

    private CrashlyticsCore() {
    }

    public static CrashlyticsCore getInstance() {
        return sInstance;
    }

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag != null ? tag : TAG, String.valueOf(message));
    }

    public void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }
}
