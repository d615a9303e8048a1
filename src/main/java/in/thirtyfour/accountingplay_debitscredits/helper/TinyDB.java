/*
 * Reads and writes ints and booleans by key in the app's default SharedPreferences, so every
 * TinyDB built in the process sees the same stored values.
 */
package in.thirtyfour.accountingplay_debitscredits.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small wrapper over the app's default SharedPreferences.
 */
public class TinyDB {

    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // Each put opens its own editor and calls apply. The change shows in memory at once, so a
        // following get sees it, while the disk write happens later.
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
