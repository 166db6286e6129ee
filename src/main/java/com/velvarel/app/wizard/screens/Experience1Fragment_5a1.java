/*
 * Wizard page that records the user's previous exercise experience and usual training location,
 * then moves to Experience2Fragment_5a2. It builds two radio groups, from the PrevExperience and
 * UsualLocation enums in that order. That order fixes the group keys in onNextClick: group 0 is
 * experience and group 1 is location. Each form click calls checkOk, which enables Next once both
 * groups have a selection.
 */
package com.velvarel.app.wizard.screens;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.PrevExperience;
import com.velvarel.data.enums.UsualLocation;

import java.util.ArrayList;

public class Experience1Fragment_5a1 extends WizardFragment {

    public Experience1Fragment_5a1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setSectionText(R.string.profile_experience1_title, R.string.profile_experience1_subtitle);

        addRadioGroup(R.drawable.wizard_radio_button_selector,
                R.string.profile_experience1_previousexperience,
                -1,
                EnumToArray.getTitles(PrevExperience.values()),
                EnumToArray.getTexts(PrevExperience.values()),
                EnumToArray.getHelps(PrevExperience.values()));

        addRadioGroup(R.drawable.wizard_radio_button_selector,
                R.string.profile_experience1_previouslocation,
                -1,
                EnumToArray.getTitles(UsualLocation.values()),
                EnumToArray.getTexts(UsualLocation.values()),
                EnumToArray.getHelps(UsualLocation.values())
        );
        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View v, int sectionId, int sectionItemId) {
                checkOk();
            }
        });

        setSectionText(R.string.profile_experience1_title, R.string.profile_experience1_subtitle);
        return view;
    }

    /**
     * Only turns Next on, so once enabled it stays enabled for the life of this view.
     */
    public void checkOk() {
        boolean pageOk = mFormLayout.areAllGroupsSelected();
        if (pageOk) {
            mNextButton.setEnabled(true);
        }
    }


    @Override
    protected void onNextClick(View view) {
        SparseArray<ArrayList<Integer>> selectedRadioItems = mFormLayout.getSelected();
        // Takes the first selected position of each group. When all groups are selected, as
        // checkOk requires before enabling Next, each of these lists has an entry.
        int exerciseTypeIndex = selectedRadioItems.get(0).get(0);
        int locationIndex = selectedRadioItems.get(1).get(0);
        getUserProfile().getExperience().setPreviousExperience(PrevExperience.values()[exerciseTypeIndex]);
        getUserProfile().getExperience().setPreviousLocation(UsualLocation.values()[locationIndex]);

        // The first two animations play when moving forward and the last two when Back pops this
        // transaction. addToBackStack(null) keeps this page reachable with Back.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, new Experience2Fragment_5a2())
                .addToBackStack(null)
                .commit();
    }

}
