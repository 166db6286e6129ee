/*
 * Checks session generation, summary, exercises and video, starting from a signed-up user on the
 * home screen. generate() fills the generate form's place, duration and equipment sections,
 * confirms, and returns the summary intent, which carries the session JSON. Exercise tests reuse
 * that intent pointed at SessionExercisesActivity. page() moves the pager and returns a page's
 * view. variables() and texts() read what a page shows. The video tests drive CustomVideoView
 * through its Robolectric shadow, calling its prepared, error and completion listeners by hand.
 */
package com.velvarel.app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.session.exercises.SessionExercisesActivity;
import com.velvarel.app.session.exercises.VariablesView;
import com.velvarel.app.session.generate.SessionGenerateActivity;
import com.velvarel.app.session.summary.SessionSummaryActivity;
import com.velvarel.app.tour.TourActivity;
import com.velvarel.app.video.CustomVideoView;
import com.velvarel.app.video.VideoActivity;
import com.velvarel.core.views.layout.WSlidingUpPanelLayout;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WValuationSlider;
import com.velvarel.data.pojo.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** J8 generate a session, J9 its summary, J10 doing its exercises, J11 an exercise's video. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Each test starts from the home screen of a signed-up user.
        home = AppHost.startSignedUp();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private SessionGenerateActivity openGenerate() {
        return (SessionGenerateActivity) AppHost.openFromDrawer(home, "Generar sesión");
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text equals the given text,
     * so two matches would both be clicked.
     */
    private static void click(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Child 0 of each group is not an item, so item n is child n + 1. For example, a group with 2
     * children holds one item.
     */
    private static View item(WFormLayout form, int section, int item) {
        return form.getGroup(section).getChildAt(item + 1);
    }

    /** Sends the form with a place, a duration and equipment items; returns the summary's intent. */
    private Intent generate(SessionGenerateActivity generate, int place, int duration, int... equipment) {
        WFormLayout form = (WFormLayout) generate.findViewById(R.id.session_generate_formLayout);
        item(form, 0, place).performClick();
        item(form, 1, duration).performClick();
        for (int e : equipment) {
            item(form, 2, e).performClick();
        }
        generate.findViewById(R.id.session_generate_confirm).performClick();
        // The summary opens 3 s after the answer, with the loading dialog kept up until then.
        assertTrue(AppHost.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // peek leaves the intent in place, so the getNextStartedActivity call below still
            // returns it.
            return shadowOf(generate).peekNextStartedActivity() != null;
        }, 10000));
        return shadowOf(generate).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The form's rules: which sections and items each place offers, when confirm is enabled, and
     * what the sent session contains.
     */
    @Test
    public void generateFromDrawerFollowsTheFormRulesAndOpensTheSummary() {
        SessionGenerateActivity generate = openGenerate();
        WFormLayout form = (WFormLayout) generate.findViewById(R.id.session_generate_formLayout);
        View confirm = generate.findViewById(R.id.session_generate_confirm);
        // Confirm stays disabled until both a place and a duration are chosen.
        assertFalse(confirm.isEnabled());
        // Outdoor offers only ballast, at most one; the gym no equipment section; home all four.
        item(form, 0, 0).performClick();
        // Outdoor: 2 children in the equipment group, so one item.
        assertEquals(2, form.getGroup(2).getChildCount());
        item(form, 0, 2).performClick();
        // Gym: the form has only two groups, with no equipment section.
        assertEquals(2, form.getChildCount());
        item(form, 1, 2).performClick();
        assertTrue(confirm.isEnabled());
        item(form, 0, 1).performClick();
        // Home: 5 children, so four equipment items.
        assertEquals(5, form.getGroup(2).getChildCount());
        item(form, 2, 0).performClick();
        item(form, 2, 0).performClick();
        // A second tap on the same item deselects it.
        assertFalse(item(form, 2, 0).isSelected());

        // At home, first duration, equipment items 1 and 3, which the session lists as two
        // equipment keys with 8 exercises.
        Intent summary = generate(generate, 1, 0, 1, 3);
        assertEquals(SessionSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("Sesión generada", ShadowToast.getTextOfLatestToast());
        JsonObject session = new JsonParser().parse(summary.getStringExtra("session")).getAsJsonObject();
        assertEquals("HOME", session.get("location").getAsString());
        assertEquals("[\"equipment_mt1\",\"equipment_pl1\"]", session.get("equipment").toString());
        assertEquals(8, session.getAsJsonArray("exercises").size());
    }

    @Test
    public void summaryShowsThePhasesAndGoesOnToTheExercises() {
        // Outdoor with the second duration, which the checks below see as 3, 6 and 3 exercises per
        // phase.
        Intent intent = generate(openGenerate(), 0, 1);
        SessionSummaryActivity summary = AppHost.launch(SessionSummaryActivity.class, intent);
        View root = summary.findViewById(R.id.w_fragment_container);
        // Outdoor, 30 to 60 minutes: 3 warm-up, 6 main and 3 recovery exercises.
        assertEquals("8'30''", text(root, R.id.session_summary_textWarmUpTime));
        assertEquals("3", text(root, R.id.session_summary_textWarmUpCount));
        assertEquals("32'", text(root, R.id.session_summary_textMainCourseTime));
        assertEquals("6", text(root, R.id.session_summary_textMainCourseCount));
        assertEquals("7'", text(root, R.id.session_summary_textRestTime));
        assertEquals("3", text(root, R.id.session_summary_textRestCount));
        root.findViewById(R.id.session_summary_buttonGoToDetails).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(SessionExercisesActivity.class.getName(), next.getComponent().getClassName());
        // The session JSON is passed on to the exercises screen unchanged.
        assertEquals(intent.getStringExtra("session"), next.getStringExtra("session"));
    }

    /** The visible rows of a page's variables table, in table order. */
    private static List<String> variables(View page) {
        // The table is child 0 of the variables container; hidden rows are left out.
        ViewGroup table = (ViewGroup) ((ViewGroup) page.findViewById(R.id.session_exercise_tabContentVariables)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(((TextView) table.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    /**
     * Joins the text of every TextView under the view, each followed by a space. A view that is
     * neither a TextView nor a group adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static View page(SessionExercisesActivity activity, ViewPager pager, int k) {
        // Switches pages without smooth scrolling, and idling then lets the adapter create the
        // page's fragment.
        pager.setCurrentItem(k, false);
        ShadowLooper.idleMainLooper();
        // Finds the page fragment by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives its pages. If the page was never created this throws
        // NullPointerException.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.session_exercise_pager + ":" + k);
        return page.getView();
    }

    /**
     * Walks exercise pages 0 to 3, the help dialog, the sliding list and the valuation page at the
     * end, which sends feedback and returns home.
     */
    @Test
    public void exercisesShowEachPageTheListAndTheValuationGoesHome() {
        // At home with a fitball and dumbbells, 30 minutes: CV, ADM, CORE and NM exercises.
        Intent intent = generate(openGenerate(), 1, 0, 1, 3);
        // Copies the summary intent, with its session extra, and points it at the exercises
        // screen.
        Intent details = new Intent(intent).setClass(home, SessionExercisesActivity.class);
        SessionExercisesActivity activity = AppHost.launch(SessionExercisesActivity.class, details);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.session_exercise_pager);
        // 9 pages: the list below has 8 exercises, and page 8 is the valuation page.
        assertEquals(9, pager.getAdapter().getCount());

        View first = page(activity, pager, 0);
        assertEquals("Saltos de tijera", text(first, R.id.session_exercise_textName));
        assertEquals("1/8", text(first, R.id.session_exercise_textIndex));
        assertEquals("[1 SERIE DE 2', Suave, 30'' de descanso después del ejercicio, 100 - 120 ppm]",
                variables(first).toString());
        first.findViewById(R.id.series).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the series row opens a help dialog tagged "help".
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("help");
        assertEquals("Series: cuántas veces repites el ejercicio completo.", text(help.getDialog().getWindow().getDecorView(), R.id.dialog_message));
        help.dismiss();
        assertTrue(texts(first.findViewById(R.id.session_exercise_tabContentDescription)).contains("Salta abriendo piernas"));
        String more = texts(first.findViewById(R.id.session_exercise_tabContentMore));
        assertTrue(more, more.contains("Sin material") && more.contains("Piernas") && more.contains("Hombros"));
        View play = first.findViewById(R.id.session_exercise_buttonPlayVideo);
        // The play button appears only after a wait, so it is polled.
        assertTrue(AppHost.idleUntil(() -> play.getVisibility() == View.VISIBLE, 10000));
        play.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The video intent carries the exercise's video id as a string.
        assertEquals("101", video.getStringExtra("video_id"));

        assertEquals("[2 SERIES / 15 REPETICIONES, 15'' de descanso después del ejercicio]", variables(page(activity, pager, 1)).toString());
        View core = page(activity, pager, 2);
        assertEquals("[3 SERIES / 15 REPETICIONES, 30'' de descanso entre series, 1' de descanso después del ejercicio]",
                variables(core).toString());
        assertTrue(texts(core.findViewById(R.id.session_exercise_tabContentMore)).contains("Fitball"));
        assertEquals("[3 SERIES DE 12 REPETICIONES, 12 (15), 1' de descanso entre series, 1' de descanso después del ejercicio, 2-0-2]",
                variables(page(activity, pager, 3)).toString());

        // The sliding list: a row takes the pager to its exercise and closes the pane.
        WSlidingUpPanelLayout pane = (WSlidingUpPanelLayout) activity.findViewById(R.id.session_pager_slidingPane);
        activity.findViewById(R.id.session_exercise_drawerHandle).performClick();
        assertTrue(pane.isExpanded());
        // While the pane is open, back is consumed (returns true) and closes it.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(pane.isExpanded());
        activity.findViewById(R.id.session_exercise_drawerHandle).performClick();
        ListView list = (ListView) activity.findViewById(R.id.session_pager_listViewExercises);
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        // Position 2 shows "3:", so the list numbers exercises from 1 and puts a phase header on
        // each row.
        assertEquals("3:  Abdominales con fitball", text(row, R.id.session_listItemTextName));
        assertEquals("Parte principal", text(row, R.id.session_listItemHeader));
        // Tapping position 6 moves the pager to page 6 and closes the pane.
        list.performItemClick(row, 6, 6);
        assertEquals(6, pager.getCurrentItem());
        assertFalse(pane.isExpanded());

        // The valuation page: both sliders set, sent, then home, where there is no session left.
        View valuation = page(activity, pager, 8);
        WValuationSlider cardio = (WValuationSlider) valuation.findViewById(R.id.session_exercise_valuation_sliderCardio);
        WValuationSlider muscular = (WValuationSlider) valuation.findViewById(R.id.session_exercise_valuation_sliderMuscular);
        // Sending with neither slider set gives a toast and sends nothing.
        valuation.findViewById(R.id.session_exercise_buttonValuation).performClick();
        assertEquals("Índicanos cuánto te ha cosatdo para poder realizar la valoración", ShadowToast.getTextOfLatestToast());
        click(cardio, "7");
        click(muscular, "4");
        // Slider positions update asynchronously after the clicks, so they are polled.
        assertTrue(AppHost.idleUntil(() -> cardio.getPosition() == 7 && muscular.getPosition() == 4, 10000));
        valuation.findViewById(R.id.session_exercise_buttonValuation).performClick();
        assertTrue(AppHost.idleUntil(() -> "Valoración realizada".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JsonObject feedback = AppHost.server().stored("ana@mail.example", "/sessions/feedback").get(0).getAsJsonObject();
        assertEquals(7, feedback.get("cv").getAsInt());
        // The cardio slider is sent as cv and the muscular slider as nm.
        assertEquals(4, feedback.get("nm").getAsInt());
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared whole, so FLAG_ACTIVITY_CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        HomeActivity after = (HomeActivity) AppHost.launchNext(activity);
        after.findViewById(R.id.home_buttonGoToSession).performClick();
        assertTrue(AppHost.idleUntil(() -> shadowOf(after).peekNextStartedActivity() != null, 10000));
        // With the session valued and gone, home's session button opens the tour.
        assertEquals(TourActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedExercisesScreenShowsItsPagesAgain() {
        // Gym with the first duration, which needs no equipment.
        Intent details = new Intent(generate(openGenerate(), 2, 0)).setClass(home, SessionExercisesActivity.class);
        SessionExercisesActivity exercises = AppHost.launch(SessionExercisesActivity.class, details);
        String shown = texts(exercises.findViewById(R.id.session_exercise_pager));
        // "1/" shows that the first page's index label is visible.
        assertTrue(shown, shown.contains("1/"));
        exercises = AppHost.recreate(exercises);
        ShadowLooper.idleMainLooper();
        // After recreation and idling, the pager shows the same text as before.
        assertEquals(shown, texts(exercises.findViewById(R.id.session_exercise_pager)));
    }

    @Test
    public void anNmExerciseWithoutItsMaximumHasNoEffortRow() {
        VariablesView view = new VariablesView(home);
        view.setId(R.id.session_exercise_tabContentVariables);
        // The JSON has a type, sets and repetitions but no maximum, so only the series row is
        // visible.
        view.setup(new Gson().fromJson("{\"type\":\"NM\",\"sets\":\"3\",\"repetitions\":\"12\"}", Variables.class));
        assertEquals("[3 SERIES DE 12 REPETICIONES]", variables(view).toString());
    }

    @Test
    public void videoFromAnExercisePlaysTheMp4ThenThe3gpOnceAfterAnError() {
        Intent details = new Intent(generate(openGenerate(), 2, 0)).setClass(home, SessionExercisesActivity.class);
        SessionExercisesActivity exercises = AppHost.launch(SessionExercisesActivity.class, details);
        // The play button of the first exercise page.
        View play = page(exercises, (ViewPager) exercises.findViewById(R.id.session_exercise_pager), 0)
                .findViewById(R.id.session_exercise_buttonPlayVideo);
        assertTrue(AppHost.idleUntil(() -> play.getVisibility() == View.VISIBLE, 10000));
        play.performClick();
        VideoActivity video = (VideoActivity) AppHost.launchNext(exercises);
        CustomVideoView view = (CustomVideoView) video.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(view);
        assertTrue(AppHost.idleUntil(() -> player.getVideoURIString() != null, 10000));
        assertTrue(AppHost.server().calls().contains("GET /videos/101"));
        // The first URI tried is the mp4 file.
        assertTrue(player.getVideoURIString(), player.getVideoURIString().endsWith("/files/video.mp4"));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Calling the prepared listener by hand stands for the player's own callback, and this
        // hides the progress view.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.INVISIBLE, video.findViewById(R.id.videoProgress).getVisibility());

        // The first error is handled (returns true) and switches to the 3gp file, with the screen
        // still open.
        assertTrue(player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertTrue(player.getVideoURIString(), player.getVideoURIString().endsWith("/files/video.3gp"));
        assertFalse(video.isFinishing());
        // A second error after the switch shows the toast and closes the screen.
        player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals("Lo sentimos, tu dispositivo no puede reproducir este tipo de vídeos (mp4, 3gp)", ShadowToast.getTextOfLatestToast());
        assertTrue(video.isFinishing());
    }

    /** Lets 10 s pass without scrolling; true when the hint then moves the pager (its frames run in real time). */
    private static boolean hintPlays(ViewPager pager) {
        // Idles 10.5 s of simulated time, past the 10 s without scrolling, then waits up to 3 s
        // for the pager to leave position 0.
        ShadowLooper.idleMainLooper(10500, TimeUnit.MILLISECONDS);
        return AppHost.idleUntil(() -> pager.getScrollX() > 0, 3000);
    }

    /**
     * The hint plays while doing a session. An expired session opens only a valuation page, where
     * the list and the hint do nothing.
     */
    @Test
    public void hintPlaysOnlyWhenDoingTheSessionAndAnExpiredOneIsOnlyValuated() {
        Intent intent = generate(openGenerate(), 2, 0);
        SessionExercisesActivity doing = AppHost.launch(SessionExercisesActivity.class,
                new Intent(intent).setClass(home, SessionExercisesActivity.class));
        ViewPager pager = (ViewPager) doing.findViewById(R.id.session_exercise_pager);
        assertTrue(hintPlays(pager));
        ViewPager hinted = pager;
        // After the hint the pager scrolls back to 0.
        assertTrue(AppHost.idleUntil(() -> hinted.getScrollX() == 0, 5000));

        // Home's "go to session" finds the session expired and offers to rate it.
        AppHost.server().setSessionExpiry(0);
        home.findViewById(R.id.home_buttonGoToSession).performClick();
        assertTrue(AppHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("home_dialog") != null, 10000));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("home_dialog");
        dialog.getDialog().findViewById(R.id.dialog_positive_button).performClick();
        SessionExercisesActivity valuating = (SessionExercisesActivity) AppHost.launchNext(home);
        pager = (ViewPager) valuating.findViewById(R.id.session_exercise_pager);
        // An expired session opens with only the valuation page.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("VALORA TU SESIÓN ANTIGUA", text(page(valuating, pager, 0), R.id.session_exercise_valuation_text));
        valuating.findViewById(R.id.session_exercise_drawerHandle).performClick();
        ListView list = (ListView) valuating.findViewById(R.id.session_pager_listViewExercises);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // Tapping a list row on a one-page pager leaves it at page 0 but still closes the pane.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(((WSlidingUpPanelLayout) valuating.findViewById(R.id.session_pager_slidingPane)).isExpanded());
        // No hint on a session that is only being valued.
        assertFalse(hintPlays(pager));
    }

    /**
     * An unknown id closes the screen once the request is answered. A server error closes it
     * without trying the 3gp file.
     */
    @Test
    public void videoClosesOnAnUnknownIdAndOnAServerErrorWithoutRetry() {
        Intent intent = new Intent(home, VideoActivity.class).putExtra("video_id", "999").putExtra("from_collective", false);
        VideoActivity unknown = AppHost.launch(VideoActivity.class, intent);
        assertTrue(AppHost.idleUntil(unknown::isFinishing, 10000));
        assertTrue(AppHost.server().calls().contains("GET /videos/999"));

        // The same intent is reused with the id changed to "102".
        VideoActivity video = AppHost.launch(VideoActivity.class, intent.putExtra("video_id", "102"));
        CustomVideoView view = (CustomVideoView) video.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(view);
        assertTrue(AppHost.idleUntil(() -> player.getVideoURIString() != null, 10000));
        // At its end the video starts again from the beginning.
        view.seekTo(5000);
        view.pause();
        // Completion after a seek and pause puts the player back to START at position 0.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(0, view.getCurrentPosition());
        player.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // The URI is still the mp4: a server-died error does not switch to the 3gp file.
        assertTrue(player.getVideoURIString().endsWith("video.mp4"));
        assertEquals("El video no está dispnobile en este momento, inténtalo más tarde", ShadowToast.getTextOfLatestToast());
        // This error shows its own toast and closes the screen.
        assertTrue(video.isFinishing());
    }
}
