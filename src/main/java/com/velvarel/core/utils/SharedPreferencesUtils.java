/*
 * Wraps typed reads and writes on one SharedPreferences file. Each call reopens the file by name,
 * and every setter commits before returning. Objects go in as Gson JSON strings under a key and
 * come back through getPreferenceString with a null default, so a missing key falls through to the
 * caller's default. The key constants below are the only names shared between writers and readers.
 */
package com.velvarel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Every value lives in the one file "velvarelPreferences", opened with MODE_PRIVATE.
 * clearPreferences wipes every key in that file.
 */
public class SharedPreferencesUtils {
    /**
     * Only the string values matter on disk: renaming a constant is harmless, but changing a value
     * strands whatever was saved under the old key.
     */
    public static final String PROFILE_OBJECT = "profile";
    public static final String WIZARD_STATUS = "did_complete_wizard";
    public static final String FORCE_3GP = "can_play_mp4";
    public static final String PREFS_PARTNER_ID = "userPartnerId";
    public static final String PREFS_FEEL_BODY = "feelBody";
    public static final String PREFS_FEEL_MIND = "feelMind";
    public static final String USER_OBJECT = "user";
    private static final String VELVAREL = "velvarelPreferences";

    /**
     * A missing key reads as "", the same as a stored empty string.
     */
    public static String getPreferenceString(Context context, String preference) {
        return getPreferenceString(context, preference, "");
    }

    public static String getPreferenceString(Context context, String preference, String defValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE);
        return sharedPrefs.getString(preference, defValue);
    }

    public static void setPreferenceString(Context context, String preference, String string) {
        SharedPreferences settings = context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(preference, string);
        // commit() writes the change before returning, so a read right after this sees the new
        // value.
        editor.commit();
    }

    /**
     * A missing key reads as 0, the same as a stored 0; use the three-argument form to tell them
     * apart.
     */
    public static int getPreferenceInt(Context context, String preference) {
        return getPreferenceInt(context, preference, 0);
    }

    public static int getPreferenceInt(Context context, String preference, int defValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(preference, defValue);
    }

    public static void setPreferenceInt(Context context, String preference, int number) {
        SharedPreferences settings = context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(preference, number);
        editor.commit();
    }

    /**
     * There is no two-argument overload, so callers must always pass the default.
     */
    public static boolean getPreferenceBoolean(Context context, String preference, boolean defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(preference, defaultValue);
    }

    public static void setPreferenceBoolean(Context context, String preference, boolean bool) {
        SharedPreferences settings = context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(preference, bool);
        editor.commit();
    }

    /**
     * Stores the object as a JSON string, so it can also be read back as raw text through
     * getPreferenceString.
     */
    public static void setPreferenceObject(Context context, String preference, Object object) {
        Gson gson = new Gson();
        setPreferenceString(context, preference, gson.toJson(object));
    }

    public static <T> T getPreferenceObject(Context context, String preference, Class<T> clazz) {
        // Returns null when the key has never been written.
        return getPreferenceObject(context, preference, clazz, null);
    }

    public static <T> T getPreferenceObject(Context context, String preference, Class<T> clazz, T defaultValue) {
        Gson gson = new Gson();
        // A null default means json is null only when the key is absent; in that case defaultValue
        // is returned as given.
        String json = getPreferenceString(context, preference, null);
        if(json != null) {
            try {
                // Gson builds a new instance of clazz from the stored JSON and replaces the
                // default.
                defaultValue = gson.fromJson(json, clazz);
            } catch (ClassCastException e) {
            }
        }

        return defaultValue;
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the file, including values written by setPreferenceObject, and
        // commits before returning.
        context.getSharedPreferences(VELVAREL, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
