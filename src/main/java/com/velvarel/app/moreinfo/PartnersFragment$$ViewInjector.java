/*
 * Looks up the partners list view, the partner image and the loading layout by id in the source
 * view and stores each on the fragment. reset nulls all three fields, and no click listeners are
 * set here.
 */
package com.velvarel.app.moreinfo;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WImageView;

public class PartnersFragment$$ViewInjector {
  public static void inject(Views.Finder finder, PartnersFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.partner_fragment_listView);
    target.mListView = (ListView) view;
    view = finder.findById(source, R.id.partners_imageViewPartner);
    target.mPartnerImage = (WImageView) view;
    view = finder.findById(source, R.id.partner_loadingLayout);
    target.mLoadingLayout = (WLoadingLayout) view;
  }

  public static void reset(PartnersFragment target) {
    target.mListView = null;
    target.mPartnerImage = null;
    target.mLoadingLayout = null;
  }
}
