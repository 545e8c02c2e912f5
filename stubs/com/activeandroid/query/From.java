/* Replacement for ActiveAndroid's From: where clauses joined with AND, values bound as parameters. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final List<String> clauses = new ArrayList<>();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... args) {
        clauses.add("(" + clause + ")");
        for (Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query(Model.tableOf(type), null,
                clauses.isEmpty() ? null : String.join(" AND ", clauses),
                arguments.toArray(new String[0]), null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                // This stub builds a new instance for every row, whereas ActiveAndroid returns the
                // instance it already caches for an Id it has loaded.
                models.add((T) Model.load(type, cursor));
            }
        }
        return models;
    }

    public <T extends Model> T executeSingle() {
        List<T> models = limit(1).execute();
        return models.isEmpty() ? null : models.get(0);
    }
}
