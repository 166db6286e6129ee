/*
 * Binds the partner-choice screen's list view and loading layout into the fragment's fields,
 * looking each up by resource id in the given source and casting it to its widget type; reset sets
 * both fields back to null.
 */
package com.velvarel.app.register;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.layout.WLoadingLayout;

public class ChosePartnerFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.velvarel.app.register.ChosePartnerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.register_choosePartner_listView);
    target.mListView = (ListView) view;
    view = finder.findById(source, R.id.register_choosePartner_loadingLayout);
    target.mLoadingLayout = (WLoadingLayout) view;
  }

  public static void reset(com.velvarel.app.register.ChosePartnerFragment target) {
    target.mListView = null;
    target.mLoadingLayout = null;
  }
}
