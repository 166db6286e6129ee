/*
 * Builds one row view per item through SackOfViewsAdapter and wires each row's toggle to expand or
 * collapse that row's detail view. The expand/collapse state of each position is kept in
 * mCollapsedList, and each item is told of every change through its callbacks.
 */
package com.velvarel.core.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WExpandableAdapter extends SackOfViewsAdapter {
    List<? extends WExpandableItem> mItems;
    Context mContext;
    /**
     * Entry i is true while row i is collapsed; all entries start false, so rows begin expanded.
     */
    List<Boolean> mCollapsedList = new ArrayList<>();
    LayoutInflater mInflater;

    public WExpandableAdapter(Context context, List<? extends WExpandableItem> items) {
        // The row count and mCollapsedList are both sized once here, so the items list must keep
        // this size afterwards.
        super(items.size());
        this.mItems = items;

        for(int i = 0; i < items.size(); ++i) {
            this.mCollapsedList.add(false);
        }

        this.mContext = context;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected View newView(final int position, ViewGroup parent) {
        View view = this.mItems.get(position).getView(position, parent, this.mInflater);
        final View toggle = view.findViewById(this.mItems.get(position).getExpandToggleId());
        final View collapseView = view.findViewById(this.mItems.get(position).getExpandedViewId());
        // A row missing either the toggle or the detail view simply gets no click handling.
        if(toggle != null && collapseView != null) {
            toggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // State is read at click time, so the first click on a row collapses it.
                    if(WExpandableAdapter.this.mCollapsedList.get(position).booleanValue()) {
                        ViewUtils.expand(collapseView);
                        WExpandableAdapter.this.mItems.get(position).onExpand(toggle, position);
                        // The flag is updated after the item's callback, so during onExpand or
                        // onCollapse it still holds the old state.
                        WExpandableAdapter.this.mCollapsedList.set(position, false);
                    } else {
                        ViewUtils.collapse(collapseView);
                        WExpandableAdapter.this.mItems.get(position).onCollapse(toggle, position);
                        WExpandableAdapter.this.mCollapsedList.set(position, true);
                    }

                }
            });
        }

        return view;
    }
}
