/*
 * Opens free document 601's episode screen and follows its taps into ViewerActivity. Each check
 * polls, through ViewerTest's helpers, until the viewer shows the served image and the footer ends
 * with the episode title. detail() waits until both episodes are bound and the read-first button
 * is enabled. readFirst() then starts the viewer from the intent that button fired. The settings
 * test builds the settings screen from the viewer's start-for-result intent, toggles two options
 * and hands its result back, after which page turning by key and long tap is checked again.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.await;
import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.longPress;
import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.samePixels;
import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.served;
import static jp.co.brimeren.MangaLife.Giga.ui.ViewerTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import java.time.Duration;

import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;
import jp.co.brimeren.MangaLife.Giga.view.GigaImageViewTouch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Document 601 from the server: episodes "The Middle" (episode-2.jpg, newest) and "The Start" (episode-1.jpg). */
public class FreeViewerTest extends HostedTest {

    /** The episode list of the document's screen, loaded from the server. */
    static DetailFreeActivity detail() throws Exception {
        DetailFreeActivity detail = Robolectric.buildActivity(DetailFreeActivity.class,
                DetailFreeActivity.createIntent(RuntimeEnvironment.getApplication(), 601, "Free Series A", "Sora Ueda"))
                .setup().get();
        RecyclerView episodes = detail.findViewById(R.id.detail_free_recycler_view);
        // Also waits for position 1 to have a bound view holder, because the tests click that
        // row's item view directly.
        await(() -> episodes.getAdapter().getItemCount() == 2
                && detail.findViewById(R.id.read_first_button).isEnabled()
                && episodes.findViewHolderForAdapterPosition(1) != null, "episodes");
        return detail;
    }

    private static void assertShows(ViewerActivity viewer, String image, String title) throws Exception {
        // Compares the pixels on screen with the served image file, so the check is on content,
        // not on a view or resource id.
        await(() -> samePixels(shown(viewer), served(image)), image + " not shown");
        assertTrue(viewer.mFooterText.getText().toString().endsWith(title));  // "1話 1 The Start"
    }

    @Test
    public void tappedEpisodeOpensInTheViewer() throws Exception {
        DetailFreeActivity detail = detail();
        RecyclerView episodes = detail.findViewById(R.id.detail_free_recycler_view);
        // Position 1 holds The Start, the older episode, and the viewer's intent carries that
        // index.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("index", -1));
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        assertShows(viewer, "episode-1.jpg", "The Start");
        // A short tap at 10 moves the viewer from The Start to The Middle, as the next assertion
        // requires.
        ViewerTest.tap(viewer, 10);
        assertShows(viewer, "episode-2.jpg", "The Middle");
    }

    /** The viewer that the detail's Read first button opens, at the first episode. */
    private ViewerActivity readFirst() throws Exception {
        DetailFreeActivity detail = detail();
        detail.findViewById(R.id.read_first_button).performClick();
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertShows(viewer, "episode-1.jpg", "The Start");
        return viewer;
    }

    @Test
    public void aProgrammaticScrollMovesTheZoomedPageByItsDistance() throws Exception {
        ViewerActivity viewer = readFirst();
        GigaImageViewTouch image = ((BaseViewerViewPagerAdapter) viewer.mViewPager.getAdapter()).getCurrentImageViewTouch();
        // The 300 ms idle gives the zoom time to settle before the scale is checked at 2 within
        // 0.01.
        image.zoomTo(2f, 100f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2f, image.getScale(), 0.01f);
        // Records the bitmap's left edge before the scroll; the final check expects it 40 px
        // further left, within 1 px.
        float left = image.getBitmapRect().left;
        image.setComputeScroll(0, 0, 40, 0);
        // Thirty frames of 16 ms, about 480 ms, each followed by an explicit computeScroll, since
        // no drawing pass calls it here.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            image.computeScroll();
        }
        assertEquals(left - 40, image.getBitmapRect().left, 1f);
    }

    @Test
    public void volumeKeysAndLongTapTurnPagesUntilTheViewerSettingsTurnThemOff() throws Exception {
        ViewerActivity viewer = readFirst();
        // On by default: volume down is the next episode, up the previous; a long tap at the left
        // edge jumps to the document's last episode.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertShows(viewer, "episode-2.jpg", "The Middle");
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertShows(viewer, "episode-1.jpg", "The Start");
        // A long tap at 10 jumps to the last episode, which here is also the next one.
        longPress(viewer, 10);
        assertShows(viewer, "episode-2.jpg", "The Middle");

        shadowOf(viewer).clickMenuItem(R.id.viewer_settings);
        ShadowActivity.IntentForResult settings = shadowOf(viewer).getNextStartedActivityForResult();
        ViewerSettingsActivity screen = Robolectric.buildActivity(ViewerSettingsActivity.class, settings.intent).setup().get();
        // Each click toggles an option that starts on, so both end up off.
        screen.findViewById(R.id.volume_cb).performClick();
        screen.findViewById(R.id.long_tap_jump_cb).performClick();
        // The result code and data are read after finish and handed to the viewer as its activity
        // result.
        screen.finish();
        shadowOf(viewer).receiveResult(settings.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // Off: the pages are reloaded where the reader was, and neither the key nor a long tap moves them.
        assertShows(viewer, "episode-2.jpg", "The Middle");
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // With both options off, neither the key nor this long tap may change the shown episode.
        longPress(viewer, 310);
        assertShows(viewer, "episode-2.jpg", "The Middle");
    }
}
