package com.velvarel.core.views.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.velvarel.core.enums.FormEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic multi item layout. Allowing to easily create forms and questionnaires.
 * 
 * 
 */
public class WFormLayout extends LinearLayout {
    /**
     * <b>Optional selection of items</b><br/><br/> Every group/section that uses
     * this level of importance don't require any item to be selected and can
     * subsequently have 0 selected items.
     * 
     */
    public final static int OPTIONAL = 0;

    /**
     * <b>Radio button that allow only one item to be selected</b><br/><br/> You
     * can set each group in the form to work like a radio button allowing only
     * one item to be selected.
     * 
     */
    public final static int RADIO_BUTTON = -1;

    /**
     * Called after the click has updated the selection. child is the item index, with the header
     * not counted.
     */
    public interface OnFormItemClickListener {
        public abstract void onFormItemClick(View view, int section, int child);
    }

    OnFormItemClickListener mListener;
    
    boolean mAutoScroll = true;
    /**
     * mMax and mLayoutArray are parallel lists. Index i in both refers to the same section, which
     * is also child i of this layout. addSection and removeSection keep all three in step.
     */
    private ArrayList<Integer> mMax = new ArrayList<Integer>();
    private ArrayList<LinearLayout> mLayoutArray = new ArrayList<LinearLayout>();
    Context mContext;

