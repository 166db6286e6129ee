/*
 * Shows one tab content at a time, mapping button i of the first child to page i of the second
 * child by index. A click hides the current page and shows the clicked one, marking its button
 * selected. Setup runs only from onFinishInflate, so showTab and hideTab work only on a host
 * inflated from XML.
 */
package com.velvarel.core.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A Wrapper class to handle show/hide of different tab contents. This current
 * implementation requires two child ViewGroups, the first one containing the
 * tab buttons, the second one containing the tab contents.
 * 
 */
public class WTabHost extends LinearLayout {

    ViewGroup mTabsFrame;
    ViewGroup mContentFrame;
    int mCurrentTab = 0;

    public WTabHost(Context context) {
        super(context);
    }

    public WTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTabsFrame = (ViewGroup) getChildAt(0);
        mContentFrame = (ViewGroup) getChildAt(1);
        // getChildAt returns null past the last child, so fewer than two children fails here; a
        // child that is not a ViewGroup fails at the cast above.
        if (mTabsFrame == null || mContentFrame == null) {
            throw new IllegalStateException("Provide two childs, the first one containing the tabs and the second one being the content. Items are mapped 1 to 1");
        }
        for (int i = 0; i < mTabsFrame.getChildCount(); i++) {
            mTabsFrame.getChildAt(i).setOnClickListener(new TabClickListener(i));
        }
        // hideTab also touches the tab button at the same index, so the first frame needs at least
        // as many children as the second.
        for (int i = 0; i < mContentFrame.getChildCount(); i++) {
            hideTab(i);
        }
        showTab(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void showTab(int pos) {
        hideTab(mCurrentTab);
        mContentFrame.getChildAt(pos).setVisibility(View.VISIBLE);
        mTabsFrame.getChildAt(pos).setSelected(true);
        mCurrentTab = pos;
    }

    public void hideTab(int pos) {
        // Hidden pages are INVISIBLE, not GONE, so each keeps its layout space; pos must be a
        // valid index in both frames.
        mContentFrame.getChildAt(pos).setVisibility(View.INVISIBLE);
        mTabsFrame.getChildAt(pos).setSelected(false);
    }

    private class TabClickListener implements OnClickListener {
        int pos;

        private TabClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            showTab(pos);
        }
    }
}
