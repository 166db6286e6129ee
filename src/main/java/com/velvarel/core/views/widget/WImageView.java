/*
 * Stacks an image and a centred progress bar in a RelativeLayout, so the bar spins until an image
 * arrives. The inner ImageViewWrapper hides the bar whenever a bitmap or drawable is set on it.
 * initAttrs replaces the children's layout params, reads the tintTouch attributes and adds both
 * children. On touch a tint colour filter is applied on press and cleared on release or cancel,
 * and onMeasure makes the image fill each side that has a fixed size.
 */
package com.velvarel.core.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvarel.core.R;

public class WImageView extends RelativeLayout {
    ProgressBar mProgressBar;
    ImageViewWrapper mImageView;
    /**
     * Set once a non-null touch listener is registered; a later null does not clear it.
     */
    boolean mHasTouchListener;
    boolean mTintTouch;
    /**
     * Colour resource for the press tint, black_tint unless tintTouchColor is set.
     */
    int mTintColorResource;

    private class ImageViewWrapper extends ImageView {
        public ImageViewWrapper(Context context) {
            super(context);
        }

        public ImageViewWrapper(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ImageViewWrapper(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            // Setting any bitmap, null included, hides the bar; only showProgressBar brings it
            // back.
            super.setImageBitmap(bm);
            hideProgressBar();

        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            hideProgressBar();

        }
    }

    public WImageView(Context context) {
        super(context);

        mProgressBar = new ProgressBar(context);
        mImageView = new ImageViewWrapper(context);

        initAttrs(context, null);
    }

    public WImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The bar is created before the image, so an image applied from attrs while the wrapper is
        // being built already finds a bar to hide.
        mProgressBar = new ProgressBar(context);
        // The same attrs go to the inner image, so image attributes declared on this view, such as
        // a source drawable, apply to it.
        mImageView = new ImageViewWrapper(context, attrs);

        initAttrs(context, attrs);
    }

    public WImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mProgressBar = new ProgressBar(context);
        mImageView = new ImageViewWrapper(context, attrs, defStyle);

        initAttrs(context, attrs);

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT, TRUE);
        mProgressBar.setLayoutParams(lp);
        RelativeLayout.LayoutParams img_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        img_lp.addRule(CENTER_IN_PARENT, TRUE);
        mImageView.setLayoutParams(img_lp);
        // With the null AttributeSet that the one-argument constructor passes, both reads fall
        // back to their defaults, false and black_tint.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WImageView, 0, 0);

        mTintTouch = a.getBoolean(R.styleable.WImageView_tintTouch, false);
        mTintColorResource = a.getResourceId(R.styleable.WImageView_tintTouchColor, R.color.black_tint);

        a.recycle();

        // The image is added before the bar, so the bar is drawn on top of it.
        addView(mImageView);
        addView(mProgressBar);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The visibility is passed to both children. Once an image has loaded the bar stays
        // hidden, also when this view is made visible again.
        mImageView.setVisibility(visibility);
        mProgressBar.setVisibility(mImageView.getDrawable() == null ? visibility : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY spec, meaning a fixed size or a resolved match_parent, makes the image fill
        // that side; otherwise the image wraps its content. Only the size of the params set in
        // initAttrs changes, so CENTER_IN_PARENT stays and no new layout is requested.
        boolean widthIsAbsolute = widthMode == MeasureSpec.EXACTLY;
        boolean heightIsAbsolute = heightMode == MeasureSpec.EXACTLY;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        lp.width = widthIsAbsolute ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        lp.height = heightIsAbsolute ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        if (l != null) {
            mHasTouchListener = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For the clear below to happen, the up or cancel must reach this method, which needs
        // super to consume the down, as View does for a clickable view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mTintTouch) {
            mImageView.setColorFilter(getResources().getColor(mTintColorResource));

        } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && mTintTouch) {
            mImageView.setColorFilter(null);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Affects only later events; a tint already applied is cleared on up or cancel only while this
     * stays true.
     */
    public void setTintTouch(boolean bool) {
        mTintTouch = bool;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * For a new load: shows the bar again until the wrapper's setters hide it when the image is
     * set.
     */
    public void showProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);

    }

    public void hideProgressBar() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);

    }
}
