/*
 * Runs a draggable tap counter as a window drawn over other apps, kept in the foreground by an
 * ongoing notification that shows the current count. The layout is inflated once in onCreate. Each
 * start command then adds the window on the main thread if it is hidden, rebinds the buttons, and
 * reloads the counters and toggles from SharedPreferences. Presses update the count, total, sound,
 * vibration and saved preferences, and mirror state into Main_Home's static views whenever
 * Main_Home.main_home is set. Clients in the same process reach this instance through LocalBinder
 * to call its public methods.
 */
package com.valsavan.almusabaha;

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
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

public class My_Service_2 extends Service {

    /**
     * Static, so every instance shares it and other classes can read it; showFloatView and
     * dismissFloatView flip it before posting their window work, so repeat calls in between do
     * nothing.
     */
    public static boolean mIsFloatViewShowing = false;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mFloatViewLayoutParams;
    private View mFloatView;
    private TextView Number_Service2;
    private ImageView Play_Service2;
    private ImageButton Rest_Service2, Close_Service2;
    private LinearLayout Cover_Service2,Screen_Service2;
    private RelativeLayout Musbha_Service2;
    private ImageView Light_Service2;

    private SharedPreferences sharedPreferences;
    private DayData dayData;
    /**
     * True only after a one-finger move has dragged the window; the touch listener returns it, so
     * a drag consumes events while a touch that never moved far lets the view's own click handling
     * run.
     */
    private boolean mFloatViewTouchConsumedByMove = false;
    /**
     * First is the ACTION_DOWN point and Last the latest raw point seen, both in screen pixels.
     */
    private int mFloatViewFirstX, mFloatViewFirstY, mFloatViewLastX, mFloatViewLastY;
    /**
     * currentValue is the resettable count shown on the overlay and notification; currentAll is
     * the running total that resetValue leaves untouched.
     */
    private int currentValue = 0;
    private int currentAll = 0;

    private boolean isVibrationEnabled = true;
    private boolean isLightEnabled = true;
    private boolean isSoundEnabled = true;
    /**
     * Index into chanImages, stored in its own preferences file rather than with the counters.
     */
    private int currentImageIndex = 0;

    private SoundPool soundPool;
    private int clickSoundId;

    private static final String NOTIFICATION_CHANNEL_ALMUSABAHA = "اشعارات المسبحة العائمة";
    private static final int NOTIFICATION_ALMUSABAHA = 1;

    private Vibrator vibrator;
    private AudioManager audioManager;

    /**
     * Counters, toggles and the opacity (saved_alpha_2) go in this file; the image index goes in
     * the file named by IMAGI_KEY under currentImageIndex_2.
     */
    private static final String PREFS_NAME = "MyService_PREFS_2";
    private static final String VALUE_KEY = "MyService_VALUE_2";
    private static final String VALUE_All = "MyService_All_2";
    private static final String VIBRATION_KEY = "MyService_VIBRATION_2";
    private static final String LIGHT_KEY = "MyService_LIGHT_2";
    private static final String SOUND_KEY = "MyService_SOUND_2";
    private static final String IMAGI_KEY = "MyService_IMABE_2";

    // مصفوفة صور المسبحة
    private int[] chanImages = {R.drawable.body_1, R.drawable.body_2, R.drawable.body_3, R.drawable.body_4, R.drawable.body_5, R.drawable.body_6, R.drawable.body_7, R.drawable.body_8, R.drawable.body_9, R.drawable.body_10};
    private final IBinder binder = new LocalBinder();

