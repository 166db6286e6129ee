/*
 * Binds LoginActivity's views with Butter Knife. inject looks up the username and password fields
 * by id and stores them on the activity. It also wires the login and sign-up buttons to the
 * activity's loginButton and registerButton methods. reset nulls the two fields.
 */
package com.velvarel.app.login;

import android.view.View;

import butterknife.Views;

import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;

public class LoginActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.login_editTextUsername);
    target.mEditTextUsername = (FormEditText) view;
    view = finder.findById(source, R.id.login_editTextPassword);
    target.mEditTextPassword = (FormEditText) view;
    view = finder.findById(source, R.id.login_buttonLogin);
    // Only the click listener keeps a reference to the button, and it calls back into target,
    // which is why target is declared final.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.loginButton();
        }
      });
    view = finder.findById(source, R.id.login_buttonSingUp);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.registerButton();
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.mEditTextUsername = null;
    target.mEditTextPassword = null;
  }
}
