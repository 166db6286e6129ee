/*
 * Shows the login form unless a stored session can be restored, in which case it goes straight to
 * the home screen. onCreate tries to restore saved cookies. Only when that fails does it inflate
 * the form, bind the views and attach an email validator and a minimum-length validator.
 * loginButton validates both fields and sends an AccountRequest.Login through the activity's
 * SpiceManager. On success it stores the user and its partner id in shared preferences, saves the
 * cookie store and calls loginSuccess, which replaces this activity with HomeActivity.
 */
package com.velvarel.app.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.andreabaccega.formedittextvalidator.EmailValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.register.RegisterActivity;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.utils.VersionUtils;
import com.velvarel.data.pojo.User;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.util.RestUtils;

public class LoginActivity extends BaseActivity {

    /**
     * These fields stay null when a session is restored, because no layout is set and Views.inject
     * never runs on that path.
     */
    @InjectView(R.id.login_editTextUsername) FormEditText mEditTextUsername;
    @InjectView(R.id.login_editTextPassword) FormEditText mEditTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setTitle("");
        }

        // Check if the user is logged in
        boolean loggedIn = false;
        try {
            // A true result means stored cookies were restored. A NameNotFoundException is
            // swallowed and leaves loggedIn false, so the form is shown instead.
            loggedIn = RestUtils.restoreCookieStore(this);
        } catch (PackageManager.NameNotFoundException e) {}

        if (loggedIn) {
            // loginSuccess finishes this activity, so no layout or validators are set up on this
            // path.
            loginSuccess();
        } else {
            setContentView(R.layout.login_activity_layout);
            // This must follow setContentView, because the views are looked up in the inflated
            // layout, and the validators below use the bound fields.
            Views.inject(this);

            // Form validator
            mEditTextUsername.addValidator(new EmailValidator(
                    "Debes introducir una cuenta de email válida"));
            mEditTextPassword.addValidator(new Validator(
                    "La contraseña debe tener al menos 6 caracteres") {
                @Override
                public boolean isValid(EditText editText) {
                    // The password passes with six or more characters: "abc123" (6) passes and
                    // "abc12" (5) fails. Nothing is trimmed, so spaces count.
                    return editText.getText() != null && editText.getText().length() >= 6;
                }
            });
        }
    }

    @OnClick(R.id.login_buttonLogin)
    public void loginButton() {
        boolean isValid = true;

        // Both checks always run, so the password is still tested in the same click even when the
        // username fails.
        if (!mEditTextUsername.testValidity()) isValid = false;
        if (!mEditTextPassword.testValidity()) isValid = false;

        if (isValid) {
            // Only the username is trimmed; the password is sent exactly as typed.
            String userName = mEditTextUsername.getText().toString().trim();
            String userPass = mEditTextPassword.getText().toString();

            AccountRequest.Login loginRequest = new AccountRequest.Login(
                    userName, userPass, VersionUtils.getVersionName(this), "VELVAREL");

            // A generic message is registered for any error code, and the error handler below sets
            // a separate wrong-credentials message for unauthenticated errors.
            RequestHandler<User.RestResponse> loginHandler =
                    new RequestHandler.Builder<User.RestResponse>()
                            .activity(this)
                            .errorMessage(ErrorCode.ANY, "Se ha producido un error al iniciar sesión")
                            .request(loginRequest)
                            .listener(new RequestHandler.RestListener<User.RestResponse>() {
                                @Override
                                public void onSuccess(User.RestResponse data) {

                                    User user = data.getPayLoad();

                                    // Save the current session user
                                    SharedPreferencesUtils.setPreferenceObject(
                                            LoginActivity.this, "user", user);

                                    // Set the user partner
                                    String partnerId = user.getPartnerId();
                                    SharedPreferencesUtils.setPreferenceString(
                                            LoginActivity.this, "userPartnerId", partnerId);

                                    // The cookies are saved here so that a later onCreate can
                                    // restore them through restoreCookieStore and skip the form.
                                    RestUtils.saveCookieStore(LoginActivity.this);

                                    loginSuccess();
                                }
                            })
                            .errorHandler(new BasicErrorHandler(this, loginRequest) {
                                @Override
                                public void handleUnauthenticatedError() {
                                    setErrorMessage("Usuario o contraseña incorrectos");
                                }
                            })
                            .create();

            // The request runs asynchronously and loginHandler receives the result. When either
            // field is invalid, no request is sent at all.
            getSpiceManager().execute(loginRequest, loginHandler);
        }
    }

    @OnClick(R.id.login_buttonSingUp)
    public void registerButton() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivity(registerIntent);
    }

    private void loginSuccess() {
        Intent iHome = new Intent(this, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing HomeActivity in the task.
        // finish then removes this screen, so Back does not return to login.
        iHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iHome);
        finish();
    }
}
