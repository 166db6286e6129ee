/*
 * First of two experience screens in the profile flow. It builds two radio groups, previous
 * experience (group 0) and usual location (group 1), and preselects the stored values. The next
 * button stays enabled only while both groups have a selection. On save it writes both choices
 * into the profile's experience data and moves on to Experience2Fragment instead of finishing.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.PrevExperience;
import com.velvarel.data.enums.UsualLocation;

import java.util.ArrayList;

public class Experience1Fragment extends ProfileFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mNextButton.setText("Siguiente");
        setSectionText(R.string.profile_experience1_title, R.string.profile_experience1_subtitle);
        addRadioGroup(R.drawable.wizard_radio_button_selector, R.string.profile_experience1_previousexperience, -1,
                EnumToArray.getTitles(PrevExperience.values()),
                EnumToArray.getTexts(PrevExperience.values()),
                EnumToArray.getHelps(PrevExperience.values()));

        // Positions equal enum ordinals because the options were built from values() in the same
        // order; a stored value with no match leaves the group unselected.
        for (int i = 0; i < PrevExperience.values().length; i++)
            if (getUserProfile().getExperience().getPreviousExperience() == PrevExperience.values()[i]) {
                mFormLayout.selectItem(0, i);
                break;
            }

        addRadioGroup(R.drawable.wizard_radio_button_selector, R.string.profile_experience1_previouslocation, -1,
                EnumToArray.getTitles(UsualLocation.values()),
                EnumToArray.getTexts(UsualLocation.values()),
                EnumToArray.getHelps(UsualLocation.values()));

        for (int i = 0; i < UsualLocation.values().length; i++)
            if (getUserProfile().getExperience().getPreviousLocation() == UsualLocation.values()[i]) {
                mFormLayout.selectItem(1, i);
                break;
            }

        // Every tap re-evaluates whether both groups are answered.
        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View view, int group, int position) {
                checkOk();
            }
        });
        // Sets the initial state: with both stored values present the button starts enabled,
        // otherwise disabled.
        checkOk();

        return view;
    }

    public void checkOk(){
        mNextButton.setEnabled(mFormLayout.areAllGroupsSelected());
    }

    @Override
    protected void onSaveClick(View view) {

        SparseArray<ArrayList<Integer>> sparse = mFormLayout.getSelected();

        // Group keys 0 and 1 hold the two groups, and each first position maps back to an enum
        // value; for example, position 2 becomes PrevExperience.values()[2].
        getUserProfile().getExperience().setPreviousExperience(PrevExperience.values()[sparse.get(0).get(0)]);
        getUserProfile().getExperience().setPreviousLocation(UsualLocation.values()[sparse.get(1).get(0)]);

        // Does not call super.onSaveClick; the values are stored under "profile", which the next
        // screen loads. Adding to the back stack lets back return here.
        SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", getUserProfile());
        // setCustomAnimations takes enter, exit, popEnter and popExit, so the next screen slides
        // in from the right and going back slides this one in from the left.
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, new Experience2Fragment())
                .addToBackStack(null)
                .commit();
    }
}
