/*
 * Checks that the shared Otto bus from BusProvider holds an event posted on a worker thread until
 * the main looper runs, then delivers it on the main thread. An event posted on the main thread
 * reaches the subscriber at once. The listener is registered on the singleton bus and unregistered
 * in finally, because the bus outlives the test.
 */
package jp.co.brimeren.MangaLife.Giga.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {

    /**
     * Records each event and the thread it arrived on, in arrival order.
     */
    public static class Listener {
        final List<DownloadingUpdateEvent> events = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onDownloadingUpdate(DownloadingUpdateEvent event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void postFromAWorkerReachesTheMainThreadSubscriber() throws Exception {
        Listener listener = new Listener();
        BusProvider.getInstance().register(listener);
        try {
            // as AbstractHttpClient posts download progress from its download thread
            final DownloadingUpdateEvent event = new DownloadingUpdateEvent(null, 10, 3, false);
            Thread worker = new Thread(() -> BusProvider.getInstance().post(event));
            worker.start();
            // join waits at most five seconds for the worker's post to return.
            worker.join(5000);
            // The worker's post has not reached the listener, since the main looper has not run
            // yet.
            assertTrue(listener.events.isEmpty());

            // Running the main looper's queued tasks delivers the worker's event.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.events.size());
            assertSame(event, listener.events.get(0));
            assertSame(Looper.getMainLooper().getThread(), listener.threads.get(0));

            // a post on the main thread is delivered at once
            BusProvider.getInstance().post(new DownloadingUpdateEvent(null, 10, 10, true));
            assertEquals(2, listener.events.size());
        } finally {
            BusProvider.getInstance().unregister(listener);
        }
    }
}
