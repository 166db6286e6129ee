/*
 * Binds FinishFragment_7 for ButterKnife. It runs the WizardFragment bindings first, then routes
 * clicks on wizard_buttonNext to target.onNextClick. reset only delegates to the base reset.
 */
package com.velvarel.app.wizard.screens;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class FinishFragment_7$$ViewInjector {
  public static void inject(Views.Finder finder, final FinishFragment_7 target, Object source) {
    WizardFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.wizard_buttonNext);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View clickedView
        ) {
          target.onNextClick(clickedView);
        }
      });
  }

  public static void reset(FinishFragment_7 target) {
    WizardFragment$$ViewInjector.reset(target);
  }
}
