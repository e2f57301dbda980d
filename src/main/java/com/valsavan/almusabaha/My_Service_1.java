/*
 * Runs a floating tally counter as an overlay window drawn over other apps, and keeps the service
 * in the foreground with an ongoing low-priority notification showing the current count. onCreate
 * inflates the overlay and loads saved state. Each onStartCommand adds the window through
 * WindowManager if the static showing flag is false, reloads state and wires the play, reset,
 * light and close buttons. Counts, the three feedback flags, the alpha and the cover index are
 * kept in SharedPreferences and rewritten on most changes. Whenever Main_Home.main_home is
 * non-null, the same values are pushed into that screen's static views, so the overlay and that
 * screen stay in step.
 */
package com.valsavan.almusabaha;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Works both as a started service, where onStartCommand shows the overlay, and as a bound one,
 * where LocalBinder hands back this instance so callers can call the public toggle, reset and
 * image methods directly.
 */
public class My_Service_1 extends Service {
    // ثوابت الإشعار
    private static final String NOTIFICATION_CHANNEL_ALMUSABAHA = "اشعارات المسبحة العائمة";
    /**
     * The same id is passed to startForeground on every update, so each call replaces the single
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ALMUSABAHA = 1;

    /**
     * Main preference file that holds the keys below; the cover index is stored in a separate file
     * whose name is IMAGI_KEY.
     */
    private static final String PREFS_NAME = "MyService_PREFS_1";
    private static final String VALUE_KEY = "MyService_VALUE_1";
    /**
     * Running total: resetValue leaves it untouched, while it zeroes the count stored under
     * VALUE_KEY.
     */
    private static final String VALUE_All = "MyService_All_1";
    private static final String VIBRATION_KEY = "MyService_VIBRATION_1";
    private static final String LIGHT_KEY = "MyService_LIGHT_1";
    private static final String SOUND_KEY = "MyService_SOUND_1";
    private static final String IMAGI_KEY = "MyService_IMABE_1";

    private TextView Number_Service1;
    private ImageView Play_Service1;
    private Vibrator vibrator;
    private LinearLayout Screen_Service1;
    private ImageButton Rest_Service1;
    private LinearLayout Cover_Service1;
    private ImageButton Close_Service1;
    private SharedPreferences sharedPreferences;
    private RelativeLayout Musbha_Service1;

    /**
     * Count shown on the overlay; currentAll grows alongside it but survives resets. Both are
     * reloaded from preferences in every ViewInit call.
     */
    private int currentValue = 0;
    private int currentAll = 0;

    private boolean isVibrationEnabled = true;
    private boolean isLightEnabled = true;
    private boolean isSoundEnabled = true;

    private AudioManager audioManager;
    private SoundPool soundPool;
    private int clickSoundId;

    private ImageView Light_Service1;
    private LinearLayout lin_Resit1;
    private DayData dayData;

    private int[] buttonImageStates = new int[9];
    /**
     * Index into chanImages, which holds 20 entries, so valid values run from 0 to 19.
     */
    private int currentImageIndex = 0;
    /**
     * changeImages stores the chosen position, not the drawable id, so reordering this array
     * changes which cover a saved index shows.
     */
    private int[] chanImages = {
            R.drawable.gredint_1,
            R.drawable.gredint_2,
            R.drawable.gredint_3,
            R.drawable.gredint_4,
            R.drawable.gredint_5,
            R.drawable.gredint_6,
            R.drawable.gredint_7,
            R.drawable.gredint_8,
            R.drawable.gredint_9,
            R.drawable.gredint_10,

            R.drawable.buttonn,
            R.drawable.green,
            R.drawable.marron,
            R.drawable.purple,
            R.drawable.red,
            R.drawable.blue,
            R.drawable.black,
            R.drawable.pinl,
            R.drawable.gray,
            R.drawable.whitt
    };

    /**
     * Root of the overlay layout, inflated once in onCreate; every findViewById in ViewInit and
     * every addView or removeView works on this one instance.
     */
    private View mFloatView;
    private WindowManager.LayoutParams mFloatViewLayoutParams;
    private WindowManager mWindowManager;
    /**
     * Set to true once a drag has moved the window; onTouch returns it, so a drag consumes the
     * event while a small movement falls through to the view.
     */
    private boolean mFloatViewTouchConsumedByMove = false;
    /**
     * The First pair marks where the press began and the Last pair the latest sample, both in raw
     * screen pixels; their difference decides whether the gesture has become a drag.
     */
    private int mFloatViewLastX;
    private int mFloatViewLastY;
    private int mFloatViewFirstX;
    private int mFloatViewFirstY;

