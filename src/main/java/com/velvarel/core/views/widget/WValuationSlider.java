/*
 * A vertical widget that stacks a row of eleven tappable digit labels, 0 to 10, above a seek bar
 * whose progress moves in steps of ten per label. Tapping a label or calling setPosition sets the
 * bar's progress, and any change of value starts a background thread that animates the thumb along
 * a bounce curve, posting each frame to the UI thread. Every progress change is rounded to a
 * valuation from 0 to 10, which is passed to the listener and highlights the matching label after
 * all others are reset. Touching the bar or detaching the view stops and joins any running
 * animation.
 */
package com.velvarel.core.views.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velvarel.core.R;
import com.velvarel.core.utils.FontUtils;
import com.velvarel.core.utils.ImageUtils;

public class WValuationSlider extends LinearLayout {
	
	/**
	 * Progress is set in multiples of ten by the labels and setPosition, and every valuation read
	 * back is the progress divided by ten and rounded.
	 */
	WSeekBar mSeekBar;
	LinearLayout mNumbersLayout;
	Activity mActivity;

	/**
	 * Null until setValuationListener is called, and while it is null progress changes notify no
	 * one.
	 */
	OnValuationChangedListener mListener;
	
	public WValuationSlider(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public WValuationSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public WValuationSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}
	
	/**
	 * Called by every constructor. The numbers row is added before the bar, so in this vertical
	 * layout it sits above it.
	 */
	public void initAttrs(Context context, AttributeSet attrs) {
		
		this.setOrientation(VERTICAL);
		
		mNumbersLayout = new LinearLayout(context);
	
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 20 converted by ImageUtils.toPixels, used only as side padding on the older platforms
		// below.
		int extraMargin = ImageUtils.toPixels(20, getContext());
		mNumbersLayout.setLayoutParams(params);
		mNumbersLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		mSeekBar = new WSeekBar(context);
		LayoutParams seekBarParam = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mSeekBar.setLayoutParams(seekBarParam);
		
		// Older platforms get padding instead of margins around the numbers and the bar
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mNumbersLayout.setPadding(extraMargin, 0, extraMargin, 0);
			mSeekBar.setPadding(extraMargin, 0, extraMargin, 0);
		}
		
