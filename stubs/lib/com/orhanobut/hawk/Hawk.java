// Stands in for Hawk 1.x (com.orhanobut:hawk): a persistent key-value store over SQLite, written from the app's calls.
package com.orhanobut.hawk;

import android.content.Context;

public final class Hawk {

    static SqliteStorage storage;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    public static <T> boolean put(String key, T value) {
        return storage.put(key, value);
    }

    public static <T> T get(String key) {
        return storage.get(key);
    }

    public static <T> T get(String key, T defaultValue) {
        T value = storage.get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean remove(String... keys) {
        for (String key : keys) {
            storage.remove(key);
        }
        return true;
    }
}