    // متغيرات عامة للتحكم في حالة العرض
    public static boolean mIsFloatViewShowing = false;

    /**
     * Returned on every bind; getService gives the caller the running instance.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        My_Service_1 getService() {
            return My_Service_1.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflated with a null parent because the view is later attached to WindowManager rather
        // than to a view hierarchy; ViewInit needs it to exist first.
        mFloatView = LayoutInflater.from(this).inflate(R.layout.musbiha_1, null);
        ViewInit();
    }

    @Override
    public void onDestroy() {
        // Frees the single pool built by the first ViewInit call.
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Listeners are set again on each start; setting one replaces the previous listener rather
        // than adding a second.
        mFloatView.setOnClickListener(mFloatViewOnClickListener);
        mFloatView.setOnTouchListener(mFloatViewOnTouchListener);

        // A shown overlay keeps its params, so a repeat start leaves it where it was dragged.
        if (!mIsFloatViewShowing) {
            mFloatViewLayoutParams = new WindowManager.LayoutParams();
            mFloatViewLayoutParams.format = PixelFormat.TRANSLUCENT;
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and
            // FLAG_LAYOUT_NO_LIMITS lets the window be dragged partly off screen.
            mFloatViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // showFloatView overwrites this type before addView and uses TYPE_PHONE instead of
            // TYPE_TOAST below Android O.
            mFloatViewLayoutParams.type =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_TOAST;
            // With CENTER gravity, params.x and params.y are offsets from the screen center, so
            // the drag code can add pixel deltas to them directly.
            mFloatViewLayoutParams.gravity = Gravity.CENTER;
            mFloatViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFloatViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // showFloatView posts its work to the main looper, so the window is added after this
        // method returns; ViewInit then re-reads all preferences and refreshes both displays.
        showFloatView();
        ViewInit();

        Play_Service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increasePlay();
            }
        });

        Rest_Service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetValue();
            }
        });

        Light_Service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLight();
            }
        });

        Close_Service1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFloatView();
            }
        });

        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // may pass a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Looks up the overlay's child views, creates the sound pool on first use, loads every saved
     * value and pushes it to the overlay and, if present, to Main_Home. It runs from both onCreate
     * and onStartCommand, so it must stay correct when run twice.
     */
    private void ViewInit() {
        Number_Service1 = mFloatView.findViewById(R.id.Number_Service1);
        Play_Service1 = mFloatView.findViewById(R.id.Play_Service1);
        Rest_Service1 = mFloatView.findViewById(R.id.Rest_Service1);
        Cover_Service1 = mFloatView.findViewById(R.id.Cover_Service1);
        Close_Service1 = mFloatView.findViewById(R.id.Close_Service1);
        Musbha_Service1 = mFloatView.findViewById(R.id.Musbha_Service1);
        Light_Service1 = mFloatView.findViewById(R.id.Light_Service1);
        Screen_Service1 = mFloatView.findViewById(R.id.Screen_Service1);
        lin_Resit1 = mFloatView.findViewById(R.id.lin_Resit1);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Built once per service; onDestroy releases it.
        if (soundPool == null) {
            soundPool = createSoundPool();
            clickSoundId = loadClickSound();
        }

        sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        Typeface typeface = ResourcesCompat.getFont(this, R.font.ms);
        Number_Service1.setTypeface(typeface);

        // When nothing is stored, the counts start at zero and all three feedback options start
        // on.
        currentValue = sharedPreferences.getInt(VALUE_KEY, 0);
        currentAll = sharedPreferences.getInt(VALUE_All, 0);
        isVibrationEnabled = sharedPreferences.getBoolean(VIBRATION_KEY, true);
        isLightEnabled = sharedPreferences.getBoolean(LIGHT_KEY, true);
        isSoundEnabled = sharedPreferences.getBoolean(SOUND_KEY, true);

        ButtonStateManager buttonStateManager = new ButtonStateManager(this);
        // INVISIBLE rather than GONE keeps the reset row's space, so hiding it does not shift the
        // rest of the layout.
        if (buttonStateManager.isPlayButtonHidden()) {
            lin_Resit1.setVisibility(View.INVISIBLE);
        } else {
            lin_Resit1.setVisibility(View.VISIBLE);
        }

        // The cover index lives in its own preference file, under the same fixed key that
        // changeImages writes.
        SharedPreferences preferences = getSharedPreferences(IMAGI_KEY, Context.MODE_PRIVATE);
        currentImageIndex = preferences.getInt("currentImageIndex_1", 0);

        // updateUI also saves preferences, writing back the values just read.
        updateUI();
        updateMediaData();
    }

