/*
 * Profile screen for a single Avdl choice, built on ProfileFragment's form helpers. It preselects
 * the stored value and scrolls to the save control on any tap. On save it writes the chosen value
 * into the profile's health data and then hands off to the parent's save.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.enums.Avdl;
import com.velvarel.data.enums.EnumToArray;

public class CustomsFragment extends ProfileFragment {

    public WizardToggleButton mDoYouDoExercise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setSectionText(R.string.profile_customs_title, R.string.profile_customs_subtitle);
        addRadioGroup(R.drawable.wizard_radio_button_selector, R.string.profile_customs_avdl, -1,
                EnumToArray.getTitles(Avdl.values()),
                EnumToArray.getTexts(Avdl.values()),
                EnumToArray.getHelps(Avdl.values()));

        // Marks the option whose enum value equals the stored one; if none matches, for example
        // when it is unset, the group starts empty.
        for (int i = 0; i < Avdl.values().length; i++)
            if (getUserProfile().getHealthData().getAvdl() == Avdl.values()[i]) {
                mFormLayout.selectItem(0, i);
                break;
            }
        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View view, int group, int position) {
                scrollToSave();
            }
        });
        return view;
    }

    @Override
    protected void onSaveClick(View view) {
        // Group 0 is the only group added here, and its first selected position indexes straight
        // into Avdl.values().
        int pos = mFormLayout.getSelected().get(0).get(0);
        getUserProfile().getHealthData().setAvdl(Avdl.values()[pos]);

        getUserProfile().logDebug();
        super.onSaveClick(view);
    }
}
