/*
 * Wraps one private SharedPreferences file behind static typed getters and setters. Every write
 * uses apply, which updates the in-memory values at once and the disk later. Timer lists are
 * stored as JSON strings through Gson, under a key the caller chooses, such as Timer_Service's
 * "timer_saved_value".
 */
package br.com.cytavel.aa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.cytavel.aa.model.TimerValueModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's SharedPreferences.
 */
public class UtilsPreferences {
    /**
     * Renaming this starts from an empty file: the stored language, cloud-sync flag and saved
     * timers would all read as unset.
     */
    private static final String PREF_NAME = "aa_preferences";

    private static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getPreferences(ctx).getString(key, defValue);
    }

    public static void setString(Context ctx, String key, String value) {
        // After apply, a read in the same process sees the new value at once, even before it
        // reaches the disk.
        getPreferences(ctx).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getPreferences(ctx).getBoolean(key, defValue);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        getPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    /**
     * The list kept as JSON under key, null when none is kept.
     */
    public static ArrayList<TimerValueModel> getTimerValue(Context ctx, String key) {
        String mJSON = getString(ctx, key, null);
        // Null means nothing was ever saved or the key was removed; an empty list is stored as
        // "[]" and reads back as an empty list.
        if (mJSON == null)
            return null;
        // The TypeToken subclass keeps the generic element type, so Gson builds TimerValueModel
        // objects instead of generic maps. Malformed JSON throws Gson's exception to the caller.
        return new Gson().fromJson(mJSON, new TypeToken<ArrayList<TimerValueModel>>() {
        }.getType());
    }

    /**
     * A null list removes the key.
     */
    public static void setTimerValue(Context ctx, String key, ArrayList<TimerValueModel> mList) {
        // Removing the key makes getTimerValue return null again, which Timer_Service reads as no
        // timers and stops.
        if (mList == null)
            getPreferences(ctx).edit().remove(key).apply();
        else
            setString(ctx, key, new Gson().toJson(mList));
    }
}
