package com.valsavan.almusabaha;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the reset buttons are hidden, kept in SharedPreferences so Main_Home and both overlays
 * read the same choice.
 */
public class ButtonStateManager {

    private static final String PREFS_NAME = "ButtonState";
    private static final String HIDDEN_KEY = "isPlayButtonHidden";

    private final SharedPreferences sharedPreferences;

    public ButtonStateManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isPlayButtonHidden() {
        return sharedPreferences.getBoolean(HIDDEN_KEY, false);
    }

    public void setPlayButtonHidden(boolean hidden) {
        sharedPreferences.edit().putBoolean(HIDDEN_KEY, hidden).apply();
    }
}
