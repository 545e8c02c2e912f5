/* Replacement for ActiveAndroid (no registry here serves it): the models' database on Android's SQLite. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteDatabase database;
    // the model classes whose table exists in the open database
    static final Set<Class<?>> tables = new HashSet<>();

    private ActiveAndroid() { }

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
