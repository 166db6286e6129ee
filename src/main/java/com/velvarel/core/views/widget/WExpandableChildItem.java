/*
 * Contract for a child row: returns a view for a group and child position, given a view to reuse.
 */
package com.velvarel.core.views.widget;

import android.view.LayoutInflater;
import android.view.View;

public interface WExpandableChildItem {

    View getView(int groupPosition, int childPosition, View convertView, LayoutInflater inflater);

}
