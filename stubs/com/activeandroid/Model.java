// Stand-in for ActiveAndroid's Model (com.activeandroid), which no Maven repository serves: a row
// of the table named by the subclass's @Table, one column per @Column field, plus the row id
// "Id". Each row is one Java object: loading a row that is already in memory gives the same
// object back (refreshed from the row), keyed by class and id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Model {
    private static final String ID = "Id";

    private static final Map<Class<?>, List<Field>> sColumns = new ConcurrentHashMap<>();

    // Identity cache: class name + id -> the one object of that row
    private static final Map<String, WeakReference<Model>> sEntities = new HashMap<>();

    /**
     * ActiveAndroid's Model exposes this id through a public getId(). This stub has no getter, so
     * callers see the id only as save's return value.
     */
    private Long mId;

    /**
     * Inserts the row, or updates it once this object has one.
     *
     * @return the row id, or -1 when the insert failed (e.g. a unique column conflict)
     */
    public final long save() {
        String table = tableName(getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            putValue(values, field.getAnnotation(Column.class).name(), get(field));
        }
        if (mId == null) {
            long id = ActiveAndroid.getDatabase().insert(table, null, values);
            // On a failed insert this stub returns -1 and leaves the id unset, so a later save
            // tries to insert again. ActiveAndroid instead stores insert's -1 as the id and
            // returns it.
            if (id == -1) {
                return -1;
            }
            mId = id;
            synchronized (sEntities) {
                sEntities.put(key(getClass(), id), new WeakReference<Model>(this));
            }
        } else {
            ActiveAndroid.getDatabase().update(table, values, ID + " = ?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * Deletes the row of this object; saving it again afterwards inserts a new row.
     */
    public final void delete() {
        if (mId == null) {
            return;
        }
        ActiveAndroid.getDatabase().delete(tableName(getClass()), ID + " = ?",
                new String[]{String.valueOf(mId)});
        synchronized (sEntities) {
            sEntities.remove(key(getClass(), mId));
        }
        mId = null;
    }

    // ------------------------------------------------------------------
    // For ActiveAndroid and the query classes
    // ------------------------------------------------------------------

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * The object of the cursor's current row: the one already in memory for that id, if any.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        T entity;
        synchronized (sEntities) {
            // Entries here are weak references, so once no caller holds a row's object, the next
            // load builds a new one. ActiveAndroid keeps loaded objects in a size-limited LRU
            // cache instead.
            WeakReference<Model> ref = sEntities.get(key(type, id));
            entity = ref == null ? null : type.cast(ref.get());
            if (entity == null) {
                try {
                    entity = type.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + type.getName(), e);
                }
                ((Model) entity).mId = id;
                sEntities.put(key(type, id), new WeakReference<Model>(entity));
            }
        }
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            ((Model) entity).set(field, readValue(cursor, index, field.getType()));
        }
        return entity;
    }

    /**
     * A bound argument as SQLite sees the stored value: boolean as 1/0, Date as millis.
     */
    public static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    static String createTableSql(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(type)).append(" (").append(ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(')').toString();
    }

    static void clearCache() {
        synchronized (sEntities) {
            sEntities.clear();
        }
    }

    // ------------------------------------------------------------------

    private static String key(Class<?> type, long id) {
        return type.getName() + '@' + id;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = sColumns.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sColumns.put(type, fields);
        }
        return fields;
    }

    /**
     * This stub accepts only these types. ActiveAndroid also maps floating-point fields to REAL,
     * byte arrays to BLOB and Model fields to the referenced row's id, and lets serializers store
     * other types.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }

    private static void putValue(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else {
            throw new IllegalArgumentException("unsupported column type " + value.getClass());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index) && !type.isPrimitive()) {
            return null;
        }
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        throw new IllegalArgumentException("unsupported column type " + type.getName());
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(Field field, Object value) {
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
