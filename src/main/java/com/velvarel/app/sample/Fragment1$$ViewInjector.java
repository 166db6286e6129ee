/*
 * Wires Fragment1 to its inflated layout. inject finds the loading view and stores it in the
 * fragment's field, then attaches click listeners to the fail and ok views that call doBadNetwork
 * and doGoodNetwork. reset clears only the stored field, and the listeners stay on the views.
 */
package com.velvarel.app.sample;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.layout.WLoadingLayout;

public class Fragment1$$ViewInjector {
  public static void inject(Views.Finder finder, final Fragment1 target, Object source) {
    View view;
    view = (View) finder.findById(source, R.id.loading);
    target.mLoadingLayout = (WLoadingLayout) view;
    view = (View) finder.findById(source, R.id.fail);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.doBadNetwork();
        }
      }
    );
    view = (View) finder.findById(source, R.id.ok);
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.doGoodNetwork();
        }
      }
    );
  }
  public static void reset(Fragment1 target) {
    target.mLoadingLayout = null;
  }
}
