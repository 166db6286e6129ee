/*
 * Checks that the sample screen logs in and shows the first exercise of the current session, fails
 * on demand and recovers on retry. The test creates the account and a session through the API,
 * then reads the first exercise's description key from the response. Once launched, the screen
 * must show the string resource with that name. After the fail button, the loading layout must
 * show its retry state, and retry must log in again and bring the content back.
 */
package com.velvarel.app.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.core.views.layout.WLoadingLayout;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J18: the sample screen logs in with its user, loads the current session and fails on demand. */
@RunWith(RobolectricTestRunner.class)
public class SampleTest {

    private static final String USER = "demo.user@mail.example";

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Counts the login requests in the server's call log.
     */
    private static long logins() {
        return AppHost.server().calls().stream().filter("POST /account/login"::equals).count();
    }

    @Test
    public void logsInShowsFirstExerciseThenFailsAndRetries() throws Exception {
        AppHost.start();
        AppHost.createAccount(USER, "PASSWORD", "1");
        // The user's current session, made as the generate screen would.
        String session = AppHost.http("POST", "sessions", "{\"location\":\"HOME\",\"timeAvailable\":\"THIRTY_MINUTES\",\"equipment\":[]}",
                AppHost.cookieOf(USER, "PASSWORD"));
        // Reads the resource name at _payload.exercises[0].description in the session response.
        String key = new JsonParser().parse(session)
                .getAsJsonObject().getAsJsonObject("_payload").getAsJsonArray("exercises").get(0)
                .getAsJsonObject().get("description").getAsString();

        MainActivity sample = AppHost.launch(MainActivity.class, new Intent());
        TextView content = (TextView) sample.findViewById(R.id.content);
        // Turns that name into a string resource id of the app. A missing name gives id 0, and
        // getString then throws.
        String description = sample.getString(sample.getResources().getIdentifier(key, "string", sample.getPackageName()));
        assertTrue(AppHost.idleUntil(() -> content.getText().toString().equals(description), 20000));
        // Exactly two logins so far, so the retry's login below makes it three.
        assertEquals(2, logins());
        assertTrue(AppHost.server().calls().contains("GET /sessions/current"));

        WLoadingLayout loading = (WLoadingLayout) sample.findViewById(R.id.loading);
        sample.findViewById(R.id.fail).performClick();
        assertEquals(View.VISIBLE, loading.getProgressBar().getVisibility());
        // Moves the main looper on by 3.5 s of simulated time, for the delayed failure to show.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, loading.getRetryLayout().getVisibility());
        assertEquals("Algo ha ido mal :(", loading.getErrorTextView().getText().toString());
        assertEquals(View.GONE, loading.getProgressBar().getVisibility());

        loading.getRetryButton().performClick();
        // A third login, visible content and a hidden retry layout together show that the retry
        // worked.
        assertTrue(AppHost.idleUntil(() -> logins() == 3 && content.getVisibility() == View.VISIBLE
                && loading.getRetryLayout().getVisibility() == View.GONE, 20000));
        assertEquals(description, content.getText().toString());
    }
}
