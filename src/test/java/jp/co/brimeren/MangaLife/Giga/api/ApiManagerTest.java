/*
 * Checks the status request and the paged episode request against a local MockWebServer, whose
 * base URL is put into the giga.api.url system property before any test runs. Each status test
 * injects a Splash subclass from the application's DI component and subscribes to its
 * UserStatusManager. It then waits for the terminal event and stores the server's recorded request
 * in the static lastRequest field. The server and that field are shared by all tests, so each test
 * must leave the server's queue and dispatcher as it found them.
 */
package jp.co.brimeren.MangaLife.Giga.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.api.exception.ApiException;
import jp.co.brimeren.MangaLife.Giga.api.exception.InvalidJsonException;
import jp.co.brimeren.MangaLife.Giga.api.exception.MaintenanceException;
import jp.co.brimeren.MangaLife.Giga.config.HttpConfig;
import jp.co.brimeren.MangaLife.Giga.manager.EpisodeManager;
import jp.co.brimeren.MangaLife.Giga.manager.UserStatusManager;
import jp.co.brimeren.MangaLife.Giga.model.giga.Episode;
import jp.co.brimeren.MangaLife.Giga.ui.DetailFreeFragment;
import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity;
import jp.co.brimeren.MangaLife.Giga.util.Utils;

import rx.Single;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

