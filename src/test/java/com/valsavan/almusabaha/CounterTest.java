/*
 * Drives the two floating counters end to end under Robolectric. Each case builds a Phone, opens
 * Main_Home through it and usually shows an overlay, then taps views. It then checks that counts,
 * drawables, scales, alpha, notification text and saved settings agree between Main_Home, the
 * overlay and later instances of both. The small helpers turn a drawable back into the resource id
 * it was loaded from and read text by view id, so every assertion compares R ids or plain strings.
 */
package com.valsavan.almusabaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class CounterTest {

    /**
     * Robolectric records the resource id each drawable was inflated from, so backgrounds and
     * icons are compared with R.drawable ids rather than with pixel data.
     */
    private static int res(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so an id is found anywhere in the activity's content.
     */
    private static String text(Main_Home home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    /**
     * Reads the body text of notification id 1, the single id both counters post under. With no
     * such notification, getNotification returns null and this throws instead of returning a
     * value.
     */
    private static String notificationText(NotificationManager manager) {
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void counter1ThroughMainHomeControls() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Returns the overlay's root view, in which the same ids as in Main_Home are looked up, so
        // one id is read in both places.
        View overlay = phone.showOverlay(R.id.ShoW_Fragment1, R.id.Musbha_Service1);
        NotificationManager notifications = home.getSystemService(NotificationManager.class);

        // Two taps on Main_Home's own counter button reach the service. The current number shows 2
        // in both views, and the running total, the DayData count and the notification all read 2.
        home.findViewById(R.id.Play_Service1).performClick();
        home.findViewById(R.id.Play_Service1).performClick();
        assertEquals("2", text(home, R.id.Number_Service1));
        assertEquals("2", text(overlay, R.id.Number_Service1));
        assertEquals("العدد الكلي : 2", text(home, R.id.NumberAll_Fragment1));
        assertEquals(2, new DayData(home).getCount());
        assertEquals("عدد التسبيحات (2)", notificationText(notifications));

        // Reset clears only the current number. The total stays at 2 while the notification drops
        // to 0.
        home.findViewById(R.id.Rest_Service1).performClick();
        assertEquals("0", text(home, R.id.Number_Service1));
        assertEquals("العدد الكلي : 2", text(home, R.id.NumberAll_Fragment1));
        assertEquals("عدد التسبيحات (0)", notificationText(notifications));

        // Each toggle and slider change reaches the overlay at once. but_color_12 selects the
        // green cover, size 80 becomes scale 0.3 + 80 × 0.007 = 0.86, and alpha 40 becomes 0.4.
        home.findViewById(R.id.Sound_Fragment1).performClick();
        home.findViewById(R.id.Vibration_Fragment1).performClick();
        home.findViewById(R.id.Light_Service1).performClick();
        home.findViewById(R.id.but_color_12).performClick();
        ((SeekBar) home.findViewById(R.id.SeekBar_Fragment1)).setProgress(80);
        ((SeekBar) home.findViewById(R.id.SeekBar_Alpha1)).setProgress(40);
        assertEquals(R.drawable.green, res(overlay.findViewById(R.id.Cover_Service1).getBackground()));
        assertEquals(R.drawable.lith2, res(overlay.findViewById(R.id.Screen_Service1).getBackground()));
        assertEquals(0.86f, overlay.findViewById(R.id.Musbha_Service1).getScaleX(), 1e-4);
        assertEquals(0.4f, overlay.findViewById(R.id.Musbha_Service1).getAlpha(), 1e-4);

        // A new service reads the toggles back; a new Main_Home gets all of it from the service.
        Robolectric.buildService(My_Service_1.class).create();
        // The open Main_Home's icons and screen background are checked after a second service
        // instance is created, and they still show the choices made above.
        assertEquals(R.drawable.ic_volume_off, res(((ImageView) home.findViewById(R.id.Sound_Fragment1)).getDrawable()));
        assertEquals(R.drawable.ic_vibration_off, res(((ImageView) home.findViewById(R.id.Vibration_Fragment1)).getDrawable()));
        assertEquals(R.drawable.lith2, res(home.findViewById(R.id.Screen_Service1).getBackground()));
        // A second Main_Home restores cover, both slider positions, scale, alpha and total without
        // any taps of its own.
        Main_Home again = phone.openHome();
        assertEquals(R.drawable.ic_volume_off, res(((ImageView) again.findViewById(R.id.Sound_Fragment1)).getDrawable()));
        assertEquals(R.drawable.green, res(again.findViewById(R.id.Cover_Service1).getBackground()));
        assertEquals(80, ((SeekBar) again.findViewById(R.id.SeekBar_Fragment1)).getProgress());
        assertEquals(0.86f, again.findViewById(R.id.Musbha_Service1).getScaleX(), 1e-4);
        assertEquals(40, ((SeekBar) again.findViewById(R.id.SeekBar_Alpha1)).getProgress());
        assertEquals(0.4f, again.findViewById(R.id.Musbha_Service1).getAlpha(), 1e-4);
        assertEquals("العدد الكلي : 2", text(again, R.id.NumberAll_Fragment1));
    }

    @Test
    public void counter2ThroughMainHomeControls() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Same flow as counter 1, through the second counter's own ids, preference file and
        // service.
        View overlay = phone.showOverlay(R.id.ShoW_Fragment2, R.id.Musbha_Service2);
        NotificationManager notifications = home.getSystemService(NotificationManager.class);

        home.findViewById(R.id.Play_Service2).performClick();
        assertEquals("1", text(home, R.id.Number_Service2));
        assertEquals("1", text(overlay, R.id.Number_Service2));
        assertEquals("العدد الكلي : 1", text(home, R.id.NumberAll_Fragment2));
        assertEquals(1, new DayData(home).getCount());
        assertEquals("عدد التسبيحات (1)", notificationText(notifications));
        home.findViewById(R.id.Rest_Service2).performClick();
        assertEquals("0", text(home, R.id.Number_Service2));
        assertEquals("العدد الكلي : 1", text(home, R.id.NumberAll_Fragment2));

        home.findViewById(R.id.Sound_Fragment2).performClick();
        home.findViewById(R.id.Vibration_Fragment2).performClick();
        home.findViewById(R.id.Light_Service2).performClick();
        // but_color_03 picks body_3 for counter 2. Slider 100 gives full scale 0.3 + 100 × 0.007 =
        // 1.0, and alpha 60 gives 0.6.
        home.findViewById(R.id.but_color_03).performClick();
        ((SeekBar) home.findViewById(R.id.SeekBar_Fragment2)).setProgress(100);
        ((SeekBar) home.findViewById(R.id.SeekBar_Alpha2)).setProgress(60);
        assertEquals(R.drawable.body_3, res(overlay.findViewById(R.id.Cover_Service2).getBackground()));
        assertEquals(R.drawable.screen_light, res(overlay.findViewById(R.id.Screen_Service2).getBackground()));
        assertEquals(1f, overlay.findViewById(R.id.Musbha_Service2).getScaleX(), 1e-4);
        assertEquals(0.6f, overlay.findViewById(R.id.Musbha_Service2).getAlpha(), 1e-4);

        // Creating a fresh second service leaves Main_Home's counter 2 icons and screen as chosen,
        // as with counter 1.
        Robolectric.buildService(My_Service_2.class).create();
        assertEquals(R.drawable.ic_volume_off, res(((ImageView) home.findViewById(R.id.Sound_Fragment2)).getDrawable()));
        assertEquals(R.drawable.ic_vibration_off, res(((ImageView) home.findViewById(R.id.Vibration_Fragment2)).getDrawable()));
        assertEquals(R.drawable.screen_light, res(home.findViewById(R.id.Screen_Service2).getBackground()));
        Main_Home again = phone.openHome();
        assertEquals(R.drawable.ic_volume_off, res(((ImageView) again.findViewById(R.id.Sound_Fragment2)).getDrawable()));
        assertEquals(R.drawable.body_3, res(again.findViewById(R.id.Cover_Service2).getBackground()));
        assertEquals(100, ((SeekBar) again.findViewById(R.id.SeekBar_Fragment2)).getProgress());
        assertEquals(60, ((SeekBar) again.findViewById(R.id.SeekBar_Alpha2)).getProgress());
        assertEquals(0.6f, again.findViewById(R.id.Musbha_Service2).getAlpha(), 1e-4);
    }

    @Test
    public void tapBeforeTheServiceIsBoundDoesNothing() {
        // No home is opened through this Phone. The activity below is only created, not started,
        // and binding happens on start, so no service is bound.
        new Phone();
        Main_Home home = Robolectric.buildActivity(Main_Home.class).create().get();
        // Taps and a colour choice made with no bound service are dropped: the daily count stays 0
        // and the cover has no background at all.
        home.findViewById(R.id.Play_Service1).performClick();
        home.findViewById(R.id.Play_Service2).performClick();
        home.findViewById(R.id.but_color_5).performClick();
        assertEquals(0, new DayData(home).getCount());
        assertNull(home.findViewById(R.id.Cover_Service1).getBackground());
    }

    @Test
    public void floatingCounter() throws Exception {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();

        // Without the overlay permission, the tap opens the system overlay-permission screen for a
        // result and starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        home.findViewById(R.id.ShoW_Fragment1).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(phone.app).getNextStartedService());

        // With the overlay permission but no notification permission, the tap requests
        // POST_NOTIFICATIONS, shows a toast and still starts nothing.
        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(R.id.ShoW_Fragment1).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("يجب السماح بإرسال الاشعارات لتشغيل المسبحة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone.app).getNextStartedService());

        // Once the overlay is shown, the notification starts at 0. A second tap on the show button
        // only toasts and starts no second service.
        View overlay = phone.showOverlay(R.id.ShoW_Fragment1, R.id.Musbha_Service1);
        NotificationManager notifications = home.getSystemService(NotificationManager.class);
        assertEquals("عدد التسبيحات (0)", notificationText(notifications));
        home.findViewById(R.id.ShoW_Fragment1).performClick();
        assertEquals("المسبحة فعلاً ظاهرة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone.app).getNextStartedService());

        // Taps on the overlay's own buttons update Main_Home too, and the overlay's light button
        // switches the screen background.
        overlay.findViewById(R.id.Play_Service1).performClick();
        assertEquals("1", text(overlay, R.id.Number_Service1));
        assertEquals("1", text(home, R.id.Number_Service1));
        overlay.findViewById(R.id.Rest_Service1).performClick();
        assertEquals("0", text(overlay, R.id.Number_Service1));
        overlay.findViewById(R.id.Light_Service1).performClick();
        assertEquals(R.drawable.lith2, res(overlay.findViewById(R.id.Screen_Service1).getBackground()));

        // The window position lives in these params; x is remembered to measure each drag against.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        int x = params.x;
        // Down at x 100, then moves to 103 and 110, all at y 200.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 103},
                {MotionEvent.ACTION_MOVE, 110}}) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], event[1], 200, 0));
        }
        // The move to 110 lies 10 px from the down point and still leaves the window in place. The
        // next move to 130 shifts it by 20, the distance from 110, not the 30 from 100.
        assertEquals("a move within 5 px leaves the window", x, params.x);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 200, 0));
        assertEquals(x + 20, params.x);
        // A repeat start leaves the window where it was dragged.
        phone.service1.startCommand(0, 2);
        // After the repeat start, the same overlay still takes drags from where it was left. Down
        // at 130, the move to 140 adds nothing and 150 adds 10, for a total shift of x + 30.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 200, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 140, 200, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 200, 0));
        assertEquals(x + 30, ((WindowManager.LayoutParams) overlay.getLayoutParams()).x);

        // The notification's tap intent opens Main_Home.
        PendingIntent tap = shadowOf(notifications).getNotification(1).contentIntent;
        tap.send();
        assertEquals(Main_Home.class.getName(),
                shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());

        // The close completes only after Phone.idle(). Then the overlay is gone, the service has
        // stopped itself and no notification remains.
        overlay.findViewById(R.id.Close_Service1).performClick();
        Phone.idle();
        assertNull(phone.overlay(R.id.Musbha_Service1));
        assertTrue(shadowOf(phone.service1.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void repeatStartsKeepOneSoundPool() {
        new Phone();
        // Both services are checked the same way. The soundPool field, read by reflection before
        // start commands 1 and 2, must be the very same instance after them.
        for (ServiceController<?> service : new ServiceController<?>[]{
                Robolectric.buildService(My_Service_1.class).create(), Robolectric.buildService(My_Service_2.class).create()}) {
            Object pool = ReflectionHelpers.getField(service.get(), "soundPool");
            service.startCommand(0, 1).startCommand(0, 2);
            assertSame(pool, ReflectionHelpers.getField(service.get(), "soundPool"));
        }
    }

    @Test
    public void coverIndexOutOfRangeChangesAndKeepsNothing() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Cover 1 is first set to gredint_3. Indexes 20 and -1 for service 1, and 10 for service
        // 2, change neither cover and save nothing, so a new Main_Home still shows gredint_3.
        home.findViewById(R.id.but_color_3).performClick();
        phone.service1.get().changeImages(20);
        phone.service1.get().changeImages(-1);
        phone.service2.get().changeImages(10);
        assertEquals(R.drawable.gredint_3, res(home.findViewById(R.id.Cover_Service1).getBackground()));
        assertEquals(R.drawable.body_1, res(home.findViewById(R.id.Cover_Service2).getBackground()));
        Main_Home again = phone.openHome();
        assertEquals(R.drawable.gredint_3, res(again.findViewById(R.id.Cover_Service1).getBackground()));
    }

    @Test
    public void alphaBelowTwentyIsRaisedToTwenty() {
        Phone phone = new Phone();
        // A saved alpha of 5 lies below the floor. commit writes it before Main_Home reads the
        // file.
        phone.app.getSharedPreferences("MyService_PREFS_1", Context.MODE_PRIVATE).edit()
                .putInt("saved_alpha_1", 5).commit();
        Main_Home home = phone.openHome();
        // The slider comes up at 20, and the stored value is rewritten to 20 as well.
        assertEquals(20, ((SeekBar) home.findViewById(R.id.SeekBar_Alpha1)).getProgress());
        assertEquals(20, phone.app.getSharedPreferences("MyService_PREFS_1", Context.MODE_PRIVATE)
                .getInt("saved_alpha_1", 0));
    }

    @Test
    public void sizeSliderSetupAndRule() {
        Phone phone = new Phone();
        Main_Home home = phone.openHome();
        // Scale follows 0.3 + progress × 0.007 over progress 0 to 100: 0 gives 0.3, 30 gives 0.51,
        // and the default 50 gives 0.65.
        SeekBar size = home.findViewById(R.id.SeekBar_Fragment1);
        View counter = home.findViewById(R.id.Musbha_Service1);
        // Nothing saved: progress 50 and the slider's scale for it.
        assertEquals(50, size.getProgress());
        assertEquals(0.65f, counter.getScaleX(), 1e-4);
        size.setProgress(0);
        assertEquals(0.3f, counter.getScaleY(), 1e-4);
        size.setProgress(30);
        assertEquals(0.51f, counter.getScaleY(), 1e-4);
        // A saved progress and scale come back as saved.
        Main_Home again = phone.openHome();
        assertEquals(30, ((SeekBar) again.findViewById(R.id.SeekBar_Fragment1)).getProgress());
        assertEquals(0.51f, again.findViewById(R.id.Musbha_Service1).getScaleX(), 1e-4);
        // A saved 0 comes back as 0.
        ((SeekBar) again.findViewById(R.id.SeekBar_Fragment1)).setProgress(0);
        // A saved progress of 0 comes back as 0 with scale 0.3. It is not treated as nothing saved
        // and swapped for the default 50.
        Main_Home third = phone.openHome();
        assertEquals(0, ((SeekBar) third.findViewById(R.id.SeekBar_Fragment1)).getProgress());
        assertEquals(0.3f, third.findViewById(R.id.Musbha_Service1).getScaleX(), 1e-4);
    }
}
