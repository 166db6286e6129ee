/*
 * Fills in the extra-activity form opened from the drawer and checks what it sends, the dates it
 * accepts and its result codes. The form is a WFormLayout whose groups hold the activity, the
 * duration, the intensity and the date row; item skips each group's header. pickDate taps the date
 * row and then uses setDate, which sets a date in the DatePickerDialog, accepts it and reads the
 * row's label. The default time zone is switched to UTC before the host starts and restored after
 * it stops. This keeps day offsets and the sent date free of daylight-saving shifts.
 */
package com.velvarel.app.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.core.views.widget.WFormLayout;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13: registering an extra sport activity from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RegisterExtraTest {

    private static final String EMAIL = "ana@mail.example";
    private TimeZone zone;
    private Activity screen;
    /**
     * The form and confirm fields point at views of screen; after a recreation they must be
     * fetched again.
     */
    private WFormLayout form;
    private View confirm;

    @Before
    public void setUp() throws Exception {
        // Whole days, with no daylight-saving hour in between.
        zone = TimeZone.getDefault();
        // Set before AppHost.start so the app and the test compute days in the same zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppHost.start();
        AppHost.createAccount(EMAIL, "secreto1", "1");
        HomeActivity home = AppHost.logIn(EMAIL, "secreto1");
        screen = AppHost.openFromDrawer(home, "Actividad extra");
        form = (WFormLayout) screen.findViewById(R.id.extra_register_form);
        confirm = screen.findViewById(R.id.extra_register_buttonConfirm);
    }

    @After
    public void tearDown() {
        AppHost.stop();
        // Restored after AppHost.stop so no later test inherits UTC.
        TimeZone.setDefault(zone);
    }

    private View item(int group, int position) {
        // Child 0 of each section is its header.
        return form.getGroup(group).getChildAt(position + 1);
    }

    /** Taps the date row and picks the date this many days from today in the picker. */
    private String pickDate(int daysFromToday) {
        item(3, 0).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000));
        return setDate(daysFromToday);
    }

    /** Sets the date this many days from today in the open picker and accepts it; returns the row's text. */
    private String setDate(int daysFromToday) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // A negative offset moves into the past; for example, -3 is three days before today.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, because the row is only relabelled once the accepted date
        // is handled.
        AppHost.idleUntil(() -> !picker.isShowing(), 5000);
        return ((TextView) item(3, 0)).getText().toString();
    }

    @Test
    public void filledFormIsSentAndReturnsOk() {
        item(0, 8).performClick();   // Baloncesto
        item(1, 2).performClick();   // more than an hour
        item(2, 1).performClick();   // medium
        // A date three days back is labelled relative to today.
        assertEquals("Hace 3 D.", pickDate(-3));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(AppHost.idleUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Registro de actividad realizado", ShadowToast.getTextOfLatestToast());

        JsonObject sent = AppHost.server().stored(EMAIL, "/userextrasportactivities").get(0).getAsJsonObject();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals("BASKET", sent.get("activity").getAsString());
        assertEquals("MORE_THAN_60_MINUTES", sent.get("duration").getAsString());
        // The medium intensity item is sent as 6.
        assertEquals(6, sent.get("intensity").getAsInt());
        assertTrue(sent.get("date").getAsString(), sent.get("date").getAsString().matches(
                String.format("%tF", day) + "T\\d\\d:\\d\\d:\\d\\dZ"));
    }

    @Test
    public void aDatePickedAfterARecreationFillsTheForm() {
        item(3, 0).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000));
        // The picker is left open across the recreation, and its accepted date must still reach
        // the new screen's form.
        screen = AppHost.recreate(screen);
        // The old form belongs to the destroyed activity, so setDate would otherwise read a stale
        // row.
        form = (WFormLayout) screen.findViewById(R.id.extra_register_form);
        assertEquals("Hace 3 D.", setDate(-3));
    }

    @Test
    public void confirmNeedsEveryGroupAndAnAcceptedDate() {
        item(0, 0).performClick();
        item(1, 0).performClick();
        item(2, 0).performClick();
        assertFalse(confirm.isEnabled());
        // A date two days ahead is refused and the row is reset.
        assertEquals("FECHA", pickDate(2));
        assertEquals("Fecha incorrecta", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isEnabled());
        // Only today or an earlier day is accepted; any later day resets the row to "FECHA" and
        // disables confirm again.
        assertEquals("Hoy", pickDate(0));
        assertTrue(confirm.isEnabled());
        assertEquals("FECHA", pickDate(5));
        assertFalse(confirm.isEnabled());
        // A refused date never sends the form.
        assertFalse(AppHost.server().calls().contains("PUT /userextrasportactivities"));

        // Up leaves without a result.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
