/*
 * Checks the launch flow: splashHandsOver opens the splash screen, waits until it has queued its
 * next activity, and returns that intent, so each test sees where the stored first-run flag leads.
 * On a fresh run the tutorial pages from the highest index down, and its exit button saves the
 * flag and starts the home screen. With the flag already saved, the splash goes straight to the
 * home screen. A tutorial opened by createIntent with false only finishes, starts nothing and
 * leaves the flag unset.
 */
package jp.co.brimeren.MangaLife.Giga.ui;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.brimeren.MangaLife.Giga.MangaLifePreference;
import jp.co.brimeren.MangaLife.Giga.R;
import jp.co.brimeren.MangaLife.Giga.host.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: splash, then the tutorial on a first run and the home screen after it. */
public class StartJobsTest extends HostedTest {

    /**
     * Polls with peek, which leaves the intent queued, and only then takes it with get. The splash
     * must also be finishing, so it is not left behind the screen it starts.
     */
    private static Intent splashHandsOver() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class, new Intent());
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheTutorialWhichOpensTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = splashHandsOver();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());

        TutorialActivity tutorial = Screens.open(TutorialActivity.class, next);
        ViewPager pages = tutorial.findViewById(R.id.tutorial_viewpager);
        View prev = tutorial.findViewById(R.id.tutorial_prev_button);
        View nextButton = tutorial.findViewById(R.id.tutorial_next_button);
        View exit = tutorial.findViewById(R.id.tutorial_exit_button);
        // Five pages, right to left: the first page is the last index.
        assertEquals(5, pages.getAdapter().getCount());
        // Index 4 with prev and exit hidden is the state on the tutorial's first page.
        assertEquals(4, pages.getCurrentItem());
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.GONE, exit.getVisibility());

        // Next moves toward lower indexes, from 4 to 3, and prev shows once the pager is off the
        // first page.
        Screens.tap(nextButton);
        assertEquals(3, pages.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        Screens.tap(prev);
        assertEquals(4, pages.getCurrentItem());
        // Four taps from index 4 reach index 0, the last page, where exit replaces next.
        for (int i = 0; i < 4; i++) {
            Screens.tap(nextButton);
        }
        assertEquals(0, pages.getCurrentItem());
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(View.GONE, nextButton.getVisibility());

        Screens.tap(exit);
        // Exit on a first-run tutorial saves the same flag that laterRunGoesStraightToTop sets
        // directly, and then starts the home screen.
        assertTrue(MangaLifePreference.loadFirstViewTutorial(app));
        assertEquals(TopActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTop() throws Exception {
        // With the flag saved before the splash opens, its next screen must be the home screen and
        // not the tutorial.
        MangaLifePreference.saveFirstViewTutorial(RuntimeEnvironment.getApplication(), true);
        assertEquals(TopActivity.class.getName(), splashHandsOver().getComponent().getClassName());
    }

    @Test
    public void tutorialFromTheOtherScreenOnlyCloses() throws Exception {
        // False opens the tutorial as from another screen, so on its last page the exit button
        // shows the close label instead.
        TutorialActivity tutorial = Screens.open(TutorialActivity.class,
                TutorialActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        ViewPager pages = tutorial.findViewById(R.id.tutorial_viewpager);
        pages.setCurrentItem(0);
        assertEquals(tutorial.getString(R.string.tutorial_button_close),
                ((android.widget.TextView) tutorial.findViewById(R.id.tutorial_exit_button)).getText().toString());
        Screens.tap(tutorial.findViewById(R.id.tutorial_exit_button));
        assertTrue(tutorial.isFinishing());
        // No started activity and the flag still false mean that closing here neither navigates
        // nor marks the tutorial as seen.
        assertEquals(null, shadowOf(tutorial).getNextStartedActivity());
        assertFalse(MangaLifePreference.loadFirstViewTutorial(tutorial));
    }
}
