/*
 * Adds a single pregnancy toggle to the shared profile form, seeds it from the stored profile and
 * writes the choice back into that same profile object before the base class sends it.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.data.entities.wizard.FemaleSituation;

public class Pregnant extends ProfileFragment
{
    FormEditText mCardioFrequency;
    WizardToggleButton mPregnantToggle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setSectionText(R.string.profile_health1_title, R.string.profile_health1_subtitle);

        mPregnantToggle = addToggle(
                R.drawable.checkbox_selector,
                R.drawable.cross_selector,
                R.string.profile_health1_femalesituation_pregnant,
                R.string.profile_health1_femalesituation_pregnant_help_description
        );
        // Toggle position 0 stands for pregnant and 1 for not pregnant, and the save handler reads
        // it back with the same mapping.
        mPregnantToggle.setSelected(getUserProfile().getHealthData().getFemaleSituation().getPregnant() ? 0 : 1);

        return view;
    }

    @Override
    protected void onSaveClick(View view)
    {
        FemaleSituation femaleSituation = getUserProfile().getHealthData().getFemaleSituation();
        // The profile is changed before calling super because the base save sends whatever
        // mUserProfile holds at that moment.
        femaleSituation.setPregnant(mPregnantToggle.getSelected() == 0);

        super.onSaveClick(view);
    }
}
