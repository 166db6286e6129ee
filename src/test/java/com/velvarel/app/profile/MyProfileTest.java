/*
 * Drives the profile screen of the app, hosted by Robolectric, against the stub server. setUp
 * starts the host, creates an account, stores a known profile with a PUT, logs in, opens the
 * profile from the drawer and waits for the loaded level label. Each edit goes through edit(),
 * which taps an edit button on MyProfileFragment and returns the expected editor. save() then taps
 * the editor's save button and waits for the request, a fresh GET of the profile and the return to
 * the profile screen. Edits must run in this order, because each editor starts from the profile
 * that the previous save refreshed.
 */
package com.velvarel.app.profile;

import static com.velvarel.app.wizard.WizardTest.current;
import static com.velvarel.app.wizard.WizardTest.group;
import static com.velvarel.app.wizard.WizardTest.input;
import static com.velvarel.app.wizard.WizardTest.item;
import static com.velvarel.app.wizard.WizardTest.pickDate;
import static com.velvarel.app.wizard.WizardTest.text;
import static com.velvarel.app.wizard.WizardTest.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.profile.screens.*;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.pojo.User;
import com.velvarel.rest.service.VelvarelRestService;
import com.velvarel.stubs.server.VelvarelServer;

import org.apache.http.cookie.Cookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J5: my profile from the drawer, and its edit screens. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /**
     * Profile stored before login, so the screen opens with known values. The first assertShown
     * reads these back as labels: for example, the birthDate 1985-03-05 becomes "05/03/1985" and
     * the weight 62.5 becomes "62.5". The level that setUp waits for follows from the experience
     * block.
     */
    private static final String PROFILE = "{\"measuresData\":{\"gender\":\"FEMALE\",\"birthDate\":\"1985-03-05T10:00:00Z\","
            + "\"weight\":62.5,\"height\":168,\"heartRate\":64},\"healthData\":{\"avdl\":\"AVDL_2\",\"pathologies\":"
            + "[{\"kind\":\"DIABETES\",\"medicines\":[\"profile_medicines_health_metformina\"]}],\"femaleSituation\":"
            + "{\"pregnant\":false}},\"experience\":{\"previousExperience\":\"LESS_6_MONTHS\",\"previousWeekPeriodicity\":"
            + "\"BETWEEN_3_AND_4_DAYS\",\"previousTimePerSession\":\"MORE_THAN_60_MINUTES\",\"previousLocation\":\"OUTDOOR\"},"
            + "\"target\":\"MIXED\"}";

    /**
     * The activity opened from the drawer; every helper finds its views through it. setUp replaces
     * it for each test.
     */
    private MyProfileActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // The account must exist before the PUT below can be made with its cookie.
        AppHost.createAccount("ana@mail.example", "secreto1", "1");
        // The profile is written straight to the server before login, so the screen's first load
        // already contains it.
        AppHost.http("PUT", "userprofile", PROFILE, AppHost.cookieOf("ana@mail.example", "secreto1"));
        screen = (MyProfileActivity) AppHost.openFromDrawer(AppHost.logIn("ana@mail.example", "secreto1"), "Mi perfil");
        // The profile arrives asynchronously. Until the level text appears the labels may be
        // empty, so the tests only start once it does (or fail after 20000 ms).
        assertTrue(AppHost.idleUntil(() -> "Intermedio".equals(text(screen, R.id.profile_edition_experience_level)), 20000));
    }

    @After
    public void tearDown() {
        // Stopping the host after each test means the next setUp starts from a fresh server and a
        // fresh account.
        AppHost.stop();
    }

    /**
     * One long walk through every editor in turn. Each save must land back on the profile before
     * the next edit() call, or edit() fails its MyProfileFragment check.
     */
    @Test
    public void showsProfileAndAccountAndEachEditIsSavedAndShown() throws Exception {
        // Checks every label produced by the stored profile and the account before anything is
        // edited.
        assertShown("Mixto", R.id.profile_target_text, "Mujer", R.id.profile_edition_personaldata_gender,
                "05/03/1985", R.id.profile_edition_personaldata_birthdate, "62.5", R.id.profile_edition_personaldata_weight,
                "168", R.id.profile_edition_personaldata_height, "64", R.id.profile_edition_personaldata_heartrate,
                "De pie", R.id.profile_edition_customs_work, "No", R.id.profile_edition_health_women_pregnant,
                "Ana", R.id.profile_edition_account_name, "García", R.id.profile_edition_account_surname,
                "ana@mail.example", R.id.profile_edition_account_email);

        Fragment f = edit(R.id.profile_target_edit, TargetFragment.class);
        // The first item of the first group picks the new target; saving changes the label from
        // "Mixto" to "Pérdida de peso".
        item(f, 0, 0).performClick();
        save(f, R.id.wizard_buttonNext, "POST /userprofile");
        assertShown("Pérdida de peso", R.id.profile_target_text);

        f = edit(R.id.profile_personalData2_edit, MeasuresFragment.class);
        // Typed as "60" but shown as "60.0", so the weight goes back through a decimal number.
        // Height "170" and heart rate "58" come back as whole numbers.
        field(f, R.id.profile_personalData_weight).setText("60");
        field(f, R.id.profile_personalData_height).setText("170");
        field(f, R.id.profile_personalData_heartRate).setText("58");
        save(f, R.id.profile_personalData_save, "POST /userprofile");
        assertShown("60.0", R.id.profile_edition_personaldata_weight, "170", R.id.profile_edition_personaldata_height,
                "58", R.id.profile_edition_personaldata_heartrate);

        f = edit(R.id.profile_customs_work_edit, CustomsFragment.class);
        // The fourth item of the work group, shown afterwards as "Esfuerzo intenso".
        item(f, 0, 3).performClick();
        save(f, R.id.wizard_buttonNext, "POST /userprofile");
        assertShown("Esfuerzo intenso", R.id.profile_edition_customs_work);

        f = edit(R.id.profile_health_women_pregnant_edit, Pregnant.class);
        // The stored profile has pregnant false, so one toggle of the first option gives "Sí".
        toggle(f, 0, 0);
        save(f, R.id.wizard_buttonNext, "POST /userprofile");
        assertShown("Sí", R.id.profile_edition_health_women_pregnant);

        // The age rule (16 to 114) and both of its messages agree.
        f = edit(R.id.profile_personalData1_edit, PersonalFragment.class);
        // A birth date exactly 15 years before today falls one year under the lower bound of 16,
        // so it is refused.
        java.util.Calendar young = java.util.Calendar.getInstance();
        young.add(java.util.Calendar.YEAR, -15);
        // Months are passed zero-based, as Calendar.MONTH gives them.
        pickDate(f, young.get(java.util.Calendar.YEAR), young.get(java.util.Calendar.MONTH), young.get(java.util.Calendar.DAY_OF_MONTH));
        String age = "La edad debe estar comprendida entre 16 y 114 años";
        assertEquals(age, ShadowToast.getTextOfLatestToast());
        // The same text must appear as a toast and as the error of the editor's second input.
        assertEquals(age, String.valueOf(input(f, 1).getError()));
        // Month 5 is June because months are zero-based, so this date is shown below as
        // "15/06/1990".
        pickDate(f, 1990, 5, 15);
        // Flips the gender to male, which the next assertions see as "Hombre".
        toggle(f, 0, 0);
        save(f, R.id.wizard_buttonNext, "POST /userprofile");
        assertShown("Hombre", R.id.profile_edition_personaldata_gender, "15/06/1990", R.id.profile_edition_personaldata_birthdate);
        // Once the gender is male, the female-only block of the profile is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.profile_femaleLayout).getVisibility());

        // Step 1's answers reach the server with step 2's: the level it works out from both changes.
        f = edit(R.id.profile_experience_edit, Experience1Fragment.class);
        item(f, 0, 2).performClick();
        // Moves from step 1 to step 2 without saving; the single POST made from step 2 carries
        // both steps' answers.
        next(f);
        f = current(screen, Experience2Fragment.class);
        item(f, 0, 2).performClick();
        save(f, R.id.wizard_buttonNext, "POST /userprofile");
        // The result of the wait is not asserted; the assertEquals after it gives a readable
        // failure message if the level never changes.
        AppHost.idleUntil(() -> "Experto".equals(text(screen, R.id.profile_edition_experience_level)), 20000);
        assertEquals("Experto", text(screen, R.id.profile_edition_experience_level));

        f = edit(R.id.profile_health_diseases_edit, IllnessFragment.class);
        // The stored profile already holds DIABETES. This tap clears it and the next tap adds the
        // second illness, which leaves only CHOLESTEROL (checked on the server further down).
        item(f, 0, 0).performClick();
        item(f, 0, 1).performClick();
        // With an illness selected, the wizard button reads "Siguiente" because a medication step
        // follows.
        assertEquals("Siguiente", ((TextView) f.getView().findViewById(R.id.wizard_buttonNext)).getText().toString());
        next(f);
        f = current(screen, MedicationFragment.class);
        // The medication step shows a group only for the selected illnesses: the first group is
        // hidden now that its illness is cleared.
        assertEquals(View.GONE, group(f, 0).getVisibility());
        assertEquals(View.VISIBLE, group(f, 1).getVisibility());
        item(f, 1, 5).performClick();
        save(f, R.id.wizard_buttonNext, "POST /userprofile");
        // Reads the stored profile back from the server to prove that the medicine picked at item
        // 5 of the second group was sent with its illness.
        assertTrue(AppHost.http("GET", "userprofile", null, AppHost.cookieOf("ana@mail.example", "secreto1")).contains(
                "\"pathologies\":[{\"kind\":\"CHOLESTEROL\",\"medicines\":[\"profile_medicines_health_atorvastatina\"]}]"));

        f = edit(R.id.profile_account_info_edit, AccountInfoFragment.class);
        field(f, R.id.profile_accountInfo_name).setText("Lucía");
        field(f, R.id.profile_accountInfo_lastName).setText("Pérez");
        field(f, R.id.profile_accountInfo_email).setText("lucia@mail.example");
        // Account data goes to POST /account rather than /userprofile, and the labels show the new
        // name and email.
        save(f, R.id.profile_accountInfo_save, "POST /account");
        assertShown("Lucía", R.id.profile_edition_account_name, "Pérez", R.id.profile_edition_account_surname,
                "lucia@mail.example", R.id.profile_edition_account_email);

        f = edit(R.id.profile_account_password_edit, AccountPasswordFragment.class);
        field(f, R.id.profile_accountPass_currentPass).setText("secreto1");
        field(f, R.id.profile_accountPass_newPass).setText("nuevaclave");
        field(f, R.id.profile_accountPass_confirm).setText("nuevaclave");
        save(f, R.id.profile_accountPass_save, "POST /account");
        // A cookie can be obtained with the new email and the new password only if the server
        // applied both account changes.
        assertTrue(AppHost.cookieOf("lucia@mail.example", "nuevaclave").startsWith(VelvarelServer.COOKIE));
        // The passwords are not kept on the device.
        User stored = SharedPreferencesUtils.getPreferenceObject(screen, "user", User.class);
        assertEquals("Lucía", stored.getFirstName());
        // The stored user is checked through its toString. Searching for "assword" catches both
        // "password" and "Password".
        assertFalse(stored.toString(), stored.toString().contains("assword"));
    }

    /**
     * Each failure must show its own toast and leave the editor open instead of returning to the
     * profile.
     */
    @Test
    public void failedSavesShowTheirOwnMessagesAndStay() throws Exception {
        Fragment f = edit(R.id.profile_account_password_edit, AccountPasswordFragment.class);
        field(f, R.id.profile_accountPass_currentPass).setText("otraclave");
        field(f, R.id.profile_accountPass_newPass).setText("nuevaclave");
        field(f, R.id.profile_accountPass_confirm).setText("nuevaclav");
        // The confirmation differs from the new password by one letter, so the field gets an error
        // and the form is not sent.
        f.getView().findViewById(R.id.profile_accountPass_save).performClick();
        assertEquals(screen.getString(R.string.register_enter_passwordAgain),
                String.valueOf(field(f, R.id.profile_accountPass_confirm).getError()));
        field(f, R.id.profile_accountPass_confirm).setText("nuevaclave");
        f.getView().findViewById(R.id.profile_accountPass_save).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        // The confirmation now matches, but the current password does not match the account's, so
        // the server refuses the change.
        assertEquals("No se ha podido cambiar de contraseña", ShadowToast.getTextOfLatestToast());
        current(screen, AccountPasswordFragment.class);
        // Pops the password editor, so the next edit() finds MyProfileFragment again.
        screen.getSupportFragmentManager().popBackStack();

        // The server's session ends: saving the measures fails with a message about the measures.
        for (Cookie cookie : VelvarelRestService.getApacheWrapperInstance().getApacheClient().getCookieStore().getCookies()) {
            // Ends the server session of every cookie the client holds. The client still sends
            // those cookies, but the next save is rejected.
            AppHost.http("GET", "account/logout", null, cookie.getName() + "=" + cookie.getValue());
        }
        // Clears the earlier password toast, so the wait below only succeeds on a new toast.
        ShadowToast.reset();
        f = edit(R.id.profile_personalData2_edit, MeasuresFragment.class);
        field(f, R.id.profile_personalData_weight).setText("70");
        f.getView().findViewById(R.id.profile_personalData_save).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals("No se han podido actualizar los datos", ShadowToast.getTextOfLatestToast());
        // After the failed save the measures editor is still the current screen.
        current(screen, MeasuresFragment.class);
    }

    /**
     * Checks that the profile screen is current, taps the given edit button and returns the
     * editor, asserted to be of the given class.
     */
    private Fragment edit(int button, Class<?> screenClass) {
        current(screen, MyProfileFragment.class);
        screen.findViewById(button).performClick();
        return current(screen, screenClass);
    }

    private static void next(Fragment f) {
        f.getView().findViewById(R.id.wizard_buttonNext).performClick();
    }

    /**
     * Counts the exact "METHOD /path" entries in the stub server's call log.
     */
    private static long count(String call) {
        return AppHost.server().calls().stream().filter(call::equals).count();
    }

    /**
     * Taps a save button and waits for the request, the profile screen it returns to and that
     * screen's refresh of the stored profile (which the next edit screen starts from).
     */
    private void save(Fragment f, int button, String call) {
        // Counts taken before the tap, so the wait only succeeds on new requests and not on
        // earlier ones.
        long before = count(call), gets = count("GET /userprofile");
        f.getView().findViewById(button).performClick();
        // Waits for five things: the save request, a newer GET of the profile, idle REST calls,
        // MyProfileFragment back in the container, and its views inflated.
        assertTrue(AppHost.idleUntil(() -> count(call) > before && count("GET /userprofile") > gets && AppHost.restIdle(screen)
                && screen.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container) instanceof MyProfileFragment
                && screen.findViewById(R.id.profile_target_text) != null, 20000));
        // Runs the UI work posted by the refresh, so the labels are up to date before assertShown
        // reads them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes alternating expected text and view id. Each id must be an Integer, and an odd count of
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    private void assertShown(Object... textAndId) {
        for (int i = 0; i < textAndId.length; i += 2) {
            assertEquals(textAndId[i], text(screen, (Integer) textAndId[i + 1]));
        }
    }

    /**
     * The id must name an EditText in the editor's view, or the cast throws.
     */
    private static EditText field(Fragment f, int id) {
        return (EditText) f.getView().findViewById(id);
    }
}
