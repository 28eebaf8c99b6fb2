package jp.co.brimeren.MangaLife.Giga.host;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app as it runs on this machine: the content server is up, and each test is a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.server();
    }

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }
}
