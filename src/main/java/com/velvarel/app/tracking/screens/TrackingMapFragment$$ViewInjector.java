/*
 * Finds views by id in a source, stores them in TrackingMapFragment's fields and sends clicks on
 * four of them to the fragment's methods; reset later clears those fields. The fragment's
 * onCreateView calls Views.inject(this, mRootView), which ButterKnife resolves to this class, so
 * the fields are filled before any lifecycle code reads them.
 */
package com.velvarel.app.tracking.screens;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class TrackingMapFragment$$ViewInjector {
  /**
   * Each lookup goes through finder against source, and the result is cast to the field's declared
   * type. A view of another type throws ClassCastException. The run/pause id is cast to TextView,
   * although its id names an image button.
   */
  public static void inject(Views.Finder finder, final TrackingMapFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.linearLayoutBody);
    target.mBody = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.linearLayoutFooter);
    target.mFooter = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.imageViewHeartRate);
    target.mImageViewHeartRate = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.imageViewSport);
    target.mImageViewSport = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.textViewAverageSpeed);
    target.mTextViewAverageSpeed = (android.widget.TextView) view;
    view = finder.findById(source, R.id.textViewMaxSpeed);
    target.mTextViewMaxSpeed = (android.widget.TextView) view;
    view = finder.findById(source, R.id.textViewHeartRate);
    target.mTextViewHeartRate = (android.widget.TextView) view;
    view = finder.findById(source, R.id.textViewCalories);
    target.mTextViewCalories = (android.widget.TextView) view;
    view = finder.findById(source, R.id.textViewDuration);
    target.mTextViewDuration = (android.widget.TextView) view;
    view = finder.findById(source, R.id.textViewDistance);
    target.mTextViewDistance = (android.widget.TextView) view;
    view = finder.findById(source, R.id.imageButtonRunPause);
    target.mButtonStartPause = (android.widget.TextView) view;
    // Each listener holds target, so a click calls the fragment. runPause and getHRM receive the
    // clicked view; stopRun and hideHUD take no argument.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.runPause(v);
        }
      }
    );
    view = finder.findById(source, R.id.imageButtonHRM);
    target.mButtonHRM = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.getHRM(v);
        }
      }
    );
    view = finder.findById(source, R.id.imageButtonStop);
    target.mButtonStop = (com.velvarel.core.views.widget.WImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.stopRun();
        }
      }
    );
    // The header is kept in no field; only its listener is set, so reset has nothing to clear for
    // it.
    view = finder.findById(source, R.id.linearLayoutHeader);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.hideHUD();
        }
      }
    );
  }
  /**
   * Nulls all thirteen view fields. The listeners that inject set stay on the views themselves.
   */
  public static void reset(TrackingMapFragment target) {
    target.mBody = null;
    target.mFooter = null;
    target.mImageViewHeartRate = null;
    target.mImageViewSport = null;
    target.mTextViewAverageSpeed = null;
    target.mTextViewMaxSpeed = null;
    target.mTextViewHeartRate = null;
    target.mTextViewCalories = null;
    target.mTextViewDuration = null;
    target.mTextViewDistance = null;
    target.mButtonStartPause = null;
    target.mButtonHRM = null;
    target.mButtonStop = null;
  }
}
