/*
 * Binds TrackingEffortFragment's valuation slider and confirm button by id from the given source.
 * It makes a click on that button call goToTerrain, and reset clears both fields.
 */
package com.velvarel.app.tracking.screens;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class TrackingEffortFragment$$ViewInjector {
  /**
   * Each cast assumes the layout declares that id with the matching widget type, or binding throws
   * ClassCastException.
   */
  public static void inject(Views.Finder finder, final TrackingEffortFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tracking_effort_slider);
    target.mSlider = (WValuationSlider)view;
    view = finder.findById(source, R.id.tracking_effort_confirm);
    target.mButton = (WTextView)view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.goToTerrain();
        }
      }
    );
  }

  /**
   * Nulls both view fields so the fragment keeps no view references.
   */
  public static void reset(TrackingEffortFragment target) {
    target.mSlider = null;
    target.mButton = null;
  }
}