    public WFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        this.mContext = context;
    }

    public WFormLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        this.mContext = context;
    }

    /**
     * Setter for the OnFormItemClickListener that will listen for when an item
     * has been successfully clicked. The OnFormItemClickListener is based of a
     * callback where the index of where the clicked item is provided.
     * 
     * @param listener
     *            to set as the listener for the form layout.
     */
    public void setOnFormItemClickListener(OnFormItemClickListener listener) {
        // null is ignored, so passing null never clears a listener that is already set.
        if (listener != null) {
            mListener = listener;
        }
    }

    /**
     * Adds an item to the form layout.
     * 
     * @param formEnum
     *            the item to be added.
     * @param max
     *            the number of items allowed to be selected.
     */
    public void addItem(FormEnum formEnum, int max) {
        addSection(new FormEnum[] { formEnum }, max);
    }

    /**
     * Adds an section to the form layout consisting of multiple items.
     * 
     * @param formEnum
     *            list of items to be added.
     * @param max
     *            the number of items allowed to be selected.
     */
    public void addSection(FormEnum[] formEnum, int max) {
        ArrayList<FormEnum> list = new ArrayList<FormEnum>();
        for (FormEnum fe : formEnum) {
            list.add(fe);
        }
        addSection(list, max);
    }

    /**
     * Adds an section to the form layout consisting of multiple items.
     * 
     * @param formEnum
     *            list of items to be added.
     * @param max
     *            the number of items allowed to be selected.
     */
    public void addSection(List<FormEnum> formEnum, int max) {
        // max is RADIO_BUTTON (-1) for exactly one selection, or a positive n for up to n
        // selections.
        mMax.add(max);
        final LinearLayout layout = new LinearLayout(mContext);
        android.widget.LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        mLayoutArray.add(layout);

        layout.setOrientation(LinearLayout.VERTICAL);
        
        // The header comes from the first item, so formEnum must not be empty. A blank View stands
        // in for a null header, so index 0 is always the header and item i is always child i + 1.
        View header = formEnum.get(0).getHeader(mContext);
        if(header == null) {
            header = new View(getContext());
        }
        header.setClickable(false);
        layout.addView(header);
        
        int i = 0;
        for (FormEnum e : formEnum) {
            final View button = e.getView(mContext);
            final int current = i++;
            // The tag holds the item index without the header offset.
            button.setTag(current);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The section index is looked up at click time. removeSection shifts later
                    // sections down, so an index captured when the section was added could go
                    // stale.
                    int group = mLayoutArray.indexOf(layout);
                    int position = (Integer) view.getTag();
                    selectChild(group, position);
                    if (mListener != null) {
                        mListener.onFormItemClick(button, group, position);
                    }
                    ViewParent parent = getParent();
                    // The form only scrolls when a next section exists; a click in the last
                    // section never scrolls.
                    if (mAutoScroll && group + 1 < mLayoutArray.size()) {
                        // Walks up to the nearest ScrollView ancestor. If there is none, nothing
                        // scrolls.
                        while (parent != null && !(parent instanceof ScrollView)) {
                            parent = parent.getParent();
                        }
                        if (parent instanceof ScrollView && parent != null) {
                            ScrollView sv = (ScrollView) parent;
                            // The scrollY animator is used from API 11 on and runs for 333 ms with
                            // deceleration. Older versions use smoothScrollTo.
                            if(Build.VERSION.SDK_INT > 10) {
                                ObjectAnimator anim = ObjectAnimator.ofInt(sv, "scrollY", sv.getScrollY(), mLayoutArray.get(group + 1).getTop());
                                anim.setInterpolator(new DecelerateInterpolator());
                                anim.setDuration(333);
                                anim.start();
                            } else {
                                sv.smoothScrollTo(0, mLayoutArray.get(group+1).getTop());
                            }
                        }
                    }
                }
            });
            layout.addView(button);
        }
        addView(layout);
    }

    private void selectChild(int group, int child) {
        // index 0 of each section layout is the header
        child = child + 1;
        // This assumes the section layouts are this view's only children, in the same order as
        // mLayoutArray.
        LinearLayout layout = (LinearLayout) getChildAt(group);
        View childView = layout.getChildAt(child);

        if (mMax.get(group) == RADIO_BUTTON) {

            // Every child, the header included, is cleared and then the clicked one is selected.
            // Clicking the selected item again keeps it selected.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view.isSelected()) {
                    view.setSelected(false);
                }
            }

            childView.setSelected(true);
        } else if (mMax.get(group) > 0) {
            int count = 0;
            // Clicking a selected item deselects it. Otherwise the item is selected only if fewer
            // than max are selected. For example, with max 2 and two items already selected, a
            // third click does nothing.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view.isSelected()) {
                    if (i == child) {
                        childView.setSelected(false);
                        return;
                    }
                    count++;

                }
            }
            if (count < mMax.get(group)) {
                childView.setSelected(true);
            }
        }
    }

    /**
     * Removes a group from the selection.
     * 
     * @param group
     *            index to be removed.
     */
    public void removeSection(int group) {
        // Indices at or past the section count are ignored. The sections after the removed one
        // move down by one index.
        if (group < mLayoutArray.size()) {
            removeViewAt(group);
            mLayoutArray.remove(group);
            mMax.remove(group);
        }
    }

    /**
     * Reset the selected items for the path group.
     * 
     * @param group
     *            the index to be reseted.
     */
    public void resetSection(int group) {
        // group must be in range; this method has no bounds check.
        LinearLayout layout = (LinearLayout) getChildAt(group);
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Reset all selected items and the entire form.
     */
    public void resetForm() {

        for (LinearLayout layout : mLayoutArray) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                layout.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Returns the selected items of every group.
     * 
     * @return a {@link SparseArray} of the selected indexes per group.
     */
    public SparseArray<ArrayList<Integer>> getSelected() {
        SparseArray<ArrayList<Integer>> map = new SparseArray<ArrayList<Integer>>();
        int group = 0;
        for (LinearLayout layout : mLayoutArray) {
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if(view.isSelected()) {
                    // Converts the child index to an item index: child 3 is reported as item 2.
                    arrayList.add(i-1);
                }
            }
            // Keys run from 0 to sectionCount - 1. A section with nothing selected maps to an
            // empty list.
            map.put(group++, arrayList);
        }
        return map;
    }

    /**
     * Returns whether the requested group has any selected item.
     * 
     * @param group
     *            the index of the selected group.
     * @return returns true if the group has selected any items.
     */
    public boolean isGroupSelected(int group) {
        // ArrayList.get throws for an out-of-range group.
        LinearLayout layout = mLayoutArray.get(group);
        if (layout != null) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).isSelected()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Checks if every group has at least one selected item.
     * 
     * @return true if every group has a selected item
     */
    public boolean areAllGroupsSelected() {
        int groupCount = mLayoutArray.size();
        int ok = 0;
        for (int i = 0; i < mLayoutArray.size(); i++) {
            if (isGroupSelected(i)) {
                ok++;
            }
        }
        // With no sections, 0 == 0, so this returns true.
        return groupCount == ok;
    }

    public void setAutoScrollEnabled(boolean b){
        mAutoScroll = b;
    }
    
    /**
     * Returns the requested group layout
     */
    public ViewGroup getGroup(int i) {
        return mLayoutArray.get(i);
    }

    /**
     * Sets the selected item from the given section. Item index 0 corresponds to 
     * the first item.
     * 
     * @param section - the index of the section
     * @param item - the index of the item
     */
    public void selectItem(int section, int item) {
        LinearLayout layout = mLayoutArray.get(section);
        // item is zero-based, and + 1 skips the header. This ignores max, leaves other selections
        // as they are and does not call the listener. An out-of-range item gets null and is
        // ignored.
        View view = layout.getChildAt(item + 1);
        if(view != null) {
            view.setSelected(true);
        }
    }
}
