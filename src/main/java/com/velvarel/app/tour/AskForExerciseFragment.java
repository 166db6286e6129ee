/*
 * Asks the user, after the feel step, whether they did an exercise, over a randomly chosen
 * background. No moves on to LobbyFragment in the same container and passes along the arguments
 * received from FeelFragment. Yes opens RegisterExtraActivity for a result. When that returns
 * RESULT_OK, the question is replaced with one asking about another sport to register, so the user
 * can add more or press No.
 */
package com.velvarel.app.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.extra.RegisterExtraActivity;
import com.velvarel.core.fragments.BaseFragment;

import java.util.Random;

public class AskForExerciseFragment extends BaseFragment {

    public final static String RESULT_REGISTERED = "registered";

    @InjectView(R.id.tour_imageViewBg) ImageView mImageViewBackground;
    @InjectView(R.id.tour_textDidYouDo) TextView mDidYouDoExerciseText;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tour_ask_for_exercise_fragment, container, false);
        Views.inject(this, rootView);

        Random rand = new Random();
        if (rand.nextBoolean()) {
            mImageViewBackground.setImageResource(R.drawable.shared_bg_him);
        } else {
            mImageViewBackground.setImageResource(R.drawable.shared_bg_her);
        }
        return rootView;
    }

    @OnClick(R.id.tour_buttonNo)
    public void continueToLobby() {
        Fragment fragment = new LobbyFragment();
        // Reusing the same Bundle forwards MIND_KEY and BODY_KEY to the lobby, which later puts it
        // into its own intents under ARGS.
        fragment.setArguments(getArguments());
        // The transaction goes on the back stack, so Back returns here with the reverse slide
        // animations.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.tour_buttonYes)
    public void continueToExtra() {
        Intent intent = new Intent(getActivity(), RegisterExtraActivity.class);
        // onActivityResult looks only at resultCode, so the request code value plays no part.
        startActivityForResult(intent, 0);

        // Called right after starting the activity so the slide animation applies to the
        // transition into the register screen.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mDidYouDoExerciseText.setText("¿Algún otro deporte que quieras registrar?");
        }
    }
}
