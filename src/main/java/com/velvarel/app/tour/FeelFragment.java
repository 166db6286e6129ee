/*
 * First step of the tour, where the user rates mind and body on two sliders before continuing. The
 * continue button is enabled only while both sliders report a valid position, and this is checked
 * again whenever either slider changes. Shortly after the view is created, the last saved ratings
 * are read from shared preferences and applied to the sliders. On continue, the current positions
 * are saved under the same keys and passed as arguments to AskForExerciseFragment, which replaces
 * this fragment on the back stack.
 */
package com.velvarel.app.tour;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;

public class FeelFragment extends BaseFragment implements SessionConstants {
    @InjectView(R.id.feel_sliderMind) WValuationSlider mMindSlider;
    @InjectView(R.id.feel_sliderBody) WValuationSlider mBodySlider;
    @InjectView(R.id.shared_feel_buttonContinue) WTextView mButtonContinue;
    @InjectView(R.id.shared_feel_hi) TextView mTextViewHi;
    @InjectView(R.id.shared_feel_check) RelativeLayout mImageViewCheck;
    @InjectView(R.id.buttonHome) WImageView mButtonHome;

    Handler handler = new Handler();

    /**
     * Restores both sliders from the feelMind and feelBody preferences. It runs from the handler's
     * queue and touches the views, so it must not run once the fragment is gone.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int body = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "feelBody");
            int mind = SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "feelMind");
            mBodySlider.setPosition(body);
            mMindSlider.setPosition(mind);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shared_feel_fragment, container, false);
        Views.inject(this, rootView);

        // The shared layout is reused here with the greeting and home button hidden and the check
        // mark shown.
        mTextViewHi.setVisibility(View.GONE);
        mImageViewCheck.setVisibility(View.VISIBLE);
        mButtonHome.setVisibility(View.GONE);

        mBodySlider.setValuationListener(new WValuationSlider.OnValuationChangedListener() {
            @Override
            public void onValuationChanged(WValuationSlider view, int percentage) {
                // Each listener checks the slider that fired together with the other one, so both
                // must be valid before continuing is allowed.
                mButtonContinue.setEnabled(view.isInValidPosition() && mMindSlider.isInValidPosition());
            }
        });

        mMindSlider.setValuationListener(new WValuationSlider.OnValuationChangedListener() {
            @Override
            public void onValuationChanged(WValuationSlider view, int percentage) {
                mButtonContinue.setEnabled(view.isInValidPosition() && mBodySlider.isInValidPosition());
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The restore runs 400 ms after the view exists, from the handler's queue rather than
        // inside view creation.
        handler.postDelayed(runnable, 400);
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable keeps the delayed restore from running after the fragment
        // is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @OnClick(R.id.shared_feel_buttonContinue)
    public void continueCurrentSession() {
        int mind = mMindSlider.getPosition();
        int body = mBodySlider.getPosition();

        Fragment fragment = new AskForExerciseFragment();

        Bundle args = new Bundle();
        args.putInt(MIND_KEY, mind);
        args.putInt(BODY_KEY, body);
        // These saved values are what the runnable reads back the next time this screen opens.
        SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "feelMind", mind);
        SharedPreferencesUtils.setPreferenceInt(getBaseActivity(), "feelBody", body);

        fragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
