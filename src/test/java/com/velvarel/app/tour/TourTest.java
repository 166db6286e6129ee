/*
 * Drives the tour screen that Home opens when there is no current session, through AppHost, which
 * starts before each test with one account and stops after it. The first test rates mind and body,
 * answers the extra-activity question with Yes and then No, and checks where each lobby button
 * leads and what it stores. The second test reaches the lobby with no profile on the server and
 * shows that generating a session goes through the wizard, that the did_complete_wizard flag picks
 * the route, and that the server is asked for the profile once. Both tests call openTour first,
 * which assigns the shared tour field.
 */
package com.velvarel.app.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.collective.CollectiveActivity;
import com.velvarel.app.extra.RegisterExtraActivity;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.session.generate.SessionGenerateActivity;
import com.velvarel.app.tracking.activities.ChooseSportActivity;
import com.velvarel.app.wizard.WizardActivity;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.entities.wizard.UserProfile;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** J7: the tour Home opens when there is no current session. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    /**
     * Application context whose shared preferences the tour writes and the assertions read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assigned inside the polling lambda of openTour and null until then, so every test must call
     * openTour before using it.
     */
    private TourActivity tour;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // openTour logs in and putProfile takes its cookie with these same credentials.
        AppHost.createAccount("ana@mail.example", "secreto1", "1");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void rateAskThenChooseWhatToDo() throws Exception {
        // The profile is on the server before the tour opens, so the generate button later finds
        // it, caches it with height 168 and goes straight to session generation.
        putProfile();
        openTour();
        View hi = tour.findViewById(R.id.shared_feel_hi);
        // Until both sliders are rated, the greeting and the Home button stay hidden and the
        // rating check shows.
        assertEquals(View.GONE, hi.getVisibility());
        assertEquals(View.VISIBLE, tour.findViewById(R.id.shared_feel_check).getVisibility());
        assertEquals(View.GONE, tour.findViewById(R.id.buttonHome).getVisibility());
        View next = tour.findViewById(R.id.shared_feel_buttonContinue);
        AppHost.rate(tour.getWindow().getDecorView(), R.id.feel_sliderMind, 6);
        // With only the mind slider at 6, Continue stays disabled; rating the body at 8 enables
        // it.
        assertFalse(next.isEnabled());
        AppHost.rate(tour.getWindow().getDecorView(), R.id.feel_sliderBody, 8);
        assertTrue(next.isEnabled());
        next.performClick();
        // The question appears asynchronously after Continue, so the test polls for up to 5
        // seconds.
        assertTrue(AppHost.idleUntil(() -> tour.findViewById(R.id.tour_buttonYes) != null, 5000));
        // The ratings land under feelMind and feelBody, the same 6 and 8 later passed to the
        // collective screen.
        assertEquals(6, SharedPreferencesUtils.getPreferenceInt(context, "feelMind"));
        assertEquals(8, SharedPreferencesUtils.getPreferenceInt(context, "feelBody"));

        // Yes: register an extra activity; once registered, the question asks for another sport.
        tour.findViewById(R.id.tour_buttonYes).performClick();
        // Yes opens RegisterExtraActivity for a result, not as a plain start.
        ShadowActivity.IntentForResult extra = shadowOf(tour).getNextStartedActivityForResult();
        assertEquals(RegisterExtraActivity.class.getName(), extra.intent.getComponent().getClassName());
        TextView question = (TextView) tour.findViewById(R.id.tour_textDidYouDo);
        String asked = question.getText().toString();
        // A cancelled result leaves the question as it was; only the RESULT_OK on the second try
        // switches it to ask for another sport.
        shadowOf(tour).receiveResult(extra.intent, Activity.RESULT_CANCELED, null);
        assertEquals(asked, question.getText().toString());
        tour.findViewById(R.id.tour_buttonYes).performClick();
        extra = shadowOf(tour).getNextStartedActivityForResult();
        shadowOf(tour).receiveResult(extra.intent, Activity.RESULT_OK, null);
        assertEquals("¿Algún otro deporte que quieras registrar?",
                question.getText().toString());

        // No: the lobby.
        while (shadowOf(tour).getNextStartedActivity() != null) {
            // the register screens asked for above
        }
        // The loop above drains both register intents, so nextStarted sees only what the lobby
        // launches.
        tour.findViewById(R.id.tour_buttonNo).performClick();
        assertTrue(AppHost.idleUntil(() -> tour.findViewById(R.id.tour_decision_generate) != null, 5000));
        tour.findViewById(R.id.tour_decision_generate).performClick();
        Intent generate = nextStarted();
        assertEquals(SessionGenerateActivity.class.getName(), generate.getComponent().getClassName());
        // Tapping generate with a profile on the server sets the flag to 1 and caches the profile,
        // read back here with its height of 168.
        assertEquals(1, SharedPreferencesUtils.getPreferenceInt(context, "did_complete_wizard", -1));
        UserProfile profile = SharedPreferencesUtils.getPreferenceObject(context, "profile", UserProfile.class);
        assertEquals(168, profile.getMeasuresData().getHeight());

        tour.findViewById(R.id.tour_decision_collective).performClick();
        Intent collective = nextStarted();
        assertEquals(CollectiveActivity.class.getName(), collective.getComponent().getClassName());
        // The collective intent carries an args bundle holding the mind 6 and body 8 rated at the
        // start.
        Bundle args = collective.getBundleExtra("args");
        assertEquals(6, args.getInt("mind"));
        assertEquals(8, args.getInt("body"));
        tour.findViewById(R.id.tour_decision_tracking).performClick();
        assertEquals(ChooseSportActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void generateWithoutProfileGoesThroughTheWizard() throws Exception {
        // No profile is put on the server here, so the first generate tap finds none.
        openTour();
        AppHost.rate(tour.getWindow().getDecorView(), R.id.feel_sliderMind, 3);
        AppHost.rate(tour.getWindow().getDecorView(), R.id.feel_sliderBody, 5);
        tour.findViewById(R.id.shared_feel_buttonContinue).performClick();
        assertTrue(AppHost.idleUntil(() -> tour.findViewById(R.id.tour_buttonNo) != null, 5000));
        tour.findViewById(R.id.tour_buttonNo).performClick();
        assertTrue(AppHost.idleUntil(() -> tour.findViewById(R.id.tour_decision_generate) != null, 5000));
        tour.findViewById(R.id.tour_decision_generate).performClick();
        Intent wizard = nextStarted();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals(SessionGenerateActivity.class.getName(), wizard.getStringExtra("Class"));
        // The flag becomes 0, not the -1 default, once the server answers without a profile.
        assertEquals(0, SharedPreferencesUtils.getPreferenceInt(context, "did_complete_wizard", -1));
        // Known now: the next tap goes straight on, without asking the server.
        putProfile();
        // With the flag still 0 the tap opens the wizard again although the server now has a
        // profile, and the count below shows the server was not asked a second time.
        tour.findViewById(R.id.tour_decision_generate).performClick();
        assertEquals(WizardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, Collections.frequency(AppHost.server().calls(), "GET /userprofile"));
        // Setting the flag to 1 locally is enough for the next tap to open session generation,
        // still with a single GET /userprofile in the server's calls.
        SharedPreferencesUtils.setPreferenceInt(context, "did_complete_wizard", 1);
        tour.findViewById(R.id.tour_decision_generate).performClick();
        assertEquals(SessionGenerateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, Collections.frequency(AppHost.server().calls(), "GET /userprofile"));
    }

    /** Logs in and opens the tour as Home does when there is no current session. */
    private void openTour() {
        HomeActivity home = AppHost.logIn("ana@mail.example", "secreto1");
        home.findViewById(R.id.home_buttonGoToSession).performClick();
        // launchNext builds the activity Home started and returns null until Home has started one,
        // hence the polling for up to 10 seconds.
        assertTrue(AppHost.idleUntil(() -> (tour = (TourActivity) AppHost.launchNext(home)) != null, 10000));
        assertNotNull(tour.findViewById(R.id.feel_sliderMind));
        // The sliders take their last saved positions 400 ms after the screen shows.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private Intent nextStarted() {
        // A one-element array lets the lambda hand the started intent out of idleUntil.
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(tour).getNextStartedActivity()) != null, 10000));
        // A non-null resolveActivity shows the target is declared in the manifest, not only named
        // in the intent.
        assertNotNull(context.getPackageManager().resolveActivity(next[0], 0));
        return next[0];
    }

    /** PUT /userprofile with a cookie of its own login, as the wizard sends it. */
    private static void putProfile() throws Exception {
        // The height 168 sent here is what the first test reads back from the cached profile.
        AppHost.http("PUT", "userprofile", "{\"measuresData\":{\"gender\":\"FEMALE\",\"weight\":62.0,\"height\":168}}",
                AppHost.cookieOf("ana@mail.example", "secreto1"));
    }
}
