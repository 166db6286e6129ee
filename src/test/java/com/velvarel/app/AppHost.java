package com.velvarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.velvarel.rest.service.VelvarelRestService;
import com.velvarel.stubs.server.VelvarelServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric's part of the host: what the device would do for the app. It runs the REST server
 * replacement on 127.0.0.1, points the app's setting at it, hands out the binders of the app's
 * services for bindService, grants the permissions and idles the main looper. The app's own code
 * is never bypassed.
 */
public final class AppHost {
    private static VelvarelServer server;

    private AppHost() {}

    /** Starts a fresh server replacement and registers the app's service binders. */
    public static VelvarelServer start() throws IOException {
        stop();
        server = VelvarelServer.start(0);
        System.setProperty("velvarel.server.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        registerBinder(VelvarelRestService.class, new Intent(app, VelvarelRestService.class));
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets bindService(intent) reach the real service's binder, as the device would. */
    public static <S extends Service> S registerBinder(Class<S> serviceClass, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        S service = Robolectric.setupService(serviceClass);
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, serviceClass), binder);
        return service;
    }

    /** Runs the main looper until the condition holds or the timeout elapses. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Launches an activity the way the system does and returns it once resumed. */
    public static <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** The activity the given one asked the system to start, launched for real; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity launchNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
