/*
 * Wizard page that asks for the user's Avdl level and whether they exercise, then moves on to the
 * next page. onCreateView builds one radio group from the Avdl enum and a yes/no toggle. Each form
 * click re-evaluates the Next button and scrolls on. onNextClick writes the chosen Avdl into the
 * profile's health data. It opens Experience1Fragment_5a1 when the toggle's option 0 is chosen,
 * and IllnessFragment_6 otherwise.
 */
package com.velvarel.app.wizard.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.enums.Avdl;
import com.velvarel.data.enums.EnumToArray;

public class CustomsFragment_5 extends WizardFragment {


    /**
     * Kept as a field because onNextClick reads its selection after the view has been built.
     */
    public WizardToggleButton mDoYouDoExercise;

    public CustomsFragment_5() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setSectionText(R.string.profile_customs_title, R.string.profile_customs_subtitle);
        addRadioGroup(R.drawable.wizard_radio_button_selector,
                R.string.profile_customs_avdl,
                -1,
                EnumToArray.getTitles(Avdl.values()),
                EnumToArray.getTexts(Avdl.values()),
                EnumToArray.getHelps(Avdl.values()));

        mDoYouDoExercise =
                addToggle(
                        R.drawable.checkbox_selector,
                        R.drawable.cross_selector,
                        R.string.profile_customs_experience,
                        R.string.profile_customs_experience_help_description);
        // Every form click first recomputes whether Next is enabled and only then advances the
        // scroll, so Next always matches the current selections.
        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View v, int sectionId, int sectionItemId) {
                checkOk();
                scrollToNext();
            }
        });
        return view;
    }

    private void checkOk() {
        boolean pageOk = mFormLayout.areAllGroupsSelected();
        // Sets the button to the result either way, unlike the later pages, whose checks only ever
        // enable it.
        mNextButton.setEnabled(pageOk);
    }



    @Override
    protected void onNextClick(View view) {
        // Group 0 is the Avdl radio group. Its first selected position indexes Avdl.values(), the
        // same array the group's titles were built from, so position 2 maps to the third Avdl
        // constant.
        int pos = mFormLayout.getSelected().get(0).get(0);
        getUserProfile().getHealthData().setAvdl(Avdl.values()[pos]);
        boolean doesExercise = mDoYouDoExercise.getSelected() == 0;
        getUserProfile().logDebug();
        Fragment nextFragment;
        if (doesExercise) {
            nextFragment = new Experience1Fragment_5a1();
        } else {
            nextFragment = new IllnessFragment_6();
        }
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, nextFragment)
                .addToBackStack(null)
                .commit();
    }


}
