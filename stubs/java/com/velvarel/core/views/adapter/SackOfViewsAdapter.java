package com.velvarel.core.views.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CommonsWare's SackOfViewsAdapter (not served by the registry), in the package
 * WExpandableAdapter names it from: an adapter over a fixed number of rows, each its own view,
 * made once by newView and kept. Every row has its own view type and rows are not enabled.
 */
public class SackOfViewsAdapter extends BaseAdapter {
    private final List<View> views = new ArrayList<>();

    public SackOfViewsAdapter(int count) {
        for (int i = 0; i < count; i++) {
            views.add(null);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = views.get(position);
        if (view == null) {
            view = newView(position, parent);
            views.set(position, view);
        }
        return view;
    }

    protected View newView(int position, ViewGroup parent) {
        throw new RuntimeException("newView is not overridden");
    }
}
