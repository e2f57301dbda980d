/*
 * Two Robolectric tests drive Splass through the shared Phone helper. The first advances the main
 * looper's clock, checks that Main_Home was started and the splash is finishing, and then opens
 * Main_Home from that same captured intent. The second tears the splash down before the delay runs
 * out and expects no activity to start.
 */
package com.valsavan.almusabaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: launches Splass, lets its 400 ms pass, opens Main_Home with both services bound and
 * prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainHome() {
        // Built first, so its reset of the app's statics happens before any activity runs.
        Phone phone = new Phone();
        ActivityController<Splass> splash = Robolectric.buildActivity(Splass.class).setup();
        // The main looper runs a delayed message only when its clock is advanced, so the splash's
        // start of Main_Home must fall due within these 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Main_Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Opening Main_Home with the splash's own intent keeps the extras and flags the splash
        // set.
        Main_Home home = phone.openHome(next);
        for (int id : new int[]{R.id.douaa, R.id.tvTarih, R.id.suraTextView, R.id.ayahTextView,
                R.id.Number_Service1, R.id.NumberAll_Fragment1, R.id.Number_Service2, R.id.NumberAll_Fragment2}) {
            // Each view's text is only printed with its resource entry name, so any text passes
            // this part.
            System.out.println(phone.app.getResources().getResourceEntryName(id) + ": "
                    + ((TextView) home.findViewById(id)).getText());
        }
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        Phone phone = new Phone();
        // The whole teardown happens before the clock moves, so the destroy precedes the 400 ms.
        Robolectric.buildActivity(Splass.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A null start means nothing was launched after the early exit.
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }
}
