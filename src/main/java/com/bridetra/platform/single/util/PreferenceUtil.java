/*
 * Wraps the SDK's private preferences file, opened under NAME. putInt uses commit, so it returns
 * only after the value is written to disk.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The competition SDK's preferences file.
 */
public class PreferenceUtil {

    /**
     * CompetitionTest opens this same file by NAME to clear a player's stored state.
     */
    public static final String NAME = "dk_competition";

    private final SharedPreferences preferences;

    public PreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
