/*
 * Replacement for ActiveAndroid's Model: a row of the @Table, a column for each @Column field (String
 * as text, Integer and Date, in epoch ms, as integers) beside the row's Id.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Model {

    private Long id;

    public final Long save() {
        String table = tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnsOf(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Date) {
                    values.put(field.getName(), ((Date) value).getTime());
                } else if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else {
                    // Any type other than Date and Integer is stored as its toString text, whereas
                    // ActiveAndroid stores values such as Long and Boolean as integers.
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[] {id.toString()});
        }
        return id;
    }

    public static String tableOf(Class<? extends Model> type) {
        String name = type.getAnnotation(Table.class).name();
        // In this stub each model's table is created on first use with CREATE TABLE IF NOT EXISTS,
        // whereas ActiveAndroid creates every model's table when its database is created.
        if (ActiveAndroid.tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnsOf(type)) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            ActiveAndroid.getDatabase().execSQL(sql.append(")").toString());
        }
        return name;
    }

    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : columnsOf(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (cursor.isNull(index)) {
                    field.set(model, null);
                } else if (field.getType() == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (field.getType() == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> columnsOf(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
