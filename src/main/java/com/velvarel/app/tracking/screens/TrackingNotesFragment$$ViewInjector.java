/*
 * Binds TrackingNotesFragment to its inflated layout. inject finds the notes text field and the
 * confirm view inside source, stores the field on the target, and sends confirm clicks to
 * goToResults. reset clears the stored field.
 */
package com.velvarel.app.tracking.screens;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import com.velvarel.app.R;

public class TrackingNotesFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.tracking.screens.TrackingNotesFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.tracking_notes_editText);
    target.mEditText = (EditText) view;
    view = finder.findById(source, R.id.tracking_notes_confirm);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.goToResults();
        }
      }
    );
  }
  public static void reset(com.velvarel.app.tracking.screens.TrackingNotesFragment target) {
    target.mEditText = null;
  }
}
