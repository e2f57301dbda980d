package com.valsavan.almusabaha;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number of taps of the day, kept in SharedPreferences. AlarmReceiver logs it and resets it.
 */
public class DayData {

    private static final String PREFS_NAME = "DayData";
    private static final String COUNT_KEY = "count";

    private final SharedPreferences sharedPreferences;

    public DayData(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void increaseCount() {
        sharedPreferences.edit().putInt(COUNT_KEY, getCount() + 1).apply();
    }

    public int getCount() {
        return sharedPreferences.getInt(COUNT_KEY, 0);
    }

    public void resetCount() {
        sharedPreferences.edit().putInt(COUNT_KEY, 0).apply();
    }
}
