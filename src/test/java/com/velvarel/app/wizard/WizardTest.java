/*
 * Drives the profile wizard end to end under Robolectric, starting from a signed-up HomeActivity
 * that setUp gets from AppHost and tearDown releases. Each test walks the screens in order: it
 * waits for the expected fragment in the container, fills that screen's form through the static
 * view helpers at the bottom, and taps its next button. The helpers find fields by position inside
 * wizard_formLayout, so they depend on the order of the layout's sections and children. After the
 * last screen, the tests wait for the activity the wizard starts and check what it shows and what
 * was saved in shared preferences.
 */
package com.velvarel.app.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.profile.MyProfileActivity;
import com.velvarel.app.session.generate.SessionGenerateActivity;
import com.velvarel.app.wizard.screens.*;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.entities.wizard.UserProfile;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4: the profile wizard, reached when GET /userprofile answers 404. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    /**
     * Application context used to read the stored profile and the did_complete_wizard flag from
     * shared preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set fresh before every test and used either as the starting activity or as the source of the
     * wizard's intent.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Every test starts signed up; tearDown stops the host so no session state carries into
        // the next test.
        home = AppHost.startSignedUp();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void myProfileWithoutProfileRunsTheWizardAndShowsItsAnswers() {
        // With no profile yet, opening the profile from the drawer makes that screen start the
        // wizard and finish itself, as the next two checks assert.
        Activity profile = AppHost.openFromDrawer(home, "Mi perfil");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the captured intent out. The wait is long
        // because the profile screen starts the wizard only after its request answers.
        assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null, 20000));
        assertTrue(profile.isFinishing());
        // The wizard is launched with the exact intent the profile screen built, so any extras it
        // carries, such as where to return, reach the wizard.
        WizardActivity wizard = AppHost.launch(WizardActivity.class, next[0]);

        next(wizard, PresentationFragment_1.class);
        Fragment f = current(wizard, PersonalFragment_2.class);
        // Taps the right side of the first section's toggle; the later read-back of "Mujer" shows
        // this section is the gender choice.
        toggle(f, 0, 1);
        // The month is zero-based as in DatePickerDialog, so 2 is March. The field then shows
        // 5/3/1985, day first and without padding.
        pickDate(f, 1985, 2, 5);
        assertEquals("5/3/1985", input(f, 1).getText().toString());
        input(f, 2).setText("62.5");
        input(f, 3).setText("168");
        next(wizard, PersonalFragment_2.class);
        f = current(wizard, HealthFragment_3.class);
        input(f, 0).setText("64");
        toggle(f, 1, 1);
        next(wizard, HealthFragment_3.class);
        // Selects the third item of the first section, since child 0 of every section is its
        // header.
        item(current(wizard, TargetFragment_4.class), 0, 2).performClick();
        next(wizard, TargetFragment_4.class);
        f = current(wizard, CustomsFragment_5.class);
        item(f, 0, 1).performClick();
        toggle(f, 1, 0);
        next(wizard, CustomsFragment_5.class);
        // The experience screens appear on this path. The short-path test, which gives other
        // answers on the customs screen, goes from customs straight to illness.
        f = current(wizard, Experience1Fragment_5a1.class);
        item(f, 0, 0).performClick();
        item(f, 1, 2).performClick();
        next(wizard, Experience1Fragment_5a1.class);
        f = current(wizard, Experience2Fragment_5a2.class);
        item(f, 0, 1).performClick();
        item(f, 1, 2).performClick();
        toggle(f, 2, 0);
        toggle(f, 3, 1);
        toggle(f, 4, 0);
        next(wizard, Experience2Fragment_5a2.class);
        f = current(wizard, IllnessFragment_6.class);
        // Picks two illnesses, items 0 and 2 of the first section; the stored profile below holds
        // DIABETES and HYPERTENSION, each with one medicine.
        item(f, 0, 0).performClick();
        item(f, 0, 2).performClick();
        next(wizard, IllnessFragment_6.class);
        f = current(wizard, MedicationFragment_6a.class);
        // The second section starts hidden here and is never needed on this path.
        assertEquals(View.GONE, group(f, 1).getVisibility());
        // The two medicine taps, one in the first section and one in the third, are what the
        // stored pathologies check below expects.
        item(f, 0, 8).performClick();
        item(f, 2, 0).performClick();
        next(wizard, MedicationFragment_6a.class);
        // Next on the finish screen sends the profile; the activity it then starts is awaited
        // below.
        next(wizard, FinishFragment_7.class);

        // The finish screen's PUT leads back where "Class" says; the profile reads back from GET /userprofile.
        Intent[] back = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (back[0] = shadowOf(wizard).getNextStartedActivity()) != null, 20000));
        assertEquals(MyProfileActivity.class.getName(), back[0].getComponent().getClassName());
        MyProfileActivity shown = AppHost.launch(MyProfileActivity.class, back[0]);
        // Waits until the experience level is filled, because the screen sets its fields only
        // after GET /userprofile answers; the remaining fields can then be read at once.
        assertTrue(AppHost.idleUntil(() -> "Intermedio".equals(text(shown, R.id.profile_edition_experience_level)), 20000));
        // expected[i] pairs with ids[i]. The birth date shows zero-padded here, unlike the
        // wizard's own field.
        String[] expected = {"Mixto", "Mujer", "05/03/1985", "62.5", "168", "64", "De pie", "No"};
        int[] ids = {R.id.profile_target_text, R.id.profile_edition_personaldata_gender,
                R.id.profile_edition_personaldata_birthdate, R.id.profile_edition_personaldata_weight,
                R.id.profile_edition_personaldata_height, R.id.profile_edition_personaldata_heartrate,
                R.id.profile_edition_customs_work, R.id.profile_edition_health_women_pregnant};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(shown, ids[i]));
        }
        // The stored profile is turned back into JSON so whole nested parts can be matched as
        // substrings; passing the string as the assertion message shows it on failure.
        String stored = new com.google.gson.Gson().toJson(
                SharedPreferencesUtils.getPreferenceObject(context, "profile", UserProfile.class));
        assertTrue(stored, stored.contains("\"pathologies\":[{\"kind\":\"DIABETES\",\"medicines\":[\"profile_medicines_health_metformina\"]},"
                + "{\"kind\":\"HYPERTENSION\",\"medicines\":[\"profile_medicines_health_hidroclorotiazida\"]}]"));
        assertTrue(stored, stored.contains("\"experience\":{\"previousExperience\":\"LESS_6_MONTHS\",\"previousWeekPeriodicity\":"
                + "\"BETWEEN_3_AND_4_DAYS\",\"previousTimePerSession\":\"MORE_THAN_60_MINUTES\",\"previousLocation\":\"OUTDOOR\","
                + "\"bodyBuldingMachineExperience\":true,\"cardiovascularMachineExperience\":false,\"groupLessonsExperience\":true}"));
    }

    /**
     * Walks the shortest path and checks the personal-data bounds on the way, expecting the wizard
     * to start the activity named in the "Class" extra.
     */
    @Test
    public void personalDataRulesAndTheShortPathForAManWithoutExerciseOrIllness() {
        // As the tour's lobby opens it.
        WizardActivity wizard = AppHost.launch(WizardActivity.class, new Intent(home.getIntent())
                .setClass(home, WizardActivity.class).putExtra("Class", SessionGenerateActivity.class.getName()));
        // The intent copies home's intent and adds a "Class" extra naming SessionGenerateActivity,
        // which is where the finished wizard should go.
        next(wizard, PresentationFragment_1.class);
        Fragment f = current(wizard, PersonalFragment_2.class);
        toggle(f, 0, 0);
        // A birth date exactly 15 years back gives age 15, below the 16 to 114 range, so picking
        // it raises the toast straight away.
        Calendar young = Calendar.getInstance();
        young.add(Calendar.YEAR, -15);
        pickDate(f, young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
        String age = "La edad debe estar comprendida entre 16 y 114 años";
        assertEquals(age, ShadowToast.getTextOfLatestToast());
        // Weight 12 and height 250 are rejected even though they equal the limits named in the
        // messages, while 12.5 and 249 pass later, so both limits behave as exclusive.
        input(f, 2).setText("12");
        input(f, 3).setText("250");
        next(wizard, PersonalFragment_2.class);
        // Tapping next checks every field again and sets an error on each invalid one; the age
        // error is placed on the date field.
        assertEquals(age, String.valueOf(input(f, 1).getError()));
        assertEquals("El peso debe estar comprendido entre 12kg y 560kg", String.valueOf(input(f, 2).getError()));
        assertEquals("La altura debe estar comprendida entre 55cm y 250cm", String.valueOf(input(f, 3).getError()));
        // Digits past what an int holds are out of range too.
        input(f, 3).setText("12345678901");
        next(wizard, PersonalFragment_2.class);
        assertEquals("La altura debe estar comprendida entre 55cm y 250cm", String.valueOf(input(f, 3).getError()));
        // With a date, weight and height inside the ranges, next is allowed and the health screen
        // follows.
        pickDate(f, 1946, 0, 1);
        input(f, 2).setText("12.5");
        input(f, 3).setText("249");
        next(wizard, PersonalFragment_2.class);

        f = current(wizard, HealthFragment_3.class);
        // The health screen has no second section for a man; the first test toggles that section
        // for a woman.
        assertNull(group(f, 1));
        // 120 is rejected and 119 accepted, so the heart-rate upper limit is exclusive as well.
        input(f, 0).setText("120");
        next(wizard, HealthFragment_3.class);
        assertEquals("La frecuencia cardiaca debe estar compendida entre 20ppm y 120ppm", String.valueOf(input(f, 0).getError()));
        input(f, 0).setText("119");
        next(wizard, HealthFragment_3.class);
        f = current(wizard, TargetFragment_4.class);
        // On the target screen, next stays disabled until an item is chosen.
        assertFalse(f.getView().findViewById(R.id.wizard_buttonNext).isEnabled());
        item(f, 0, 0).performClick();
        next(wizard, TargetFragment_4.class);
        f = current(wizard, CustomsFragment_5.class);
        item(f, 0, 0).performClick();
        // Choosing the first item alone leaves next disabled; the second section's toggle must
        // also be set.
        assertFalse(f.getView().findViewById(R.id.wizard_buttonNext).isEnabled());
        toggle(f, 1, 1);
        next(wizard, CustomsFragment_5.class);
        f = current(wizard, IllnessFragment_6.class);
        assertEquals("Enfermedades", ((TextView) f.getView().findViewById(R.id.wizard_textTitle)).getText().toString());
        // Next with no illness chosen is allowed and leads straight to the finish screen, with no
        // medication screen.
        next(wizard, IllnessFragment_6.class);
        next(wizard, FinishFragment_7.class);

        Intent[] started = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (started[0] = shadowOf(wizard).getNextStartedActivity()) != null, 20000));
        // The started activity comes from the "Class" extra given at launch.
        assertEquals(SessionGenerateActivity.class.getName(), started[0].getComponent().getClassName());
        // Finishing the wizard stores 1 under did_complete_wizard.
        assertEquals(1, SharedPreferencesUtils.getPreferenceInt(context, "did_complete_wizard"));
        UserProfile sent = SharedPreferencesUtils.getPreferenceObject(context, "profile", UserProfile.class);
        assertEquals("MALE", sent.getMeasuresData().getGender().name());
        // With no illness picked, the saved profile holds an empty pathology list rather than
        // null.
        assertTrue(sent.getHealthData().getPathologies().isEmpty());
    }

    @Test
    public void aRecreatedWizardKeepsItsAnswersAndItsDateDialog() {
        // No "Class" extra is given; this test never reaches the finish screen.
        WizardActivity wizard = AppHost.launch(WizardActivity.class, new Intent(home, WizardActivity.class));
        next(wizard, PresentationFragment_1.class);
        Fragment f = current(wizard, PersonalFragment_2.class);
        toggle(f, 0, 1);
        pickDate(f, 1985, 2, 5);
        input(f, 2).setText("62.5");
        input(f, 3).setText("168");
        next(wizard, PersonalFragment_2.class);
        current(wizard, HealthFragment_3.class);
        // Popping the back stack returns to the personal screen, whose answers must still be in
        // place.
        wizard.getSupportFragmentManager().popBackStack();
        // Reopens the date dialog before recreating the activity, to check that the dialog
        // fragment survives the change.
        input(current(wizard, PersonalFragment_2.class), 1).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10000));

        WizardActivity again = AppHost.recreate(wizard);
        // The dialog comes back as the fragment tagged date_dialog, and the answers are read from
        // the activity's profile rather than from the views.
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("date_dialog") instanceof PersonalFragment_2.TimePickerFragment);
        assertEquals(168, again.getUserProfile().getMeasuresData().getHeight());
        assertEquals("FEMALE", again.getUserProfile().getMeasuresData().getGender().name());
    }

    /** The screen in the fragment container, once it is of the expected class. */
    public static Fragment current(FragmentActivity activity, Class<?> expected) {
        // The result of this wait is ignored; the assertEquals below reports a wrong screen with
        // both classes instead.
        AppHost.idleUntil(() -> expected.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container)), 10000);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container);
        assertEquals(expected, f.getClass());
        return f;
    }

    /**
     * Gets the screen through current, so a wrong screen fails before the tap; asserting the
     * button is enabled makes a blocked step fail here instead of silently staying put.
     */
    private static void next(FragmentActivity activity, Class<?> screen) {
        View button = current(activity, screen).getView().findViewById(R.id.wizard_buttonNext);
        assertTrue(button.isEnabled());
        button.performClick();
        // The condition never holds, so this just runs the looper for the short timeout, letting
        // the click's fragment transaction and posted work complete.
        AppHost.idleUntil(() -> false, 50);
    }

    /** Taps the birth-date field and sets the date in the picker it opens. */
    public static void pickDate(Fragment f, int year, int month, int day) {
        // Resetting first ensures the latest dialog can only be the one this tap opens, not one
        // left from an earlier pick.
        ShadowDialog.reset();
        input(f, 1).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10000));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the date and pressing the positive button goes through the same listener as a
        // user's choice.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close so the fragment has handled the date, and shown any toast,
        // before the caller checks.
        assertTrue(AppHost.idleUntil(() -> !picker.isShowing(), 10000));
    }

    /** Section g of the screen's form; its child 0 is the header, then one child per item. */
    public static ViewGroup group(Fragment f, int g) {
        // Indexes the children of wizard_formLayout; getChildAt returns null past the end, which
        // the short-path test relies on.
        return (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.wizard_formLayout)).getChildAt(g);
    }

    public static View item(Fragment f, int group, int item) {
        // The +1 skips the header, so item 0 is the first child after it.
        return group(f, group).getChildAt(item + 1);
    }

    /** Taps the left (0) or right (1) side of the toggle in a section. */
    public static void toggle(Fragment f, int group, int side) {
        ((ViewGroup) item(f, group, 0)).getChildAt(side == 0 ? 0 : 2).performClick();
    }

    public static EditText input(Fragment f, int group) {
        // Looks the input up inside the section's first item, so any wrapping around the EditText
        // does not matter.
        return (EditText) item(f, group, 0).findViewById(R.id.wizard_inputForm);
    }

    public static String text(Activity activity, int id) {
        // Reads the current text once; callers poll it because the activity fills these views only
        // after its request answers.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
