package jp.co.brimeren.MangaLife.Giga.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.otto.Subscribe;

import io.elvetec.ads.xwiread_sdk.entity.ElvetecAd;
import io.elvetec.ads.xwiread_sdk.util.AdAccessor;
import io.elvetec.ads.xwiread_sdk.util2.AppMetadata;
import io.elvetec.ads.xwiread_sdk.webview.AdWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.brimeren.MangaLife.Giga.CustomApplication;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.events.BusProvider;
import jp.co.brimeren.MangaLife.Giga.events.OnCallShowAdEvent;
import jp.co.brimeren.MangaLife.Giga.host.Host;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.ui.TopActivity;
import jp.co.brimeren.MangaLife.Giga.ui.TopMainFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AdNetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The top feed's ads against the ad networks' stand-in. Its catalogue fetches 1:11-1:14 and 2:p21;
 * the modifier allows 1:13, 1:11, 2:p21, 1:12 in that order, blocks 1:13, keeps 2 and decorates
 * 1:11 (with a cushion page) and 2:p21 (without).
 */
public class AdJobsTest extends HostedTest {
    /** TopMainRecyclerAdapter's view type of an ad row. */
    private static final int TYPE_AD = 3;

    /** Reaches the app's singleton ad manager through its own DI graph. */
    public static class Probe extends TopMainFragment {
        ElvetecAdManager manager() {
            return mAdManager;
        }
    }

    public static class Shown {
        final List<ElvetecAd> ads = new ArrayList<>();

        @Subscribe
        public void onShow(OnCallShowAdEvent event) {
            ads.add(event.getAd());
        }
    }

    private static String base;

    @BeforeClass
    public static void startHost() throws Exception {
        base = Host.server().baseUrl();
    }

    /** A non-subscriber (user status 0, the default) opens Top once the app's ads are ready. */
    private static TopActivity openTop() throws Exception {
        Probe probe = new Probe();
        CustomApplication.get(RuntimeEnvironment.getApplication()).getComponent().inject(probe);
        Host.waitFor(probe.manager()::isEnable);
        TopActivity top = Robolectric.buildActivity(TopActivity.class,
                TopActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView feed = top.findViewById(R.id.top_main_recycler_view);
        Host.waitFor(() -> feed.getAdapter().getItemCount() >= 10);
        return top;
    }

    /** Scrolls through the feed as a user does; returns the ad rows by position (null elsewhere). */
    private static List<View> adRows(TopActivity top) throws Exception {
        RecyclerView feed = top.findViewById(R.id.top_main_recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            boolean ad = feed.getAdapter().getItemViewType(i) == TYPE_AD;
            rows.add(ad ? feed.findViewHolderForAdapterPosition(i).itemView : null);
        }
        return rows;
    }

    private static String title(View row) {
        return row == null ? null : ((TextView) row.findViewById(R.id.topitem_main_title_text)).getText().toString();
    }

    private static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) titles.add(title(row));
        return titles;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void feedShowsAllowedUnblockedLimitedDecoratedAdsAtEveryFifthRow() throws Exception {
        Shown shown = new Shown();
        BusProvider.getInstance().register(shown);
        List<String> titles = titles(adRows(openTop()));
        // Rows 4 and 9: priorities order, 1:13 blocked, 1:14 unlisted, decorated titles.
        assertEquals(Arrays.asList(null, null, null, null, "Daily Puzzle", null, null, null, null, "Weather Plus"),
                titles.subList(0, 10));
        assertTrue(shown.ads.size() >= 2);
        assertEquals("Now with daily puzzles.", shown.ads.get(0).getFullDescription());
        assertEquals("Rain or shine.", shown.ads.get(1).getFullDescription());
        assertEquals(base + "images/ad-banner.jpg", shown.ads.get(1).getImageUrl300x200());
        // The limit of 2 leaves the rotation 1:11, 2:p21: a second Top shows them again, not 1:12.
        List<String> again = titles(adRows(openTop()));
        assertEquals("Daily Puzzle", again.get(4));
        assertEquals("Weather Plus", again.get(9));
        BusProvider.getInstance().unregister(shown);
    }

    @Test
    public void eachShownAdReachesTheStandInOnce() throws Exception {
        AdNetworks ads = Host.server().ads();
        int puzzle = ads.counted("impression", "1:11");
        int weather = ads.counted("impression", "2:p21");
        int beacon = ads.counted("beacon", "1:11");
        adRows(openTop());
        Host.waitFor(() -> ads.counted("impression", "1:11") > puzzle && ads.counted("impression", "2:p21") > weather
                && ads.counted("beacon", "1:11") > beacon);
        // Each answer is closed, so its connection goes back to the SDK's pool.
        ConnectionPool pool = ConnectionPool.getDefault();
        Host.waitFor(() -> pool.getIdleConnectionCount() == pool.getConnectionCount());
        // Shown again on a second Top screen: nothing more is sent.
        adRows(openTop());
        Thread.sleep(500);
        assertEquals(puzzle + 1, ads.counted("impression", "1:11"));
        assertEquals(weather + 1, ads.counted("impression", "2:p21"));
        assertEquals(beacon + 1, ads.counted("beacon", "1:11"));
        assertEquals(0, ads.counted("beacon", "2:p21"));
    }

    @Test
    public void tapOpensTheCushionPageInTheAdDialogOrTheAdUrl() throws Exception {
        TopActivity top = openTop();
        List<View> rows = adRows(top);
        rows.get(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdWebView page = find(dialog.getWindow().getDecorView(), AdWebView.class);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(base + "ads/cushion?url="));
        assertTrue(loaded, Uri.parse(loaded).getQueryParameter("url").startsWith(base + "ads/landing?ad_key=1:11"));
        assertTrue(loaded, loaded.contains("#ad_key=1:11&device_id="));

        rows.get(9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(base + "ads/landing?ad_key=2:p21&uid="));
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("&companyid=2"));

        // A link to an app that is not installed leaves the cushion page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=jp.example.puzzle"));
        assertTrue(dialog.isShowing());
    }

    /** A manifest media id written as a number comes as an Integer; ads load and count it as text. */
    @Test
    public void numericMediaIdLoadsTheAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        String mediaId = meta.getString("io.elvetec.media_id");
        // The SDK keeps the meta-data of the process's first read; it reads this one afresh.
        Field cached = AppMetadata.class.getDeclaredField("metaData");
        cached.setAccessible(true);
        meta.putInt("io.elvetec.media_id", 1234);
        cached.set(null, null);
        try {
            ElvetecAdManager manager = new ElvetecAdManager(app);
            manager.initialize();
            Host.waitFor(manager::isEnable);
            assertTrue(AdAccessor.elvetecImpressionUrl(manager.getAd()).contains("media_id=1234"));
        } finally {
            meta.putString("io.elvetec.media_id", mediaId);
            cached.set(null, null);
        }
    }
}
