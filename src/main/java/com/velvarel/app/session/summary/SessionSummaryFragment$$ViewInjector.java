/*
 * Binds the summary layout's views onto a SessionSummaryFragment. inject stores the background
 * image view and sends clicks on the details button to goToDetails; reset clears only the stored
 * image view reference.
 */
package com.velvarel.app.session.summary;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.velvarel.app.R;

public class SessionSummaryFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.session.summary.SessionSummaryFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.session_summary_bg);
    target.mImageViewBackground = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.session_summary_buttonGoToDetails);
    // The listener holds the fragment itself, so every click calls goToDetails on that instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goToDetails();
        }
      }
    );
  }

  public static void reset(com.velvarel.app.session.summary.SessionSummaryFragment target) {
    target.mImageViewBackground = null;
  }
}
