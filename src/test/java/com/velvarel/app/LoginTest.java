/*
 * Login form tests against a server that holds one account created in setUp with partner "2". Each
 * test submits the form through AppHost.submitLogin or logIn and checks the outcome. The outcomes
 * are validator errors on the fields, a toast for wrong credentials, or a stored user, partner id
 * and cookie file after success.
 */
package com.velvarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.data.pojo.User;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J2: logging in from the login form against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Partner "2" is used so the stored partner id can be told apart from the other tests'
        // value.
        AppHost.createAccount("ana@mail.example", "secreto1", "2");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void formValidatorsRejectBadEmailAndShortPassword() {
        // Both fields are invalid on purpose; the form must report both errors at once and never
        // reach the server.
        LoginActivity login = AppHost.submitLogin("ana-at-mail", "12345");
        EditText user = (EditText) login.findViewById(R.id.login_editTextUsername);
        EditText password = (EditText) login.findViewById(R.id.login_editTextPassword);
        assertEquals("Debes introducir una cuenta de email válida", String.valueOf(user.getError()));
        assertEquals("La contraseña debe tener al menos 6 caracteres", String.valueOf(password.getError()));
        // A rejected form keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCredentialsShowTheirMessage() {
        // Correct address, wrong password: the server refuses and the message comes back as a
        // toast.
        LoginActivity login = AppHost.submitLogin("ana@mail.example", "otraclave");
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void goodCredentialsStoreUserAndCookiesThenOpenHome() {
        // Null here would mean the login never started the home screen.
        HomeActivity home = AppHost.logIn("ana@mail.example", "secreto1");
        assertNotNull(home);
        Context context = RuntimeEnvironment.getApplication();
        User user = SharedPreferencesUtils.getPreferenceObject(context, "user", User.class);
        assertEquals("ana@mail.example", user.getEmail());
        // The partner id is stored apart from the user object and must match the one given at
        // sign-up.
        assertEquals("2", SharedPreferencesUtils.getPreferenceString(context, "userPartnerId"));
        File cookies = new File(context.getFilesDir(), "cookies.txt");
        // A non-empty file shows the session cookie was written to storage.
        assertTrue(cookies.length() > 0);
        // A successful login must show no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }
}
