package jp.co.brimeren.MangaLife.Giga.host;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: stands in for the Google Play services app of a device, which hands the served
 * AdvertisingIdClient this device's advertising id. One id per run, as a device keeps its own.
 * Like the Play services client, it refuses a call on the main thread.
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {

    private static final String DEVICE_ID = UUID.randomUUID().toString();

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        return new AdvertisingIdClient.Info(DEVICE_ID, false);
    }
}
