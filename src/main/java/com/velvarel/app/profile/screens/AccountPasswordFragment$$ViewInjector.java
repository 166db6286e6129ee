/*
 * Connects the password layout to its fragment. inject looks up the current, new and confirm
 * password views by id, casts each to FormEditText and stores it on the target. It then makes a
 * click on the save view call target.saveChanges. reset nulls the three field references.
 */
package com.velvarel.app.profile.screens;

import android.view.View;

import butterknife.Views;

import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;

public class AccountPasswordFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final AccountPasswordFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.profile_accountPass_currentPass);
    target.mCurrentPass = (FormEditText) view;
    view = finder.findById(source, R.id.profile_accountPass_newPass);
    target.mNewPass = (FormEditText) view;
    view = finder.findById(source, R.id.profile_accountPass_confirm);
    target.mConfirmPass = (FormEditText) view;
    view = finder.findById(source, R.id.profile_accountPass_save);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.saveChanges();
        }
      });
  }

  public static void reset(AccountPasswordFragment target) {
    target.mCurrentPass = null;
    target.mNewPass = null;
    target.mConfirmPass = null;
  }
}
