/*
 * Activity whose right-side drawer is opened and closed by a custom action bar menu button. The
 * drawer listener shifts that button to follow the drawer's edge and rotates its inner image from
 * 0 to 45 degrees as the drawer slides. The listener also hides the home and up controls while the
 * drawer is open or dragged and restores them on close. Subclasses supply the content through
 * setContentFragment, which runs last in onCreate.
 */
package com.velvarel.core.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvarel.core.R;
import com.velvarel.core.utils.ImageUtils;

public abstract class FragmentMenuActivity
	extends BaseActivity {

	protected DrawerLayout mDrawerLayout;
	/**
	 * Screen width in pixels, used to turn the drawer's left edge into the button's right margin.
	 */
	protected int mMax;
	protected ImageView mButtonExterior;
	protected RelativeLayout mMenuButton;
	/**
	 * Last angle applied, so each new rotation starts where the previous one ended.
	 */
	protected float mCurrentRotation = 0.0f;
	protected boolean mGrab = false;
	protected boolean mHomeEnabled = true;
	protected boolean mShouldDisplayHome = true;
	/**
	 * When false, the button stays pinned at the right edge while sliding; onDrawerClosed sets it
	 * back to true.
	 */
	protected boolean mTrackAnimationEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.w_activity_fragment_menu);

		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.w_actionbar);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);

		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setLogo(R.drawable.icon_velvarel);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.w_drawer_layout);
		// The custom action bar view must contain w_btn_menu, and its first child must be an
		// ImageView (see below).
		mMenuButton = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.w_btn_menu);

		mMax = ImageUtils.getScreenWidth(this);
		
		mDrawerLayout.setDrawerListener(mDrawerListener);

		mMenuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					mDrawerLayout.closeDrawers();
				} else {
					mDrawerLayout.openDrawer(Gravity.RIGHT);
					getSupportActionBar().setDisplayShowHomeEnabled(false);
				}
			}
		});

		mButtonExterior = (ImageView) mMenuButton.getChildAt(0);

		// Runs after the drawer, button and listener are set up, so subclasses can rely on them.
		setContentFragment();
	}
	

	@Override
	protected void onResume() {

		super.onResume();
		// A drawer left open is closed on resume: tracking is turned off and a zero slide is
		// replayed so the button returns to the edge and its rotation animates back to 0.
		if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mTrackAnimationEnabled = false;
			mDrawerListener.onDrawerSlide(mDrawerLayout, 0);
			mDrawerLayout.closeDrawer(Gravity.RIGHT);
			mDrawerLayout.clearAnimation();
		}
	}
	

	public abstract void setContentFragment();


	public DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}


	public void disableDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		getSupportActionBar().setDisplayShowCustomEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	public void enableDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}

	DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mMenuButton.getLayoutParams());
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			int leftTranslationX = drawerView.getLeft();
			int width = mMenuButton.getMeasuredWidth();
			int topPadding = ImageUtils.toPixels(0, FragmentMenuActivity.this);
			// Example: mMax 1080, drawer left edge 700, button width 100 gives 100 < 380, so the
			// right margin is 1080 - 700 - 100 = 280 and the button sits just left of the drawer.
			// Fully closed, the left edge is 1080, giving 100 < 0, so the margin is 0.
			mGrab = width < (mMax - leftTranslationX);
			if (mGrab && mTrackAnimationEnabled) {
				params.setMargins(0, topPadding, mMax - leftTranslationX - width, topPadding);
			} else {
				params.setMargins(0, topPadding, 0, topPadding);
			}
			
			mMenuButton.setLayoutParams(params);
			getSupportActionBar().setLogo(R.drawable.icon_velvarel);

			
			// A slide offset of 0.5 rotates to 22.5 degrees around the image centre; fillAfter
			// keeps the final angle after the animation ends.
			RotateAnimation anim = new RotateAnimation(mCurrentRotation, slideOffset * 45,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setFillAfter(true);
			mCurrentRotation = slideOffset * 45;
			mButtonExterior.setAnimation(anim);
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setHomeButtonEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			// Home and up come back only when mHomeEnabled is set, and then follow
			// mShouldDisplayHome.
			if (mHomeEnabled) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(mShouldDisplayHome);
				getSupportActionBar().setHomeButtonEnabled(mShouldDisplayHome);
				getSupportActionBar().setDisplayShowHomeEnabled(true);
			}
			mTrackAnimationEnabled = true;
		}

		@Override
		public void onDrawerStateChanged(int newState) {
			if (newState == DrawerLayout.STATE_DRAGGING) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
				getSupportActionBar().setHomeButtonEnabled(false);
				getSupportActionBar().setDisplayShowHomeEnabled(false);
			} else if (newState == DrawerLayout.STATE_IDLE && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				onDrawerClosed(null);
			}
		}
	};


	/**
	 * Takes effect the next time the drawer closes.
	 */
	public void setShouldDisplayHome(boolean shouldDisplayHome) {
		mShouldDisplayHome = shouldDisplayHome;
	}
}
