/*
 * Binds the feel layout onto FeelFragment. inject stores the check container, greeting text, mind
 * and body sliders, continue button and home button, and makes the continue button call
 * continueCurrentSession. reset sets all six stored references back to null.
 */
package com.velvarel.app.tour;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class FeelFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.tour.FeelFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.shared_feel_check);
    // The cast requires a RelativeLayout under shared_feel_check; any other view type there throws
    // ClassCastException.
    target.mImageViewCheck = (android.widget.RelativeLayout) view;
    view = finder.findById(source, R.id.shared_feel_hi);
    target.mTextViewHi = (android.widget.TextView) view;
    view = finder.findById(source, R.id.feel_sliderMind);
    target.mMindSlider = (com.velvarel.core.views.widget.WValuationSlider) view;
    view = finder.findById(source, R.id.feel_sliderBody);
    target.mBodySlider = (com.velvarel.core.views.widget.WValuationSlider) view;
    view = finder.findById(source, R.id.shared_feel_buttonContinue);
    // The continue button is kept in a field, so it can be enabled and disabled, and it also gets
    // the click listener.
    target.mButtonContinue = (com.velvarel.core.views.widget.WTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.continueCurrentSession();
        }
      }
    );
    view = finder.findById(source, R.id.buttonHome);
    target.mButtonHome = (com.velvarel.core.views.widget.WImageView) view;
  }

  public static void reset(com.velvarel.app.tour.FeelFragment target) {
    target.mImageViewCheck = null;
    target.mTextViewHi = null;
    target.mMindSlider = null;
    target.mBodySlider = null;
    target.mButtonContinue = null;
    target.mButtonHome = null;
  }
}
