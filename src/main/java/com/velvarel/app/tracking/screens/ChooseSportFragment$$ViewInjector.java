/*
 * Binds ChooseSportFragment's background image, form layout and confirm button by their ids in the
 * given source. It also wires the confirm button's click to goToMap, and reset nulls all three
 * fields again.
 */
package com.velvarel.app.tracking.screens;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;

public class ChooseSportFragment$$ViewInjector {
  /**
   * Each cast relies on the layout declaring that id with the matching widget type; otherwise
   * binding throws ClassCastException.
   */
  public static void inject(Views.Finder finder, final ChooseSportFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tracking_chooseSport_bg);
    target.mImageViewBackground = (ImageView)view;
    view = finder.findById(source, R.id.tracking_chooseSport_formLayout);
    target.mFormLayout = (WFormLayout)view;
    view = finder.findById(source, R.id.tracking_choose_sport_confirm);
    target.mButtonConfirm = (WTextView)view;
    // The listener goes on the confirm button view just assigned, so tapping it runs the
    // fragment's goToMap.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.goToMap();
        }
      }
    );
  }

  /**
   * Drops the view references so the fragment holds no views once they are released.
   */
  public static void reset(ChooseSportFragment target) {
    target.mImageViewBackground = null;
    target.mFormLayout = null;
    target.mButtonConfirm = null;
  }
}
