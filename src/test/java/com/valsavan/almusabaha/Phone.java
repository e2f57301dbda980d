package com.valsavan.almusabaha;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Plays the phone's part for the tests: Main_Home's binding creates both services after its
 * onCreate, as BIND_AUTO_CREATE does, and hands their binders back.
 */
class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<Main_Home> home;
    ServiceController<My_Service_1> service1;
    ServiceController<My_Service_2> service2;

    Phone() {
        // The app's statics outlive one test in Robolectric's sandbox.
        Main_Home.main_home = null;
        My_Service_1.mIsFloatViewShowing = false;
        My_Service_2.mIsFloatViewShowing = false;
    }

    Main_Home openHome() {
        return openHome(new Intent(app, Main_Home.class));
    }

    Main_Home openHome(Intent intent) {
        home = Robolectric.buildActivity(Main_Home.class, intent).create();
        if (service1 == null) {
            service1 = Robolectric.buildService(My_Service_1.class).create();
            service2 = Robolectric.buildService(My_Service_2.class).create();
            bind(My_Service_1.class, service1.get().onBind(null));
            bind(My_Service_2.class, service2.get().onBind(null));
        }
        home.start().postCreate(null).resume().visible();
        idle();
        // Robolectric also records a bound service as started.
        shadowOf(app).clearStartedServices();
        return home.get();
    }

    private void bind(Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /** Grants both permissions, taps ShoW and runs the service Main_Home started. */
    View showOverlay(int showId, int rootId) {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home.get().findViewById(showId).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        if (started.getComponent().getClassName().equals(My_Service_1.class.getName())) {
            service1.startCommand(0, 1);
        } else {
            service2.startCommand(0, 1);
        }
        idle();
        return overlay(rootId);
    }

    /** The overlay window whose root has this id, or null when none is shown. */
    View overlay(int rootId) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windowManager.getViews()) {
            if (view.getId() == rootId) {
                return view;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
