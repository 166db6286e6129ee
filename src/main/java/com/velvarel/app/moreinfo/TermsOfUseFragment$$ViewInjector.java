/*
 * Binds the terms text view, the download view and the loading layout from the source view to the
 * fragment. It also makes clicks on the download view call the fragment's download method. reset
 * nulls the three fields but leaves that click listener in place.
 */
package com.velvarel.app.moreinfo;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WTextView;

public class TermsOfUseFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final TermsOfUseFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.terms_of_use_fragment_textView);
    target.mTextView = (WTextView) view;
    view = finder.findById(source, R.id.terms_of_use_buttonDownload);
    target.mDownloadButton = (WTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.download();
        }
      });
    target.mLoadingLayout = (WLoadingLayout) finder.findById(source, R.id.terms_of_use_loadingLayout);
  }

  public static void reset(TermsOfUseFragment target) {
    target.mTextView = null;
    target.mDownloadButton = null;
    target.mLoadingLayout = null;
  }
}
