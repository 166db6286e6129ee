package com.velvarel.core.views.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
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
private static final int ANIMATION_TIME = 333;
private ProgressBar mProgressBar;
private LinearLayout mRetryLayout;
private WTextView mErrorText;
private WTextView mRetryButton;
private boolean mShowAsOverlay;
private OnRetryClickListener mOnRetryClickListener;

public WLoadingLayout(Context context) {
  super(context);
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

/**
 * Runs in the constructors before XML children are attached, so the progress bar and retry layout
 * become children 0 and 1. hideContent and showContent rely on that order.
 */
private void init(Context context, AttributeSet attrs) {
  this.mRetryLayout = new LinearLayout(context);
  // 1 is VERTICAL, 17 is CENTER, 4 is INVISIBLE, and 8 (below) is GONE.
  this.mRetryLayout.setOrientation(1);
  this.mRetryLayout.setGravity(17);
  this.mRetryLayout.setVisibility(4);
  this.mProgressBar = new ProgressBar(context);
  this.mProgressBar.setVisibility(8);
  this.mErrorText = new WTextView(context);
  this.mErrorText.setText("Error");
  this.mErrorText.setGravity(17);
  this.mErrorText.setPadding(0, 0, 0, ImageUtils.toPixels(8, context));
  this.mRetryButton = (WTextView)View.inflate(context, R.layout.w_button_common, null);
  this.mRetryButton.setText("Reintentar");
  this.mRetryButton.setOnClickListener(new View.OnClickListener() {
    public void onClick(View view) {
      if(WLoadingLayout.this.mOnRetryClickListener != null) {
        WLoadingLayout.this.mOnRetryClickListener.onRetry(view);
      }

    }
  });
  // These calls are skipped in the layout editor preview.
  if(!this.isInEditMode()) {
    this.mErrorText.setTextAppearance(context, R.style.TextStyle_Simple_Black);
    this.mErrorText.setTypeface(FontUtils.getFont(context, "todaylight.otf"));
  }

  // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. Rule 13 with -1 (true) is CENTER_IN_PARENT.
  LayoutParams progressLayout = new LayoutParams(-2, -2);
  progressLayout.addRule(13, -1);
  LayoutParams retryLayoutParams = new LayoutParams(-1, -2);
  retryLayoutParams.addRule(13, -1);
  int margins = (int)this.getResources().getDimension(R.dimen.activity_horizontal_margin);
  retryLayoutParams.setMargins(margins, 0, margins, 0);
  this.mRetryLayout.addView(this.mErrorText);
  this.mRetryLayout.addView(this.mRetryButton);
  android.widget.LinearLayout.LayoutParams retryButtonLayout = new android.widget.LinearLayout.LayoutParams(-2, -2);
  this.mRetryButton.setLayoutParams(retryButtonLayout);
  // Appending at getChildCount() keeps the order: progress bar first, then the retry layout.
  this.addView(this.mProgressBar, this.getChildCount(), progressLayout);
  this.addView(this.mRetryLayout, this.getChildCount(), retryLayoutParams);
}

public void showLoadingFeedback() {
  // Content turns INVISIBLE and keeps its space, while the retry panel turns GONE.
  this.hideContent();
  this.mRetryLayout.setVisibility(8);
  ViewUtils.animateVisible(this.mProgressBar, 100);
}

public void hideLoadingFeedback(String message, ErrorCode error) {
  this.mProgressBar.setVisibility(8);
  // Only a non-null error shows the retry panel, and the content stays hidden. A null message gets
  // the fallback text.
  if(error != null) {
    ViewUtils.animateVisible(this.mRetryLayout, 333);
    this.mErrorText.setText(message == null?"Algo ha ido mal :(":message);
  } else {
    this.mRetryLayout.setVisibility(8);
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
@TargetApi(11)
public void hideContent() {
  for(int i = 2; i < this.getChildCount(); ++i) {
    this.getChildAt(i).setVisibility(4);
  }

}

@TargetApi(11)
public void showContent() {
  // Fades in every child from index 2 on, including ones hidden by other code.
  for(int i = 2; i < this.getChildCount(); ++i) {
    ViewUtils.animateVisible(this.getChildAt(i), 333);
  }

}

public interface OnRetryClickListener {
  void onRetry(View view);
}
}
