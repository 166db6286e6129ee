/*
 * Drives the collective-class journey from the drawer on Robolectric with AppHost's stub server:
 * tiles load, a tile opens a detail dialog, its play button starts VideoActivity for a result, and
 * that result leads to the valuation. playAndLeave does the hand-off that Robolectric does not do
 * by itself. It takes the result code and intent that the player set while finishing, destroys the
 * player and delivers them to the collective screen through receiveResult. The tests then read the
 * valuation fragment's arguments or the JSON the server stored. Each test logs in a fresh account
 * in setUp, and tearDown stops the host.
 */
package com.velvarel.app.collective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.video.VideoActivity;
import com.velvarel.core.views.widget.WValuationSlider;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: a collective class from the drawer: tiles, detail, class video, valuation. */
@RunWith(RobolectricTestRunner.class)
public class CollectiveTest {

    private static final String EMAIL = "ana@mail.example";
    private HomeActivity home;
    /**
     * Set only by openFromDrawer, so every test must call it before using playAndLeave or reading
     * views.
     */
    private CollectiveActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.createAccount(EMAIL, "secreto1", "1");
        home = AppHost.logIn(EMAIL, "secreto1");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private void openFromDrawer() {
        screen = (CollectiveActivity) AppHost.openFromDrawer(home, "Clases colectivas");
    }

