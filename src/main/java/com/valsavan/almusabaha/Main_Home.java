/*
 * Runs the app's home screen. On start it binds two counter services and forwards each control tap
 * to the matching bound service; on stop it unbinds them. Other screen parts are a daily
 * supplication, a random verse with copy and share, the date in Arabic, banner, interstitial and
 * native ads, and a popup menu that can hide the reset buttons. onCreate also schedules a
 * repeating daily broadcast to AlarmReceiver. The views live in public static fields and main_home
 * holds the instance, so code without a reference to the activity can reach them; each onCreate
 * points them at the newest instance's views.
 */
package com.valsavan.almusabaha;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.valsavan.almusabaha.Alarm.AlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.Random;

public class Main_Home extends AppCompatActivity {

    /**
     * Stores whether the reset buttons are hidden. onCreate reads it for the first layout, and the
     * popup menu reads and flips it.
     */
    private ButtonStateManager buttonStateManager;
    /**
     * Static, so these refer to whichever instance last ran initializeUI, not to a particular
     * activity.
     */
    public static TextView Number_Fragment1, NumberAll_Fragment1, NumberAll_Fragment2, Number_Fragment2;

    public static ImageButton Rest_Fragment1, Rest_Fragment2;
    /**
     * Found in initializeUI and set to GONE there; nothing else here shows them.
     */
    private ImageButton Close_Fragment1, Close_Fragment2;

    public static ImageView Play_Fragment1, Play_Fragment2, Sound_Fragment2, Sound_Fragment1, Vibration_Fragment1, Vibration_Fragment2,
            Light_Fragment1, Light_Fragment2;

    public static RelativeLayout Musbha_Fragment1, Musbha_Fragment2;
    public static LinearLayout Cover_Fragment1, Cover_Fragment2, Screen_Fragment1, Screen_Fragment2;

    public static SeekBar SeekBar_Fragment1, SeekBar_Fragment2, SeekBar_Alpha1, SeekBar_Alpha2;



    /**
     * Layouts used as tap targets; their click listeners are set in setButtonListeners,
     * inClickColorList, handlePreferences and showRandomAyah.
     */
    private LinearLayout ShoW_Fragment1, ShoW_Fragment2, but_shar_daa, but_copy_daa, sbhaWM, but_in_gredint, but_in_color
            ,list_color,list_gredint,but_next_aya, but_copy_aya, but_shar_aya;

    private  LinearLayout lin_Resit1;
    /**
     * Assigned in onCreate after handlePreferences, so it is still the previous instance (or null)
     * while the UI is being built.
     */
    public static Main_Home main_home;

    /**
     * Set from the binder in onServiceConnected. Use them only while the matching mBound flag is
     * true, because onServiceDisconnected and onStop clear the flag but leave the reference.
     */
    private My_Service_1 mService_1;
    private My_Service_2 mService_2;
    /**
     * Set true in onServiceConnected and false in onServiceDisconnected and onStop. Every control
     * checks this before it calls the service.
     */
    private boolean mBound_1 = false;
    private boolean mBound_2 = false;
    /**
     * Kept so onStop can unbind exactly what bindToService bound. Null when no bind has been
     * requested since the last onStop.
     */
    private ServiceConnection mConnection_1, mConnection_2;

