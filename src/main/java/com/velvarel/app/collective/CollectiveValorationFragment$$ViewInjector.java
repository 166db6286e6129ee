/*
 * Binds the valuation slider and the confirm button into CollectiveValorationFragment by id and
 * makes a confirm click call valuate; reset clears both references.
 */
package com.velvarel.app.collective;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class CollectiveValorationFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.collective.CollectiveValorationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.collective_valuation_slider);
    target.mSlider = (WValuationSlider) view;
    view = finder.findById(source, R.id.collective_buttonValuation);
    target.mConfirmButton = (WTextView) view;
    // The listener holds the target passed to inject, so the click reaches the fragment this call
    // bound.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.valuate();
        }
      });
  }

  /**
   * Nulls both fields so the fragment keeps no view references after its views are released.
   */
  public static void reset(com.velvarel.app.collective.CollectiveValorationFragment target) {
    target.mSlider = null;
    target.mConfirmButton = null;
  }
}
