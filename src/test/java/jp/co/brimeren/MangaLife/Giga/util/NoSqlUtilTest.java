/*
 * Checks NoSqlUtil's put and get on a single key. The expected values depend on whether Couchbase
 * Lite can actually open a database in this run.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The introduction cache (ViewerActivity / BookDownloadClient put, IntroductionActivity gets).
 * Couchbase Lite opens only where its natives load (x86); elsewhere the cache reads empty.
 */
@RunWith(RobolectricTestRunner.class)
public class NoSqlUtilTest {

    /**
     * Opens a throwaway database to find out. A LinkageError, such as a native library that fails
     * to load, counts as not opening, and the manager is closed either way.
     */
    private static boolean couchbaseOpens(Application app) {
        Manager manager = null;
        try {
            manager = new Manager(new AndroidContext(app), Manager.DEFAULT_OPTIONS);
            manager.getDatabase("probe");
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        } finally {
            if (manager != null) {
                manager.close();
            }
        }
    }

    @Test
    public void putThenGetUnderAKeyAndNullOnAMiss() {
        Application app = RuntimeEnvironment.getApplication();
        boolean opens = couchbaseOpens(app);

        // A key that has not been written yet reads null.
        assertNull(NoSqlUtil.getCouchbase(app, "introduction:42"));
        NoSqlUtil.putCouchbase(app, "introduction:42", "{\"a\":1}");
        assertEquals(opens ? "{\"a\":1}" : null, NoSqlUtil.getCouchbase(app, "introduction:42"));
        // Putting again under the same key replaces the stored value.
        NoSqlUtil.putCouchbase(app, "introduction:42", "{\"a\":2}");
        assertEquals(opens ? "{\"a\":2}" : null, NoSqlUtil.getCouchbase(app, "introduction:42"));
        // A key that is only a prefix of the stored one still misses.
        assertNull(NoSqlUtil.getCouchbase(app, "introduction:4"));
    }
}
