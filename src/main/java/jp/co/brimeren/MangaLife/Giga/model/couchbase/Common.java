/*
 * Stores and finds small key-value records in a Couchbase Lite database, each a document tagged
 * with type "common", a data_id, a string value and an updated_at timestamp. Two views index these
 * documents by data_id: one uses an array key for range queries and the other a plain key for
 * exact lookups. Each view's map function is registered on the first call to its query builder.
 * createDocument writes under the document ID "common:" plus data_id, getDocumentById reads
 * through the plain-key view, and updateDocument rewrites the value and timestamp of an existing
 * document.
 */
package jp.co.brimeren.MangaLife.Giga.model.couchbase;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import timber.log.Timber;

public class Common {
    private static final String TAG = Common.class.getSimpleName();

    private static final String DOC_TYPE = "common";
    private static final String VIEW_NAME = "commons";
    private static final String BY_ID_VIEW_NAME = "commons_by_id";
    private static final String PROPERTY_TYPE = "type";
    private static final String PROPERTY_DATA_ID = "data_id";
    public static final String PROPERTY_UPDATED_AT = "updated_at";
    public static final String PROPERTY_VALUE = "value";

    public static Query getQuery(Database database, String dataId) {
        View view = database.getView(VIEW_NAME);
        // The map function is set only when the view has none yet, so repeated calls reuse the
        // existing index instead of registering it again.
        if (view.getMap() == null) {
            Mapper map = new Mapper() {
                @Override
                public void map(Map <String, Object> document, Emitter emitter) {
                    Object type = document.get(PROPERTY_TYPE);
                    // Filtering on type keeps other kinds of document in the same database out of
                    // this index.
                    if (DOC_TYPE.equals(type)) {
                        List <Object> key = new ArrayList <Object> ();
                        key.add(document.get(PROPERTY_DATA_ID));
                        emitter.emit(key, document);
                    }
                }
            };
            view.setMap(map, null);
        }
        Query query = view.createQuery();
        // With descending order the bounds swap roles: the scan starts at the high key and stops
        // at the low one.
        query.setDescending(true);
        List <Object> startKey = new ArrayList <Object> ();
        startKey.add(dataId);
        // In view collation an object sorts after every other value, so [dataId, {}] is the
        // highest key starting with dataId and the range covers every key with that prefix.
        // Because emitted keys are just [data_id], this matches exactly the rows whose data_id
        // equals dataId.
        startKey.add(new HashMap <String, Object> ());
        List <Object> endKey = new ArrayList <Object> ();
        endKey.add(dataId);
        query.setStartKey(startKey);
        query.setEndKey(endKey);
        return query;
    }

    public static Query getQueryById(Database database, String dataId) {
        View view = database.getView(BY_ID_VIEW_NAME);
        if (view.getMap() == null) {
            Mapper map = new Mapper() {
                @Override
                public void map(Map <String, Object> document, Emitter emitter) {
                    Object type = document.get(PROPERTY_TYPE);
                    if (DOC_TYPE.equals(type)) {
                        emitter.emit(document.get(PROPERTY_DATA_ID), document);
                    }
                }
            };
            view.setMap(map, null);
        }
        Query query = view.createQuery();
        List <Object> keys = new ArrayList <Object> ();
        keys.add(dataId);
        // setKeys limits the result to rows whose key equals dataId exactly.
        query.setKeys(keys);
        return query;
    }

    public static Document getDocumentById(Database database, String dataId) {
        Document document = null;
        try {

            Query query = getQueryById(database, dataId);
            QueryEnumerator enumerator = query.run();

            // When several documents share the data_id the first row is taken; with no rows the
            // method returns null.
            if (enumerator != null &&
                enumerator.getCount() > 0) {
                QueryRow row = enumerator.getRow(0);
                document = row.getDocument();
            }
        } catch (CouchbaseLiteException e) {
            // Errors are logged and swallowed, so a caller sees null both for a miss and for a
            // failure.
            Timber.e("getDocumentById CouchbaseLiteException");
        } catch (Exception e) {
            Timber.e("getDocumentById Exception");
        }
        return document;
    }

    public static Document createDocument(
        Database database,
        String dataId,
        String value)
        throws CouchbaseLiteException {

        DateTime datetimeNow = DateTime.now();
        Map <String, Object> properties = new HashMap <String, Object> ();
        properties.put(PROPERTY_TYPE, DOC_TYPE);
        properties.put(PROPERTY_DATA_ID, dataId);
        properties.put(PROPERTY_VALUE, value);
        // Joda's medium date-time style follows the default locale, so the text stored in
        // updated_at varies by locale.
        properties.put(PROPERTY_UPDATED_AT, datetimeNow.toString(DateTimeFormat.mediumDateTime()));

        // getDocument returns the existing document or a new empty one for this ID, so the data_id
        // also fixes the document ID.
        Document document = database.getDocument(DOC_TYPE + ":" + dataId);
        // If the save fails, CouchbaseLiteException propagates to the caller.
        document.putProperties(properties);

        return document;
    }

    public static Document updateDocument(
        Document document,
        String value)
        throws CouchbaseLiteException {

        DateTime datetimeNow = DateTime.now();
        Map <String, Object> properties = new HashMap <String, Object> ();
        // Copying all current properties keeps type, data_id and the revision fields, so the write
        // builds on the current revision and leaves other properties in place.
        properties.putAll(document.getProperties());
        properties.put(PROPERTY_VALUE, value);
        properties.put(PROPERTY_UPDATED_AT, datetimeNow.toString(DateTimeFormat.mediumDateTime()));

        document.putProperties(properties);

        return document;
    }

    public static Document updateDocument(
        Database database,
        String dataId,
        String value)
        throws CouchbaseLiteException {

        Document document = getDocumentById(database, dataId);
        // When no document has that data_id, nothing is written and null is returned; this
        // overload never creates a document.
        if (document != null) {
            document = updateDocument(document, value);
        }

        return document;
    }
}
