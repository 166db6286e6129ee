/*
 * Connects the account-info layout to its fragment. inject looks up the name, last-name and email
 * views by id, casts each to FormEditText and stores it on the target. It then makes a click on
 * the save view call target.saveChanges. reset nulls the three field references.
 */
package com.velvarel.app.profile.screens;

import android.view.View;

import butterknife.Views;

import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;

public class AccountInfoFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final AccountInfoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.profile_accountInfo_name);
    target.mNameEdit = (FormEditText) view;
    view = finder.findById(source, R.id.profile_accountInfo_lastName);
    target.mLastNameEdit = (FormEditText) view;
    view = finder.findById(source, R.id.profile_accountInfo_email);
    target.mEmailEdit = (FormEditText) view;
    view = finder.findById(source, R.id.profile_accountInfo_save);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.saveChanges();
        }
      });
  }

  public static void reset(AccountInfoFragment target) {
    target.mNameEdit = null;
    target.mLastNameEdit = null;
    target.mEmailEdit = null;
  }
}