    // دوال إدارة العرض
    public void dismissFloatView() {
        // Guarding on the static flag turns a second close into a no-op; the flag is cleared at
        // once, before the posted removal runs.
        if (mIsFloatViewShowing) {
            mIsFloatViewShowing = false;
            // Removal is posted to the main looper, as showFloatView posts the add; mWindowManager
            // stays null if the posted show work never ran.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mWindowManager != null) {
                        mWindowManager.removeViewImmediate(mFloatView);
                    }
                }
            });
            stopSelf(); // إيقاف الخدمة
            // إرسال بث لإغلاق الإشعار
            Intent intent = new Intent(this, CloseReceiver.class);
            intent.setAction("close_noti_almusabaha");
            sendBroadcast(intent);
        }
    }

    public void showFloatView() {
        // The flag is set before posting, so a second call before the posted work runs cannot add
        // the view twice.
        if (!mIsFloatViewShowing) {
            mIsFloatViewShowing = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    if (mWindowManager != null) {
                        WindowManager.LayoutParams params = mFloatViewLayoutParams;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        } else {
                            params.type = WindowManager.LayoutParams.TYPE_PHONE;
                        }
                        // addView receives the same params object that the touch listener later
                        // changes, so a dragged position holds while the view stays shown. The
                        // notification is posted right after, and its startForeground call
                        // promotes the service.
                        mWindowManager.addView(mFloatView, params);

                        // إعداد الإشعار عند العرض
                        showNotification(
                                "المسبحة الأولى",
                                currentValue,
                                R.drawable.ison_m_1
                        );

                    }
                }
            });
        }
    }

    /**
     * Registering any click listener makes the view clickable, so touches that the touch listener
     * does not consume are still handled by the view.
     */
    private View.OnClickListener mFloatViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // لم يتم تنفيذ أي شيء هنا
        }
    };

    /**
     * Moves the overlay by raw-coordinate deltas. The offsets are taken from the previous event,
     * before this one updates Last, so the threshold lags one sample: pressing at x 100, then
     * moving to 103, 110 and 112 gives offsets 0, 3 and 10, and only the third move drags, by 2
     * px.
     */
    private View.OnTouchListener mFloatViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            WindowManager.LayoutParams params = mFloatViewLayoutParams;
            int offsetX = mFloatViewLastX - mFloatViewFirstX;
            int offsetY = mFloatViewLastY - mFloatViewFirstY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFloatViewLastX = (int) event.getRawX();
                    mFloatViewLastY = (int) event.getRawY();
                    mFloatViewFirstX = mFloatViewLastX;
                    mFloatViewFirstY = mFloatViewLastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mMoveX = (int) event.getRawX() - mFloatViewLastX;
                    int mMoveY = (int) event.getRawY() - mFloatViewLastY;
                    mFloatViewLastX = (int) event.getRawX();
                    mFloatViewLastY = (int) event.getRawY();
                    // Within 5 px of the press on both axes the gesture is not a drag, and moves
                    // made inside this zone are not applied to the position.
                    if (Math.abs(offsetX) < 5 && Math.abs(offsetY) < 5) {
                        mFloatViewTouchConsumedByMove = false;
                    } else if (event.getPointerCount() == 1) {
                        // Adds the step since the last sample, so x and y build up the total drag
                        // from wherever the window started.
                        params.x = params.x + mMoveX;
                        params.y = params.y + mMoveY;
                        mFloatViewTouchConsumedByMove = true;
                        if (mWindowManager != null) {
                            mWindowManager.updateViewLayout(mFloatView, params);
                        }
                    } else {
                        mFloatViewTouchConsumedByMove = false;
                    }
                    break;
            }
            // Only ACTION_MOVE changes the flag, so DOWN and UP return whatever the latest move
            // left in it.
            return mFloatViewTouchConsumedByMove;
        }
    };

    // دوال إدارة الصوت والاهتزاز
    public void toggleSound() {
        // Flips the flag in memory only; updateUI then redraws the icons and saves all flags.
        isSoundEnabled = !isSoundEnabled;
        updateUI();
    }

    public void toggleVibration() {
        isVibrationEnabled = !isVibrationEnabled;
        updateUI();
    }

    /**
     * Light only switches the background drawables, on the overlay and on the Main_Home screen.
     */
    public void toggleLight() {
        isLightEnabled = !isLightEnabled;
        updateUI();
    }

    /**
     * One tap raises both counters by one, refreshes the notification and displays, bumps the
     * daily tally in DayData, then plays the click and a 75 ms vibration if enabled. For example,
     * 32 shown with 500 in total becomes 33 and 501, both saved by updateUI.
     */
    public void increasePlay() {
        currentValue++;
        currentAll++;

        // تحديث الإشعار عند تغيير القيمة
        showNotification(
                "المسبحة الأولى",
                currentValue,
                R.drawable.ison_m_1
        );

        updateUI();

        // تحديث البيانات اليومية
        dayData = new DayData(this);
        dayData.increaseCount();
        playClickSound();
        if (isVibrationEnabled) {
            vibrator.vibrate(75);
        }
    }

    private SoundPool createSoundPool() {
        // USAGE_GAME with sonification content marks the click as a short interface sound.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // With one stream, at most one click plays at a time.
        return new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    private int loadClickSound() {
        // Loading is asynchronous, so a tap made before loading finishes may play nothing; the
        // returned id is kept in clickSoundId.
        return soundPool.load(this, R.raw.but, 1);
    }

    private void playClickSound() {
        if (isSoundEnabled) {
            // Plays at full volume on both channels, with priority 1, no loop and normal rate.
            soundPool.play(clickSoundId, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Refreshes the text, then icons and backgrounds, then saves, so every toggle and count change
     * is written at once.
     */
    private void updateUI() {
        updateValueTextView();
        updateButtonsState();
        savePreferences();
    }

    /**
     * Each static Main_Home view is null-checked separately; the total view gets a fixed label
     * followed by currentAll.
     */
    public void updateValueTextView() {
        if (Number_Service1 != null) {
            Number_Service1.setText(String.valueOf(currentValue));
        }
        if (Main_Home.main_home != null) {
            if (Main_Home.Number_Fragment1 != null) {
                Main_Home.Number_Fragment1.setText(String.valueOf(currentValue));
            }
            if (Main_Home.NumberAll_Fragment1 != null) {
                Main_Home.NumberAll_Fragment1.setText("العدد الكلي : "+currentAll);
            }
        }
    }

    private void updateButtonsState() {
        // Uses sbhaa3 when light is on and lith2 when it is off, on both the overlay and
        // Main_Home.
        Screen_Service1.setBackgroundResource(isLightEnabled ? R.drawable.sbhaa3 : R.drawable.lith2);
        if (Main_Home.main_home != null) {
            Main_Home.Vibration_Fragment1.setImageResource(
                    isVibrationEnabled ? R.drawable.ic_vibration : R.drawable.ic_vibration_off
            );
            Main_Home.Sound_Fragment1.setImageResource(
                    isSoundEnabled ? R.drawable.ic_volume_up : R.drawable.ic_volume_off
            );
            Main_Home.Screen_Fragment1.setBackgroundResource(
                    isLightEnabled ? R.drawable.sbhaa3 : R.drawable.lith2
            );
        }
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preference values change at once, so
     * a read right after sees them.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(VALUE_KEY, currentValue);
        editor.putInt(VALUE_All, currentAll);
        editor.putBoolean(VIBRATION_KEY, isVibrationEnabled);
        editor.putBoolean(LIGHT_KEY, isLightEnabled);
        editor.putBoolean(SOUND_KEY, isSoundEnabled);
        editor.apply();
    }

    /**
     * Zeroes only the shown count and writes only VALUE_KEY: 32 shown with 500 in total becomes 0
     * and 500, and the flags are not re-saved.
     */
    public void resetValue() {
        currentValue = 0;
        // إعادة التصفير للعدّاد المعروض
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(VALUE_KEY, currentValue);
        editor.apply();

        // تحديث الإشعار
        showNotification(
                "المسبحة الأولى",
                currentValue,
                R.drawable.ison_m_1
        );

        // Only the text is refreshed; a reset does not change buttons or backgrounds.
        updateValueTextView();
    }

    public void changeImages(int selectedPosition) {
        // Positions outside 0 to 19 are ignored, leaving the cover and the stored index unchanged.
        if (selectedPosition >= 0 && selectedPosition < chanImages.length) {
            // updateMediaData shows currentImageIndex to every Main_Home that binds later.
            currentImageIndex = selectedPosition;
            Cover_Service1.setBackgroundResource(chanImages[selectedPosition]);
            if (Main_Home.main_home != null) {
                Main_Home.Cover_Fragment1.setBackgroundResource(chanImages[selectedPosition]);
            }
            SharedPreferences.Editor editor = getSharedPreferences(IMAGI_KEY, Context.MODE_PRIVATE).edit();
            editor.putInt("currentImageIndex_1", selectedPosition);
            editor.apply();
        }
    }

    /**
     * Applies the saved background and cover and, when Main_Home is open, its counts, icons, size
     * seek bar and alpha seek bar. Any exception here is caught and dropped, so the steps after
     * the one that threw are skipped.
     */
    public void updateMediaData() {
        try {
            Screen_Service1.setBackgroundResource(isLightEnabled ? R.drawable.sbhaa3 : R.drawable.lith2);
            Cover_Service1.setBackgroundResource(chanImages[currentImageIndex]);
            if (Main_Home.main_home != null) {
                updateValueTextView();
                updateButtonsState();
                Main_Home.Cover_Fragment1.setBackgroundResource(chanImages[currentImageIndex]);
                Main_Home.Screen_Fragment1.setBackgroundResource(
                        isLightEnabled ? R.drawable.sbhaa3 : R.drawable.lith2
                );
                SeekBarUtil.setupSeekBar(this, Main_Home.SeekBar_Fragment1,
                        Musbha_Service1 , Main_Home.Musbha_Fragment1 , "seekBar1");
                // Alpha is stored as a percentage, with a default of 100, which is fully opaque.
                int savedAlpha = sharedPreferences.getInt("saved_alpha_1", 100);
                // The saved value is applied before the clamp below: a saved 10 is shown at alpha
                // 0.1 here, then stored as 20 and shown as progress 20.
                updateMusbhaAlpha(savedAlpha);
                if (savedAlpha < 20) {
                    saveAlphaValue(20);
                    savedAlpha = 20; // ضبط القيمة لتظهر في شريط التقدم
                }
                Main_Home.SeekBar_Alpha1.setProgress(savedAlpha);
                // Each change applies and saves the new value at once with no lower bound, so a
                // value below 20 is raised only the next time this method runs.
                Main_Home.SeekBar_Alpha1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        updateMusbhaAlpha(progress);
                        saveAlphaValue(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void updateMusbhaAlpha(int progress) {
        // Maps the percentage linearly to alpha, so 45 gives 0.45 and 100 gives 1.0.
        float alpha = progress / 100f;
        Musbha_Service1.setAlpha(alpha);
        if (Main_Home.main_home != null)
            Main_Home.Musbha_Fragment1.setAlpha(alpha);
    }

    private void saveAlphaValue(int alpha) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("saved_alpha_1", alpha);
        editor.apply();
    }

    // دالة لإعداد وإظهار الإشعار
    private void showNotification(String title, int value, int iconResource) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // إعداد قناة الإشعار (يلزم لنظام Android 8.0 وما فوق)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same string serves as channel id and name; re-creating an existing channel is
            // allowed and does not reset the importance the user chose.
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ALMUSABAHA,
                    NOTIFICATION_CHANNEL_ALMUSABAHA,
                    NotificationManager.IMPORTANCE_LOW
            );
            notificationManagerCompat.createNotificationChannel(channel);
        }

        Intent notifyIntent = new Intent(this, Main_Home.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing Main_Home to the front instead of stacking
        // a new copy.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT replaces the previous PendingIntent on each update, and
        // FLAG_IMMUTABLE stops holders of it from filling in the intent.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, flags);

        // Ongoing, so the user cannot swipe it away while the service runs; low priority matches
        // the channel's low importance on devices without channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ALMUSABAHA)
                .setSmallIcon(iconResource)
                .setContentTitle(title)
                .setContentText("عدد التسبيحات (" + value + ")")
                .setContentIntent(notifyPendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        Notification notification = builder.build();
        // Called on show and on every count change; the first call is what moves the service into
        // the foreground.
        startForeground(NOTIFICATION_ALMUSABAHA, notification);
    }
}
