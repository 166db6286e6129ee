/*
 * Test host that sets up the app's environment under Robolectric and drives it the way a user
 * would. start must run before any request helper, because connect reads the static server; stop
 * shuts that server down and clears it. The HTTP helpers talk to the server directly, outside the
 * app, to create accounts or get cookies. The UI helpers launch activities through
 * ActivityController, click views and run the main looper until a condition holds. CONTROLLERS
 * ties each launched activity to its controller so recreate can rebuild it later.
 */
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

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.nineoldandroids.animation.ValueAnimator;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.rest.service.VelvarelRestService;
import com.velvarel.stubs.server.VelvarelServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's part of the host: what the device would do for the app. It runs the REST server
 * replacement on 127.0.0.1, points the app's setting at it, hands out the binders of the app's
 * services for bindService, grants the permissions and idles the main looper. The app's own code
 * is never bypassed.
 */
public final class AppHost {
    /**
     * Shared by all helpers and reset by start and stop; null between tests.
     */
    private static VelvarelServer server;
    /**
     * Weak keys let finished activities be collected without an explicit removal; only activities
     * that went through launch or recreate are here.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private AppHost() {}

    /** Starts a fresh server replacement and registers the app's service binders. */
    public static VelvarelServer start() throws IOException {
        // Shuts any server left from an earlier test, so only one runs at a time.
        stop();
        // A new process starts with no animations; Robolectric reuses the main thread, whose
        // nineoldandroids animations of an earlier test would never get another frame.
        ValueAnimator.clearAllAnimations();
        server = VelvarelServer.start(0);
        // Set before any activity starts, so the app reads the new address when it builds its
        // requests.
        System.setProperty("velvarel.server.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so location code runs without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Done here so any screen binding the REST service finds a binder from the first test step
        // on.
        registerBinder(VelvarelRestService.class, new Intent(app, VelvarelRestService.class));
        return server;
    }

    /** Starts the host, signs ana@mail.example (partner 1) up and logs her in; returns her home screen. */
    public static HomeActivity startSignedUp() throws IOException {
        // Resets everything first, so the returned home screen always belongs to a fresh server
        // and account.
        start();
        createAccount("ana@mail.example", "secreto1", "1");
        return logIn("ana@mail.example", "secreto1");
    }

    /** Signs a user up on the server replacement, as the sign-up screen would. */
    public static void createAccount(String email, String password, String partnerId) throws IOException {
        // Builds the JSON body by plain concatenation; the names and client info are fixed and the
        // promotional code is empty.
        http("PUT", "account", "{\"clientInfo\":{\"clientVersion\":\"2.0.5\",\"app\":\"VELVAREL\"},\"user\":{"
                + "\"firstName\":\"Ana\",\"lastName\":\"García\",\"email\":\"" + email + "\",\"password\":\""
                + password + "\",\"partnerId\":\"" + partnerId + "\",\"promotionalCode\":\"\"}}", null);
    }

    /** Logs in on the server replacement as another device of the user would; returns its cookie. */
    public static String cookieOf(String email, String password) throws IOException {
        // Form body with the user name and password fields; no cookie is sent, so this acts as a
        // separate login.
        HttpURLConnection c = connect("POST", "account/login", "j_username=" + email + "&j_password=" + password, null);
        // getResponseCode sends the request; any code but 200 becomes an IOException.
        if (c.getResponseCode() != 200) throw new IOException("login answered " + c.getResponseCode());
        // Keeps only the first name=value pair of the header, e.g. "VSESSION=x; Path=/" gives
        // "VSESSION=x", ready to pass back as the cookie argument.
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Sends a request (JSON or form body, or none) to the server replacement; returns the answer's body. */
    public static String http(String method, String path, String body, String cookie) throws IOException {
        HttpURLConnection c = connect(method, path, body, cookie);
        // The message names method and path, e.g. "PUT account answered 409", so a failing setup
        // step is easy to spot.
        if (c.getResponseCode() != 200) throw new IOException(method + " " + path + " answered " + c.getResponseCode());
        // The whole body is read and decoded as UTF-8, matching how request bodies are encoded.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static HttpURLConnection connect(String method, String path, String body, String cookie) throws IOException {
        // Paths are given without a leading slash, so they are appended right after the base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            // Picks the type by the body's first character: "{...}" is sent as JSON and "a=b&c=d"
            // as a form.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json; charset=UTF-8"
                    : "application/x-www-form-urlencoded");
            // Writes the body now; the request is only completed when the caller asks for the
            // response code.
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    /** Taps a valuation slider's number label and waits until its bar gets there. */
    public static void rate(View root, int sliderId, int value) {
        // The slider is expected to hold a row of number labels as child 0, indexed by value, and
        // its SeekBar as child 1.
        ViewGroup slider = (ViewGroup) root.findViewById(sliderId);
        ((ViewGroup) slider.getChildAt(0)).getChildAt(value).performClick();
        SeekBar bar = (SeekBar) slider.getChildAt(1);
        // The bar moves in steps of ten per label, e.g. tapping label 3 must bring progress to 30
        // within 10 s, or the test fails.
        if (!idleUntil(() -> bar.getProgress() == value * 10, 10000)) throw new AssertionError("slider stuck");
    }

    public static VelvarelServer server() {
        return server;
    }

    /**
     * Safe to call twice; with no server running it does nothing.
     */
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets bindService(intent) reach the real service's binder, as the device would. */
    public static <S extends Service> S registerBinder(Class<S> serviceClass, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's creation lifecycle before onBind is called.
        S service = Robolectric.setupService(serviceClass);
        IBinder binder = service.onBind(intent);
        // Maps this exact intent to the component and binder, so bindService with an equal intent
        // connects at once.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, serviceClass), binder);
        // The service is returned so a test can inspect its state directly.
        return service;
    }

    /** True when the screen's REST requests have all been run and answered. */
    public static boolean restIdle(BaseActivity screen) {
        // Both counts must be zero: requests being run and requests still queued to run.
        return screen.getSpiceManager().getPendingRequestCount() == 0 && screen.getSpiceManager().getRequestToLaunchCount() == 0;
    }

    /** Runs the main looper until the condition holds or the timeout elapses. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked after every idle, so one that is already true returns after a
        // single pass, even with a zero timeout.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                // The short sleep lets background threads, such as the one answering REST
                // requests, make progress before the looper is run again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports failure instead of throwing.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Fills in the login form and sends it; returns the login screen once the answer is handled. */
    public static LoginActivity submitLogin(String email, String password) {
        // A fresh login screen is launched on each call, so fields never keep text from earlier
        // attempts.
        LoginActivity login = launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        ((EditText) login.findViewById(R.id.login_editTextUsername)).setText(email);
        ((EditText) login.findViewById(R.id.login_editTextPassword)).setText(password);
        login.findViewById(R.id.login_buttonLogin).performClick();
        // Waits for a sign of success (finishing) or failure (a toast). Validator errors give
        // neither, so that case takes the full 10 s; the result is ignored and the caller checks
        // the screen.
        idleUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null, 10000);
        return login;
    }

    /** Logs in through the login form and returns the home screen it opens. */
    public static HomeActivity logIn(String email, String password) {
        // Null when login did not start anything, and a ClassCastException if something other than
        // the home screen was started.
        return (HomeActivity) launchNext(submitLogin(email, password));
    }

    /** Opens the drawer with the action bar's menu button, taps the item with this label and launches what it starts. */
    public static Activity openFromDrawer(FragmentMenuActivity from, String label) {
        // The menu button is found in the action bar's custom view, not in the activity's content.
        from.getSupportActionBar().getCustomView().findViewById(R.id.w_btn_menu).performClick();
        ListView list = (ListView) from.findViewById(R.id.w_list_expandable_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // Fresh adapter views are inflated for each row, so rows outside the visible area are
            // searched too; a row whose text contains the label, in any case, matches.
            list.getAdapter().getView(i, null, list).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                found.get(0).performClick();
                // Clicking the first match queues the intent that launchNext then runs.
                return launchNext(from);
            }
        }
        // Reached only when no row contains the label.
        throw new AssertionError("no drawer item " + label);
    }

    /** Launches an activity the way the system does and returns it once resumed. */
    public static <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent);
        // setup drives the activity through create, start and resume, so it is ready for clicks
        // when returned.
        A activity = controller.setup().get();
        CONTROLLERS.put(activity, controller);
        return activity;
    }

    /** Rebuilds a launched activity from its saved state, as a rotation does; returns the new one. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A recreate(A activity) {
        // The old instance is removed and the new one is stored under the same controller; an
        // activity not launched here has no controller, so this fails with a NullPointerException.
        ActivityController<A> controller = (ActivityController<A>) CONTROLLERS.remove(activity);
        A again = controller.recreate().get();
        CONTROLLERS.put(again, controller);
        return again;
    }

    /** The activity the given one asked the system to start, launched for real; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity launchNext(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each one is launched at
        // most once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            // The class is loaded from the intent's explicit component; an intent without one
            // cannot be launched here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(cls, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
