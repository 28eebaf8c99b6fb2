/*
 * Runs the app end to end on the host and prints what it shows. After the content server is up and
 * process state is reset, SplashActivity is set up and the main looper runs until the splash
 * starts another activity. That activity is built from the started intent and set up. print then
 * walks its view tree depth first and writes each visible, non-empty TextView.
 */
package jp.co.brimeren.MangaLife.Giga.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.brimeren.MangaLife.Giga.ui.SplashActivity;

/**
 * Starts the app on this machine: the content server, then the launcher activity until the splash
 * hands over, then the screen it opens. Prints that screen and the texts it shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        // Host.server starts the content server at most once per JVM and points the API URL at it.
        Host.server();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Content server: " + Host.server().baseUrl());
        // Clears the bus registries and installs the content providers before the first activity
        // is created.
        Host.newProcess();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until any activity start is queued; peek leaves it in place for
        // getNextStartedActivity below.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Loads the class named by the intent's component and passes the same intent, so its
        // extras reach the screen.
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Shown: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views and empty texts are skipped; children of a hidden group are still visited,
        // but isShown filters them out too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
