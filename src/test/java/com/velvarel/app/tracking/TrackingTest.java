/*
 * Runs the tracking flow end to end: ChooseSportActivity, opened from Home's drawer, loads the
 * weight; TrackingMapActivity binds TrackingService through its AIDL action; simulated readings
 * pushed into the LocationManager shadow move the screen through AWAITING_GPS, AWAITING_PLAY,
 * COUNTDOWN, TRACK_RUN, TRACK_PAUSE and TRACK_STOP. After stopping, the effort, terrain and notes
 * steps lead to a results screen whose figures must match the live HUD, and confirming uploads the
 * track, which is checked on the server. Other tests cover Back before the service binds,
 * recreating the screen mid-run, and a weight taken from the stored profile or a detour to the
 * wizard. Each test starts signed up at Home, and fix shares fixTime across calls.
 */
package com.velvarel.app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.tracking.activities.ChooseSportActivity;
import com.velvarel.app.tracking.activities.TrackingMapActivity;
import com.velvarel.app.tracking.enums.TrackSport;
import com.velvarel.app.tracking.enums.TrackState;
import com.velvarel.app.tracking.enums.TrackTerrain;
import com.velvarel.app.wizard.WizardActivity;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.entities.wizard.UserProfile;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J14 tracking a workout: sport, GPS fixes through the service, effort, terrain, notes, results. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    /**
     * Time in milliseconds of the last simulated reading; fix adds 10 s before each one, so
     * readings in a test are always 10 s apart.
     */
    private long fixTime = 1_700_000_000_000L;

    @Before
    public void setUp() throws Exception {
        home = AppHost.startSignedUp();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private ChooseSportActivity openChooseSport() {
        return (ChooseSportActivity) AppHost.openFromDrawer(home, "Seguimiento");
    }

    private static View item(WFormLayout form, int index) {
        // The group's first child is skipped, so a sport or terrain ordinal picks its own row.
        return form.getGroup(0).getChildAt(index + 1);
    }

    /** A GPS fix metres north and east of the start, ten seconds after the previous one. */
    private void fix(double north, double east) {
        fixTime += 10_000;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Dividing by 111_035 and 84_800 turns metres north and east into degrees, so fix(30, 0)
        // lies about 30 m from fix(0, 0).
        location.setLatitude(40.4168 + north / 111_035);
        location.setLongitude(-3.7038 + east / 84_800);
        location.setTime(fixTime);
        // Elapsed realtime follows the same clock as the time, so both advance by the same 10 s.
        location.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(fixTime));
        location.setAccuracy(5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the reading to the listeners before fix returns.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Distance, calories, average and best pace of the run, on the live HUD and on the results. */
    private static void assertFigures(View screen) {
        // 80 m shows as "0.08" km, and calories as the whole 6 of the 6.52 kcal uploaded.
        assertEquals("0.08", text(screen, R.id.textViewDistance));
        assertEquals("6", text(screen, R.id.textViewCalories));
        assertEquals("06'14\"", text(screen, R.id.textViewAverageSpeed));
        // Best speed 3 m/s is 1000 / 3 ≈ 333 s per km, 05'33"; the average of about 2.67 m/s (80 m
        // in 30 s) comes out as 06'14".
        assertEquals("05'33\"", text(screen, R.id.textViewMaxSpeed));
    }

    private static GoogleMap mapOf(Fragment screen, int id) {
        // Both the HUD and the results embed a map fragment inside another fragment, so it is
        // looked up in that fragment's child manager.
        return ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(id)).getMap();
    }

    @Test
    public void trackARunFromTheDrawerAndSendIt() throws Exception {
        // Weight 70 here is what ChooseSportActivity loads asynchronously and passes on.
        AppHost.http("PUT", "userprofile", "{\"measuresData\":{\"gender\":\"FEMALE\",\"weight\":70.0,\"height\":168}}",
                AppHost.cookieOf("ana@mail.example", "secreto1"));
        ChooseSportActivity choose = openChooseSport();
        assertTrue(AppHost.idleUntil(() -> choose.getWeight() == 70, 10000));
        WFormLayout form = (WFormLayout) choose.findViewById(R.id.tracking_chooseSport_formLayout);
        View confirm = choose.findViewById(R.id.tracking_choose_sport_confirm);
        // Confirm stays disabled until a sport row is tapped.
        assertFalse(confirm.isEnabled());
        item(form, TrackSport.RUNNING.ordinal()).performClick();
        confirm.performClick();
        Intent mapIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(70, mapIntent.getIntExtra("weight", 0));
        assertEquals("RUNNING", mapIntent.getStringExtra("sport"));

        // A bind to this action, restricted to the app's package, then connects to
        // TrackingService.
        AppHost.registerBinder(TrackingService.class,
                new Intent("com.velvarel.app.tracking.IAidlTrackingService").setPackage(app.getPackageName()));
        TrackingMapActivity map = AppHost.launch(TrackingMapActivity.class, mapIntent);
        assertTrue(AppHost.idleUntil(() -> map.getTrackingService() != null, 5000));
        assertEquals(TrackState.AWAITING_GPS, map.getTrackState());
        View runPause = map.findViewById(R.id.imageButtonRunPause);
        // Run/pause is invisible while waiting for GPS and visible once AWAITING_PLAY is reached.
        assertEquals(View.INVISIBLE, runPause.getVisibility());

        // The first fix ends the wait for GPS and asks for the weather where the network puts us;
        // the run starts after a ten-second countdown (in real time).
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(40.4168);
        here.setLongitude(-3.7038);
        // The weather request uses the last known network location, so it is set before the first
        // reading.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        fix(0, 0);
        // One second of idling lets the change from AWAITING_GPS to AWAITING_PLAY run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(TrackState.AWAITING_PLAY, map.getTrackState());
        assertEquals(View.VISIBLE, runPause.getVisibility());
        assertTrue(AppHost.idleUntil(() -> map.getWeatherInfo() != null, 10000));
        runPause.performClick();
        assertEquals(TrackState.COUNTDOWN, map.getTrackState());
        // The ten-second countdown runs in real time, so the test polls up to 30 s for TRACK_RUN.
        assertTrue(AppHost.idleUntil(() -> map.getTrackState() == TrackState.TRACK_RUN, 30000));

        // 60 m at 3 m/s; a pause during which the runner moves 440 m; then 20 m at 2 m/s.
        fix(0, 0);
        fix(30, 0);
        fix(60, 0);
        runPause.performClick();
        assertEquals(TrackState.TRACK_PAUSE, map.getTrackState());
        View stop = map.findViewById(R.id.imageButtonStop);
        // Stop shows only while paused; resuming hides it again.
        assertEquals(View.VISIBLE, stop.getVisibility());
        // This reading, 440 m on, arrives during the pause and adds nothing.
        fix(500, 0);
        runPause.performClick();
        assertEquals(TrackState.TRACK_RUN, map.getTrackState());
        assertEquals(View.GONE, stop.getVisibility());
        // After resuming, this reading opens a new stretch; 20 m east in 10 s adds 2 m/s, for 80 m
        // in 30 s in all.
        fix(500, 0);
        fix(500, 20);
        View hud = map.findViewById(R.id.linearLayoutBody).getRootView();
        // The duration text is filled by a timer, so the test waits for it to leave 00:00:00
        // before reading the HUD.
        assertTrue(AppHost.idleUntil(() -> !text(hud, R.id.textViewDuration).equals("00:00:00"), 5000));
        // Only the running stretches count: 80 m in 30 s, the best pace 3 m/s.
        assertFigures(hud);
        Fragment tracking = map.getSupportFragmentManager().findFragmentByTag("TrackingMapFragment");
        // Five points: three run readings before the pause and two after; the pre-start and paused
        // readings are not there.
        assertEquals(5, mapOf(tracking, R.id.mapFragment).getPolylines().get(0).getPoints().size());
        // The run is paused first because Stop is only visible while paused.
        runPause.performClick();
        stop.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TrackState.TRACK_STOP, map.getTrackState());

        // Effort 7 shows as "7/10" and uploads as 7.
        AppHost.rate(map.getWindow().getDecorView(), R.id.tracking_effort_slider, 7);
        map.findViewById(R.id.tracking_effort_confirm).performClick();
        ShadowLooper.idleMainLooper();
        WFormLayout terrain = (WFormLayout) map.findViewById(R.id.tracking_terrain_formLayout);
        // SNOW shows as "Nieve" and uploads as "SNOW".
        item(terrain, TrackTerrain.SNOW.ordinal()).performClick();
        map.findViewById(R.id.tracking_terrain_confirm).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) map.findViewById(R.id.tracking_notes_editText)).setText("Buen ritmo");
        map.findViewById(R.id.tracking_notes_confirm).performClick();
        ShadowLooper.idleMainLooper();

        View results = map.findViewById(R.id.trackingResult_confirm).getRootView();
        assertFigures(results);
        assertEquals("7/10", text(results, R.id.textViewEffort));
        assertEquals("Nieve", text(results, R.id.textViewTerreno));
        // The temperature is truncated to an int with "º" appended.
        assertEquals((int) map.getWeatherInfo().getTemperature() + "º", text(results, R.id.textViewTemp));
        assertNotNull(((ImageView) results.findViewById(R.id.imageViewTemp)).getDrawable());
        GoogleMap route = mapOf(map.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container), R.id.mapResultFragment);
        assertEquals(5, route.getPolylines().get(0).getPoints().size());
        // The result map's camera centres on the start latitude.
        assertEquals(40.4168, route.getCameraUpdate().getTarget().latitude, 1e-9);
        map.findViewById(R.id.trackingResult_confirm).performClick();
        // The toast comes once the upload is answered, and Home is the next screen started.
        assertTrue(AppHost.idleUntil(() -> "Valoración realizada".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The first track stored on the server for this account.
        JsonObject track = AppHost.server().stored("ana@mail.example", "/tracks").get(0).getAsJsonObject();
        assertEquals(80, track.get("meters").getAsDouble(), 0.5);
        assertEquals(30, track.get("time").getAsInt());
        // Speeds are in m/s: 80 / 30 ≈ 2.67 on average, 3 at best; time is in seconds.
        assertEquals(2.67, track.get("avgSpeed").getAsDouble(), 0.02);
        assertEquals(3, track.get("maxSpeed").getAsDouble(), 0.02);
        assertEquals(6.52, track.get("kcal").getAsDouble(), 0.05);
        // trackPoints holds the same five points as the polylines.
        assertEquals(5, track.getAsJsonArray("trackPoints").size());
        assertEquals("RUNNING", track.get("type").getAsString());
        assertEquals("SNOW", track.get("surface").getAsString());
        assertEquals(7, track.get("effort").getAsInt());
        assertEquals("Buen ritmo", track.get("notes").getAsString());
        // A track started from the drawer uploads FREE as its source.
        assertEquals("FREE", track.get("source").getAsString());
        assertEquals(map.getWeatherInfo().getStatus(), track.getAsJsonObject("weather").get("status").getAsString());
    }

    @Test
    public void backBeforeTheServiceAnswersGoesBackToTheSports() {
        // The bind is never answered, so Back comes while the screen still waits for the service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.velvarel.app.tracking.IAidlTrackingService");
        TrackingMapActivity map = AppHost.launch(TrackingMapActivity.class,
                new Intent(app, TrackingMapActivity.class).putExtra("weight", 70).putExtra("sport", "RUNNING"));
        // Back while still waiting for the service finishes the screen and reopens
        // ChooseSportActivity.
        map.onBackPressed();
        assertTrue(map.isFinishing());
        assertEquals(ChooseSportActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningThePhoneDuringARunKeepsTheRun() {
        AppHost.registerBinder(TrackingService.class,
                new Intent("com.velvarel.app.tracking.IAidlTrackingService").setPackage(app.getPackageName()));
        TrackingMapActivity screen = AppHost.launch(TrackingMapActivity.class,
                new Intent(app, TrackingMapActivity.class).putExtra("weight", 70).putExtra("sport", "RUNNING"));
        fix(0, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.imageButtonRunPause).performClick();
        assertTrue(AppHost.idleUntil(() -> screen.getTrackState() == TrackState.TRACK_RUN, 30000));

        // The screen is destroyed and rebuilt as on a configuration change, and only the returned
        // instance is used from here on.
        TrackingMapActivity turned = AppHost.recreate(screen);
        fix(0, 0);
        // Both readings come after the rebuild, 0 to 30 m, so a total of 30 m shows the new
        // instance's helper kept receiving them.
        fix(30, 0);
        // Back asks before giving the run up, and the run goes on.
        turned.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back during TRACK_RUN shows the dialog tagged leaveTracking instead of finishing, and
        // the state stays TRACK_RUN.
        assertNotNull(turned.getSupportFragmentManager().findFragmentByTag("leaveTracking"));
        assertEquals(TrackState.TRACK_RUN, turned.getTrackState());
        assertEquals(30, turned.getTrackingHelper().getTotalDistance(), 0.5);
    }

    @Test
    public void theWeightComesFromTheStoredProfileAndWithoutAProfileTheWizardOpens() {
        // With no profile on the server, the screen finishes itself and opens the wizard.
        ChooseSportActivity choose = openChooseSport();
        assertTrue(AppHost.idleUntil(choose::isFinishing, 10000));
        Intent wizard = shadowOf(choose).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());
        // The "Class" extra names the screen to return to after the wizard.
        assertEquals(ChooseSportActivity.class.getName(), wizard.getStringExtra("Class"));
        assertEquals(0, SharedPreferencesUtils.getPreferenceInt(app, "did_complete_wizard", -1));

        // What the wizard leaves behind: the flag and the profile, read without asking the server.
        UserProfile profile = new UserProfile();
        // The stored 62.5 is read back as the int 62.
        profile.getMeasuresData().setWeight(62.5);
        SharedPreferencesUtils.setPreferenceObject(app, "profile", profile);
        SharedPreferencesUtils.setPreferenceInt(app, "did_complete_wizard", 1);
        ChooseSportActivity again = AppHost.launch(ChooseSportActivity.class, new Intent(app, ChooseSportActivity.class));
        // getWeight is 62 right after launch, before any idling, so the stored profile is read
        // directly.
        assertEquals(62, again.getWeight());
        ShadowLooper.idleMainLooper();
        // The only GET /userprofile is the first screen's; the relaunch with the flag at 1 made
        // none.
        assertEquals(1, Collections.frequency(AppHost.server().calls(), "GET /userprofile"));
    }
}
