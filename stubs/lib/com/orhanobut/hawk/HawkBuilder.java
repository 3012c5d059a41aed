// Stands in for Hawk 1.x's HawkBuilder: takes the app's settings and opens the SQLite storage.
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {

    public enum EncryptionMethod {
        MEDIUM
    }

    private final Context context;
    private SqliteStorage storage;

    HawkBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    // the values are kept as plain text: no encryption is done
    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        return this;
    }

    public HawkBuilder setStorage(SqliteStorage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public static SqliteStorage newSqliteStorage(Context context) {
        return new SqliteStorage(context);
    }

    public void build() {
        if (Hawk.storage != null && Hawk.storage != storage) {
            Hawk.storage.close();
        }
        Hawk.storage = storage != null ? storage : new SqliteStorage(context);
    }
}
