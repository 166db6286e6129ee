/*
 * Binds the lobby layout onto LobbyFragment. inject stores the background image view and wires the
 * generate, collective and tracking views to goToNewSession, goToCollective and goToTracking.
 * reset clears only the background reference.
 */
package com.velvarel.app.tour;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.velvarel.app.R;

public class LobbyFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.tour.LobbyFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tour_imageViewBg);
    target.mImageViewBackground = (android.widget.ImageView) view;
    // These views are looked up only to attach listeners; the fragment never holds them, and the
    // listeners call its package-private methods.
    view = finder.findById(source, R.id.tour_decision_generate);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goToNewSession();
        }
      }
    );
    view = finder.findById(source, R.id.tour_decision_collective);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goToCollective();
        }
      }
    );
    view = finder.findById(source, R.id.tour_decision_tracking);
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goToTracking();
        }
      }
    );
  }

  public static void reset(com.velvarel.app.tour.LobbyFragment target) {
    target.mImageViewBackground = null;
  }
}
