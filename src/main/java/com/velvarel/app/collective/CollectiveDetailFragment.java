/*
 * Shows one collective class and leads on to its rating screen. newInstance puts the class into
 * the arguments as JSON, and onCreateView parses it back and fills the image and name from
 * CollectiveClassEnum by id. The play button starts VideoActivity for a result, and
 * onActivityResult turns the played time into arguments for the rating fragment. mCollectiveClass
 * is set in onCreateView and read by both later steps, so the view must exist before play or
 * result handling.
 */
package com.velvarel.app.collective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velvarel.app.R;
import com.velvarel.app.video.VideoActivity;
import com.velvarel.app.video.VideoConstants;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.pojo.CollectiveClass;

/**
 * Dialog for one collective class: its name, its detail image and a button that plays the class
 * video. When the video comes back with a played time, CollectiveValorationFragment replaces the
 * content with the class id and the duration as API value.
 */
public class CollectiveDetailFragment extends DialogFragment implements VideoConstants {

    private static final String ARG_CLASS = "collectiveClass";
    /**
     * Request code checked in onActivityResult; only a result carrying it leads to the rating
     * screen.
     */
    private static final int REQUEST_VIDEO = 0;

    /**
     * Parsed from the arguments in onCreateView; playVideo reads its video id and onActivityResult
     * reads its id.
     */
    private CollectiveClass mCollectiveClass;

    /**
     * The class travels as Gson JSON in the arguments, so a recreated dialog still has it.
     */
    public static DialogFragment newInstance(CollectiveClass collectiveClass) {
        CollectiveDetailFragment fragment = new CollectiveDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLASS, new Gson().toJson(collectiveClass));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collective_detail_fragment, container, false);
        // Parsed on every view creation, so after recreation the field again matches the
        // arguments.
        mCollectiveClass = new Gson().fromJson(getArguments().getString(ARG_CLASS), CollectiveClass.class);
        // The enum supplies the local detail image and the display name for the class id.
        CollectiveClassEnum collectiveClassEnum = CollectiveClassEnum.get(mCollectiveClass.getId());

        ImageView image = (ImageView) rootView.findViewById(R.id.collective_detail_image);
        image.setImageResource(collectiveClassEnum.imageDetailResource);
        WTextView name = (WTextView) rootView.findViewById(R.id.collective_detail_textViewName);
        // The shown name is the enum's name with "We" in front; a name "Yoga" shows as "WeYoga".
        name.setText("We" + collectiveClassEnum.name);

        rootView.findViewById(R.id.collective_detail_buttonPlay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        return rootView;
    }

    private void playVideo() {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        intent.putExtra(VIDEO_ID, mCollectiveClass.getVideoId());
        // VideoFragment then finishes at the end of the video and returns the played time.
        intent.putExtra(FROM_COLLECTIVE, true);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with REQUEST_VIDEO.
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or any other request code, leaves the dialog open and does nothing.
        if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK) {
            // VideoFragment returns "duration" in milliseconds; CollectiveDuration takes seconds.
            int seconds = data.getIntExtra("duration", 0) / 1000;

            Bundle args = new Bundle();
            args.putString("classId", String.valueOf(mCollectiveClass.getId()));
            // CollectiveDuration maps the whole seconds to the duration value that the rating
            // fragment receives.
            args.putString("duration", CollectiveDuration.getDurationValue(seconds));
            Fragment fragment = new CollectiveValorationFragment();
            fragment.setArguments(args);

            // The dialog closes first, so the rating screen slides in without the dialog on top.
            dismiss();
            // The activity's fragment manager is used because the container belongs to the
            // activity; the four animations are enter, exit, pop-enter and pop-exit, and
            // addToBackStack lets Back return to the previous content.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                            R.anim.slide_out_right)
                    .replace(R.id.w_fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
