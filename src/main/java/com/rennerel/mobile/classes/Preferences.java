package com.rennerel.mobile.classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.rennerel.mobile.R;

/**
 * The app's settings, kept in SharedPreferences. The only one is the theme: light until the dark
 * one is chosen.
 */
public class Preferences {
    private static final String FILE = "settings";
    private static final String DARK_THEME = "dark_theme";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isDarkTheme(Context context) {
        return get(context).getBoolean(DARK_THEME, false);
    }

    public static void setDarkTheme(Context context, boolean dark) {
        get(context).edit().putBoolean(DARK_THEME, dark).apply();
    }

    /**
     * The style to pass to setTheme.
     */
    public static int getTheme(Context context) {
        return isDarkTheme(context) ? R.style.AppTheme_Dark : R.style.AppTheme;
    }
}
