/*
 * Reads and writes single keys in the private "pribefen" preferences file. Every getter returns a
 * default for a missing key: "" for strings, 0 for ints and false for booleans. Writes use
 * apply(), so a later get sees the value at once while the disk write finishes in the background.
 */
package com.pribefen.Constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values (city, location, user and sign-up state) in one SharedPreferences file.
 */
public class QuickStartPreferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("pribefen", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * Unlike the other setters, this one takes the context last.
     */
    public static void set_Int(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int get_Int(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void set_Boolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean get_Boolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }
}
