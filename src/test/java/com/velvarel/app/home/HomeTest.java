/*
 * Checks what the home screen does after login against AppHost's stub server. This covers the
 * greeting and the weather for the last known location, the update toasts chosen by the server's
 * versions, the mood sliders saved to shared preferences, and the dialogs of "go to session" for
 * each session status. Each test creates the same account; most then log in through AppHost.logIn,
 * which returns the running HomeActivity. goToSession and sessionDialog tap the same button. One
 * waits for the started activity and the other waits for the "home_dialog" fragment, taps a button
 * and removes it so the next tap shows a new one.
 */
package com.velvarel.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.session.exercises.SessionExercisesActivity;
import com.velvarel.app.session.summary.SessionSummaryActivity;
import com.velvarel.app.tour.TourActivity;
import com.velvarel.core.enums.Weather;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WValuationSlider;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J6: the home screen after login. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The application context that both the app and the test use for system services and
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.createAccount("ana@mail.example", "secreto1", "1");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void greetingAndWeatherOfTheLastKnownLocation() {
        // The fix is set before login, because home reads the last known GPS location when it
        // starts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.36);
        fix.setLongitude(-8.41);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        HomeActivity home = AppHost.logIn("ana@mail.example", "secreto1");
        View frame = home.findViewById(R.id.home_weatherFrame);
        TextView greeting = (TextView) home.findViewById(R.id.home_textViewGreeting);
        assertTrue(AppHost.idleUntil(() -> frame.getVisibility() == View.VISIBLE
                && greeting.getVisibility() == View.VISIBLE, 10000));
        assertEquals("¡Hola, Ana! Hoy es un buen día para entrenar.", greeting.getText().toString());
        // Location and weather requests happen only when a fix exists, as the test after this one
        // confirms.
        assertTrue(AppHost.server().calls().containsAll(Arrays.asList(
                "GET /notifications", "PUT /userlocation", "GET /userweather", "GET /clientstatusversion")));
        // The server's weather here: cell 188 gives 27 - 43.36 * 0.4 + 188 % 7 = 15.7 and THUNDERSTORM.
        assertEquals(String.format("%.1fº", 15.7), ((TextView) home.findViewById(R.id.home_textViewTemp)).getText().toString());
        ImageView icon = (ImageView) home.findViewById(R.id.home_imageViewTemp);
        // The icon is compared by the drawable resource it was created from.
        assertEquals(Weather.Thunderstorm.getDrawableId(), shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void versionCheckToasts() {
        // Both versions at 3.0 lead to the mandatory-update toast; 2.0 and 2.1 lead to the
        // optional store toast.
        AppHost.server().setVersions("3.0", "3.0");
        AppHost.logIn("ana@mail.example", "secreto1");
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals("Hay una actualización importante disponible, por favor, actualiza velvarel",
                ShadowToast.getTextOfLatestToast());
        // Resetting the toasts lets the second wait see only the toast of the newly launched home.
        ShadowToast.reset();
        AppHost.server().setVersions("2.0", "2.1");
        AppHost.launch(HomeActivity.class, new Intent(context, HomeActivity.class));
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000));
        assertEquals("¡Hay una actualización de velvarel disponible en la tienda!", ShadowToast.getTextOfLatestToast());
        // Without a location fix there is no location update, and so no weather.
        assertFalse(AppHost.server().calls().contains("PUT /userlocation"));
    }

    @Test
    public void moodIsRatedAndStored() {
        HomeActivity home = AppHost.logIn("ana@mail.example", "secreto1");
        home.findViewById(R.id.buttonFeel).performClick();
        assertTrue(AppHost.idleUntil(() -> home.findViewById(R.id.feel_sliderMind) != null, 5000));
        // The sliders take their last saved positions 400 ms after the screen shows.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        TextView accept = (TextView) home.findViewById(R.id.shared_feel_buttonContinue);
        assertEquals("Aceptar", accept.getText().toString());
        // Accept stays disabled until both sliders have a new value; rating only the mind slider
        // keeps it off.
        assertFalse(accept.isEnabled());
        AppHost.rate(home.getWindow().getDecorView(), R.id.feel_sliderMind, 7);
        assertFalse(accept.isEnabled());
        AppHost.rate(home.getWindow().getDecorView(), R.id.feel_sliderBody, 4);
        assertTrue(accept.isEnabled());
        accept.performClick();
        // The feel view is gone once the home button can be found again.
        assertTrue(AppHost.idleUntil(() -> home.findViewById(R.id.home_buttonGoToSession) != null, 5000));
        assertEquals(7, SharedPreferencesUtils.getPreferenceInt(context, "feelMind"));
        assertEquals(4, SharedPreferencesUtils.getPreferenceInt(context, "feelBody"));
        // Opened again, it starts from the saved rating.
        home.findViewById(R.id.buttonFeel).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        WValuationSlider mind = (WValuationSlider) home.findViewById(R.id.feel_sliderMind);
        WValuationSlider body = (WValuationSlider) home.findViewById(R.id.feel_sliderBody);
        // The sliders are set from "feelMind" and "feelBody" only after the 400 ms delay, so the
        // test advances the looper first.
        assertTrue(AppHost.idleUntil(() -> mind.getPosition() == 7 && body.getPosition() == 4, 10000));
    }

    @Test
    public void goToSessionByTheCurrentSessionStatus() throws Exception {
        HomeActivity home = AppHost.logIn("ana@mail.example", "secreto1");
        // No session: 404 opens the tour.
        assertEquals(TourActivity.class.getName(), goToSession(home).getComponent().getClassName());

        // Creating a session changes the server's answer from 404 to 200.
        createSession();
        // Ongoing (200): "Continuar" continues it through its summary.
        sessionDialog(home, "Ya has empezado", R.id.dialog_positive_button);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SessionSummaryActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.getBooleanExtra("valuating", true));
        assertTrue(started.getStringExtra("session").contains("\"exercises\""));

        // Expired (203): "Valorar" opens the valuation; "Pedir nueva" the tour.
        AppHost.server().setSessionExpiry(0);
        sessionDialog(home, "Ha pasado mucho tiempo", R.id.dialog_positive_button);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(SessionExercisesActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("valuating", false));
        assertNotNull(started.getStringExtra("session"));
        // A new tap brings the expired dialog back, now answered with the negative button.
        sessionDialog(home, "Ha pasado mucho tiempo", R.id.dialog_negative_button);
        assertEquals(TourActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps "go to session" and returns the activity it starts, once the answer is handled. */
    private static Intent goToSession(HomeActivity home) {
        home.findViewById(R.id.home_buttonGoToSession).performClick();
        // A one-element array lets the lambda store the intent it found, so it can be returned
        // after the wait.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 10000));
        return next[0];
    }

    /** Taps "go to session", checks the dialog's title and taps one of its buttons. */
    private static void sessionDialog(HomeActivity home, String title, int buttonId) {
        home.findViewById(R.id.home_buttonGoToSession).performClick();
        DialogFragment[] shown = new DialogFragment[1];
        assertTrue(AppHost.idleUntil(() -> (shown[0] = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("home_dialog")) != null && shown[0].getDialog() != null, 10000));
        Dialog dialog = shown[0].getDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(buttonId).performClick();
        // What the dialog leaves open, home's onResume dismisses on the way back.
        shown[0].dismissAllowingStateLoss();
        // Waiting for the fragment to be removed keeps the next sessionDialog from finding this
        // dialog.
        AppHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("home_dialog") == null, 5000);
    }

    /** POST /sessions with a cookie of its own login, as the generate screen sends it. */
    private static void createSession() throws Exception {
        // The request carries the same body fields the generate screen sends, and the account's
        // own login cookie makes it that user's session.
        AppHost.http("POST", "sessions", "{\"location\":\"HOME\",\"timeAvailable\":\"THIRTY_MINUTES\",\"equipment\":[]}",
                AppHost.cookieOf("ana@mail.example", "secreto1"));
    }
}
