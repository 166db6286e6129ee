/*
 * Binds TrackingTerrainFragment to its layout. inject finds the confirm view and the form layout
 * in source and casts them to WTextView and WFormLayout on the target. reset clears both fields.
 * No click listener is set here; the fragment attaches its own in onCreateView.
 */
package com.velvarel.app.tracking.screens;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;

public class TrackingTerrainFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.tracking.screens.TrackingTerrainFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tracking_terrain_confirm);
    target.mButton = (WTextView) view;
    view = finder.findById(source, R.id.tracking_terrain_formLayout);
    target.mFormLayout = (WFormLayout) view;
  }
  public static void reset(com.velvarel.app.tracking.screens.TrackingTerrainFragment target) {
    target.mButton = null;
    target.mFormLayout = null;
  }
}
