/*
 * A two-choice toggle made of a left and a right image with a separator between them, laid out
 * horizontally. Drawables come from XML attributes. Tapping a half selects it, deselects the other
 * and fires the whole view's click listener. Selection is read as an index, 0 for left, 1 for
 * right and -1 for none, and that index is saved and restored with the view's state.
 */
package com.velvarel.app.wizard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.utils.ImageUtils;

public class WizardToggleButton extends LinearLayout {

    ImageView mLeftImageView;
    ImageView mRightImageView;
    ImageView mSeparatorImageView;
    Drawable mLeftDrawable;
    Drawable mRightDrawable;
    Drawable mSeparatorDrawable;

    public WizardToggleButton(Context context) {
        super(context);

    }

    public WizardToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WizardToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);

        // The attribute array is recycled once the three drawables are read; an attribute left
        // unset gives a null drawable and an empty image.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.WizardToggleButton, 0, 0);
        mLeftDrawable = a.getDrawable(R.styleable.WizardToggleButton_leftDrawable);
        mRightDrawable = a.getDrawable(R.styleable.WizardToggleButton_rightDrawable);
        mSeparatorDrawable = a.getDrawable(R.styleable.WizardToggleButton_separatorDrawable);
        a.recycle();
        mLeftImageView = new ImageView(context);
        mRightImageView = new ImageView(context);
        mSeparatorImageView = new ImageView(context);
        mLeftImageView.setImageDrawable(mLeftDrawable);
        mLeftImageView.setScaleType(ImageView.ScaleType.CENTER);
        mLeftImageView.setBackgroundDrawable(getResources().getDrawable(
                R.color.light_gray));
        mRightImageView.setImageDrawable(mRightDrawable);
        mRightImageView.setScaleType(ImageView.ScaleType.CENTER);
        mRightImageView.setBackgroundDrawable(getResources().getDrawable(
                R.color.light_gray));
        mSeparatorImageView.setImageDrawable(mSeparatorDrawable);
        mSeparatorImageView.setBackgroundDrawable(getResources()
                .getDrawable(R.color.light_gray));

        // The separator takes its own width and full height, inset 8 dp top and bottom after
        // conversion to pixels by ImageUtils.toPixels.
        LayoutParams sepParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        sepParams.topMargin = ImageUtils.toPixels(8, context);
        sepParams.bottomMargin = ImageUtils.toPixels(8, context);

        // The indexes fix the order left, separator, right.
        addView(mLeftImageView, 0);
        addView(mSeparatorImageView, 1);
        addView(mRightImageView, 2);

        // Width 0 with weight 1 makes the halves split the width left after the separator: in 300
        // px with a 2 px separator, each gets 149 px.
        mLeftImageView.setLayoutParams(createParams());
        mRightImageView.setLayoutParams(createParams());
        mSeparatorImageView.setLayoutParams(sepParams);

        mLeftImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selection changes before performClick, so a listener on the whole view reads the
                // new index from getSelected.
                setSelected(0);
                performClick();
            }
        });

        mRightImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelected(1);
                performClick();
            }
        });

    }

    private LayoutParams createParams() {
        return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public boolean isSelected() {
        // Reports selected when either half is selected.
        return mLeftImageView.isSelected() || mRightImageView.isSelected();
    }

    /**
     * The boolean form is overridden to do nothing; selection lives only in the two halves and is
     * set with setSelected(int).
     */
    @Override
    public void setSelected(boolean selected) {
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);
    }

    public void setRightDrawable(Drawable drawable) {
        mRightImageView.setImageDrawable(drawable);
    }

    public int getSelected() {

        // Left is checked first, so if both halves were selected this returns 0.
        return mLeftImageView.isSelected() ? 0 : mRightImageView.isSelected() ? 1
                : -1;
    }

    public void setSelected(int position) {
        // Both halves are cleared first, so at most one is selected after this call; any value
        // other than 0 or 1, such as -1, leaves none selected.
        mLeftImageView.setSelected(false);
        mRightImageView.setSelected(false);

        if (position == 0)
            mLeftImageView.setSelected(true);
        else if (position == 1)
            mRightImageView.setSelected(true);
    }

    public boolean isLeftSelected() {
        return mLeftImageView.isSelected();
    }

    public boolean isRightSelected() {
        return mRightImageView.isSelected();
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        Bundle bundle = new Bundle();
        // The parent state is nested in the bundle so onRestoreInstanceState can hand it back to
        // LinearLayout.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("stateToSave", getSelected());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // A saved -1 leaves both halves as they are; 0 or 1 selects that half without clearing
            // the other.
            int selected = bundle.getInt("stateToSave");
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            if (selected == 0)
                mLeftImageView.setSelected(true);
            if (selected == 1)
                mRightImageView.setSelected(true);
        } else {
            // Any other state type goes straight to the parent.
            super.onRestoreInstanceState(state);
        }
    }

}
