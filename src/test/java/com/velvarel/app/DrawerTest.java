/*
 * Drawer tests that start from a signed-up user's home screen on a fresh server and stop the
 * server after each test. openDrawer taps the menu button, draws frames until the drawer is open,
 * then gathers every row's label view from the adapter. One test checks that each item starts an
 * activity the package manager resolves. The other follows the logout intent and checks the server
 * call, the cleared cookies and preferences, and the redirect to login.
 */
package com.velvarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.app.moreinfo.AboutUsActivity;
import com.velvarel.core.activities.LogoutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J16 the drawer menu and J17 logging out from it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Replaced in every setUp, so no test sees another's screen.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Each test begins with a new server, account and login.
        home = AppHost.startSignedUp();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can start its own.
        AppHost.stop();
    }

    /** Opens the drawer with the action bar's menu button and returns its items by label. */
    private Map<String, View> openDrawer() {
        // The menu button lives in the action bar's custom view.
        home.getSupportActionBar().getCustomView().findViewById(R.id.w_btn_menu).performClick();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.w_drawer_layout);
        // The drawer slides in as frames are drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the clock about one second, with a draw each time so the
        // drawer's slide advances.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
        ShadowLooper.idleMainLooper();
        // The drawer must end open on the right edge; if the frames were too few it is still
        // closed and the test fails here.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        // Keeps adapter order; rows with the same label keep only the last view, so the size
        // counts distinct labels.
        Map<String, View> items = new LinkedHashMap<>();
        List<View> all = new ArrayList<>();
        // Rows scrolled out of sight are the adapter's views too.
        ListView list = (ListView) home.findViewById(R.id.w_list_expandable_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), all);
        }
        for (View view : all) {
            // Only views with the item-text id are items; headers and other rows are skipped.
            if (view.getId() == R.id.w_menu_item_text) {
                items.put(((TextView) view).getText().toString(), view);
            }
        }
        return items;
    }

    /**
     * Depth-first walk that adds the view itself before its children, so a lone view is collected
     * as well.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void everyItemStartsADeclaredScreen() {
        Map<String, View> items = openDrawer();
        // Twelve distinct labels are expected; a duplicate or missing label changes the count.
        assertEquals(12, items.size());
        for (View item : items.values()) {
            item.performClick();
            // Each click's intent is consumed here, so the next click's intent is the one read.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(started);
            // resolveActivity returning null means the target is not declared in the manifest; the
            // class name is used as the failure message.
            assertNotNull(started.getComponent().getClassName(),
                    home.getPackageManager().resolveActivity(started, 0));
        }
        // After the loop the queue is empty, so the intent read next comes from this click alone.
        items.get("Quiénes somos").performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        // Shows that the started screen really launches through its own lifecycle.
        assertNotNull(AppHost.launch(AboutUsActivity.class, started));
    }

    @Test
    public void logOutSendsLogoutClearsStateAndHomeThenAsksToLogIn() throws Exception {
        openDrawer().get("Cerrar sesión").performClick();
        Intent logoutIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logoutIntent.getComponent().getClassName());
        // Finishing in onCreate, it only gets created, as on a device.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, logoutIntent).create().get();
        assertTrue(logout.isFinishing());
        // The logout request is sent from a background path, so the looper is run until the server
        // records the call.
        assertTrue(AppHost.idleUntil(() -> AppHost.server().calls().contains("GET /account/logout"), 10000));

        Context context = RuntimeEnvironment.getApplication();
        // File.length is 0 both for an empty file and for a missing one, so either outcome passes.
        assertEquals(0, new File(context.getFilesDir(), "cookies.txt").length());
        assertFalse(context.getSharedPreferences("velvarelPreferences", Context.MODE_PRIVATE).contains("user"));

        // A home screen started without a logged-in user must finish right away.
        HomeActivity next = AppHost.launch(HomeActivity.class, new Intent(context, HomeActivity.class));
        assertTrue(next.isFinishing());
        // Its own requests, answered 401 without cookies, may also start the logout screen.
        List<String> started = new ArrayList<>();
        // Drains every started intent, so the check does not depend on their order.
        for (Intent i; (i = shadowOf(next).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }
}
