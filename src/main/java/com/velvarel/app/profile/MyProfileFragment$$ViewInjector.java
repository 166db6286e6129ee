/*
 * Binds MyProfileFragment to its inflated layout. inject looks up each view by id through the
 * Finder, casts it to the matching field's type and stores it on the fragment. It then attaches
 * click listeners that call the fragment's edit methods. reset nulls the stored view fields so the
 * fragment stops referencing them. MyProfileFragment.onCreateView calls Views.inject on its root
 * view, so the fields are set before onResume reads them.
 */
package com.velvarel.app.profile;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class MyProfileFragment$$ViewInjector {
   /**
    * source is the object the ids are looked up in (the fragment's root view), and target is the
    * fragment whose fields are written. target is final so the anonymous listeners below can
    * capture it.
    */
   public static void inject(Views.Finder finder, final com.velvarel.app.profile.MyProfileFragment target, Object source) {
      View view;
      // Each cast must match the widget type declared in the layout for that id, or it fails with
      // a ClassCastException.
      view = finder.findById(source, R.id.profile_target_text);
      target.mTargetText = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_personaldata_gender);
      target.mPersonalDataGender = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_personaldata_birthdate);
      target.mPersonalDataBirthdate = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_personaldata_weight);
      target.mPersonalDataWeight = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_personaldata_height);
      target.mPersonalDataHeight = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_personaldata_heartrate);
      target.mPersonalDataHeartRate = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_customs_work);
      target.mCustomsWork = (com.velvarel.core.views.widget.WTextView) view;
      // The female section is bound as a plain LinearLayout because the fragment only toggles its
      // visibility.
      view = finder.findById(source, R.id.profile_femaleLayout);
      target.mFemaleLayout = (android.widget.LinearLayout) view;
      view = finder.findById(source, R.id.profile_edition_health_women_pregnant);
      target.mHealthPregnant = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_experience_level);
      target.mExperienceLevel = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_account_name);
      target.mAccountName = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_account_surname);
      target.mAccountSurname = (com.velvarel.core.views.widget.WTextView) view;
      view = finder.findById(source, R.id.profile_edition_account_email);
      target.mAccountEmail = (com.velvarel.core.views.widget.WTextView) view;
      // The loading layout is stored like the text fields, but the fragment uses it as the loading
      // handler for requests, not for text.
      view = finder.findById(source, R.id.profile_loadingLayout);
      target.mLoadingLayout = (com.velvarel.core.views.layout.WLoadingLayout) view;
      // From here on, the local variable is reused only to attach listeners. These edit buttons
      // get no fields, so reset has nothing to clear for them.
      view = finder.findById(source, R.id.profile_target_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            // Each listener ignores the clicked view and just calls the target method, which
            // pushes an edit screen.
            target.editTarget();
          }
        }
      );
      view = finder.findById(source, R.id.profile_personalData1_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            target.editPersonal();
          }
        }
      );
      view = finder.findById(source, R.id.profile_personalData2_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            // personalData2 and the other handlers below are package-private in the fragment. They
            // are reachable here only because both classes share a package.
            target.personalData2();
          }
        }
      );
      view = finder.findById(source, R.id.profile_health_women_pregnant_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            // This button sits inside the female section, so it can only be clicked when that
            // section is visible.
            target.pregnant();
          }
        }
      );
      view = finder.findById(source, R.id.profile_customs_work_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            target.customs();
          }
        }
      );
      view = finder.findById(source, R.id.profile_health_diseases_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            target.medication();
          }
        }
      );
      view = finder.findById(source, R.id.profile_experience_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            target.editLevel();
          }
        }
      );
      // The account buttons open the name and email screen and the password screen respectively.
      view = finder.findById(source, R.id.profile_account_info_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            target.accountInfoButton();
          }
        }
      );
      view = finder.findById(source, R.id.profile_account_password_edit);
      view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override 
          public void onClick(
            android.view.View clicked) {
            target.accountPasswordButton();
          }
        }
      );
   }
   /**
    * Only the fields assigned in inject are nulled. The click listeners stay attached to their
    * views.
    */
   public static void reset(com.velvarel.app.profile.MyProfileFragment target) {
      target.mTargetText = null;
      target.mPersonalDataGender = null;
      target.mPersonalDataBirthdate = null;
      target.mPersonalDataWeight = null;
      target.mPersonalDataHeight = null;
      target.mPersonalDataHeartRate = null;
      target.mCustomsWork = null;
      target.mFemaleLayout = null;
      target.mHealthPregnant = null;
      target.mExperienceLevel = null;
      target.mAccountName = null;
      target.mAccountSurname = null;
      target.mAccountEmail = null;
      // After reset, any read of these fields before the next inject sees null.
      target.mLoadingLayout = null;
   }
}
