/*
 * Holds one named menu section, with an optional drawable name and a color string, plus its items,
 * and builds its row for an expandable list. getView fills the inflated group layout with the
 * name, an icon looked up by resource name and each item's view. The WExpandableItem methods name
 * the toggle and the expandable container by ID, and turn a view 45 degrees on expand and back on
 * collapse.
 */
package com.velvarel.core.views.menu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarel.core.R;
import com.velvarel.core.views.adapter.WExpandableItem;

import java.util.ArrayList;
import java.util.List;

public class MenuGroup implements WExpandableItem{
    /**
     * Items in display order; setItems stores the list as given and getView iterates it, so it
     * must not be null.
     */
    List<MenuItem> items = new ArrayList<>();

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    String name;

    String icon;

    String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public View getView(int position, ViewGroup parent, LayoutInflater inflater) {
        // Inflated with no parent, so the layout params of the layout's root element are not
        // applied; position and parent are not used.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.w_menu_group,null);
        ViewGroup container = (ViewGroup) root.findViewById(R.id.w_menu_container);
        final TextView tv = (TextView) root.findViewById(R.id.w_menu_text_group_name);
        tv.setText(getName());

        if(icon != null) {
            ImageView imgView = (ImageView) root.findViewById(R.id.w_menu_btn_interior);
            Resources res = root.getResources();
            // getIdentifier looks the icon up by name among this package's drawables and returns 0
            // when none matches, and getDrawable then throws Resources.NotFoundException.
            int identifier = res.getIdentifier(icon, "drawable", root.getContext().getPackageName());
            Drawable d = res.getDrawable(identifier);
            imgView.setImageDrawable(d);
        }

        // Each item builds a new view per call, so the container is refilled in list order every
        // time a group view is built.
        for (MenuItem item : items) {
            View view = item.getView(inflater);
            container.addView(view);
        }

        // Same 0 to 45 degree turn about the centre as onExpand, held at its end by setFillAfter;
        // it runs once the toggle is drawn.
        RotateAnimation anim = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        root.findViewById(getExpandToggleId()).setAnimation(anim);

        return root;
    }

    @Override
    public int getExpandToggleId() {
        return R.id.w_menu_toggle;
    }

    @Override
    public int getExpandedViewId() {
        // The same container that getView fills with the item views.
        return R.id.w_menu_container;
    }

    @Override
    public void onExpand(View rootView, int position) {
        RotateAnimation anim = new RotateAnimation(0, 45, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        rootView.setAnimation(anim);
    }

    @Override
    public void onCollapse(View rootView, int position) {
        // Reverse turn from 45 back to 0 over 100 ms, so after a collapse the view rests
        // unrotated.
        RotateAnimation anim = new RotateAnimation(45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        rootView.setAnimation(anim);
    }
}
