/*
 * Checks sign-up, started from the login form's sign-up button and running against the stub
 * server. pickPartner waits for the three partner rows and their images, checks each image's
 * centre pixel against the colour listed for that partner's id, then taps one. fill sets the six
 * text fields and the terms box, clears toasts and taps create, so every check after it sees only
 * that submit. NATIVE graphics mode makes drawables draw real pixels, which centre() depends on.
 */
package com.velvarel.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.app.moreinfo.TermsOfUseFragment;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.data.pojo.Partner;
import com.velvarel.data.pojo.User;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J3: signing up from the login form's sign-up button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignUpTest {

    /** Centre colours of the partners' images served by the replacement, by partner id. */
    private static final int[] PARTNER_COLOURS = {0, 0xff8e44ad, 0xff16a085, 0xffd35400};

    /**
     * The sign-up activity that the login screen started; every helper reads its views.
     */
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        login.findViewById(R.id.login_buttonSingUp).performClick();
        // Takes the activity that the login screen started and casts it to the sign-up screen.
        register = (RegisterActivity) AppHost.launchNext(login);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Draws the drawable into a 32 by 16 bitmap and returns the ARGB colour of the pixel at (16,
     * 8), its middle, whatever the image's own size.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 32, 16);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(16, 8);
    }

    /** Waits for the partner rows and their images, then taps the row of the given partner. */
    private void pickPartner(String id) {
        ListView list = (ListView) register.findViewById(R.id.register_choosePartner_listView);
        assertTrue(AppHost.idleUntil(() -> {
            // Fewer than three rows means the partner list has not loaded yet.
            if (list.getChildCount() < 3) return false;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every row is a WImageView, and a row without a drawable is still loading its
                // image.
                if (((WImageView) list.getChildAt(i)).getImageView().getDrawable() == null) return false;
            }
            return true;
        }, 20000));
        // The list must hold exactly three partners, no more.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            Partner partner = (Partner) list.getAdapter().getItem(i);
            ImageView row = ((WImageView) list.getChildAt(i)).getImageView();
            // Partner ids are parsed as numbers and used as indexes into the colour list, so ids
            // "1" to "3" check entries 1 to 3. An id that is not a number throws
            // NumberFormatException.
            assertEquals(PARTNER_COLOURS[Integer.parseInt(partner.getId())], centre(row.getDrawable()));
            // The loop goes on after the click, so every row's colour is still checked.
            if (partner.getId().equals(id)) list.getChildAt(i).performClick();
        }
        // The create button appears once the form for the chosen partner is shown.
        assertTrue(AppHost.idleUntil(() -> register.findViewById(R.id.register_fragment_buttonCreate) != null, 5000));
    }

    private void fill(String name, String lastName, String mail, String pass, String again, String promo, boolean terms) {
        // Values and field ids are paired by position, in this order: name, last name, email,
        // password, confirmation, promotional code.
        String[] values = {name, lastName, mail, pass, again, promo};
        int[] ids = {R.id.register_fragment_editTextName, R.id.register_fragment_editTextLastName,
                R.id.register_fragment_editTextMail, R.id.register_fragment_editTextPassword,
                R.id.register_fragment_editTextPasswordAgain, R.id.register_fragment_editTextPromotionalCode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) register.findViewById(ids[i])).setText(values[i]);
        }
        ((CheckBox) register.findViewById(R.id.register_fragment_checkBoxTermsOfUse)).setChecked(terms);
        // Clears earlier toasts, so a later getLatestToast only sees what this submit produced.
        ShadowToast.reset();
        register.findViewById(R.id.register_fragment_buttonCreate).performClick();
    }

    private CharSequence error(int id) {
        return ((EditText) register.findViewById(id)).getError();
    }

    /**
     * Goes from the chosen partner, through its terms, to a finished sign-up, stored login data
     * and the home screen.
     */
    @Test
    public void signUpWithAPartnerSeesItsTermsThenLogsInAndOpensHome() {
        pickPartner("2");
        ImageView image = (ImageView) register.findViewById(R.id.register_fragment_imageViewPartner);
        assertTrue(AppHost.idleUntil(() -> image.getDrawable() != null, 20000));
        // The form shows the chosen partner's image, with the same centre colour as its row.
        assertEquals(PARTNER_COLOURS[2], centre(image.getDrawable()));

        register.findViewById(R.id.register_fragment_buttonSeeTermsOfUse).performClick();
        assertTrue(AppHost.idleUntil(() -> register.getSupportFragmentManager()
                .findFragmentById(R.id.w_fragment_container) instanceof TermsOfUseFragment, 5000));
        TextView terms = (TextView) register.findViewById(R.id.terms_of_use_fragment_textView);
        assertTrue(AppHost.idleUntil(() -> terms.getText().toString().contains("Club Deportivo Norte"), 20000));
        // The terms are requested with the partner's id in the path.
        assertTrue(AppHost.server().calls().contains("GET /statics/conditionsofuse/2"));
        // Goes back from the terms to the form, which must come back with its create button.
        register.getSupportFragmentManager().popBackStack();
        assertTrue(AppHost.idleUntil(() -> register.findViewById(R.id.register_fragment_buttonCreate) != null, 5000));

        fill("Ana", "García", "ana@mail.example", "secreto1", "secreto1", "", true);
        // A successful sign-up finishes the screen.
        assertTrue(AppHost.idleUntil(register::isFinishing, 20000));
        assertTrue(AppHost.server().calls().contains("PUT /account"));
        // The server must receive both the account creation and a login.
        assertTrue(AppHost.server().calls().contains("POST /account/login"));
        Context context = RuntimeEnvironment.getApplication();
        User user = SharedPreferencesUtils.getPreferenceObject(context, "user", User.class);
        assertEquals("ana@mail.example", user.getEmail());
        // The partner id is stored as the string "2", next to the stored user.
        assertEquals("2", SharedPreferencesUtils.getPreferenceString(context, "userPartnerId"));
        // A non-empty cookie file shows that the session was saved to disk.
        assertTrue(new File(context.getFilesDir(), "cookies.txt").length() > 0);
        HomeActivity home = (HomeActivity) AppHost.launchNext(register);
        assertFalse(home.isFinishing());
    }

    /**
     * After recreation the partners load again and another one can be picked.
     */
    @Test
    public void aRecreatedSignUpScreenStillShowsThePartners() {
        pickPartner("2");
        register = AppHost.recreate(register);
        pickPartner("3");
        ImageView image = (ImageView) register.findViewById(R.id.register_fragment_imageViewPartner);
        assertTrue(AppHost.idleUntil(() -> image.getDrawable() != null, 20000));
        assertEquals(PARTNER_COLOURS[3], centre(image.getDrawable()));
    }

    @Test
    public void formRulesAndServerRefusals() throws Exception {
        // Makes this email already taken, for the refusal checked at the end.
        AppHost.createAccount("usada@mail.example", "secreto1", "1");
        pickPartner("1");
        // Every field is checked in one pass; nothing is sent.
        fill("  ", "  ", "ana-at-mail", "12345", "", "", true);
        assertEquals("Introduce tu nombre", String.valueOf(error(R.id.register_fragment_editTextName)));
        assertEquals("Introduce tus apellidos", String.valueOf(error(R.id.register_fragment_editTextLastName)));
        assertEquals("Introduce un email válido", String.valueOf(error(R.id.register_fragment_editTextMail)));
        assertEquals("La contraseña debe tener al menos 6 caracteres",
                String.valueOf(error(R.id.register_fragment_editTextPassword)));
        assertEquals("Campo obligatorio", String.valueOf(error(R.id.register_fragment_editTextPasswordAgain)));
        // The passwords differ, so only the confirmation gets the mismatch message.
        fill("Ana", "García", "ana@mail.example", "secreto1", "secreto2", "", true);
        assertEquals(register.getString(R.string.register_enter_passwordAgain),
                String.valueOf(error(R.id.register_fragment_editTextPasswordAgain)));
        // Valid fields but the terms not accepted.
        fill("Ana", "García", "ana@mail.example", "secreto1", "secreto1", "", false);
        // With the terms not accepted, the refusal is a toast and not a field error.
        assertEquals("Debes aceptar las condiciones de uso", ShadowToast.getTextOfLatestToast());
        // Only the sign-up made by the test itself has reached the server.
        assertEquals(1, AppHost.server().calls().stream().filter("PUT /account"::equals).count());

        // The form is valid, but the server refuses an email that is already in use.
        fill("Ana", "García", "usada@mail.example", "secreto1", "secreto1", "", true);
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals("Éste email ya se está utilizando", ShadowToast.getTextOfLatestToast());
        // The server refuses an unknown promotional code, also with a toast.
        fill("Ana", "García", "ana@mail.example", "secreto1", "secreto1", "NOEXISTE", true);
        assertTrue(AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        assertEquals("El código promocional no válido", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // No refused attempt has stored a user.
        assertNull(SharedPreferencesUtils.getPreferenceObject(RuntimeEnvironment.getApplication(), "user", User.class));
        assertNotNull(register.findViewById(R.id.register_fragment_buttonCreate));
    }
}
