/*
 * Binds the collective screen's views by id into CollectiveFragment fields and wires the retry
 * button. inject must run on the inflated root before the fragment touches those fields, and reset
 * clears them again.
 */
package com.velvarel.app.collective;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WTextView;

public class CollectiveFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.collective.CollectiveFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.collective_imageWeFitness);
    target.mImageViewWeFitness = (RelativeLayout) view;
    view = finder.findById(source, R.id.collective_imageWeBox);
    target.mImageViewWeBox = (RelativeLayout) view;
    view = finder.findById(source, R.id.collective_imageWeBalance);
    target.mImageViewWeBalance = (RelativeLayout) view;
    view = finder.findById(source, R.id.collective_imageWeDance);
    target.mImageViewWeDance = (RelativeLayout) view;
    view = finder.findById(source, R.id.collective_buttonRetry);
    target.mButtonRetry = (WTextView) view;
    // The clicked view is the retry button itself, passed on so that retrieveCollectiveClasses can
    // hide it while the request runs.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.retrieveCollectiveClasses((WTextView) p0);
        }
      });
  }

  /**
   * Drops every bound view reference so the fragment holds no views after they are released.
   */
  public static void reset(com.velvarel.app.collective.CollectiveFragment target) {
    target.mImageViewWeFitness = null;
    target.mImageViewWeBox = null;
    target.mImageViewWeBalance = null;
    target.mImageViewWeDance = null;
    target.mButtonRetry = null;
  }
}