    /**
     * Null until an interstitial load succeeds and set back to null when one fails, so
     * showInterstitialAd does nothing until an ad is ready. Each mAdLoader call replaces it.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private TextView douaa, tvTarih, ayahTextView, suraTextView;
    /**
     * Loaded from R.array.douaa in initializeUI. handlePreferences indexes it, so it must not be
     * empty.
     */
    private String[] mDouaaArray;
    /**
     * "PREFERENCE" file: holds isFirstRun and Date, the day the supplication was last picked.
     */
    private SharedPreferences preference_shared;
    /**
     * "myPrefsColor" file: holds the two list visibility flags that inClickColorList reads and
     * writes.
     */
    private SharedPreferences sharedPreferences;
    /**
     * "TEXT" file: holds Text, the supplication picked for the stored Date.
     */
    private SharedPreferences text_shared;
    private SharedPreferences.Editor edit;
    /**
     * Captured once, when the activity is constructed, so both the day comparison and Save_Date
     * use the creation day even if the screen stays open past midnight.
     */
    private Date date = new Date();
    /**
     * Produces a year-month-day string with no time, so two moments on the same calendar day give
     * equal strings and handlePreferences does not pick a new text.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Weekday name that handlePreferences fills and getToday puts at the start of the date line,
     * so it must be set before getToday runs.
     */
    private String hariIni;
    private ImageView menuButton;
    private SQLiteDatabase database;
    private static final int REQUEST_NOTIFICATION_PERMISSION = 1;
    /**
     * Matched in onActivityResult against the request that checkDrawOverlayPermission sends to the
     * overlay settings screen.
     */
    private static final int REQUEST_CODE_DRAW_OVERLAY_PERMISSION = 5;
    private static final String PREFS_NAME = "myPrefsColor";
    private static final String IS_GRADIENT_VISIBLE = "isGradientVisible";
    private static final String IS_COLOR_VISIBLE = "isColorVisible";

