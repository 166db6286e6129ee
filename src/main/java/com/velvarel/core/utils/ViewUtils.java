/*
 * Small view animations: a fade-in, and a height expand and collapse that rewrite the layout
 * height each frame through custom Animations, plus a deferred smooth scroll. expand measures
 * against the parent's current width, so the view needs a parent that has already been laid out.
 */
package com.velvarel.core.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;

public class ViewUtils {
    /**
     * Duration in milliseconds for both expand and collapse.
     */
    private static final int RESIZE_TIME = 200;

    /**
     * Makes the view VISIBLE and fades it in over durationMs.
     */
    public static void animateVisible(View view, int durationMs) {
        // Visibility is set before the animation starts, because a GONE view is not drawn.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(durationMs);
        view.startAnimation(anim);
    }

    /**
     * Grows the view from height 0 to its wrap-content height, then leaves it at wrap content.
     */
    public static void expand(final View view) {
        View parent = (View) view.getParent();
        // Exact parent width with unbounded height gives the height the content wants at that
        // width; before the parent's first layout its width is 0, and the target is measured for
        // 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Height is set to 0 before VISIBLE, so the first frame shows nothing instead of the full
        // view.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Mid-animation a targetHeight of 300 at time 0.5 gives 150; the last frame
                // switches to WRAP_CONTENT, so later content changes can still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }
        };
        anim.setDuration(RESIZE_TIME);
        view.startAnimation(anim);
    }

    /**
     * Shrinks the view to height 0, then makes it GONE.
     */
    public static void collapse(final View view) {
        // Starts from the height measured at the last layout; a view that was never measured
        // starts at 0.
        final int initialHeight = view.getMeasuredHeight();
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view goes GONE, and the height param stays at the last frame's
                // small value until expand sets it again.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // initialHeight 200 at time 0.25 gives 200 - 50 = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        };
        anim.setDuration(RESIZE_TIME);
        view.startAnimation(anim);
    }

    /**
     * Smooth-scrolls until the bottom of target, a view inside the scroll view, is in view.
     */
    public static void smoothScroll(final ScrollView scrollView, final View target) {
        // Posted so it runs after the pending layout pass, when target's size and position are
        // known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect(0, 0, target.getWidth(), target.getHeight());
                // Converts target's bounds into the scroll view's content coordinates, the same
                // space scrollY uses.
                scrollView.offsetDescendantRectToMyCoords(target, rect);
                // Scroll position that puts the target's bottom just above the bottom padding;
                // bottom 1500, height 800 and padding 20 give 720.
                int bottom = rect.bottom - scrollView.getHeight() + scrollView.getPaddingBottom();
                // Only scrolls down; a target whose bottom is already in view leaves the position
                // unchanged.
                if (bottom > scrollView.getScrollY()) {
                    scrollView.smoothScrollTo(0, bottom);
                }
            }
        });
    }
}
