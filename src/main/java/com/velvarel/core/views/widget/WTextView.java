/*
 * Both constructors apply one asset font through FontUtils, so every instance shares the cached
 * typeface.
 */
package com.velvarel.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvarel.core.utils.FontUtils;

/**
 * TextView with the app's body font (todaylight.otf).
 */
public class WTextView extends TextView {

    public WTextView(Context context) {
        super(context);
        init(context);
    }

    public WTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Skipped when the layout editor renders the view, where isInEditMode is true.
        if (!isInEditMode()) {
            setTypeface(FontUtils.getFont(context, "todaylight.otf"));
        }
    }
}
