package com.valsavan.almusabaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: plays the phone's part (the services' binders for bindService), launches Splass,
 * lets its 400 ms pass and prints what Main_Home shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Hands a created service's binder to the app's bindService calls for it, as Android does. */
    static void bindOnPhone(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    @Test
    public void splashOpensMainHome() {
        Application app = RuntimeEnvironment.getApplication();
        bindOnPhone(app, My_Service_1.class, Robolectric.setupService(My_Service_1.class).onBind(null));
        bindOnPhone(app, My_Service_2.class, Robolectric.setupService(My_Service_2.class).onBind(null));

        ActivityController<Splass> splash = Robolectric.buildActivity(Splass.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Main_Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        Activity home = Robolectric.buildActivity(Main_Home.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.douaa, R.id.tvTarih, R.id.suraTextView, R.id.ayahTextView,
                R.id.Number_Service1, R.id.NumberAll_Fragment1, R.id.Number_Service2, R.id.NumberAll_Fragment2}) {
            System.out.println(app.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) home.findViewById(id)).getText());
        }
    }
}
