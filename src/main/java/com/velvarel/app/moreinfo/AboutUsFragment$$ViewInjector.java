/*
 * Looks up the about-us text view and the loading layout by id in the source view and stores them
 * on the fragment; reset sets both fields back to null.
 */
package com.velvarel.app.moreinfo;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WTextView;

public class AboutUsFragment$$ViewInjector {
  public static void inject(Views.Finder finder, AboutUsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.aboutUs_textView);
    target.mTextView = (WTextView) view;
    view = finder.findById(source, R.id.aboutUs_loadingLayout);
    target.mLoadingLayout = (WLoadingLayout) view;
  }

  public static void reset(AboutUsFragment target) {
    target.mTextView = null;
    target.mLoadingLayout = null;
  }
}
