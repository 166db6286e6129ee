/*
 * Contract each row supplies to WExpandableAdapter: its view, the ids of its toggle and detail
 * views, and expand and collapse callbacks.
 */
package com.velvarel.core.views.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface WExpandableItem {
    View getView(int position, ViewGroup parent, LayoutInflater inflater);

    void onCollapse(View toggle, int position);

    void onExpand(View toggle, int position);

    int getExpandToggleId();

    int getExpandedViewId();
}
