/*
 * Maps bean classes onto tables of one app-wide SQLite database by reflection. The constructor
 * collects a class's instance fields once. initDbHelp opens the shared database and creates the
 * class's table from those fields, and it must run before save, delete or query, which all use the
 * shared handle. save writes every field but id into ContentValues, looks the row up by the key
 * field, updates or inserts it, and copies the row id back into the bean. query reads rows in the
 * subclass's order and rebuilds beans field by field, turning JSON columns back into lists or
 * nested beans.
 */
package com.privedex.xsmarttool.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The part the SqlUtils share: one SQLite file for the app, and for a bean class a table whose
 * columns are the bean's field names. Strings, numbers and booleans are plain columns; lists and
 * nested beans are Gson JSON text. The Long field "id" is the row id. A row is found by its key
 * field (autoID, remoteID, ...): saving a bean whose key is stored already replaces that row.
 */
public abstract class BeanSqlUtil<T> {
    private static final String DB_NAME = "xsmarttool.db";
    /**
     * One handle shared by every subclass; save, delete and query dereference it directly, so some
     * subclass must have called initDbHelp first.
     */
    private static SQLiteDatabase sDb;
    private static final Gson sGson = new Gson();

    private final Class<T> mClass;
    private final String mTable, mKey, mOrder;
    private final List<Field> mFields = new ArrayList<>();

    /** A null class opens the store and keeps no table. */
    protected BeanSqlUtil(Class<T> clazz, String key, String order) {
        mClass = clazz;
        mTable = clazz == null ? null : clazz.getSimpleName();
        mKey = key;
        mOrder = order;
        if (clazz == null) return;
        // Static and transient fields are skipped, so marking a field transient keeps it out of
        // the table; getDeclaredFields also leaves out fields of superclasses.
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) continue;
            field.setAccessible(true);
            mFields.add(field);
        }
    }

    public void initDbHelp(Context context) {
        synchronized (BeanSqlUtil.class) {
            String path = context.getDatabasePath(DB_NAME).getPath();
            // Synchronized so that concurrent first calls do not open two handles; a new handle is
            // opened only when none exists, it was closed, or its path differs from this context's
            // database path.
            if (sDb == null || !sDb.isOpen() || !path.equals(sDb.getPath())) {
                sDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            }
        }
        if (mClass == null) return;
        StringBuilder columns = new StringBuilder();
        for (Field field : mFields) {
            Class<?> fieldType = field.getType();
            // For AutoBean, for example, id becomes the autoincrement key, int repeatNum and
            // boolean enable become INTEGER, and ExecuteBean and List actionList become TEXT.
            String type = field.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                    : fieldType.isPrimitive() || Number.class.isAssignableFrom(fieldType) || fieldType == Boolean.class ? "INTEGER" : "TEXT";
            columns.append(columns.length() == 0 ? "" : ",").append(field.getName()).append(' ').append(type);
        }
        // An existing table is left unchanged, so a field added to a bean later gets no column
        // from this statement.
        sDb.execSQL("CREATE TABLE IF NOT EXISTS " + mTable + " (" + columns + ")");
    }

    /** Replaces the row with the bean's key, or adds one; the bean gets the row id. */
    protected void save(T bean) {
        try {
            ContentValues values = new ContentValues();
            for (Field field : mFields) {
                Object value = field.get(bean);
                String name = field.getName();
                // id is left out so that insert lets SQLite assign it and update never rewrites
                // it.
                if (name.equals("id")) continue;
                if (value == null) values.putNull(name);
                else if (value instanceof String) values.put(name, (String) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Number) values.put(name, ((Number) value).longValue());
                else values.put(name, sGson.toJson(value, field.getGenericType()));
            }
            String key = values.getAsString(mKey);
            Cursor cursor = sDb.query(mTable, new String[]{"id"}, mKey + "=?", new String[]{key}, null, null, null);
            // -1 marks that no row has this key; when several rows match, the first one is used.
            long id = cursor.moveToFirst() ? cursor.getLong(0) : -1;
            cursor.close();
            if (id == -1) {
                id = sDb.insert(mTable, null, values);
            } else {
                sDb.update(mTable, values, "id=?", new String[]{id + ""});
            }
            // Writes the row id back into the caller's bean; on update the bean gets the id the
            // row already had.
            setField(bean, "id", id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void saveAll(List<T> list) {
        // All saves share one transaction, so if one throws, none of the list is kept.
        sDb.beginTransaction();
        try {
            for (T bean : list) save(bean);
            sDb.setTransactionSuccessful();
        } finally {
            sDb.endTransaction();
        }
    }

    protected void delete(String where, String... args) {
        sDb.delete(mTable, where, args);
    }

    protected List<T> query(String where, String... args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = sDb.query(mTable, null, where, args, null, null, mOrder);
        try {
            while (cursor.moveToNext()) {
                // Gson creates the instance without needing a no-argument constructor, so every
                // field starts at its Java default before columns overwrite it.
                T bean = sGson.fromJson("{}", mClass);
                for (Field field : mFields) {
                    int i = cursor.getColumnIndex(field.getName());
                    // A missing or NULL column leaves the field at that default value.
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> fieldType = field.getType();
                    Object value;
                    if (fieldType == String.class) value = cursor.getString(i);
                    else if (fieldType == boolean.class || fieldType == Boolean.class) value = cursor.getInt(i) != 0;
                    else if (fieldType == int.class || fieldType == Integer.class) value = cursor.getInt(i);
                    else if (fieldType == long.class || fieldType == Long.class) value = cursor.getLong(i);
                    else value = sGson.fromJson(cursor.getString(i), field.getGenericType());
                    field.set(bean, value);
                }
                list.add(bean);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    protected T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private void setField(T bean, String name, Object value) throws IllegalAccessException {
        for (Field field : mFields) {
            if (field.getName().equals(name)) field.set(bean, value);
        }
    }
}