    // تعريف OnClickListener للعائم
    private View.OnClickListener mFloatViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // تعريف OnTouchListener للعائم
    private View.OnTouchListener mFloatViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            final WindowManager.LayoutParams layoutParams = mFloatViewLayoutParams;
            // Read before this event updates the fields, so the check uses the distance from the
            // down point to the previous event. Example: down at (100,100), then moves to
            // (103,100), (110,100) and (120,100): the first two see x of 0 and 3 and leave the
            // window still, the third sees 10 and shifts it by its own dX of 10.
            int x = mFloatViewLastX - mFloatViewFirstX;
            int y = mFloatViewLastY - mFloatViewFirstY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFloatViewLastX = (int) event.getRawX();
                    mFloatViewLastY = (int) event.getRawY();
                    mFloatViewFirstX = mFloatViewLastX;
                    mFloatViewFirstY = mFloatViewLastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dX = (int) event.getRawX() - mFloatViewLastX;
                    int dY = (int) event.getRawY() - mFloatViewLastY;
                    mFloatViewLastX = (int) event.getRawX();
                    mFloatViewLastY = (int) event.getRawY();
                    // Last is still updated above, so the small steps taken inside this zone are
                    // not added to the window position.
                    if (Math.abs(x) < 5 && Math.abs(y) < 5) {
                        // لا تفعل شيء مع الأحداث إذا كانت المسافة المقطوعة صغيرة
                        mFloatViewTouchConsumedByMove = false;
                    } else {
                        // Only a single-pointer move drags; a multi-touch move clears the flag and
                        // leaves the window where it is.
                        if (event.getPointerCount() == 1) {
                            // Gravity is CENTER, so x and y are offsets from the screen centre,
                            // and adding the step moves the window exactly as far as the finger
                            // moved.
                            layoutParams.x += dX;
                            layoutParams.y += dY;
                            mFloatViewTouchConsumedByMove = true;
                            // Null until the runnable posted by showFloatView has fetched the
                            // window manager.
                            if (mWindowManager != null) {
                                mWindowManager.updateViewLayout(mFloatView, layoutParams);
                            }
                        } else {
                            mFloatViewTouchConsumedByMove = false;
                        }
                    }
                    break;
                default:
                    break;
            }
            return mFloatViewTouchConsumedByMove;
        }
    };


    /**
     * Returned by onBind; getService hands the caller this same service object, so its public
     * methods act on the live overlay state.
     */
    public class LocalBinder extends Binder {
        My_Service_2 getService() {
            return My_Service_2.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Load layouts from XML once in onCreate
        mFloatView = LayoutInflater.from(this).inflate(R.layout.musbiha_2, null);
        // ViewInit looks up children of mFloatView, so the inflate must come first.
        ViewInit();
    }

    @Override
    public void onDestroy() {
        // Frees the pool built in ViewInit; the overlay window is removed only by
        // dismissFloatView.
        soundPool.release();
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The same inflated view serves the whole service life, and its listeners are set again on
        // each start.
        mFloatView.setOnClickListener(mFloatViewOnClickListener);
        mFloatView.setOnTouchListener(mFloatViewOnTouchListener);

        // Rebuilt by a start command while the overlay is hidden; a shown overlay keeps its params,
        // so a repeat start leaves it where it was dragged. showFloatView replaces this type before
        // adding the view, using TYPE_PHONE below O.
        if (!mIsFloatViewShowing) {
            mFloatViewLayoutParams = new WindowManager.LayoutParams();
            mFloatViewLayoutParams.format = PixelFormat.TRANSLUCENT;
            mFloatViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            mFloatViewLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
            mFloatViewLayoutParams.gravity = Gravity.CENTER;
            mFloatViewLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mFloatViewLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // Adds the window and starts the foreground notification on the main thread; if the
        // overlay is already showing, nothing happens.
        showFloatView();

        // Runs here and in onCreate, so each start reloads counters and toggles from preferences.
        ViewInit();

        // ViewInit reassigns these fields, so listeners are attached only after it has run.
        Play_Service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increasePlay();
            }
        });
        Rest_Service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetValue();
            }
        });
        Light_Service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLight();
            }
        });
        Close_Service2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFloatView();
            }
        });
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand again; the intent is never read here.
        return START_STICKY;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void ViewInit() {

        Number_Service2 = mFloatView.findViewById(R.id.Number_Service2);
        Play_Service2 = mFloatView.findViewById(R.id.Play_Service2);
        Rest_Service2 = mFloatView.findViewById(R.id.Rest_Service2);
        Cover_Service2 = mFloatView.findViewById(R.id.Cover_Service2);
        Close_Service2= mFloatView.findViewById(R.id.Close_Service2);
        Musbha_Service2 = mFloatView.findViewById(R.id.Musbha_Service2);

        Light_Service2 = mFloatView.findViewById(R.id.Light_Service2);
        Screen_Service2 = mFloatView.findViewById(R.id.Screen_Service2);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Built once per service; onDestroy releases it.
        if (soundPool == null) {
            soundPool = createSoundPool();
            clickSoundId = loadClickSound();
        }

        sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // INVISIBLE rather than GONE keeps the reset button's space in the layout.
        ButtonStateManager buttonStateManager = new ButtonStateManager(this);
        if (buttonStateManager.isPlayButtonHidden()) {// إخفاء زر التصفير
            Rest_Service2.setVisibility(View.INVISIBLE);
        } else {
            Rest_Service2.setVisibility(View.VISIBLE);
        }
        Typeface typeface = ResourcesCompat.getFont(this, R.font.ms);
        Number_Service2.setTypeface(typeface);

        // تحميل حالة العناصر من SharedPreferences
        currentValue = sharedPreferences.getInt(VALUE_KEY, 0);
        currentAll = sharedPreferences.getInt(VALUE_All, 0);
        isVibrationEnabled = sharedPreferences.getBoolean(VIBRATION_KEY, true);
        isLightEnabled = sharedPreferences.getBoolean(LIGHT_KEY, true);
        isSoundEnabled = sharedPreferences.getBoolean(SOUND_KEY, true);
        // At this point updateUI also writes the just-loaded values straight back and pushes them
        // into Main_Home if it is open.
        updateUI();

        // تحميل بيانات الصورة من الـ SharedPreferences
        SharedPreferences preferences = getSharedPreferences(IMAGI_KEY, Context.MODE_PRIVATE);
        // Default 0 is the first cover; changeImages stores only indices 0 to 9, which keeps
        // chanImages lookups in range.
        currentImageIndex = preferences.getInt("currentImageIndex_2", 0);

        updateMediaData();
    }

    private void updateMusbhaAlpha(int progress) {
        // progress is a 0–100 percentage mapped to alpha 0.0–1.0, e.g. 20 gives 0.2; the same
        // alpha goes to Main_Home's preview.
        Musbha_Service2.setAlpha(progress / 100f);
        if (Main_Home.main_home != null) {
            Main_Home.Musbha_Fragment2.setAlpha(progress / 100f);
        }
    }

    private void saveAlphaValue(int alpha) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("saved_alpha_2", alpha);
        editor.apply();
    }

    // إغلاق العائم
    public void dismissFloatView() {
        if (mIsFloatViewShowing) {
            // Cleared first so a later start can add the window again through showFloatView.
            mIsFloatViewShowing = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() { // استخدام Looper.getMainLooper()
                @Override
                public void run() {
                    if (mWindowManager != null) {
                        // Runs later on the main thread, after stopSelf has already been
                        // requested.
                        mWindowManager.removeViewImmediate(mFloatView);// إغلاق العائم فقط بشكل مؤقت
                    }
                }
            });
            // Once the system stops the service, onDestroy releases the sound pool.
            stopSelf();

            // إزالة الإعلان عند إغلاق العائم
            Intent closeIntent = new Intent(this, CloseReceiver.class);
            closeIntent.setAction("close_noti_almusabaha");
            sendBroadcast(closeIntent);
        }
    }

    // فتح العائم
    public void showFloatView() {
        if (!mIsFloatViewShowing) {
            mIsFloatViewShowing = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() { // استخدام Looper.getMainLooper()
                @Override
                public void run() {
                    // Stored in the field so the touch listener and dismissFloatView can use it
                    // after the view is added.
                    mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                    if (mWindowManager != null) {
                        // Uses the params that onStartCommand builds before it calls this method.
                        WindowManager.LayoutParams layoutParams = mFloatViewLayoutParams;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Drawing over other apps from Android O onward needs
                            // TYPE_APPLICATION_OVERLAY.
                            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        } else {
                            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                        }
                        mWindowManager.addView(mFloatView, layoutParams);
                        // Calls startForeground with the loaded count as soon as the window is up.
                        showNotification("المسبحة الثانية", currentValue, R.drawable.ison_m_2);
                    }
                }
            });
        }
    }

    // وظيفة صوت
    public void toggleSound() {
        // updateUI saves the new flag; playClickSound reads it on the next press.
        isSoundEnabled = !isSoundEnabled;
        updateUI();
    }

    // وظيفة اهتزاز
    public void toggleVibration() {
        isVibrationEnabled = !isVibrationEnabled;
        updateUI();
    }

    // وظيفة ضوئية
    public void toggleLight() {
        // Only changes the screen backgrounds: true selects screen_dark, false selects
        // screen_light, on both the overlay and Main_Home.
        isLightEnabled = !isLightEnabled;
        updateUI();
    }

    // زيادة الرقم
    public void increasePlay() {
        // Both counters rise by one per press; for example 32 and 500 become 33 and 501, and the
        // notification then reads 33.
        currentValue++;
        currentAll++;
        showNotification("المسبحة الثانية", currentValue, R.drawable.ison_m_2);
        updateUI();
        playClickSound();

        // A new DayData is built on every press, and its increaseCount is called once.
        dayData = new DayData(this);
        dayData.increaseCount();

        if (isVibrationEnabled) {
            // Vibrates for 75 ms only while the saved vibration toggle is on.
            vibrator.vibrate(75);
        }
    }

    private SoundPool createSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Allows one stream at a time; the click is the only sound loaded.
        return new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    private int loadClickSound() {
        // Returns the id that playClickSound plays. SoundPool loads in the background, so a play
        // issued before loading ends may be silent.
        return soundPool.load(this, R.raw.but, 1);
    }

    private void playClickSound() {
        if (isSoundEnabled) {
            // Full left and right volume, priority 1, no loop, normal rate.
            soundPool.play(clickSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    // تحديث واجهة المستخدم
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateUI() {
        // Text first, then button images, then all five preferences; resetValue skips this and
        // calls updateValueTextView directly.
        updateValueTextView();
        updateButtonsState();
        savePreferences();
    }

    public void updateValueTextView() {
        // Null before ViewInit has found the view.
        if (Number_Service2 != null) {
            Number_Service2.setText(String.valueOf(currentValue));
        }
        // Main_Home exposes its views as static fields, and main_home being non-null is the check
        // before they are touched.
        if (Main_Home.main_home != null) {
            // تحديث الأرقام في شريط الإعدادات مباشرة
            if (Main_Home.Number_Fragment2 != null) {
                Main_Home.Number_Fragment2.setText(String.valueOf(currentValue));// لتحديث العددي
            }
            if (Main_Home.NumberAll_Fragment2 != null) {
                Main_Home.NumberAll_Fragment2.setText("العدد الكلي : " + currentAll);// لتحديث الكلي
            }
        }
    }

    // تحديث حالة الأزرار عند إغلاقها وفتحها
    private void updateButtonsState() {
        // The overlay shows only the light state; the vibration and sound icons exist only in
        // Main_Home.
        Screen_Service2.setBackgroundResource(isLightEnabled ? R.drawable.screen_dark : R.drawable.screen_light);
            if (Main_Home.main_home != null) {
                Main_Home.Vibration_Fragment2.setImageResource(isVibrationEnabled ? R.drawable.ic_vibration : R.drawable.ic_vibration_off);
                Main_Home.Sound_Fragment2.setImageResource(isSoundEnabled ? R.drawable.ic_volume_up : R.drawable.ic_volume_off);
                Main_Home.Screen_Fragment2.setBackgroundResource(isLightEnabled ? R.drawable.screen_dark : R.drawable.screen_light);
            }
    }

    // حفظ حالة العناصر في شكل مفتاح وقيمة (SharedPreferences)
    private void savePreferences() {
        // apply returns at once and writes to disk in the background.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(VALUE_KEY, currentValue);
        editor.putInt(VALUE_All, currentAll);
        editor.putBoolean(VIBRATION_KEY, isVibrationEnabled);
        editor.putBoolean(LIGHT_KEY, isLightEnabled);
        editor.putBoolean(SOUND_KEY, isSoundEnabled);
        editor.apply();
    }

    // تصفير الرقم
    public void resetValue() {
        // Only the visible count resets and only VALUE_KEY is rewritten; the total and toggles
        // stay. Example: count 33 and total 500 become 0 and 500.
        currentValue = 0;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(VALUE_KEY, currentValue);
        editor.apply();
        showNotification("المسبحة الثانية", currentValue, R.drawable.ison_m_2);
        updateValueTextView();
    }

    // تغيير الصور
    public void changeImages(int index) {
        // Indices outside 0 to 9 are ignored: nothing changes and nothing is saved.
        if (index >= 0 && index < chanImages.length) {
            // updateMediaData shows currentImageIndex to every Main_Home that binds later.
            currentImageIndex = index;
            Cover_Service2.setBackgroundResource(chanImages[index]);
            if (Main_Home.main_home != null) {
                Main_Home.Cover_Fragment2.setBackgroundResource(chanImages[index]);
            }

            // حفظ بيانات الصورة في الـ SharedPreferences
            SharedPreferences preferences = getSharedPreferences(IMAGI_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("currentImageIndex_2", index);
            editor.apply();
        }
    }

    // تحديث بيانات الصور
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateMediaData() {
        // Repaints from the loaded state and needs currentImageIndex to lie within chanImages.
        Cover_Service2.setBackgroundResource(chanImages[currentImageIndex]);
        Screen_Service2.setBackgroundResource(isLightEnabled ? R.drawable.screen_dark : R.drawable.screen_light);

        // Without Main_Home only the overlay is repainted, and the saved opacity is not applied to
        // it.
        if (Main_Home.main_home != null) {
            // Links Main_Home's size slider to both the overlay and its preview under the
            // identifier seekBar2, restoring the saved scale.
            SeekBarUtil.setupSeekBar(this, Main_Home.SeekBar_Fragment2, Musbha_Service2, Main_Home.Musbha_Fragment2, "seekBar2");
            updateValueTextView();
            updateButtonsState();
            Main_Home.Screen_Fragment2.setBackgroundResource(isLightEnabled ? R.drawable.screen_dark : R.drawable.screen_light);
            Main_Home.Cover_Fragment2.setBackgroundResource(chanImages[currentImageIndex]);

            // Default 100 means fully opaque.
            int savedAlpha = sharedPreferences.getInt("saved_alpha_2", 100);
            // Applied before the clamp below, so a saved 10 first shows at alpha 0.1; the store
            // and slider are then moved to 20.
            updateMusbhaAlpha(savedAlpha);

            if (savedAlpha < 20) {// الحفاظ على الشفافية دائما عند الحد الأدنى للسكروول
                saveAlphaValue(20);
                savedAlpha = 20;
            }
            Main_Home.SeekBar_Alpha2.setProgress(savedAlpha);

            // Each slider step applies and stores the opacity at once.
            Main_Home.SeekBar_Alpha2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
    }

    // إعلان صامت دائم خاص بالعائمة
    private void showNotification(String title, int value, int icon) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name are the same string, and low importance keeps it silent;
            // creating a channel that already exists leaves it as is, so calling this on every
            // press is fine.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ALMUSABAHA, NOTIFICATION_CHANNEL_ALMUSABAHA, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, Main_Home.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing Main_Home to the front instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for request code 0 before making
        // this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ALMUSABAHA)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText("عدد التسبيحات (" + value + ")")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW); // تعيين الأولوية إلى NotificationCompat.PRIORITY_LOW

        // Uses the same id each time, so every call replaces the shown notification with the new
        // count and keeps the service in the foreground.
        startForeground(NOTIFICATION_ALMUSABAHA, builder.build());
    }
}
