package com.valsavan.almusabaha;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/**
 * Stores scale and slider progress in "MyPrefs" under keys suffixed with a caller identifier, so
 * several sliders can share the file.
 */
public class SeekBarUtil {

    private static final String PREFS_NAME = "MyPrefs";
    private static final String PREF_SCALE_VALUE_PREFIX = "scaleValue_";
    private static final String PREF_SEEK_BAR_PROGRESS_PREFIX = "seekBarProgress_";
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 1.0f;

    // دالة لحفظ القيمة الحالية للتكبير والتصغير
    public static void saveScaleValue(Context context, String identifier, float value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(PREF_SCALE_VALUE_PREFIX + identifier, value);
        editor.apply();
    }

    // دالة لاسترجاع القيمة الحالية للتكبير والتصغير
    public static float getScaleValue(Context context, String identifier) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getFloat(PREF_SCALE_VALUE_PREFIX + identifier, 1.0f);
        // قيمة افتراضية
    }

    // دالة لحفظ حالة الـ SeekBar
    public static void saveSeekBarProgress(Context context, String identifier, int progress) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_SEEK_BAR_PROGRESS_PREFIX + identifier, progress);
        editor.apply();
    }

    // دالة لاسترجاع حالة الـ SeekBar
    public static int getSeekBarProgress(Context context, String identifier) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(PREF_SEEK_BAR_PROGRESS_PREFIX + identifier, -1);
        // قيمة افتراضية
    }

    // دالة لإعداد الـ SeekBar والتكبير والتصغير
    public static void setupSeekBar(Context context, SeekBar Musbha_SeekBar, RelativeLayout postPopup, RelativeLayout intPopup, String identifier) {
        // Scale defaults to 1.0 when nothing is saved.
        float savedScaleValue = getScaleValue(context, identifier);
        postPopup.setScaleX(savedScaleValue);
        postPopup.setScaleY(savedScaleValue);
        intPopup.setScaleX(savedScaleValue);
        intPopup.setScaleY(savedScaleValue);

        int savedSeekBarProgress = getSeekBarProgress(context, identifier);
        // The listener is attached only after these setProgress calls, so they do not save or
        // rescale.
        Musbha_SeekBar.setProgress(savedSeekBarProgress);

        // -1 means "never set"; a slider left at 0 comes back at 0.
        if (savedSeekBarProgress == -1) {
            int defaultProgress = 50;
            // The listener's formula, so progress 50 gives scale 0.65.
            float defaultScaleValue = defaultProgress / 100.0f * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            Musbha_SeekBar.setProgress(defaultProgress);
            saveSeekBarProgress(context, identifier, defaultProgress);
            saveScaleValue(context, identifier, defaultScaleValue); // حفظ القيم الافتراضية
            postPopup.setScaleX(defaultScaleValue); // تطبيق القيم الافتراضية
            postPopup.setScaleY(defaultScaleValue); // تطبيق القيم الافتراضية
            intPopup.setScaleX(defaultScaleValue); // تطبيق القيم الافتراضية
            intPopup.setScaleY(defaultScaleValue); // تطبيق القيم الافتراضية
        }

        Musbha_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                saveSeekBarProgress(context, identifier, progress);
                // حساب مقدار التحريك باستخدام الحد الأدنى والحد الأعلى
                float scaleValue = progress / 100.0f * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;

                saveScaleValue(context, identifier, scaleValue); // حفظ القيمة الحالية

                // Both views are scaled together so the floating counter and the in-app copy
                // match.
                postPopup.setScaleX(scaleValue); // تطبيق القيمة الحالية
                postPopup.setScaleY(scaleValue); // تطبيق القيمة الحالية
                intPopup.setScaleX(scaleValue); // تطبيق القيمة الحالية
                intPopup.setScaleY(scaleValue); // تطبيق القيمة الحالية
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // لا حاجة لوظيفة هنا
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // لا حاجة لوظيفة هنا
            }
        });
    }
}
