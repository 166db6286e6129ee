/*
 * Shows a summary of one training session. The session is decoded from JSON stored under
 * SESSION_KEY in the launching intent, or in saved state when the intent lacks it. onCreateView
 * parses the session, binds the views and picks one of two backgrounds at random. It then writes
 * the time and exercise count of the preparation, main and recovery phases into six text views.
 * The details button forwards the same intent extras to the exercises screen, and saved state
 * keeps the raw JSON string so it can be parsed again.
 */
package com.velvarel.app.session.summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.session.exercises.SessionExercisesActivity;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.utils.TextInjector;
import com.velvarel.data.pojo.Phase;
import com.velvarel.data.pojo.Session;

import java.util.Random;

public class SessionSummaryFragment extends BaseFragment implements SessionConstants {
    @InjectView(R.id.session_summary_bg) ImageView mImageViewBackground;
    View rootView;

    Session mSessionModel = new Session();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The intent extra takes priority; saved state is read only when the intent carries no
        // session string.
        String sessionString = getActivity().getIntent().getStringExtra(SESSION_KEY);
        if (sessionString == null) {
            sessionString = savedInstanceState.getString(SESSION_KEY);
        }
        mSessionModel = getGson().fromJson(sessionString, Session.class);

        rootView = inflater.inflate(R.layout.session_summary_fragment, container, false);

        TextInjector injector = new TextInjector(rootView);
        Views.inject(this, rootView);

        // Seeded with the current time, so the choice is made again each time the view is created:
        // nextBoolean true gives the him image and false gives the her image.
        Random rand = new Random(System.currentTimeMillis());
        if (rand.nextBoolean()) {
            mImageViewBackground.setImageResource(R.drawable.shared_bg_him);
        } else {
            mImageViewBackground.setImageResource(R.drawable.shared_bg_her);
        }

        Phase warm = mSessionModel.getExercisePreparationPhase();
        Phase main = mSessionModel.getMainPhase();
        Phase rest = mSessionModel.getExerciseRecoveryPhase();
        injector.injectTime(R.id.session_summary_textWarmUpTime, warm.getTime());
        injector.injectText(R.id.session_summary_textWarmUpCount, warm.getExercisesNumber());
        injector.injectTime(R.id.session_summary_textMainCourseTime, main.getTime());
        injector.injectText(R.id.session_summary_textMainCourseCount, main.getExercisesNumber());
        injector.injectTime(R.id.session_summary_textRestTime, rest.getTime());
        injector.injectText(R.id.session_summary_textRestCount, rest.getExercisesNumber());
        return rootView;
    }

    @OnClick(R.id.session_summary_buttonGoToDetails)
    public void goToDetails() {
        // Copying the current intent keeps SESSION_KEY and every other extra, so the exercises
        // screen receives the same session JSON.
        Intent intent = new Intent(getBaseActivity().getIntent());
        intent.setClass(getBaseActivity(), SessionExercisesActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The intent's original string is stored, not a re-serialised mSessionModel, so what is
        // restored is exactly what onCreateView parsed.
        outState.putString(SESSION_KEY, getActivity().getIntent().getStringExtra(SESSION_KEY));
    }
}
