/*
 * Binds FeelFragment's four view fields to views found under a layout root and attaches its two
 * click handlers. inject must run after the layout exists and before the fields are read. reset
 * clears the same four fields once the views are gone.
 */
package com.velvarel.app.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class FeelFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final FeelFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.shared_feel_hi);
    target.mTextViewHi = (TextView) view;
    view = finder.findById(source, R.id.feel_sliderMind);
    target.mMindSlider = (WValuationSlider) view;
    view = finder.findById(source, R.id.feel_sliderBody);
    target.mBodySlider = (WValuationSlider) view;
    view = finder.findById(source, R.id.shared_feel_buttonContinue);
    target.mButtonContinue = (WTextView) view;
    // A click on the continue button calls the target's continueCurrentSession, which saves both
    // slider positions and pops the screen.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.continueCurrentSession();
        }
      });
    // The home button is looked up only to receive a listener. No field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findById(source, R.id.buttonHome);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.goBackHome(v);
        }
      });
  }

  public static void reset(FeelFragment target) {
    target.mTextViewHi = null;
    target.mMindSlider = null;
    target.mBodySlider = null;
    target.mButtonContinue = null;
  }
}
