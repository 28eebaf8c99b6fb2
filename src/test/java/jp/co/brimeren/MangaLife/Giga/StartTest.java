package jp.co.brimeren.MangaLife.Giga;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(((CustomApplication) app).getComponent());
    }
}
