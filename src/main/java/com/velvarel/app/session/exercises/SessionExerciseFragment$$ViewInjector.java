/*
 * Binds SessionExerciseFragment's seven view fields to views found under the given source, casting
 * each view to its field type. The play-video button is both stored in a field and given a click
 * listener that calls playVideo. reset sets all seven fields back to null so the fragment no
 * longer holds the views, but the listener stays attached to the button view.
 */
package com.velvarel.app.session.exercises;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WMultiTextView;

public class SessionExerciseFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final SessionExerciseFragment target, Object source) {
    View view;
    // The single local view is reused for each lookup, and each cast throws ClassCastException if
    // the layout's view is not of the field's type.
    view = (View) finder.findById(source, R.id.session_exercise_imgVideo);
    target.mVideoImage = (WImageView) view;
    view = (View) finder.findById(source, R.id.session_exercise_videoContainer);
    target.mVideoContainer = (RelativeLayout) view;
    view = (View) finder.findById(source, R.id.session_exercise_tabContentVariables);
    target.mVariablesView = (VariablesView) view;
    view = (View) finder.findById(source, R.id.session_exercise_tabContentDescription);
    target.mDescriptionTab = (WMultiTextView) view;
    view = (View) finder.findById(source, R.id.session_exercise_tabContentMore);
    target.mMoreInfoTab = (WMultiTextView) view;
    view = (View) finder.findById(source, R.id.session_exercise_buttonPlayVideo);
    target.mButtonPlayVideo = (WImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.playVideo();
        }
      }
    );
    view = (View) finder.findById(source, R.id.session_exercise_icExerciseType);
    target.mExerciseIcon = (ImageView) view;
  }
  public static void reset(SessionExerciseFragment target) {
    target.mVideoImage = null;
    target.mVideoContainer = null;
    target.mVariablesView = null;
    target.mDescriptionTab = null;
    target.mMoreInfoTab = null;
    target.mButtonPlayVideo = null;
    target.mExerciseIcon = null;
  }
}
