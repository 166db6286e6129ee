/*
 * Limits a ListView to WExpandableAdapter adapters and to its own internal item click listener, so
 * no outside listener can be registered through setOnItemClickListener.
 */
package com.velvarel.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velvarel.core.views.adapter.WExpandableAdapter;

public class WExpandableListView extends ListView {

    public WExpandableListView(Context context) {
        super(context);
        // Each constructor installs ClickWrapper, the only listener type the override below
        // accepts.
        setOnItemClickListener(new ClickWrapper());
    }

    public WExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new ClickWrapper());
    }

    public WExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(new ClickWrapper());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter also fails this instanceof test and throws ClassCastException.
        if(!(adapter instanceof WExpandableAdapter)) {
            throw new ClassCastException("Adapter must be an instance of WExpandableAdapter");
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        if(!(listener instanceof ClickWrapper)) {
            throw new UnsupportedOperationException("Use the other methods for click listeners");
        }
        // A new ClickWrapper is registered rather than the passed one; any other listener, null
        // included, throws UnsupportedOperationException.
        super.setOnItemClickListener(new ClickWrapper());
    }

    private static class ClickWrapper implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
