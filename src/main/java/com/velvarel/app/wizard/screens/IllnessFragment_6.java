/*
 * Wizard page where the user picks any number of illnesses from a list built from the Illnesses
 * enum; each pick becomes a Pathology in the profile's health data. If nothing is picked the
 * wizard jumps to FinishFragment_7, otherwise it goes to MedicationFragment_6a. Next is enabled
 * immediately because picking nothing is a valid answer.
 */
package com.velvarel.app.wizard.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.data.entities.wizard.HealthData;
import com.velvarel.data.entities.wizard.Pathology;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.Illnesses;

import java.util.ArrayList;

public class IllnessFragment_6 extends WizardFragment {


    public IllnessFragment_6() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mNextButton.setEnabled(true);
        // Clears the stored pathologies whenever this view is built, including when Back returns
        // to this page.
        getUserProfile().getHealthData().getPathologies().clear();
        setSectionText(R.string.profile_health2_title, R.string.profile_health2_subtitle);
        // Uses the checkbox selector and passes the number of illnesses as the third argument,
        // where the single-answer pages pass -1.
        addRadioGroup(R.drawable.checkbox_selector,
                R.string.profile_health2_select,
                Illnesses.values().length,
                EnumToArray.getTitles(Illnesses.values()),
                EnumToArray.getTexts(Illnesses.values()),
                EnumToArray.getHelps(Illnesses.values()));
        return view;
    }

    @Override
    protected void onNextClick(View view) {
        HealthData healthData = getUserProfile().getHealthData();
        // Cleared again so each press stores exactly the current picks; otherwise a second press
        // would append duplicates.
        getUserProfile().getHealthData().getPathologies().clear();
        SparseArray<ArrayList<Integer>> selectedRadioItems = mFormLayout.getSelected();
        for (int i = 0; i < selectedRadioItems.size(); i++) {
            // Keys run from 0 to size minus 1, and a missing key yields an empty list that adds
            // nothing. For example, picks at positions 1 and 3 add two Pathology entries, for
            // Illnesses.values()[1] and Illnesses.values()[3].
            for (int illnessPos : selectedRadioItems.get(i, new ArrayList<Integer>())) {
                Pathology pathology = new Pathology();
                pathology.setKind(Illnesses.values()[illnessPos]);
                healthData.getPathologies().add(pathology);
            }
        }
        healthData.logDebug();
        Fragment nextFragment;
        if (getUserProfile().getHealthData().getPathologies().isEmpty()) {
            nextFragment = new FinishFragment_7();
        } else {
            nextFragment = new MedicationFragment_6a();
        }
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, nextFragment)
                .addToBackStack(null)
                .commit();
    }

}
