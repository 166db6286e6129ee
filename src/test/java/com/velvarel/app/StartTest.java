/*
 * Launch tests of the login screen against a fresh server. Native graphics mode makes drawing
 * produce real pixels, so the first test can render the screen and save it as a PNG. The second
 * writes a cookie file before launch and checks that the login screen finishes and starts the home
 * screen.
 */
package com.velvarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J1: the launcher shows the login form, or goes straight home with a saved cookie store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Each test starts its own server, so only stopping is shared.
     */
    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void launcherShowsLoginFormAndWritesPicture() throws Exception {
        AppHost.start();
        // Launched with a plain MAIN intent, as the launcher would.
        LoginActivity activity = AppHost.launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(activity.findViewById(R.id.login_editTextUsername));
        assertNotNull(activity.findViewById(R.id.login_editTextPassword));
        assertNotNull(activity.findViewById(R.id.login_buttonLogin));
        assertNotNull(activity.findViewById(R.id.login_buttonSingUp));

        View decor = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, so it is only known after launch.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The folder comes from the velvarel.target property, else "target" under the working
        // directory; it must already exist or opening the stream fails.
        File out = new File(System.getProperty("velvarel.target", "target"), "start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect; compress returning false
            // fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " written to " + out.getAbsolutePath());
    }

    @Test
    public void savedCookieStoreGoesStraightHome() throws Exception {
        AppHost.start();
        File cookies = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cookies.txt");
        // Written before launch so the app finds a stored cookie when the login screen is created;
        // the domain matches the host the server listens on.
        try (FileOutputStream fos = new FileOutputStream(cookies)) {
            fos.write("[{\"name\":\"VSESSION\",\"value\":\"t\",\"domain\":\"127.0.0.1\",\"path\":\"/\"}]".getBytes("UTF-8"));
        }
        LoginActivity activity = AppHost.launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        // With a stored cookie the login screen finishes on its own without showing the form.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next started screen must be the home screen.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
