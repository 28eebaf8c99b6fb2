package jp.co.brimeren.MangaLife.Giga.host;

import android.os.Looper;
import android.provider.MediaStore;

import com.squareup.otto.Bus;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import stubserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the replacement content server on this machine, the settings that
 * point the app at it, and waiting for the app's background work as a device's main thread would.
 */
public final class Host {

    private static ContentServer sServer;

    private Host() {
    }

    /** Starts the server once per JVM and points the API and the ad networks at it. */
    public static synchronized ContentServer server() throws IOException {
        if (sServer == null) {
            sServer = ContentServer.start();
            System.setProperty("giga.api.url", sServer.baseUrl());
            System.setProperty("elvetec.ads.baseUrl", sServer.baseUrl());
        }
        return sServer;
    }

    /**
     * Does what a device does when the app's process starts and Robolectric leaves out: the static
     * bus starts empty (earlier tests' activities stay registered otherwise), the manifest's
     * content provider that hands Picasso its context is created, and the media provider takes
     * rows as the app's target SDK expects.
     */
    public static void newProcess() throws ReflectiveOperationException {
        for (String registry : new String[] {"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(registry);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "jp.co.brimeren.MangaLife.Giga.com.squareup.picasso");
        Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Frames and delayed posts come due as the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
