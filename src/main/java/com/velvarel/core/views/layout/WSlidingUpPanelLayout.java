/*
 * Moves a bottom panel over a content view using one value, mSlideOffset. onLayout places the
 * panel top from it, and drags, clicks and collapsePane change it through setSlideOffset, which
 * relayouts, redraws and reports the slide. slideTo and a finished drag also report the end state.
 * Child 0 and child 1 are read without checks, so exactly two children must be present before
 * measuring.
 */
package com.velvarel.core.views.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.velvarel.core.utils.ImageUtils;

/**
 * Two children: child 0 is the content, child 1 a panel that peeks at the bottom (as high as its
 * drag view, or 48dp without one) and slides up over the content. The panel moves by dragging the
 * drag view, or by a click on it, which toggles between expanded and collapsed.
 * The slide offset is 0 when expanded and 1 when collapsed. It starts collapsed.
 */
public class WSlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);
    }

    private PanelSlideListener mPanelSlideListener;
    private View mDragView;
    private Drawable mShadowDrawable;
    /**
     * Height of the shadow strip drawn just above the panel's top.
     */
    private final int mShadowHeight;
    /**
     * Peek height used when no drag view is set.
     */
    private final int mDefaultPanelHeight;
    /**
     * Distance a finger must move before a touch on the handle counts as a drag.
     */
    private final int mTouchSlop;
    private float mSlideOffset = 1f;
    /**
     * Set on every down: true when the touch began on the drag view, or on the panel when no drag
     * view is set.
     */
    private boolean mCanDrag;
    /**
     * True once a move passes mTouchSlop; from then on the gesture belongs to this layout.
     */
    private boolean mDragging;
    /**
     * The down point and the offset at that moment; a drag is measured from these, not from the
     * last move.
     */
    private float mInitialY;
    private float mInitialOffset;

    public WSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mShadowHeight = ImageUtils.toPixels(4, context);
        mDefaultPanelHeight = ImageUtils.toPixels(48, context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public void setShadowDrawable(Drawable drawable) {
        mShadowDrawable = drawable;
        invalidate();
    }

    public void setDragView(View dragView) {
        mDragView = dragView;
        // A tap that stays within the slop is never intercepted, so it reaches this listener.
        mDragView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to a full end: expanded goes to 1, and any other offset goes to
                // 0.
                slideTo(isExpanded() ? 1f : 0f);
            }
        });
    }

    public boolean isExpanded() {
        // True only for exactly 0; drags always end snapped to 0 or 1, so values in between exist
        // only mid-drag.
        return mSlideOffset == 0f;
    }

    public boolean collapsePane() {
        // Returns false when the panel is already collapsed, so a caller can tell whether anything
        // changed.
        return slideTo(1f);
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private int getPeekHeight() {
        // Uses the drag view's measured height, so the value holds only after measuring; the drag
        // view must be a descendant for the touch test to work.
        return mDragView != null ? mDragView.getMeasuredHeight() : mDefaultPanelHeight;
    }

    private int getSlideRange() {
        // A 600 px panel with a 96 px peek gives a range of 504 px; a panel no taller than its
        // peek gives 0 or less, and dragging then does nothing.
        return getPanel().getMeasuredHeight() - getPeekHeight();
    }

    /**
     * Moves the panel to the offset (0 expanded, 1 collapsed) and reports the end state. Returns
     * false when it was already there.
     */
    private boolean slideTo(float offset) {
        // Exact float equality works here because the ends are always set as the literals 0 and 1.
        if (mSlideOffset == offset) {
            return false;
        }
        // The slide is reported first, then the end state.
        setSlideOffset(offset);
        dispatchEnd(offset);
        return true;
    }

    private void dispatchEnd(float offset) {
        if (mPanelSlideListener != null) {
            if (offset == 0f) {
                mPanelSlideListener.onPanelExpanded(getPanel());
            } else {
                mPanelSlideListener.onPanelCollapsed(getPanel());
            }
        }
    }

    private void setSlideOffset(float offset) {
        mSlideOffset = offset;
        // requestLayout moves the panel through onLayout, and invalidate redraws the shadow at the
        // new top.
        requestLayout();
        invalidate();
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(getPanel(), offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given sizes are used whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        View panel = getPanel();
        int panelHeightSpec;
        int lpHeight = panel.getLayoutParams().height;
        // WRAP_CONTENT lets the panel grow up to the full height, MATCH_PARENT fills it, and a
        // fixed height is used exactly.
        if (lpHeight == LayoutParams.WRAP_CONTENT) {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            panelHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight == LayoutParams.MATCH_PARENT ? height : lpHeight,
                    MeasureSpec.EXACTLY);
        }
        // The panel is measured before the content, because the peek height can come from the drag
        // view, which is measured along with the panel.
        panel.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), panelHeightSpec);
        // The content gets the height above the peek, so the collapsed panel never covers it; a
        // height of 1200 with a 96 px peek gives 1104, and the value never goes below 0.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - getPeekHeight()), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getChildAt(0);
        // The content is pinned to the top; the panel overlaps it as it rises.
        content.layout(0, 0, width, content.getMeasuredHeight());
        View panel = getPanel();
        int top = getPanelTop(height);
        panel.layout(0, top, width, top + panel.getMeasuredHeight());
    }

    private int getPanelTop(int height) {
        // With height 1200, a 600 px panel and a range of 504: offset 1 gives top 1104 (only the
        // peek shows), offset 0 gives 600, and offset 0.5 gives 600 + 252 = 852.
        return height - getPanel().getMeasuredHeight() + Math.round(mSlideOffset * getSlideRange());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the shadow lies over the content just above the panel's top
        // edge.
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null && getChildCount() > 1) {
            int top = getPanel().getTop();
            mShadowDrawable.setBounds(0, top - mShadowHeight, getWidth(), top);
            mShadowDrawable.draw(canvas);
        }
    }

    private boolean isDragViewUnder(float x, float y) {
        // Without a drag view, the whole panel is the handle.
        View view = mDragView != null ? mDragView : getPanel();
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Maps the view's bounds into this layout's coordinates, the same space the touch x and y
        // use.
        offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) x, (int) y);
    }

    private void startTouch(MotionEvent ev) {
        mInitialY = ev.getY();
        // The starting offset lets a drag continue from any state.
        mInitialOffset = mSlideOffset;
        mDragging = false;
        mCanDrag = isDragViewUnder(ev.getX(), ev.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // The down is never intercepted, so children still receive taps; only the starting
                // point is recorded.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Interception starts once a touch that began on the handle moves past the slop;
                // after that the moves go to onTouchEvent.
                if (mCanDrag && Math.abs(ev.getY() - mInitialY) > mTouchSlop) {
                    mDragging = true;
                }
                return mDragging;
            default:
                // Up, cancel and other actions stay intercepted only while a drag is in progress.
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // Reached when no child took the down; returning mCanDrag claims the gesture only
                // for touches on the handle.
                return mCanDrag;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the previous move.
                float dy = ev.getY() - mInitialY;
                if (mCanDrag && !mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && getSlideRange() > 0) {
                    // Moving one whole range changes the offset by 1, clamped to 0..1; with range
                    // 504 and a start of 1, dy -252 gives 0.5.
                    float offset = Math.max(0f, Math.min(1f, mInitialOffset + dy / getSlideRange()));
                    setSlideOffset(offset);
                }
                return mCanDrag;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Snaps to the nearer end; the end is reported when it differs from the start.
                    float target = mSlideOffset < 0.5f ? 0f : 1f;
                    // Exactly 0.5 counts as collapsed: 0.3 snaps to 0, and 0.5 snaps to 1.
                    setSlideOffset(target);
                    if (target != mInitialOffset) {
                        dispatchEnd(target);
                    }
                }
                // Both flags are cleared, so the next gesture starts only from a new down.
                mDragging = false;
                mCanDrag = false;
                // Up and cancel are always reported as handled, even for touches that were not on
                // the handle.
                return true;
            default:
                return mCanDrag;
        }
    }
}
