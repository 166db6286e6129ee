/*
 * Binds HomeFragment's six view fields from a layout root and wires its two buttons. The feel
 * button opens the rating screen, and the session button asks the server for the current session.
 * reset nulls only the fields and leaves the listeners on the views.
 */
package com.velvarel.app.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;

public class HomeFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final HomeFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.home_imageViewTemp);
    target.mTempIcon = (ImageView) view;
    view = finder.findById(source, R.id.home_textViewTemp);
    target.mTempText = (WTextView) view;
    view = finder.findById(source, R.id.home_textViewGreeting);
    target.mGreetingText = (WTextView) view;
    view = finder.findById(source, R.id.home_weatherFrame);
    target.mWeatherFrame = (View) view;
    view = finder.findById(source, R.id.home_bg_imageView);
    target.mBackground = (ImageView) view;
    view = finder.findById(source, R.id.buttonFeel);
    target.mFeelButton = (WImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.tellMeHowYouFeel(v);
        }
      });
    // This view is not stored in a field. Its listener casts it to WTextView, so the view with
    // this id must be a WTextView or the click throws ClassCastException.
    view = finder.findById(source, R.id.home_buttonGoToSession);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.retrieveCurrentSession((WTextView) v);
        }
      });
  }

  public static void reset(HomeFragment target) {
    target.mTempIcon = null;
    target.mTempText = null;
    target.mGreetingText = null;
    target.mWeatherFrame = null;
    target.mBackground = null;
    target.mFeelButton = null;
  }
}
