/*
 * Binds the four views SessionPagerFragment drives (sliding pane, exercise list, pane handle and
 * pager) and clears them again. inject looks each one up by id in the source through the finder
 * and casts it to its field's type, so a view of another type fails with a ClassCastException.
 */
package com.velvarel.app.session.exercises;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.views.layout.WSlidingUpPanelLayout;

public class SessionPagerFragment$$ViewInjector {
  public static void inject(final Views.Finder finder, final SessionPagerFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.session_pager_slidingPane);
    target.mSlidingPane = (WSlidingUpPanelLayout) view;
    view = finder.findById(source, R.id.session_pager_listViewExercises);
    target.mListView = (ListView) view;
    view = finder.findById(source, R.id.session_exercise_drawerHandle);
    target.mPaneHandle = view;
    view = finder.findById(source, R.id.session_exercise_pager);
    target.mPager = (ViewPager) view;
  }

  /**
   * Nulls the same four fields inject set, dropping the fragment's references to the views.
   */
  public static void reset(SessionPagerFragment target) {
    target.mSlidingPane = null;
    target.mListView = null;
    target.mPaneHandle = null;
    target.mPager = null;
  }
}
