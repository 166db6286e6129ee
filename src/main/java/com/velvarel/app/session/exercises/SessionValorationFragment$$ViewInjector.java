/*
 * Binds the valuation fragment's two sliders and heading text by id, and makes a click on the
 * valuation button call valuate on the target. reset nulls only the three fields; the button's
 * listener set by inject stays attached.
 */
package com.velvarel.app.session.exercises;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class SessionValorationFragment$$ViewInjector {
  public static void inject(final Views.Finder finder, final SessionValorationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.session_exercise_valuation_sliderCardio);
    target.mCardioSlider = (WValuationSlider) view;
    view = finder.findById(source, R.id.session_exercise_valuation_sliderMuscular);
    target.mMuscularSlider = (WValuationSlider) view;
    view = finder.findById(source, R.id.session_exercise_valuation_text);
    target.mValuationText = (WTextView) view;
    // The button is looked up only to attach the listener and is not stored in a field.
    view = finder.findById(source, R.id.session_exercise_buttonValuation);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View clicked
        ) {
          target.valuate();
        }
      });
  }

  public static void reset(SessionValorationFragment target) {
    target.mCardioSlider = null;
    target.mMuscularSlider = null;
    target.mValuationText = null;
  }
}
