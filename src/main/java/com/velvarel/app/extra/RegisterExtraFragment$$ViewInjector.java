/*
 * Binds the registration fragment's views. inject looks up the form, confirm button and background
 * image in source and stores them in the fragment's fields. It also makes a click on the confirm
 * button call register. reset sets the same three fields back to null.
 */
package com.velvarel.app.extra;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;

public class RegisterExtraFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final RegisterExtraFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.extra_register_form);
    target.mFormLayout = (WFormLayout) view;
    view = finder.findById(source, R.id.extra_register_buttonConfirm);
    target.mConfirmButton = (WTextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.register();
        }
      }
    );
    // mDateButton is not bound here; the fragment assigns it when the form builds the date item.
    target.mImageViewBg = (ImageView) finder.findById(source, R.id.extra_register_imageViewBg);
  }

  public static void reset(RegisterExtraFragment target) {
    target.mFormLayout = null;
    target.mConfirmButton = null;
    target.mImageViewBg = null;
  }
}
