/*
 * Binds the registration form's partner image, six text fields and terms checkbox into the
 * fragment's fields, looking each up by resource id in the given source and casting it to its
 * widget type. The terms and create buttons are not stored. Each button only gets a click listener
 * that calls the fragment's seeTermsOfUse or createUser. reset nulls the eight stored fields
 * again.
 */
package com.velvarel.app.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Views;

import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;

public class RegisterFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.register.RegisterFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.register_fragment_imageViewPartner);
    target.mParnerImageView = (ImageView) view;
    view = finder.findById(source, R.id.register_fragment_editTextName);
    target.mNameEditText = (FormEditText) view;
    view = finder.findById(source, R.id.register_fragment_editTextLastName);
    target.mLastNameEditText = (FormEditText) view;
    view = finder.findById(source, R.id.register_fragment_editTextMail);
    target.mMailEditText = (FormEditText) view;
    view = finder.findById(source, R.id.register_fragment_editTextPassword);
    target.mPasswordEditText = (FormEditText) view;
    view = finder.findById(source, R.id.register_fragment_editTextPasswordAgain);
    target.mPasswordAgainEditText = (FormEditText) view;
    view = finder.findById(source, R.id.register_fragment_editTextPromotionalCode);
    target.mPromotionalCodeEditText = (FormEditText) view;
    view = finder.findById(source, R.id.register_fragment_checkBoxTermsOfUse);
    target.mTermsOfUseCheckbox = (CheckBox) view;
    // The looked-up view is reused only to attach the listener, so this button needs no field on
    // the fragment.
    view = finder.findById(source, R.id.register_fragment_buttonSeeTermsOfUse);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.seeTermsOfUse();
        }
      });
    view = finder.findById(source, R.id.register_fragment_buttonCreate);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.createUser();
        }
      });
  }

  /**
   * Only the stored fields are cleared; the two button listeners stay attached to their views and
   * still hold a reference to target.
   */
  public static void reset(com.velvarel.app.register.RegisterFragment target) {
    target.mParnerImageView = null;
    target.mNameEditText = null;
    target.mLastNameEditText = null;
    target.mMailEditText = null;
    target.mPasswordEditText = null;
    target.mPasswordAgainEditText = null;
    target.mPromotionalCodeEditText = null;
    target.mTermsOfUseCheckbox = null;
  }
}
