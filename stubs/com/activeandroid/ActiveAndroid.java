// Stand-in for ActiveAndroid (com.activeandroid), the ORM the app was built on, which no Maven
// repository serves. A small replacement over android.database.sqlite: one database named by the
// manifest meta-data AA_DB_NAME / AA_DB_VERSION (defaults Application.db / 1), with a table for
// each Model class listed, comma separated, in the meta-data AA_MODELS.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private static final String DEFAULT_DB_NAME = "Application.db";
    private static final int DEFAULT_DB_VERSION = 1;

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {
    }

    /**
     * Opens the database, creating the tables of the AA_MODELS classes that do not exist yet.
     */
    public static synchronized void initialize(Context context) {
        dispose();
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: defaults
        }
        if (meta == null) {
            meta = Bundle.EMPTY;
        }
        final List<Class<? extends Model>> models =
                modelClasses(context, meta.getString("AA_MODELS"));
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(),
                meta.getString("AA_DB_NAME", DEFAULT_DB_NAME), null,
                meta.getInt("AA_DB_VERSION", DEFAULT_DB_VERSION)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, models);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, models);
            }
        };
        sHelper.getWritableDatabase();
    }

    /**
     * Closes the database and forgets every loaded row.
     */
    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
        Model.clearCache();
    }

    /**
     * The open database, for Model and the query classes.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    private static List<Class<? extends Model>> modelClasses(Context context, String names) {
        List<Class<? extends Model>> models = new ArrayList<>();
        if (names == null) {
            return models;
        }
        for (String name : names.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            try {
                models.add(Class.forName(name.trim(), false, context.getClassLoader())
                        .asSubclass(Model.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("AA_MODELS names an unknown class: " + name, e);
            }
        }
        return models;
    }

    private static void createTables(SQLiteDatabase db, List<Class<? extends Model>> models) {
        for (Class<? extends Model> model : models) {
            db.execSQL(Model.createTableSql(model));
        }
    }
}
