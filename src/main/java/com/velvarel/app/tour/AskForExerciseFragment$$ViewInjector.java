/*
 * Binds the ask-for-exercise layout onto its fragment. inject stores the background image and
 * question text views, wires the No button to continueToLobby and wires the Yes button to
 * continueToExtra. reset nulls only the two stored views, and the click listeners stay attached to
 * their views.
 */
package com.velvarel.app.tour;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.velvarel.app.R;

public class AskForExerciseFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.tour.AskForExerciseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tour_imageViewBg);
    target.mImageViewBackground = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.tour_textDidYouDo);
    target.mDidYouDoExerciseText = (android.widget.TextView) view;
    // The button views are not kept in fields; only their listeners reference the target fragment.
    view = finder.findById(source, R.id.tour_buttonNo);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.continueToLobby();
        }
      }
    );
    view = finder.findById(source, R.id.tour_buttonYes);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.continueToExtra();
        }
      }
    );
  }

  public static void reset(com.velvarel.app.tour.AskForExerciseFragment target) {
    target.mImageViewBackground = null;
    target.mDidYouDoExerciseText = null;
  }
}
