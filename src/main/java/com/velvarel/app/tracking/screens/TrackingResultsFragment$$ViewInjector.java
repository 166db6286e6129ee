/*
 * Wires the confirm view of TrackingResultsFragment so a click calls valorateTracking; no view
 * references are stored on the target.
 */
package com.velvarel.app.tracking.screens;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class TrackingResultsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.tracking.screens.TrackingResultsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.trackingResult_confirm);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.valorateTracking();
        }
      }
    );
  }
  /**
   * Empty because inject keeps no fields on the target.
   */
  public static void reset(com.velvarel.app.tracking.screens.TrackingResultsFragment target) {
  }
}
