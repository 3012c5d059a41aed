// Stands in for Hawk 1.x's SQLite storage: one row per key, the value as fastjson text with its class (and a list's element class).
package com.orhanobut.hawk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import java.util.Collection;
import java.util.List;

public class SqliteStorage extends SQLiteOpenHelper {

    private static final String TABLE = "hawk";

    SqliteStorage(Context context) {
        super(context.getApplicationContext(), "hawk.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, type TEXT, element TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    boolean put(String key, Object value) {
        if (value == null) {
            remove(key);
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("type", value.getClass().getName());
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            Object first = ((Collection<?>) value).iterator().next();
            values.put("element", first.getClass().getName());
        }
        values.put("value", JSON.toJSONString(value));
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @SuppressWarnings("unchecked")
    <T> T get(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"type", "element", "value"},
                "key = ?", new String[]{key}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Class<?> type = Class.forName(cursor.getString(0));
            String element = cursor.getString(1);
            String text = cursor.getString(2);
            if (Collection.class.isAssignableFrom(type)) {
                Collection<Object> collection = (Collection<Object>) type.newInstance();
                List<?> items = element == null ? JSON.parseArray(text) : JSON.parseArray(text, Class.forName(element));
                collection.addAll(items);
                return (T) collection;
            }
            return (T) JSON.parseObject(text, type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Hawk: cannot read " + key, e);
        } finally {
            cursor.close();
        }
    }

    void remove(String key) {
        getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }
}
