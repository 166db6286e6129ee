/*
 * Builds the row view for one menu entry and starts the named activity on click; Gson fills the
 * fields from the menu JSON, and nothing here changes them.
 */
package com.velvarel.core.views.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvarel.core.R;

/**
 * One menu entry: a label and the fully qualified class name of the activity a click starts.
 */
public class MenuItem {
    String name;

    String activity;

    public String getName() {
        return name;
    }

    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the row root's layout_ attributes are not applied here.
        View root = inflater.inflate(R.layout.w_menu_item, null);
        TextView tv = (TextView) root.findViewById(R.id.w_menu_item_text);
        tv.setText(getName());

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                try {
                    // The class is loaded by its name when clicked; a name that does not resolve
                    // only prints the stack trace, and nothing opens.
                    context.startActivity(new Intent(context, Class.forName(activity)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        return root;
    }
}
