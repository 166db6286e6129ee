/*
 * Binds SessionGenerateFragment's three view fields from a root view and hooks the confirm button
 * to generateSession; reset clears those fields again.
 */
package com.velvarel.app.session.generate;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class SessionGenerateFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.session.generate.SessionGenerateFragment target, Object source) {
    View view;
    // Each lookup is cast to the field's type, so an id pointing at a different widget type fails
    // here with a ClassCastException.
    view = finder.findById(source, R.id.session_generate_imageViewbg);
    target.mImageViewBackground = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.session_generate_formLayout);
    target.mFormLayout = (com.velvarel.core.views.widget.WFormLayout) view;
    view = finder.findById(source, R.id.session_generate_confirm);
    target.mConfirmButton = (com.velvarel.core.views.widget.WTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
            android.view.View p0) {
          target.generateSession();
        }
      });
  }

  public static void reset(com.velvarel.app.session.generate.SessionGenerateFragment target) {
    // Nulling the fields drops references to the old view tree.
    target.mImageViewBackground = null;
    target.mFormLayout = null;
    target.mConfirmButton = null;
  }
}