    /**
     * initializeUI must run first: the listener setup and the preference handling both use the
     * views and mDouaaArray it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        initializeUI();
        setButtonListeners();
        handlePreferences();
        // Publishing the instance after the views and preferences are set means code reading
        // main_home sees a filled-in screen.
        main_home = this;
        inClickColorList();
        // Created after setButtonListeners. This works because the listeners read it only when
        // tapped, and it must exist before the visibility check below and any popup.
        buttonStateManager = new ButtonStateManager(this);
        // Both reset controls follow the stored flag together. INVISIBLE keeps their space in the
        // layout, so other views do not shift.
        if (buttonStateManager.isPlayButtonHidden()) {
            lin_Resit1.setVisibility(View.INVISIBLE);
            Rest_Fragment2.setVisibility(View.INVISIBLE);
        } else {
            lin_Resit1.setVisibility(View.VISIBLE);
            Rest_Fragment2.setVisibility(View.VISIBLE);
        }
        mAdLoader();

        // إعادة تحميل الإعلانات بعد 30 ثانية
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdLoader();
            }
        }, 30000);
        logAlarm();
        // The database opens after the listeners are set. showRandomAyah below queries it, so that
        // call must stay after this line.
        AssetDatabase assetDatabase = new AssetDatabase(this, "ayati_v2.db");
        database = assetDatabase.openDatabase();

        but_next_aya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                showRandomAyah();
            }
        });

        showRandomAyah();
    }

    /**
     * Shows exactly one of the two color lists and remembers the choice. The defaults are gradient
     * visible and plain colors hidden, and each button writes the flags as an opposite pair, so
     * one list is visible after any restart.
     */
    private void inClickColorList(){
         sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
         boolean isGradientVisible = sharedPreferences.getBoolean(IS_GRADIENT_VISIBLE, true);
         boolean isColorVisible = sharedPreferences.getBoolean(IS_COLOR_VISIBLE, false);

        list_gredint.setVisibility(isGradientVisible ? View.VISIBLE : View.GONE);
        list_color.setVisibility(isColorVisible ? View.VISIBLE : View.GONE);

        but_in_gredint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                list_gredint.setVisibility(View.VISIBLE);
                list_color.setVisibility(View.GONE);

                // حفظ الحالة في SharedPreferences
                sharedPreferences.edit().putBoolean(IS_GRADIENT_VISIBLE, true).apply();
                sharedPreferences.edit().putBoolean(IS_COLOR_VISIBLE, false).apply();
            }
        });

        but_in_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                list_gredint.setVisibility(View.GONE);
                list_color.setVisibility(View.VISIBLE);

                // حفظ الحالة في SharedPreferences
                sharedPreferences.edit().putBoolean(IS_GRADIENT_VISIBLE, false).apply();
                sharedPreferences.edit().putBoolean(IS_COLOR_VISIBLE, true).apply();
            }
        });
    }

    /**
     * Example: launched at 23:55, the time of day is set to 23:50:15, which is now in the past, so
     * the first trigger moves to the next day at 23:50:15; launched at 10:00 it fires the same
     * day.
     */
    private void logAlarm(){
        // لجدولة المنبه للساعة 23:50:15
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 50);
        calendar.set(Calendar.SECOND, 15);
        // Past that time today, the first alarm is tomorrow's, so a late launch does not log now.
        if (calendar.before(Calendar.getInstance())) calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent intent = new Intent(this, AlarmReceiver.class);
        // The same request code 0 and an equal intent give the same PendingIntent on every launch.
        // AlarmManager then replaces the earlier alarm instead of adding another, so calling this
        // in each onCreate keeps one schedule.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Inexact repeating: the system may delay or batch the trigger, and RTC_WAKEUP wakes the
        // device when it fires.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Picks the supplication of the day and builds the date line. First run: show entry 0 (0 %
     * length is always 0). New day: show a random entry. Same day: reload the saved text. The
     * first two branches save the text and call Save_Date.
     */
    private void handlePreferences(){
        preference_shared = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        text_shared = getSharedPreferences("TEXT", Context.MODE_PRIVATE);

        boolean isFirstRun = preference_shared.getBoolean("isFirstRun", true);

        if (isFirstRun) {
            douaa.setText(mDouaaArray[0 % mDouaaArray.length]);
            text_shared.edit().putString("Text", douaa.getText().toString()).apply();
            Save_Date();
        } else if (!Objects.equals(preference_shared.getString("Date", ""), dateFormat.format(date))) {
            Random random = new Random();
            // nextInt(length) returns 0 to length-1; with 30 entries any index from 0 to 29 can
            // come up, and the same text as yesterday is possible.
            int selectedIndex = random.nextInt(mDouaaArray.length);
            douaa.setText(mDouaaArray[selectedIndex]);
            text_shared.edit().putString("Text", douaa.getText().toString()).apply();
            Save_Date();
        } else {
            // Same day as the stored Date: the saved text is shown unchanged, so reopening the app
            // keeps the day's pick.
            douaa.setText(text_shared.getString("Text", ""));
        }

        // Must follow Save_Date: that call clears the whole PREFERENCE file, isFirstRun included,
        // and this line writes the flag back.
        preference_shared.edit().putBoolean("isFirstRun", false).apply();

        // Read once here, so copy and share send the text as it was during onCreate; the fallback
        // is used only when no Text is stored.
        String doaaShare = text_shared.getString("Text", "\n\n" +
                " عبر تطبيق المسبحة الالكترونية العائمة");

        but_copy_daa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                copyToClipboard(doaaShare); }
        });

        but_shar_daa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                shareText(doaaShare); }
        });

        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // "EEEE" gives the full weekday name in the device locale. The English comparisons below
        // match only when that name is English; otherwise hariIni keeps the name as formatted.
        hariIni = (String) android.text.format.DateFormat.format("EEEE", date);

        if (hariIni.equalsIgnoreCase("sunday")) {
            hariIni = "الأحد";
        } else if (hariIni.equalsIgnoreCase("monday")) {
            hariIni = "الأثنين";
        } else if (hariIni.equalsIgnoreCase("tuesday")) {
            hariIni = "الثلاثاء";
        } else if (hariIni.equalsIgnoreCase("wednesday")) {
            hariIni = "الأربعاء";
        } else if (hariIni.equalsIgnoreCase("thursday")) {
            hariIni = "الخميس";
        } else if (hariIni.equalsIgnoreCase("friday")) {
            hariIni = "الجمعة";
        } else if (hariIni.equalsIgnoreCase("saturday")) {
            hariIni = "السبت";
        }
        // Called last because getToday reads hariIni, which the branch above has just set.
        getToday();
    }

    /**
     * Filled in setButtonListeners from the matching id arrays; position i in each array is the
     * image index sent to its service.
     */
    private Button[] buttons_1;
    private Button[] buttons_2;
    /**
     * Twenty ids; their order decides the index 0 to 19 that My_Service_1.changeImages receives.
     */
    private int[] buttonsId_1 = {
            R.id.but_color_1, R.id.but_color_2, R.id.but_color_3, R.id.but_color_4, R.id.but_color_5,
            R.id.but_color_6, R.id.but_color_7, R.id.but_color_8, R.id.but_color_9, R.id.but_color_10,
            R.id.but_color_11, R.id.but_color_12, R.id.but_color_13, R.id.but_color_14, R.id.but_color_15,
            R.id.but_color_16, R.id.but_color_17, R.id.but_color_18, R.id.but_color_19, R.id.but_color_20
    };

    /**
     * Ten ids for the second service; the indices run 0 to 9.
     */
    private int[] buttonsId_2 = {
            R.id.but_color_01, R.id.but_color_02, R.id.but_color_03, R.id.but_color_04, R.id.but_color_05,
            R.id.but_color_06, R.id.but_color_07, R.id.but_color_08, R.id.but_color_09, R.id.but_color_010
    };

    /**
     * Wires every control on the screen. Each service control checks its mBound flag, so taps
     * before a bind completes, or after onStop, do nothing; where an interstitial is shown, it
     * comes only after a handled tap.
     */
    private void setButtonListeners() {
        buttons_1 = new Button[buttonsId_1.length];
        for (int i = 0; i < buttonsId_1.length; i++) {
            buttons_1[i] = findViewById(buttonsId_1[i]);
            // Copies the loop index into a final local so each listener keeps its own index
            // instead of the loop variable.
            int imageIndex = i;
            buttons_1[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                    if (mBound_1) {
                        mService_1.changeImages(imageIndex);
                        showInterstitialAd();
                    }
                }
            });
        }

        buttons_2 = new Button[buttonsId_2.length];
        for (int i = 0; i < buttonsId_2.length; i++) {
            buttons_2[i] = findViewById(buttonsId_2[i]);
            int imageIndex2 = i;
            buttons_2[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                    if (mBound_2) {
                        mService_2.changeImages(imageIndex2);
                        showInterstitialAd();
                    }
                }
            });
        }

        //Fragment 1 إجراءات الخدمة 1:
        Play_Fragment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     if (mBound_1) {
                         mService_1.increasePlay();
                    }
            } });

        Rest_Fragment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_1) {
                    mService_1.resetValue();
                }
            } });

        Light_Fragment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_1) {
                    mService_1.toggleLight();
                }
            } });

        Vibration_Fragment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_1) {
                    mService_1.toggleVibration();
                    showInterstitialAd();
                }
            } });

        Sound_Fragment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_1) {
                    mService_1.toggleSound();
                    showInterstitialAd();
                }
            } });

        // The show request does not depend on a bound service: checkAndStartService handles the
        // permissions and starts the service itself.
        ShoW_Fragment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                checkAndStartService(My_Service_1.class);
            } });

        // Fragment 2 إجراءات الخدمة 2:
        Play_Fragment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (mBound_2) {
                        mService_2.increasePlay();
                    }
            } });

        Rest_Fragment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_2) {
                    mService_2.resetValue();
                }
            } });

        Light_Fragment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_2) {
                    mService_2.toggleLight();
                }
            } });

        Vibration_Fragment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_2) {
                    mService_2.toggleVibration();
                    showInterstitialAd();
                }
            } });

        Sound_Fragment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                if (mBound_2) {
                    mService_2.toggleSound();
                    showInterstitialAd();
                }
            } });

        ShoW_Fragment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                checkAndStartService(My_Service_2.class);
            } });

        // ACTION_VIEW with the browsable category opens the store listing in whatever app handles
        // that URL.
        findViewById(R.id.appGold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.counterpro"));
                startActivity(intent);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                showPopupWindow(v);
            }
        });
    }

    /**
     * Builds a new popup on each menu tap, so the hide/show label and icon always show the current
     * flag when it opens.
     */
    private void showPopupWindow(View anchorView) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.popup_window, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout item1 = popupView.findViewById(R.id.item1);
        LinearLayout item2 = popupView.findViewById(R.id.item2);
        LinearLayout item3 = popupView.findViewById(R.id.item3);

        TextView text_hide = popupView.findViewById(R.id.text_hide);
        ImageView but_icon_hode = popupView.findViewById(R.id.but_icon_hode);

        if (buttonStateManager.isPlayButtonHidden()) {
            but_icon_hode.setImageResource(R.drawable.icon_visible);
            text_hide.setText("اظهار زر إعادة العدد");
        } else {
            but_icon_hode.setImageResource(R.drawable.icon_hide);
            text_hide.setText("اخفاء زر إعادة العدد");
        }

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // يفتح صفحة جديدة باسم ActivityLog
                Intent intent = new Intent(Main_Home.this, ActivityLog.class);
                startActivity(intent);
                popupWindow.dismiss();

                showInterstitialAd();
            }
        });

        // isButtonHidden holds the state before the flip: if the buttons were hidden they are now
        // shown and the label switches to "hide", and the other way round. The popup stays open,
        // so the label updates in place.
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // يخفي الزر أو يظهره
                boolean isButtonHidden = buttonStateManager.isPlayButtonHidden();
                buttonStateManager.setPlayButtonHidden(!isButtonHidden);

                if (isButtonHidden) {
                    but_icon_hode.setImageResource(R.drawable.icon_hide);
                    lin_Resit1.setVisibility(View.VISIBLE);
                    Rest_Fragment2.setVisibility(View.VISIBLE);
                    text_hide.setText("اخفاء زر إعادة العدد");
                } else {
                    but_icon_hode.setImageResource(R.drawable.icon_visible);
                    lin_Resit1.setVisibility(View.INVISIBLE);
                    Rest_Fragment2.setVisibility(View.INVISIBLE);
                    text_hide.setText("اظهار زر إعادة العدد");
                }

                showInterstitialAd();
            }
        });

        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // هذه الوظيفة ستنفذ عند الضغط على الخيار 3
                Intent intent = new Intent(Main_Home.this, About.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        // إعداد النافذة
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // إظهار النافذة المنبثقة عند زر القائمة
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // getLocationOnScreen gives the anchor's top-left in screen pixels; adding its height puts
        // the popup's top edge just below the menu button. Example: anchor at y 100, height 48,
        // popup at y 148.
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP, location[0], location[1] + anchorView.getHeight());
    }


    /**
     * Shows the last loaded interstitial, if any. A shown ad is not cleared or reloaded here; only
     * mAdLoader replaces it.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Main_Home.this);
        }
    }


    /**
     * Looks up all views and loads mDouaaArray. It must run before any other setup, because the
     * static fields are null until it does.
     */
    private void initializeUI() {

        Number_Fragment1 = findViewById(R.id.Number_Service1);
        NumberAll_Fragment1 = findViewById(R.id.NumberAll_Fragment1);
        NumberAll_Fragment2 = findViewById(R.id.NumberAll_Fragment2);
        Play_Fragment1 = findViewById(R.id.Play_Service1);
        Rest_Fragment1 = findViewById(R.id.Rest_Service1);
        Cover_Fragment1 = findViewById(R.id.Cover_Service1);
        Musbha_Fragment1 = findViewById(R.id.Musbha_Service1);
        ShoW_Fragment1 = findViewById(R.id.ShoW_Fragment1);
        Vibration_Fragment1 = findViewById(R.id.Vibration_Fragment1);
        Sound_Fragment1 = findViewById(R.id.Sound_Fragment1);
        SeekBar_Fragment1 = findViewById(R.id.SeekBar_Fragment1);
        SeekBar_Alpha1 = findViewById(R.id.SeekBar_Alpha1);
        Screen_Fragment1 = findViewById(R.id.Screen_Service1);
        Light_Fragment1 = findViewById(R.id.Light_Service1);
        Close_Fragment1 = findViewById(R.id.Close_Service1);
        lin_Resit1 = findViewById(R.id.lin_Resit1);
        menuButton = findViewById(R.id.but_menu);

        but_in_gredint = findViewById(R.id.but_in_gredint);
        but_in_color = findViewById(R.id.but_in_color);
        list_gredint = findViewById(R.id.list_gredint);
        list_color = findViewById(R.id.list_color);

        Number_Fragment2 = findViewById(R.id.Number_Service2);
        Play_Fragment2 = findViewById(R.id.Play_Service2);
        Rest_Fragment2 = findViewById(R.id.Rest_Service2);
        Cover_Fragment2 = findViewById(R.id.Cover_Service2);
        Musbha_Fragment2 = findViewById(R.id.Musbha_Service2);
        ShoW_Fragment2 = findViewById(R.id.ShoW_Fragment2);
        Vibration_Fragment2 = findViewById(R.id.Vibration_Fragment2);
        Sound_Fragment2 = findViewById(R.id.Sound_Fragment2);
        SeekBar_Fragment2 = findViewById(R.id.SeekBar_Fragment2);
        SeekBar_Alpha2 = findViewById(R.id.SeekBar_Alpha2);
        Screen_Fragment2 = findViewById(R.id.Screen_Service2);
        Light_Fragment2 = findViewById(R.id.Light_Service2);
        Close_Fragment2 = findViewById(R.id.Close_Service2);
        sbhaWM = findViewById(R.id.sbhaWM);
        douaa = findViewById(R.id.douaa);
        tvTarih = findViewById(R.id.tvTarih);
        Close_Fragment1.setVisibility(View.GONE);
        Close_Fragment2.setVisibility(View.GONE);
        // All four seek bars sit inside a scrolling parent; see enableSeekBarInteraction.
        enableSeekBarInteraction(SeekBar_Alpha2);
        enableSeekBarInteraction(SeekBar_Fragment2);
        enableSeekBarInteraction(SeekBar_Alpha1);
        enableSeekBarInteraction(SeekBar_Fragment1);
        but_shar_daa = findViewById(R.id.but_shar_daa);
        but_copy_daa = findViewById(R.id.but_copy_daa);

        ayahTextView = findViewById(R.id.ayahTextView);
        suraTextView = findViewById(R.id.suraTextView);
        but_next_aya = findViewById(R.id.but_next_aya);
        but_copy_aya = findViewById(R.id.but_copy_aya);
        but_shar_aya = findViewById(R.id.but_shar_aya);

        mDouaaArray = getResources().getStringArray(R.array.douaa);
    }


    //  إعلانات
    private void mAdLoader(){
        // Create the adView.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000~0000000000");

        // Set the adRequest parameters.
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // The callback fills mInterstitialAd asynchronously, so an ad requested here can be shown
        // only on a later tap.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {mInterstitialAd = interstitialAd;}
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {mInterstitialAd = null;}
        });

        // إعلان مدمج
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/2222222222")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        FrameLayout frameLayout = findViewById(R.id.id_native_ad);
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad, null);
                        populateNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers every asset view with the NativeAdView, then fills each one. Any optional asset
     * the ad lacks is hidden with GONE, so the layout collapses around it instead of showing empty
     * fields.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_rating));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }

    // دالة لإظهار الآية العشوائية
    private void showRandomAyah() {
        // Draws one random row from ayats. The on-screen verse comes from the ayat column, and the
        // copy/share text is built from sura and ayat_text. Any exception, including a missing
        // column (getColumnIndex returns -1 and getString throws), becomes a short error toast.
        try {
            // استعلام عن آية عشوائية واحدة
            String query = "SELECT * FROM ayats ORDER BY RANDOM() LIMIT 1";
            Cursor cursor = database.rawQuery(query, null);

            if (cursor.moveToFirst()) {
                int suraIndex = cursor.getColumnIndex("sura");
                int ayahIndex = cursor.getColumnIndex("ayat");
                int ayatTextIndex = cursor.getColumnIndex("ayat_text");

                String sura = cursor.getString(suraIndex);
                String ayah = cursor.getString(ayahIndex);
                String ayatText = cursor.getString(ayatTextIndex);

                suraTextView.setText("سُورَةُ " + sura);
                ayahTextView.setText(ayah);
                String textShre = "سُورَةُ " + sura + " \n " + ayatText +
                                "\n\n" +
                                " عبر تطبيق المسبحة الالكترونية العائمة";

                // The copy and share listeners are replaced on every call, so they always act on
                // the verse currently shown.
                but_copy_aya.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                        copyToClipboard(textShre); }
                });

                but_shar_aya.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(AnimationUtils.loadAnimation(Main_Home.this, R.anim.image_click));
                        shareText(textShre);
                    }
                });
            } else {
                suraTextView.setText("لا توجد بيانات");
                ayahTextView.setText("");
                // إعادة ضبط عناصر واجهة المستخدم الأخرى أيضًا
                but_copy_aya.setOnClickListener(null);
                but_shar_aya.setOnClickListener(null);
            }

            cursor.close(); // لا تنسى إغلاق Cursor بعد الانتهاء من استخدامه
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "حدث خطأ غير متوقع", Toast.LENGTH_SHORT).show();
        }
    }


    // دالة لنسخ النص إلى الحافظة
    private void copyToClipboard(String text) {
        // The clip label is fixed; the same method copies both supplications and verses.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Ayah Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "تم النسخ", Toast.LENGTH_SHORT).show();
    }

    // دالة لمشاركة النص
    private void shareText(String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser is always shown, even if the user has set a default app for sharing text.
        startActivity(Intent.createChooser(sendIntent, "مشاركة النص عبر:"));
    }

    /**
     * The request is made on every touch event, including the first one, so the scrolling parent
     * never takes over a horizontal drag. The disallow request is passed up through every
     * ancestor.
     */
    private void enableSeekBarInteraction(SeekBar seekBar) {
        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Stop the ScrollView from handling the event
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Allow the SeekBar to handle the event
            return false;
        });
    }

    /**
     * Makes a new ServiceConnection whose callbacks use serviceId (1 or 2) to choose which service
     * field and bound flag to set. It binds only when that service is not marked bound; any other
     * id never binds.
     */
    private void bindToService(Class<?> serviceClass, int serviceId) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                switch (serviceId) {
                    case 1:
                        My_Service_1.LocalBinder myBinder = (My_Service_1.LocalBinder) binder;
                        mService_1 = myBinder.getService();
                        if (mService_1 != null) {
                            // updateMediaData runs before the flag is set, so the service is
                            // brought up to date before any control can reach it.
                            mService_1.updateMediaData();
                        }
                        mBound_1 = true;
                        break;
                    case 2:
                        My_Service_2.LocalBinder myBinder2 = (My_Service_2.LocalBinder) binder;
                        mService_2 = myBinder2.getService();
                        if (mService_2 != null) {
                            mService_2.updateMediaData();
                        }
                        mBound_2 = true;
                        break;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                if (serviceId == 1) {
                    mBound_1 = false;
                } else if (serviceId == 2) {
                    mBound_2 = false;
                }
            }
        };

        if ((serviceId == 1 && !mBound_1) || (serviceId == 2 && !mBound_2)) {
            Intent i = new Intent(this, serviceClass);
            bindService(i, connection, Context.BIND_AUTO_CREATE);
            // Stored only when a bind was actually requested, so onStop never unbinds a connection
            // that was never bound.
            if (serviceId == 1) mConnection_1 = connection; else mConnection_2 = connection;
        }
    }


    /**
     * Binds both services each time the screen becomes visible. With BIND_AUTO_CREATE, a service
     * that is not running is created for the binding.
     */
    @Override
    public void onStart() {
        super.onStart();
        bindToService(My_Service_1.class, 1);
        bindToService(My_Service_2.class, 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onStart's binding; onStart binds again when the screen comes back.
        if (mConnection_1 != null) unbindService(mConnection_1);
        if (mConnection_2 != null) unbindService(mConnection_2);
        mConnection_1 = mConnection_2 = null;
        mBound_1 = mBound_2 = false;
    }

    @Override
    protected void onDestroy() {
        // Opened in onCreate, so it is closed here, at the matching end of the lifecycle.
        if (database != null) database.close();
        super.onDestroy();
    }

    /**
     * Runs checks in order and stops at the first that fails. No overlay permission: open its
     * settings page and return. No notification permission: request it and show a toast. In both
     * cases the user has to tap again after granting. Otherwise start the service, unless it is
     * bound and its static flag says the floating view is already showing.
     */
    private void checkAndStartService(Class<?> serviceClass) {
        if (!checkDrawOverlayPermission()) {
            return;
        }
        // POST_NOTIFICATIONS is a runtime permission only on API 33 and later. ActivityCompat
        // reports it as granted on older versions, so this branch is skipped there.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
            Toast.makeText(this, "يجب السماح بإرسال الاشعارات لتشغيل المسبحة", Toast.LENGTH_SHORT).show();
        } else {
            if (serviceClass == My_Service_1.class) {
                if (mBound_1 && My_Service_1.mIsFloatViewShowing) {
                    Toast.makeText(this, "المسبحة فعلاً ظاهرة", Toast.LENGTH_SHORT).show();
                } else {
                    // startService delivers a new start command even when the service is already
                    // running.
                    startService(new Intent(this, serviceClass));
                }
            } else if (serviceClass == My_Service_2.class) {
                if (mBound_2 && My_Service_2.mIsFloatViewShowing) {
                    Toast.makeText(this, "المسبحة فعلاً ظاهرة", Toast.LENGTH_SHORT).show();
                } else {
                    startService(new Intent(this, serviceClass));
                }
            } else {
                startService(new Intent(this, serviceClass));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DRAW_OVERLAY_PERMISSION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * Overlay permission needs a runtime check only on API 23 and later; on older versions it
     * returns true without asking.
     */
    private boolean checkDrawOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_CODE_DRAW_OVERLAY_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Builds "weekday, day month , year". "M" gives the month without a leading zero, so parseInt
     * sees 1 to 12, and each number maps to a Levantine month name; for example 3 gives "آذار".
     */
    private void getToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String hari = (String) android.text.format.DateFormat.format("d", date);

        String bulan = (String) android.text.format.DateFormat.format("M", date);
        String tahun = (String) android.text.format.DateFormat.format("yyyy", date);
        int i = Integer.parseInt(bulan);
        String blnIni = null;
        if (i == 1) {
            blnIni = "كانون الثاني";
        } else if (i == 2) {
            blnIni = "شباط";
        } else if (i == 3) {
            blnIni = "آذار";
        } else if (i == 4) {
            blnIni = "نيسان";
        } else if (i == 5) {
            blnIni = "أيار";
        } else if (i == 6) {
            blnIni = "حزيران";
        } else if (i == 7) {
            blnIni = "تموز";
        } else if (i == 8) {
            blnIni = "آب ";
        } else if (i == 9) {
            blnIni = "أيلول";
        } else if (i == 10) {
            blnIni = "تشرين الأول";
        } else if (i == 11) {
            blnIni = "تشرين الثاني";
        } else if (i == 12) {
            blnIni = "كانون الأول";
        }
        // hariIni must already be set, or the line starts with "null".
        String hariTanggal = hariIni + ", " + hari + " " + blnIni + " , " + tahun;
        tvTarih.setText(hariTanggal);
    }

    /**
     * Public, and it re-reads the PREFERENCE file itself, so it also works before
     * handlePreferences has run. clear() removes every key in that file, isFirstRun included,
     * before Date is written.
     */
    public void Save_Date() {
        preference_shared = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        edit = preference_shared.edit();
        edit.clear();
        edit.putString("Date", dateFormat.format(date));
        edit.apply();
    }

}
