/*
 * Health screen that lists every Illnesses value as an option in one group. It preselects
 * illnesses that already have a Pathology in the profile. It labels the button "Siguiente" or
 * "Guardar" according to whether the form reports all groups selected. On save it rebuilds the
 * pathology list from the selection, carries medicines over from pathologies of the same kind and
 * stores the profile. It then either finishes through ProfileFragment's save or opens
 * MedicationFragment.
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
import com.velvarel.data.entities.wizard.HealthData;
import com.velvarel.data.entities.wizard.Pathology;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.Illnesses;

import java.util.ArrayList;
import java.util.List;

public class IllnessFragment extends ProfileFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mNextButton.setText("Siguiente");
        setSectionText(R.string.profile_health2_title, R.string.profile_health2_subtitle);
        addRadioGroup(R.drawable.checkbox_selector, R.string.profile_health2_select, Illnesses.values().length,
                EnumToArray.getTitles(Illnesses.values()),
                EnumToArray.getTexts(Illnesses.values()),
                EnumToArray.getHelps(Illnesses.values()));

        // Compares each option with every stored pathology; several pathologies of one kind just
        // call selectItem again for the same position.
        for (int i = 0; i < Illnesses.values().length; i++) {
            for (Pathology p : getUserProfile().getHealthData().getPathologies()) {
                if (p.getKind() == Illnesses.values()[i]) {
                    mFormLayout.selectItem(0, i);
                }
            }
        }
        if (mFormLayout.areAllGroupsSelected())
            mNextButton.setText("Siguiente");
        else
            mNextButton.setText("Guardar");

        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View view, int group, int position) {
                if (mFormLayout.areAllGroupsSelected())
                    mNextButton.setText("Siguiente");
                else
                    mNextButton.setText("Guardar");
            }
        });

        return view;
    }

    @Override
    protected void onSaveClick(View view) {

        HealthData healthData = getUserProfile().getHealthData();
        final SparseArray<ArrayList<Integer>> sparse = mFormLayout.getSelected();
        List<Pathology> oldpathologies = healthData.getPathologies();
        // The old list stays in oldpathologies so its medicines can be copied once the new list is
        // built.
        healthData.setPathologies(new ArrayList<Pathology>());


        for (int i = 0; i < sparse.size(); i++) {
            // A missing key yields an empty list instead of null. With positions [1, 3] selected
            // in group 0, two Pathology objects are added with kinds Illnesses.values()[1] and
            // Illnesses.values()[3].
            for (int pos : sparse.get(i, new ArrayList<Integer>())){
                Pathology pathology = new Pathology();
                pathology.setKind(Illnesses.values()[pos]);
                healthData.getPathologies().add(pathology);
            }
        }

        /**
         * Update medicine list
         */
        for (Pathology oldPathology : oldpathologies) {
            // Medicines move only to illnesses still selected; a deselected illness and its
            // medicines drop out of the profile.
            for (Pathology newPathology : healthData.getPathologies()) {
                if (oldPathology.getKind().equals(newPathology.getKind()))
                    newPathology.getMedicines().addAll(oldPathology.getMedicines());
            }
        }

        healthData.logDebug();

        // Stored before the branch below, so the profile is saved whichever way navigation goes.
        SharedPreferencesUtils.setPreferenceObject(getBaseActivity(), "profile", getUserProfile());


        if (healthData.getPathologies().isEmpty())
            super.onSaveClick(view);
        else
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.w_fragment_container, new MedicationFragment())
                    .addToBackStack(null)
                    .commit();
    }
}
