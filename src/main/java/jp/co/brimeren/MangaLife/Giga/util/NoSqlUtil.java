package jp.co.brimeren.MangaLife.Giga.util;

import android.content.Context;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;

import java.io.IOException;

import jp.co.brimeren.MangaLife.Giga.model.couchbase.Common;

import timber.log.Timber;

/**
 * Keyed string cache in a Couchbase Lite database, one Common document per key. When the database
 * cannot be opened (no native library for this CPU, or a storage error) the failure is logged and
 * the cache is skipped: puts do nothing and gets return null.
 */
public class NoSqlUtil {

    private static final String DATABASE_NAME = "giga";

    /**
     * Stores value under key, replacing an earlier value.
     */
    public static synchronized void putCouchbase(Context context, String key, String value) {
        Manager manager = null;
        try {
            manager = new Manager(new AndroidContext(context.getApplicationContext()), Manager.DEFAULT_OPTIONS);
            Database database = manager.getDatabase(DATABASE_NAME);
            if (Common.updateDocument(database, key, value) == null) {
                Common.createDocument(database, key, value);
            }
        } catch (IOException | CouchbaseLiteException | LinkageError e) {
            Timber.e(e, "putCouchbase failed[%s]", key);
        } finally {
            close(manager);
        }
    }

    /**
     * Returns the value stored under key, or null when there is none or the cache is unavailable.
     */
    public static synchronized String getCouchbase(Context context, String key) {
        Manager manager = null;
        try {
            manager = new Manager(new AndroidContext(context.getApplicationContext()), Manager.DEFAULT_OPTIONS);
            Database database = manager.getDatabase(DATABASE_NAME);
            Document document = Common.getDocumentById(database, key);
            if (document == null) {
                return null;
            }
            Object value = document.getProperty(Common.PROPERTY_VALUE);
            return value == null ? null : value.toString();
        } catch (IOException | CouchbaseLiteException | LinkageError e) {
            Timber.e(e, "getCouchbase failed[%s]", key);
            return null;
        } finally {
            close(manager);
        }
    }

    private static void close(Manager manager) {
        if (manager != null) {
            manager.close();
        }
    }
}
