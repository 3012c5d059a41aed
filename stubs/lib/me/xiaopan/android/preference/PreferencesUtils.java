// Stands in for xiaopan's PreferencesUtils: booleans in the app's default SharedPreferences.
package me.xiaopan.android.preference;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