		// Builds eleven labels, 0 to 10, so each child index equals its digit, which
		// onProgressChanged relies on when it calls getChildAt(valuation).
		for(int i = 0; i <= 10; ++i) {
			WTextView textView = new WTextView(context);
			
			textView.setGravity(Gravity.CENTER);
			// isInEditMode is true in the layout editor preview, where the style and the custom
			// font are skipped.
			if(!isInEditMode()) 
			{
				textView.setTextAppearance(context, R.style.TextStyle_Title_Black);
				textView.setTypeface(FontUtils.getFont(context, "todaybold.otf"));
			}
			
			textView.setTextColor(getResources().getColor(R.color.white_dark_grey_textcolor_selector));
			
			textView.setPadding(0,10,0,10);
			
			// A width of 0 with weight 1 gives each of the eleven labels an equal share of the
			// row.
			LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			textView.setLayoutParams(textParam);
			
			// Final copy for the anonymous listener: tapping label 7 calls setProgress(70), which
			// the WSeekBar animates.
			final int pos = i;
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mSeekBar.setProgress(pos * 10);
				}
			});
			
			textView.setText(String.valueOf(i));
			mNumbersLayout.addView(textView);
		}
		
		// INVISIBLE rather than GONE, so label 0 still takes its share of width and the other
		// labels stay in line with their bar positions.
		mNumbersLayout.getChildAt(0).setVisibility(View.INVISIBLE);
		
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// A finger on the bar halts the thread and waits for it, so it stops posting new
				// frames that would fight the drag.
				mSeekBar.stopAnimation();
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Runs on every progress change, including each animation frame, so the listener
				// can receive the same valuation many times in a row.
				if(mListener != null) {
					mListener.onValuationChanged(WValuationSlider.this, round(progress));
				}
				
				// Same rounding as getPosition: progress 64 gives 6.4 and valuation 6, while 65
				// gives 6.5 and rounds up to 7.
				int valuation = round(progress);
			
				// Resets start at index 1 because label 0 is hidden and is never highlighted.
				for(int ii = 1; ii < mNumbersLayout.getChildCount(); ++ii) 
				{
					WTextView tv = (WTextView)mNumbersLayout.getChildAt(ii);
					
					tv.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.color.transparent));
					
					tv.setTextColor(getResources().getColor(R.color.pure_white));
				}
				
				// A valuation of 0 leaves every label in its reset state.
				if(valuation > 0) 
				{
					WTextView tv = (WTextView)mNumbersLayout.getChildAt(valuation);
					
					tv.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_button_code_off));
					
					tv.setTextColor(getResources().getColor(R.color.dark_grey_text));
				}
				
				
			}
		});
		
		mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.tab_button_off));
		mSeekBar.setThumb(getResources().getDrawable(R.drawable.valuation_ic_thumb));
		
		this.addView(mNumbersLayout);
		this.addView(mSeekBar);
		
		invalidate();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the thread so it does not keep posting frames to a view that has left the window.
		mSeekBar.stopAnimation();
	}
	
	/**
	 * Maps progress to the nearest tenth: 0 to 4 give 0, 5 to 14 give 1, 95 to 100 give 10.
	 */
	private int round(int pos) {
		return Math.round(pos / 10f);
	}

	public int getPosition() {
		return round(mSeekBar.getProgress());
	}
	
	/**
	 * Expects 0 to 10. A value that differs from the current progress is animated rather than
	 * applied at once.
	 */
	public void setPosition(int position) {
		mSeekBar.setProgress(position * 10);
	}
	
	/**
	 * True for any valuation other than 0, that is, for a progress of 5 or more.
	 */
	public boolean isInValidPosition() {
		return getPosition() != 0;
	}

	public void setValuationListener(OnValuationChangedListener listener) {
		mListener = listener;
	}
	
	public static interface OnValuationChangedListener {
		 public void onValuationChanged(WValuationSlider slider, int valuation);
	}
	
	private class WSeekBar extends SeekBar {
		AnimateThread thread;
		
		public WSeekBar (Context context) {
			super(context);
			// Holds an idle thread that is never started, so stopAnimation can safely join it
			// before any animation has run; joining a thread that is not alive returns at once.
			thread = new AnimateThread(0, 0);
		}
		
		/**
		 * Sets the stop flag, then blocks the caller until the thread leaves its current sleep of
		 * up to 20 ms and exits. An interrupt ends the wait early.
		 */
		public void stopAnimation() {
			thread.shouldStop(true);
			try {
				thread.join();
			} catch (InterruptedException e) { /* Nothing */ }
		}
		
		@Override
		public synchronized void setProgress(int progress) {
			int last = getProgress();
			
			// The same value is applied directly. Any other value replaces a running animation
			// with a new one that starts from the progress last drawn.
			if(Math.abs(progress - last) < 1) {
				super.setProgress(progress);
			} else  {
				stopAnimation();
				thread = new AnimateThread(last, progress);
				thread.start();
			}
		}
		
		/**
		 * Used by the animation frames. It goes straight to SeekBar, so the frames never start
		 * another animation.
		 */
		public synchronized void setProgressNotAnimated(int progress) {
			super.setProgress(progress);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return super.onTouchEvent(ev);
		}

	}
	
	
	
	/**
	 * Drives one animation from mFrom to mTo in 20 ms steps over 800 ms, which is about 40 frames.
	 */
	private class AnimateThread extends Thread {
		int mFrom;
		int mTo;
		boolean mShouldStop = false;
		long mSleepTime = 20;
		float mTimeCount;
		float mAnimationTime;
		Interpolator interpolator = new BounceInterpolator();
		
		private AnimateThread(int from, int to) {
			super();
			mTo = to;
			mFrom = from;
		}
		
		public synchronized void shouldStop(boolean shouldStop) {
			mShouldStop = shouldStop;
		}
		
		private void scrollAndSleep(final int scroll, long sleepTime) {
			try {
				// SeekBar must be updated on the UI thread, so each frame is posted to the view,
				// which holds the frames until it is attached.
				post(new Runnable() {
					@Override
					public void run() {
						mSeekBar.setProgressNotAnimated(scroll);
					}
				});
				// The clock advances by mSleepTime after every frame. Any exception, including an
				// interrupt during the sleep, sets the stop flag and ends the loop.
				Thread.sleep(sleepTime);
				mTimeCount += mSleepTime;
			} catch (Exception e) {
				mShouldStop = true;
			}
		}

		@Override
		public void run() {
			mTimeCount = 0;
			mAnimationTime = 800;
			
			while(mTimeCount < mAnimationTime && !mShouldStop) {
				// Maps elapsed time to a 0 to 1 fraction. With from 20, to 70 and an interpolated
				// value of 0.5, the frame is 20 + 50 * 0.5 = 45, and the cast drops any fraction.
				float t = interpolator.getInterpolation(mTimeCount / mAnimationTime);
				int scroll = (int) (mFrom + (mTo - mFrom) * t);
				scrollAndSleep(scroll, mSleepTime);
			}
			
			// The loop ends with its last fraction at 780/800, so one more frame puts the bar
			// exactly on mTo unless the animation was stopped.
			if(!mShouldStop) {
				scrollAndSleep(mTo, mSleepTime);
			}
		}
	}
}