/**
 * ApiManager's answers as the status request of SplashActivity's UserStatusManager sees them, and
 * the episode pages as DetailFreeFragment's EpisodeManager joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /**
     * One server for the whole class, started in startServer and shut down in stopServer.
     */
    private static MockWebServer server;
    /**
     * Value that giga.api.url held before this class set it; when it was unset this is null and
     * stopServer leaves the test's URL in place.
     */
    private static String previousUrl;
    /**
     * Request taken by the most recent requestStatus call; it is null if no request reached the
     * server within five seconds.
     */
    private static RecordedRequest lastRequest;

    /** SplashActivity's injected manager, read from the field the component fills. */
    public static class Splash extends SplashActivity {
        UserStatusManager manager() {
            return mUserStatusManager;
        }
    }

    /** DetailFreeFragment's injected manager. */
    public static class Free extends DetailFreeFragment {
        EpisodeManager manager() {
            return mEpisodeManager;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // setProperty returns the previous value, which is kept so stopServer can restore it.
        previousUrl = System.setProperty("giga.api.url", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (previousUrl != null) {
            System.setProperty("giga.api.url", previousUrl);
        }
        server.shutdown();
    }

    /**
     * Enqueues exactly one answer per call, so each status request consumes the answer queued for
     * it; the ten-second wait bounds a request that never ends.
     */
    private static TestSubscriber<Integer> requestStatus(MockResponse response) throws Exception {
        server.enqueue(response);
        Splash splash = new Splash();
        CustomApplication.get(RuntimeEnvironment.getApplication()).getComponent().inject(splash);
        TestSubscriber<Integer> subscriber = new TestSubscriber<>();
        // Subscribed on the main thread, where Play services refuses the advertising id lookup.
        splash.manager().requestStatus().subscribe(subscriber);
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        lastRequest = server.takeRequest(5, TimeUnit.SECONDS);
        return subscriber;
    }

    /**
     * Fails the test unless the status call ended with exactly one error, and returns that error.
     */
    private static Throwable error(MockResponse response) throws Exception {
        TestSubscriber<Integer> subscriber = requestStatus(response);
        assertEquals(1, subscriber.getOnErrorEvents().size());
        return subscriber.getOnErrorEvents().get(0);
    }

    @Test
    public void statusSendsDeviceIdsAndStoresTheUserStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a known default user agent so the User-Agent header of the outgoing request can
        // be compared with it.
        MangaLifePreference.saveDefaultUa(app, "GigaTestUA/1.0");
        TestSubscriber<Integer> subscriber = requestStatus(new MockResponse()
                .setBody("{\"error_code\":0,\"status\":\"1\",\"rest_time\":\"10\"}"));
        subscriber.assertNoErrors();
        subscriber.assertValue(1);
        assertEquals(1, MangaLifePreference.loadUserStatus(app));

        RecordedRequest request = lastRequest;
        assertEquals("/api/v1/status/", request.getPath());
        assertEquals("GigaTestUA/1.0", request.getHeader("User-Agent"));
        String body = request.getBody().readUtf8();
        // Recomputes the expected fixed_id as Utils.hash of the advertising id, on a new thread,
        // because the lookup is refused on the main thread.
        String fixedId = Single.fromCallable(() -> Utils.hash(AdvertisingIdClient.getAdvertisingIdInfo(app).getId()))
                .subscribeOn(Schedulers.newThread()).toBlocking().value();
        // The body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(body, body.contains("fixed_id=" + fixedId));
        assertTrue(body, body.contains("uuid=" + HttpConfig.getUuid(app)));
    }

    @Test
    public void errorAnswersBecomeTheirExceptions() throws Exception {
        // An error_code in a 200 answer becomes an ApiException carrying that code and the error
        // text as its message.
        Throwable inBody = error(new MockResponse()
                .setBody("{\"error_code\":401,\"error\":\"invalid token\"}"));
        assertTrue(inBody instanceof ApiException);
        assertEquals(401, ((ApiException) inBody).getErrorCode());
        assertEquals("invalid token", inBody.getMessage());

        // With HTTP 400 the code and message still come from the JSON body (100), not from the
        // HTTP status.
        Throwable httpError = error(new MockResponse().setResponseCode(400)
                .setBody("{\"error_code\":100,\"error\":\"bad request\"}"));
        assertTrue(httpError instanceof ApiException);
        assertEquals(100, ((ApiException) httpError).getErrorCode());
        assertEquals("bad request", httpError.getMessage());

        // A 503 answer ends in MaintenanceException.
        assertTrue(error(new MockResponse().setResponseCode(503)
                .setBody("{\"error_code\":1}")) instanceof MaintenanceException);

        // A body that is not JSON ends in InvalidJsonException, with the raw body as its message.
        Throwable notJson = error(new MockResponse().setResponseCode(500)
                .setBody("<html>Internal Server Error</html>"));
        assertTrue(String.valueOf(notJson), notJson instanceof InvalidJsonException);
        assertEquals("<html>Internal Server Error</html>", notJson.getMessage());
        // After the four failed answers, the stored user status reads 0.
        assertEquals(0, MangaLifePreference.loadUserStatus(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void allEpisodesOfSeveralPagesComeInPageOrder() throws Exception {
        // One episode a page, newest first; page 1 answers last.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean first = request.getBody().readUtf8().endsWith("&page=1");
                int number = first ? 2 : 1;
                return new MockResponse().setBodyDelay(first ? 500 : 0, TimeUnit.MILLISECONDS)
                        .setBody("{\"error_code\":0,\"current_page\":" + (first ? 1 : 2) + ",\"max_page\":2,"
                                + "\"episodes\":[{\"free_episode_header_number\":1,\"free_episode_number\":" + number
                                + ",\"free_episode_title\":\"Episode " + number + "\"}]}");
            }
        });
        try {
            Free free = new Free();
            CustomApplication.get(RuntimeEnvironment.getApplication()).getComponent().inject(free);
            List<Integer> numbers = new ArrayList<>();
            // requestAllEpisode(601) emits one list holding the episodes of every page; single()
            // fails if more than one value arrives.
            for (Episode episode : free.manager().requestAllEpisode(601).toBlocking().single()) {
                numbers.add(episode.getFreeEpisodeNumber());
            }
            assertEquals(Arrays.asList(2, 1), numbers);
        } finally {
            // Restores the default queue-based dispatcher so that later tests' enqueue calls take
            // effect again.
            server.setDispatcher(new QueueDispatcher());
            // Stops once 100 ms pass with no further request.
            while (server.takeRequest(100, TimeUnit.MILLISECONDS) != null) {
                // The other tests read their own request.
            }
        }
    }
}