    /**
     * Opens the tile's detail, plays the class video, lets leave end it and hands the result that
     * was set when it finished (as on a device) back to the collective screen.
     */
    private Intent playAndLeave(int tileId, String videoId, Consumer<ActivityController<VideoActivity>> leave) {
        View tile = screen.findViewById(tileId);
        // Tiles stay hidden until the class list arrives, so the test waits up to 10 s for this
        // tile to show before tapping it.
        assertTrue(AppHost.idleUntil(() -> tile.getVisibility() == View.VISIBLE, 10000));
        tile.findViewById(R.id.collective_class_image).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        Dialog detail = ShadowDialog.getLatestDialog();
        String name = ((TextView) tile.findViewById(R.id.collective_class_textViewClassName)).getText().toString();
        // The detail dialog shows the tile's name with "We" in front, which ties the dialog to the
        // tapped tile.
        assertEquals("We" + name, ((TextView) detail.findViewById(R.id.collective_detail_textViewName)).getText().toString());
        detail.findViewById(R.id.collective_detail_buttonPlay).performClick();

        // Pressing play does not launch anything under Robolectric; it records the intent, so the
        // test builds the player itself from that intent.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(videoId, started.intent.getStringExtra("video_id"));
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, started.intent).setup();
        VideoView player = (VideoView) video.get().findViewById(R.id.videoView);
        // Waiting for a video URI makes sure the player has loaded before leave seeks or ends it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(player).getVideoURIString() != null, 10000));
        leave.accept(video);
        // leave must end the player; otherwise the result read below is one that was never
        // finished with.
        assertTrue(video.get().isFinishing());
        int code = shadowOf(video.get()).getResultCode();
        Intent data = shadowOf(video.get()).getResultIntent();
        video.pause().stop().destroy();
        shadowOf(screen).receiveResult(started.intent, code, data);
        // Clears the recorded dialogs so a later call waits for its own detail dialog and does not
        // find this one.
        ShadowDialog.reset();
        // Returns null for any code other than RESULT_OK, so callers can assert that nothing was
        // handed back.
        return code == Activity.RESULT_OK ? data : null;
    }

    /**
     * Seeks the player by whole minutes in milliseconds; for example, 40 gives 2,400,000 ms, which
     * comes back as the "duration" extra.
     */
    private static void watch(ActivityController<VideoActivity> video, int minutes) {
        ((VideoView) video.get().findViewById(R.id.videoView)).seekTo(minutes * 60 * 1000);
    }

    @Test
    public void classVideoThenValuationIsSentAndGoesHome() {
        openFromDrawer();
        TextView box = (TextView) screen.findViewById(R.id.collective_imageWeBox).findViewById(R.id.collective_class_textViewClassName);
        assertTrue(AppHost.idleUntil(() -> "Box".equals(box.getText().toString()), 10000));
        // 40 minutes of the class watched, then it ends and closes the player.
        Intent result = playAndLeave(R.id.collective_imageWeBox, "102", video -> {
            watch(video, 40);
            // Calls the completion listener by hand, as if playback reached its end after the
            // seek.
            shadowOf((VideoView) video.get().findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        });
        assertEquals(40 * 60 * 1000, result.getIntExtra("duration", 0));
        AppHost.idleUntil(() -> screen.findViewById(R.id.collective_valuation_slider) != null, 5000);

        WValuationSlider slider = (WValuationSlider) screen.findViewById(R.id.collective_valuation_slider);
        View confirm = screen.findViewById(R.id.collective_buttonValuation);
        // Confirm stays disabled until a mark is chosen.
        assertFalse(confirm.isEnabled());
        ((ViewGroup) slider.getChildAt(0)).getChildAt(7).performClick();
        assertTrue(AppHost.idleUntil(() -> ((SeekBar) slider.getChildAt(1)).getProgress() == 70, 5000));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(AppHost.idleUntil(() -> "Valoración realizada".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The mask checks that CLEAR_TOP is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        JsonObject sent = AppHost.server().stored(EMAIL, "/userclasses").get(0).getAsJsonObject();
        assertEquals("2", sent.get("classId").getAsString());
        // 40 minutes is 2400 s, which lies between 1801 and 3599 and so is sent as the middle
        // band.
        assertEquals("BETWEEN_30_AND_60_MINUTES", sent.get("duration").getAsString());
        assertEquals(7, sent.get("intensity").getAsInt());
        // The date is sent in UTC to the second, in the yyyy-MM-ddTHH:mm:ssZ form.
        assertTrue(sent.get("date").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
    }

    @Test
    public void leavingTheVideoRatesOnlyWhatWasWatched() {
        openFromDrawer();
        // Back at once: nothing watched, nothing to rate.
        assertNull(playAndLeave(R.id.collective_imageWeDance, "104", video -> video.get().onBackPressed()));
        assertNull(screen.findViewById(R.id.collective_valuation_slider));
        // Back after 5 minutes: those are rated, as a class of 30 minutes.
        Intent result = playAndLeave(R.id.collective_imageWeFitness, "101", video -> {
            watch(video, 5);
            video.get().onBackPressed();
        });
        assertEquals(5 * 60 * 1000, result.getIntExtra("duration", 0));
        AppHost.idleUntil(() -> screen.findViewById(R.id.collective_valuation_slider) != null, 5000);
        CollectiveValorationFragment valuation = (CollectiveValorationFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container);
        assertEquals("1", valuation.getArguments().getString("classId"));
        // 5 minutes is 300 s, which is at most 1800, so the class is rated as thirty minutes.
        assertEquals("THIRTY_MINUTES", valuation.getArguments().getString("duration"));
    }

    @Test
    public void withoutNetworkRetryBringsTheTiles() {
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so the same connection can be restored on retry.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openFromDrawer();
        View retry = screen.findViewById(R.id.collective_buttonRetry);
        View fitness = screen.findViewById(R.id.collective_imageWeFitness);
        assertTrue(AppHost.idleUntil(() -> retry.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, fitness.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        retry.performClick();
        // The retry button hides itself as soon as it is tapped, before the tiles arrive.
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(AppHost.idleUntil(() -> fitness.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Fitness", ((TextView) fitness.findViewById(R.id.collective_class_textViewClassName)).getText().toString());
    }

    @Test
    public void watchedSecondsMakeTheDurationSent() {
        // The value is in seconds. 1800 is still the lowest band, 1801 starts the middle one and
        // 3600 starts the top one.
        assertEquals("THIRTY_MINUTES", CollectiveDuration.getDurationValue(0));
        assertEquals("THIRTY_MINUTES", CollectiveDuration.getDurationValue(1800));
        assertEquals("BETWEEN_30_AND_60_MINUTES", CollectiveDuration.getDurationValue(1801));
        assertEquals("BETWEEN_30_AND_60_MINUTES", CollectiveDuration.getDurationValue(3599));
        assertEquals("MORE_THAN_60_MINUTES", CollectiveDuration.getDurationValue(3600));
    }
}
