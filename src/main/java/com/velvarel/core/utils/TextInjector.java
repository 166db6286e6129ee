/*
 * Fills TextViews with text, numbers, formatted times or string resources. Methods taking an id
 * look the TextView up under the root view given to the constructor and skip the write when it is
 * not found. Methods taking a TextView write straight into it. Time variants pass through
 * DateUtils.formatTime, and resource-name variants resolve the name to an id before delegating to
 * the id-based form.
 */
package com.velvarel.core.utils;

import android.view.View;
import android.widget.TextView;

public class TextInjector {
    View view;

    public TextInjector(View view) {
        this.view = view;
    }

    /**
     * Returns null when the id is not in the view's tree; the text is then dropped.
     */
    public TextView injectText(int textViewId, String text) {
        TextView tv = (TextView)this.view.findViewById(textViewId);
        if(tv != null) {
            tv.setText(text);
        }

        return tv;
    }

    public TextView injectTime(int textViewId, String time) {
        return this.injectText(textViewId, DateUtils.formatTime(time));
    }

    public TextView injectText(int textViewId, int number) {
        return this.injectText(textViewId, Integer.toString(number));
    }

    public TextView injectResource(int textViewId, int stringResource) {
        // A resource of 0 means none was found, so the view is returned with its text unchanged.
        return stringResource != 0?this.injectText(textViewId, this.view.getContext().getString(stringResource)):(TextView)this.view.findViewById(textViewId);
    }

    public TextView injectResource(int textViewId, String stringKey) {
        // getIdentifier looks for a string resource with this name in the app's own package and
        // returns 0 when none exists.
        int resource = this.view.getContext().getResources().getIdentifier(stringKey, "string", this.view.getContext().getPackageName());
        return this.injectResource(textViewId, resource);
    }

    /**
     * No null check here, unlike the id-based form.
     */
    public TextView injectText(TextView textView, String text) {
        textView.setText(text);
        return textView;
    }

    public TextView injectTime(TextView textView, String time) {
        return this.injectText(textView, DateUtils.formatTime(time));
    }

    public TextView injectText(TextView textView, int number) {
        return this.injectText(textView, Integer.toString(number));
    }

    public TextView injectResource(TextView textView, int stringResource) {
        return stringResource != 0?this.injectText(textView, this.view.getContext().getString(stringResource)):textView;
    }

    public TextView injectResource(TextView textView, String stringKey) {
        int resource = this.view.getContext().getResources().getIdentifier(stringKey, "string", this.view.getContext().getPackageName());
        return this.injectResource(textView, resource);
    }
}
