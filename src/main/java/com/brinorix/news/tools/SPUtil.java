/*
 * Reads and writes SharedPreferences through one shared instance. instance(context) stores the
 * latest context statically, and setPreference picks which named file (APP_PREFERENCES by default)
 * all later calls use, so the choice stays in effect for every caller until it is changed. Every
 * accessor opens the file afresh, and every write uses commit, which writes synchronously. A
 * per-day click counter keeps only today's count, keyed by month and day, and
 * enableDisableViewGroup toggles a whole view tree.
 */
package com.brinorix.news.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SPUtil {
    public static final String APP_PREFERENCES = "APP_PREFERENCES";
    public static final String PREFERENCES_FEEDS = "PREFERENCES_FEEDS";
    public static final String PREFERENCES_OTHERAD = "PREFERENCES_OTHERAD";
    public static final String PREFERENCES_LEVEL = "PREFERENCES_LEVEL";
    /**
     * Replaced on every instance(context) call; the accessors use whichever context was passed
     * last.
     */
    private static Context mContext;
    private String preference = APP_PREFERENCES;
    private static SPUtil instance = null;

    public static SPUtil instance(Context context) {
        if (instance == null) {
            instance = new SPUtil();
        }
        mContext = context;
        return instance;
    }

    /**
     * Returns the singleton for chaining, e.g.
     * instance(ctx).setPreference(PREFERENCES_LEVEL).getInt(key, 0); the name stays set for later
     * calls.
     */
    public SPUtil setPreference(String preference) {
        this.preference = preference;
        return instance;
    }

    /**
     * Increments today's count. The first click of a day clears the whole file, dropping earlier
     * days and any other keys stored there.
     */
    public void saveClickCount() {
        SharedPreferences settings = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // The key has no year and follows the default time zone, e.g. March 5 gives "03-05".
        String keyByDate = new SimpleDateFormat("MM-dd").format(new Date());
        int i = settings.getInt(keyByDate, -1);
        // Example: with {"03-04": 7} stored, the first click on 03-05 leaves only {"03-05": 1},
        // and a second click makes it 2.
        if (i == -1) {
            editor.clear();
            editor.putInt(keyByDate, 1);
        }
        else {
            editor.putInt(keyByDate, i+1);
        }

        // Commit the edits!
        editor.commit();
    }
    /**
     * Returns today's count. When today has no entry, it also clears the file and stores 0, so a
     * read prunes older days the same way a click does.
     */
    public int getClickCount() {
        SharedPreferences settings = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        String keyByDate = new SimpleDateFormat("MM-dd").format(new Date());
        int i = settings.getInt(keyByDate, -1);
        if (i == -1) {
            editor.clear();
            editor.putInt(keyByDate, 0);

            // Commit the edits!
            editor.commit();
            return 0;
        }
        else
            return i;
    }

    /**
     * The typed getters return defaultValue when the key is absent; the typed savers overwrite one
     * key and leave the rest of the file intact.
     */
    public int getInt(String key, int defaultValue) {
        SharedPreferences iSharedPreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return iSharedPreferences.getInt(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        SharedPreferences iWritePreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = iWritePreferences.edit();
        editor.putInt(key, value);
        // Commit the edits!
        editor.commit();
    }

    public float getFloat(String key, float defaultValue) {
        SharedPreferences iSharedPreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return iSharedPreferences.getFloat(key, defaultValue);
    }

    public void saveFloat(String key, float value) {
        SharedPreferences iWritePreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = iWritePreferences.edit();
        editor.putFloat(key, value);
        // Commit the edits!
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences iSharedPreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return iSharedPreferences.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        SharedPreferences iWritePreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = iWritePreferences.edit();
        editor.putString(key, value);
        // Commit the edits!
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences iSharedPreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        return iSharedPreferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        SharedPreferences iWritePreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = iWritePreferences.edit();
        editor.putBoolean(key, value);
        // Commit the edits!
        editor.commit();
    }

    /**
     * Removes every key, but only in the currently selected file.
     */
    public void clear() {
        SharedPreferences iWritePreferences = mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = iWritePreferences.edit();
        editor.clear();
        // Commit the edits!
        editor.commit();
    }

    /**
     * Applies enabled and clickable to the group and, recursively, to every descendant at any
     * depth; an empty group changes only itself.
     */
    public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        viewGroup.setEnabled(enabled);
        viewGroup.setClickable(enabled);
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);
            view.setClickable(enabled);
            if (view instanceof ViewGroup) {
                enableDisableViewGroup((ViewGroup) view, enabled);
            }
        }
    }
}
