package com.velvarel.app.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.profile.MyProfileActivity;
import com.velvarel.app.wizard.screens.*;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.entities.wizard.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J4: the profile wizard, reached when GET /userprofile answers 404. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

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
    public void myProfileWithoutProfileRunsTheWizardAndShowsItsAnswers() {
        HomeActivity home = AppHost.logIn("ana@mail.example", "secreto1");
        MyProfileActivity profile = (MyProfileActivity) openFromDrawer(home, "Mi perfil");
        Intent[] next = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null, 10000));
        assertTrue(profile.isFinishing());
        assertEquals(MyProfileActivity.class.getName(), next[0].getStringExtra("Class"));
        WizardActivity wizard = (WizardActivity) AppHost.launch(WizardActivity.class, next[0]);

        next(wizard, PresentationFragment_1.class);
        Fragment f = current(wizard, PersonalFragment_2.class);
        toggle(f, 0, 1);
        item(f, 1, 0).findViewById(R.id.wizard_inputForm).performClick();
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 5000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1985, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("5/3/1985", input(f, 1).getText().toString());
        input(f, 2).setText("62.5");
        input(f, 3).setText("168");
        next(wizard, PersonalFragment_2.class);

        f = current(wizard, HealthFragment_3.class);
        input(f, 0).setText("64");
        toggle(f, 1, 1);
        next(wizard, HealthFragment_3.class);
        f = current(wizard, TargetFragment_4.class);
        item(f, 0, 2).performClick();
        next(wizard, TargetFragment_4.class);
        f = current(wizard, CustomsFragment_5.class);
        item(f, 0, 1).performClick();
        toggle(f, 1, 0);
        next(wizard, CustomsFragment_5.class);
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
        item(f, 0, 0).performClick();
        item(f, 0, 2).performClick();
        next(wizard, IllnessFragment_6.class);
        f = current(wizard, MedicationFragment_6a.class);
        assertEquals(View.GONE, group(f, 1).getVisibility());
        item(f, 0, 8).performClick();
        item(f, 2, 0).performClick();
        next(wizard, MedicationFragment_6a.class);
        next(wizard, FinishFragment_7.class);

        Intent[] back = new Intent[1];
        assertTrue(AppHost.idleUntil(() -> (back[0] = shadowOf(wizard).getNextStartedActivity()) != null, 10000));
        assertTrue(AppHost.server().calls().contains("PUT /userprofile"));
        assertEquals(MyProfileActivity.class.getName(), back[0].getComponent().getClassName());
        MyProfileActivity shown = (MyProfileActivity) AppHost.launch(MyProfileActivity.class, back[0]);
        assertTrue(AppHost.idleUntil(() -> "Intermedio".equals(text(shown, R.id.profile_edition_experience_level)), 10000));
        assertEquals("Mixto", text(shown, R.id.profile_target_text));
        assertEquals("Mujer", text(shown, R.id.profile_edition_personaldata_gender));
        assertEquals("05/03/1985", text(shown, R.id.profile_edition_personaldata_birthdate));
        assertEquals("62.5", text(shown, R.id.profile_edition_personaldata_weight));
        assertEquals("168", text(shown, R.id.profile_edition_personaldata_height));
        assertEquals("64", text(shown, R.id.profile_edition_personaldata_heartrate));
        assertEquals("De pie", text(shown, R.id.profile_edition_customs_work));
        assertEquals("No", text(shown, R.id.profile_edition_health_women_pregnant));
        assertEquals("Ana", text(shown, R.id.profile_edition_account_name));
        // What GET /userprofile answered, as the screen stored it.
        String stored = new com.google.gson.Gson().toJson(
                SharedPreferencesUtils.getPreferenceObject(context, "profile", UserProfile.class));
        System.out.println(stored);
    }

    static ViewGroup group(Fragment f, int group) {
        return (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.wizard_formLayout)).getChildAt(group);
    }

    static Activity openFromDrawer(HomeActivity home, String label) {
        ListView list = (ListView) home.findViewById(R.id.w_list_expandable_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.w_menu_item_text);
            if (text != null && label.equals(text.getText().toString())) {
                text.performClick();
                return AppHost.launchNext(home);
            }
        }
        throw new AssertionError("no drawer item " + label);
    }

    static Fragment current(FragmentActivity activity, Class<?> expected) {
        AppHost.idleUntil(() -> expected.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container)), 5000);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.w_fragment_container);
        assertEquals(expected, f.getClass());
        return f;
    }

    /** Taps Next on the given screen. */
    static void next(FragmentActivity activity, Class<?> screen) {
        View button = current(activity, screen).getView().findViewById(R.id.wizard_buttonNext);
        assertTrue(button.isEnabled());
        button.performClick();
        AppHost.idleUntil(() -> false, 50);
    }

    static View item(Fragment f, int group, int item) {
        return group(f, group).getChildAt(item + 1);
    }

    static void toggle(Fragment f, int group, int side) {
        ((ViewGroup) item(f, group, 0)).getChildAt(side == 0 ? 0 : 2).performClick();
    }

    static EditText input(Fragment f, int group) {
        return (EditText) item(f, group, 0).findViewById(R.id.wizard_inputForm);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
