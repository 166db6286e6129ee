/*
 * Shows a session's exercises as pages of a ViewPager, under a sliding-up panel that lists the
 * same exercises for jumping between pages. onCreate reads the session JSON and the valuation flag
 * from the activity intent, and onCreateView wires list, pane and pager. onResume and onPause
 * register with the event bus and arm or cancel a ten-second hint timer. If the user hasn't
 * scrolled yet, the timer's end nudges the pager 200 pixels forward and bounces it back, with an
 * animator set from Honeycomb on or with a HintThread before it.
 */
package com.velvarel.app.session.exercises;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;
import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.shared.events.DrawerStateChanged;
import com.velvarel.app.shared.events.KeyPressed;
import com.velvarel.core.activities.FragmentMenuActivity;
import com.velvarel.core.bus.EventBus;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.views.layout.WSlidingUpPanelLayout;
import com.velvarel.data.pojo.Exercise;
import com.velvarel.data.pojo.Session;

import java.util.List;

public class SessionPagerFragment extends BaseFragment implements SessionConstants {

	@InjectView(R.id.session_exercise_pager)
	ViewPager mPager;
	@InjectView(R.id.session_pager_slidingPane)
	WSlidingUpPanelLayout mSlidingPane;
	@InjectView(R.id.session_pager_listViewExercises)
	ListView mListView;
	@InjectView(R.id.session_exercise_drawerHandle)
	View mPaneHandle;

	/**
	 * Filled in onCreate and read by both the list adapter and the pager adapter, so it must be
	 * set before onCreateView runs.
	 */
	List<Exercise> mExerciseList;

	CountDownTimer mTimer;
	HintThread mHintThread;

	FragmentMenuActivity mActivity;

