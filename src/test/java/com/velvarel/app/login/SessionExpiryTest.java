/*
 * Checks the logout path when the server forgets a session. The test logs in through the form,
 * starts home with the intent the login screen started, and waits for the greeting so the client
 * holds a session cookie. It then reads that cookie's token from the Apache client's cookie store
 * and logs the token out with a separate plain request. The app still sends the cookie, so the
 * next authenticated request to the user profile gets a 401. That 401 starts LogoutActivity,
 * clears the stored cookies and user, and makes the resumed home finish and open login.
 */
package com.velvarel.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.profile.MyProfileActivity;
import com.velvarel.core.activities.LogoutActivity;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.rest.service.VelvarelRestService;
import com.velvarel.stubs.server.VelvarelServer;

import java.io.File;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J17, second half: a 401 on an authenticated request while the client holds cookies logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @After
    public void tearDown() {
        // There is no setUp, because the test starts the host itself; tearDown still stops it
        // after a failure.
        AppHost.stop();
    }

    @Test
    public void sessionForgottenByServerTakesUserOutAndHomeAsksToLogIn() throws Exception {
        AppHost.start();
        AppHost.createAccount("ana@mail.example", "secreto1", "1");
        LoginActivity login = AppHost.submitLogin("ana@mail.example", "secreto1");
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        // Home's own authenticated request (the greeting) is answered first.
        View greeting = home.get().findViewById(R.id.home_textViewGreeting);
        assertTrue(AppHost.idleUntil(() -> greeting.getVisibility() == View.VISIBLE, 20000));

        // The server forgets the session: its token is logged out with a plain request.
        String token = null;
        for (Cookie cookie : VelvarelRestService.getApacheWrapperInstance().getApacheClient().getCookieStore().getCookies()) {
            // If several cookies share the name, the last one wins; the assertion only requires
            // that one exists.
            if (cookie.getName().equals(VelvarelServer.COOKIE)) token = cookie.getValue();
        }
        assertNotNull(token);
        // This logout goes around the app's client, so the client keeps a cookie that the server
        // no longer accepts.
        AppHost.http("GET", "account/logout", null, VelvarelServer.COOKIE + "=" + token);

        // Opening my profile asks for it; the 401 starts the logout screen.
        home.pause();
        MyProfileActivity profile = AppHost.launch(MyProfileActivity.class, new Intent(home.get(), MyProfileActivity.class));
        // The test waits for both the profile request and the started activity, since the activity
        // is only started after the 401 arrives.
        assertTrue(AppHost.idleUntil(() -> AppHost.server().calls().contains("GET /userprofile")
                && shadowOf(profile).peekNextStartedActivity() != null, 20000));
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Tu sesión ha expirado", ((WLoadingLayout) profile.findViewById(R.id.profile_loadingLayout))
                .getErrorTextView().getText().toString());
        // LogoutActivity finishes during onCreate.
        assertTrue(Robolectric.buildActivity(LogoutActivity.class, started).create().get().isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        // The cookie file exists but is empty, and the "user" key is gone from the preferences.
        assertEquals(0, new File(context.getFilesDir(), "cookies.txt").length());
        assertFalse(context.getSharedPreferences("velvarelPreferences", Context.MODE_PRIVATE).contains("user"));

        // Back on home, its resume sends the user to the login form.
        profile.finish();
        home.resume();
        // Once no user is stored, home finishes on resume and starts the login screen.
        assertTrue(home.get().isFinishing());
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppHost.launch(LoginActivity.class, next).findViewById(R.id.login_editTextUsername));
    }
}
