/*
 * A RelativeLayout that switches between its own content, a progress spinner and an error panel
 * with a retry button. init adds the spinner and the panel as the first two children, so every
 * child added later counts as content. showLoadingFeedback hides the content and shows the
 * spinner. hideLoadingFeedback then hides the spinner and, depending on whether an error was
 * passed, either shows the panel with a message or fades the content back in. Clicks on the retry
 * button are forwarded to the listener, if one is set.
 */
package com.velvarel.core.views.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvarel.core.R;
import com.velvarel.core.feedback.LoadingHandler;
import com.velvarel.core.utils.FontUtils;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.ViewUtils;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.rest.codes.ErrorCode;

public class WLoadingLayout extends RelativeLayout implements LoadingHandler {
    private static final float ALPHA_IN_OVERLAY = 0.9F;
    /**
     * Fade duration passed to ViewUtils.animateVisible for the error panel and the content; the
     * spinner fades in with 100 instead.
     */
    private static final int ANIMATION_TIME = 333;
    private ProgressBar mProgressBar;
    private LinearLayout mRetryLayout;
    private WTextView mErrorText;
    private WTextView mRetryButton;
    private boolean mShowAsOverlay;
    /**
     * May be null, in which case retry clicks do nothing.
     */
    private OnRetryClickListener mOnRetryClickListener;

    public WLoadingLayout(Context context) {
        super(context);
        // init runs inside the constructor, before any XML children are added, which is what puts
        // the two feedback views at indices 0 and 1.
        this.init(context, null);
    }

    public WLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public WLoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    public void setShowAsOverlay(boolean showAsOverlay) {
        throw new UnsupportedOperationException("Overlay mode is not implemented yet");
    }

    public boolean isShowingAsOverlay() {
        return this.mShowAsOverlay;
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.mOnRetryClickListener = onRetryClickListener;
    }

    private void init(Context context, AttributeSet attrs) {
        this.mRetryLayout = new LinearLayout(context);
        this.mRetryLayout.setOrientation(LinearLayout.VERTICAL);
        this.mRetryLayout.setGravity(Gravity.CENTER);
        // The panel starts INVISIBLE and the spinner GONE, so only the content shows until
        // feedback is requested.
        this.mRetryLayout.setVisibility(View.INVISIBLE);
        this.mProgressBar = new ProgressBar(context);
        this.mProgressBar.setVisibility(View.GONE);
        this.mErrorText = new WTextView(context);
        this.mErrorText.setText("Error");
        this.mErrorText.setGravity(Gravity.CENTER);
        this.mErrorText.setPadding(0, 0, 0, ImageUtils.toPixels(8, context));
        // The layout is inflated without a parent, and its root must be a WTextView or this cast
        // fails.
        this.mRetryButton = (WTextView)View.inflate(context, R.layout.w_button_common, null);
        this.mRetryButton.setText("Reintentar");
        this.mRetryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(WLoadingLayout.this.mOnRetryClickListener != null) {
                    // The view passed on is the retry button itself.
                    WLoadingLayout.this.mOnRetryClickListener.onRetry(view);
                }

            }
        });
        // Styling and the custom font are skipped in the layout editor's preview.
        if(!this.isInEditMode()) {
            this.mErrorText.setTextAppearance(context, R.style.TextStyle_Simple_Black);
            this.mErrorText.setTypeface(FontUtils.getFont(context, "todaylight.otf"));
        }

        LayoutParams progressLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressLayout.addRule(CENTER_IN_PARENT, TRUE);
        LayoutParams retryLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        retryLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        // The dimension is read in pixels and truncated to an int, then used as the panel's left
        // and right margins.
        int margins = (int)this.getResources().getDimension(R.dimen.activity_horizontal_margin);
        retryLayoutParams.setMargins(margins, 0, margins, 0);
        this.mRetryLayout.addView(this.mErrorText);
        this.mRetryLayout.addView(this.mRetryButton);
        // The button gets wrap-content size so it stays centred in the vertical panel instead of
        // stretching.
        LinearLayout.LayoutParams retryButtonLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.mRetryButton.setLayoutParams(retryButtonLayout);
        // getChildCount() is 0 here and 1 on the next line, so the spinner lands at index 0 and
        // the panel at index 1.
        this.addView(this.mProgressBar, this.getChildCount(), progressLayout);
        this.addView(this.mRetryLayout, this.getChildCount(), retryLayoutParams);
    }

    public void showLoadingFeedback() {
        this.hideContent();
        // GONE rather than INVISIBLE, so the hidden panel takes no space while loading.
        this.mRetryLayout.setVisibility(View.GONE);
        ViewUtils.animateVisible(this.mProgressBar, 100);
    }

    public void hideLoadingFeedback(String message, ErrorCode error) {
        this.mProgressBar.setVisibility(View.GONE);
        // Only error decides the branch; a message without an error is ignored and the content is
        // shown.
        if(error != null) {
            ViewUtils.animateVisible(this.mRetryLayout, ANIMATION_TIME);
            // A null message falls back to the built-in text, and the content stays hidden behind
            // the panel.
            this.mErrorText.setText(message == null?"Algo ha ido mal :(":message);
        } else {
            this.mRetryLayout.setVisibility(View.GONE);
            // Content fades in only on success.
            this.showContent();
        }

    }

    public WTextView getErrorTextView() {
        return this.mErrorText;
    }

    public WTextView getRetryButton() {
        return this.mRetryButton;
    }

    public ProgressBar getProgressBar() {
        return this.mProgressBar;
    }

    public LinearLayout getRetryLayout() {
        return this.mRetryLayout;
    }

    // The first two children are the progress bar and the retry layout; the rest is content.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideContent() {
        // Starts at 2 so the spinner and the panel keep their own visibility.
        for(int i = 2; i < this.getChildCount(); ++i) {
            this.getChildAt(i).setVisibility(View.INVISIBLE);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showContent() {
        // Children hidden by hideContent are brought back with the same fade as the error panel.
        for(int i = 2; i < this.getChildCount(); ++i) {
            ViewUtils.animateVisible(this.getChildAt(i), ANIMATION_TIME);
        }

    }

    /**
     * Set through setOnRetryClickListener; called on each retry click.
     */
    public interface OnRetryClickListener {
        void onRetry(View view);
    }
}
