/*
 * Binds the wizard layout's views found in source to the matching fields of a ProfileFragment and
 * routes clicks on the next button to its onSaveClick, while reset drops those references again.
 */
package com.velvarel.app.profile.screens;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;

public class ProfileFragment$$ViewInjector {
  /**
   * Each lookup is cast to the field's type, so a layout whose ids point at other widget types
   * fails here with a ClassCastException.
   */
  public static void inject(Views.Finder finder, final com.velvarel.app.profile.screens.ProfileFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.wizard_buttonNext);
    target.mNextButton = (WTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onSaveClick(v);
        }
      });
    target.mSectionTittle = (WTextView) finder.findById(source, R.id.wizard_textTitle);
    view = finder.findById(source, R.id.wizard_textSubtitle);
    target.mSectionSubtitle = (WTextView) view;
    view = finder.findById(source, R.id.wizard_formLayout);
    target.mFormLayout = (WFormLayout) view;
    view = finder.findById(source, R.id.wizard_footer);
    target.mWizardFooter = view;
    target.mScrollView = (ScrollView) finder.findById(source, R.id.wizard_scrollView);
  }

  /**
   * Nulls every bound field so the fragment no longer holds the views of a destroyed layout.
   */
  public static void reset(com.velvarel.app.profile.screens.ProfileFragment target) {
    target.mNextButton = null;
    target.mSectionTittle = null;
    target.mSectionSubtitle = null;
    target.mFormLayout = null;
    target.mWizardFooter = null;
    target.mScrollView = null;
  }
}