	/**
	 * When true the pager holds only the valuation page, list clicks only collapse the pane and
	 * the hint timer is never started.
	 */
	boolean mOnlyValuating = false;
	/**
	 * Set on the first page scroll state change and never cleared here, so once the user has
	 * scrolled, no later resume starts the hint.
	 */
	boolean mUserScrolled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FragmentMenuActivity) getBaseActivity();
		Session session = getGson().fromJson(getBaseActivity().getIntent().getStringExtra(SESSION_KEY), Session.class);
		mExerciseList = session.getExercises();
		mOnlyValuating = getActivity().getIntent().getBooleanExtra(VALUATING, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getInstance().register(this);
		// Created on every resume even when it isn't started, so onPause can cancel it
		// unconditionally; the tick interval equals the duration, so only onFinish matters, ten
		// seconds after start.
		mTimer = new CountDownTimer(10000, 10000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					int originalScroll = mPager.getScrollX();
					int distance = 200;
					// With scrollX at 0 this drags to 200 over 500 ms, then the second animator
					// bounces back to 0 over 1000 ms.
					ObjectAnimator dragAnimation = ObjectAnimator.ofInt(mPager, "scrollX", originalScroll + distance);
					dragAnimation.setInterpolator(new DecelerateInterpolator());
					dragAnimation.setDuration(500);

					ObjectAnimator releaseAnimation = ObjectAnimator.ofInt(mPager, "scrollX", originalScroll);
					releaseAnimation.setInterpolator(new BounceInterpolator());
					releaseAnimation.setDuration(1000);

					AnimatorSet set = new AnimatorSet();
					set.playSequentially(dragAnimation, releaseAnimation);
					set.start();
				} else {
					mHintThread = new HintThread();
					mHintThread.start();
				}
			}
		};

		if (!mUserScrolled && !mOnlyValuating) {
			mTimer.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getInstance().unregister(this);
		mTimer.cancel();
		// shouldStop makes both loops of run exit and join waits for the thread to end, so no
		// scroll is posted to the pager after the fragment pauses.
		if (mHintThread != null) {
			try {
				mHintThread.shouldStop();
				mHintThread.join();
			} catch (InterruptedException e) {
				// Nothing
			}
		}
	}
	
	/**
	 * Hint for older platforms: moves the pager in 20 ms steps from a worker thread, posting each
	 * scrollTo to the UI thread and tracking elapsed time in mTimeCount.
	 */
	private class HintThread extends Thread {
		boolean mShouldStop = false;

		synchronized public void shouldStop() {
			mShouldStop = true;
		}

		long mSleepTime = 20;

		float mInitialScroll = 0;
		float mTravelDistance = 200;
		float mTimeCount;
		float mAnimationTime;

		Interpolator mReleaseInterpolator = new BounceInterpolator();
		Interpolator mDragInterpolator = new DecelerateInterpolator();

		private HintThread() {
			mInitialScroll = mPager.getScrollX();
		}

		/**
		 * Each call advances mTimeCount by the fixed 20 ms step whatever sleepTime is; any
		 * exception, such as an interrupt during sleep, sets mShouldStop so both loops end.
		 */
		private void scrollAndSleep(final float scroll, long sleepTime) {
			try {
				getBaseActivity().runOnUiThread(new Runnable() {
					public void run() {
						mPager.scrollTo((int) scroll, 0);
					}
				});
				Thread.sleep(sleepTime);
				mTimeCount += mSleepTime;
			} catch (Exception e) {
				mShouldStop = true;
			}
		}

		@Override
		public void run() {
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Move ahead
			mTimeCount = 0;
			mAnimationTime = 500;
			while (mTimeCount < mAnimationTime && !mShouldStop) {
				// Drag phase, 25 steps over 500 ms: at mTimeCount 250 the decelerate curve gives
				// 0.75, so the pager sits 150 pixels past its start.
				float position = Math.min(mTravelDistance, mTravelDistance * mDragInterpolator.getInterpolation(mTimeCount / mAnimationTime));

				scrollAndSleep(mInitialScroll + position, mSleepTime);
			}

			// Rollback
			mTimeCount = 0;
			mAnimationTime = 1000;
			while (mTimeCount < mAnimationTime && !mShouldStop) {
				// Return phase, 50 steps over 1000 ms: the offset runs from 200 back toward 0
				// along the bounce curve, capped at 200 by the min.
				float position = mTravelDistance - Math.min(mTravelDistance, mTravelDistance * mReleaseInterpolator.getInterpolation(mTimeCount / mAnimationTime));
				scrollAndSleep(mInitialScroll + position, mSleepTime);
			}
			// The last loop step stops short of the curve's end, so this snaps exactly back to the
			// starting scroll.
			if (!mShouldStop) {
				scrollAndSleep(mInitialScroll, 0);
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.session_pager_fragment, container, false);

		Views.inject(this, rootView);

		// Initialize the list view
		ExerciseListAdapter adapter = new ExerciseListAdapter(getBaseActivity(), R.layout.session_pager_list_item);
		mListView.setAdapter(adapter);
		mListView.setCacheColorHint(getResources().getColor(R.color.pure_white));
		mListView.setSelector(R.drawable.session_list_item_selector);

		if (mOnlyValuating) {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mSlidingPane.collapsePane();
				}
			});
		} else {
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPager.setCurrentItem(position);
					mSlidingPane.collapsePane();
				}
			});
		}

		// Adding in list order keeps list position equal to pager page index, which the click
		// listener above relies on.
		for (Exercise exercise : mExerciseList) {
			adapter.add(exercise);
		}

		// Initialize the pane
		mSlidingPane.setShadowDrawable(getResources().getDrawable(R.drawable.above_shadow));
		mSlidingPane.setDragView(mPaneHandle);
		mSlidingPane.setPanelSlideListener(new WSlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// The action bar is hidden while the slide offset is below 0.2 and shown from 0.2
				// up, each only when its state would change.
				if (slideOffset < .2) {
					if (mActivity.getSupportActionBar().isShowing()) {
						mActivity.getSupportActionBar().hide();
					}
				} else {
					if (!mActivity.getSupportActionBar().isShowing()) {
						mActivity.getSupportActionBar().show();
					}
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				EventBus.getInstance().post(new DrawerStateChanged(DrawerStateChanged.OPENED));
				// While the panel is open the navigation drawer can't be opened; collapsing
				// unlocks it again.
				mActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}

			@Override
			public void onPanelCollapsed(View panel) {
				EventBus.getInstance().post(new DrawerStateChanged(DrawerStateChanged.CLOSED));
				mActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		});

		// Initialize the view pager
		mPager.setAdapter(new ExerciseAdapter(this));
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) { // Move the list when one
														// of the serie is
														// selected
				mListView.smoothScrollToPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mUserScrolled = true;
				mTimer.cancel();
			}
		});

		return rootView;
	}

	@Subscribe
	public void onKeyPressed(KeyPressed event) {
		// Arrives through the event bus, so only while resumed; back collapses an expanded pane
		// and is otherwise ignored here.
		if (event.getKeyPressed() == KeyEvent.KEYCODE_BACK) {
			if (mSlidingPane.isExpanded()) {
				mSlidingPane.collapsePane();
			}
		}

	}

	private class ExerciseAdapter extends FragmentPagerAdapter {

		public ExerciseAdapter(Fragment fragment) {
			// The pages are nested in the fragment, so its child manager keeps them.
			super(fragment.getChildFragmentManager());
		}

		@Override
		public int getCount() {
			// One page per exercise plus a final valuation page, so 3 exercises give 4 pages; in
			// valuation mode only the valuation page.
			return mOnlyValuating ? 1 : mExerciseList.size() + 1;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			Fragment frag;
			// Indices below the list size get an exercise page carrying the exercise's toString
			// text and the total count; the last index, or any index in valuation mode, gets the
			// valuation page with the flag.
			if (position < mExerciseList.size() && !mOnlyValuating) {
				frag = new SessionExerciseFragment();
				args.putString(EXERCISE_KEY, mExerciseList.get(position).toString());
				args.putInt(EXERCISE_COUNT_KEY, mExerciseList.size());
			} else {
				frag = new SessionValorationFragment();
				args.putBoolean(VALUATING, mOnlyValuating);
			}
			frag.setArguments(args);
			return frag;
		}
	}
}
