package jp.co.brimeren.MangaLife.Giga.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's single event bus. Subscribers touch views, so every event is delivered on the main
 * thread: a post from another thread (the download and initialize services) is handed to the
 * main looper and delivered there.
 */
public final class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    private static class MainThreadBus extends Bus {

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
