/*
 * Wizard page for the user's recent training habits: days a week, session length, and whether they
 * use weight machines, cardio machines or group lessons. The two radio groups, built from
 * DaysAWeek and ExerciseDuration, come first, so they are keys 0 and 1 in the selection map. Three
 * toggles follow and are kept as fields. checkOk runs on every form click and enables Next once
 * all groups are selected. onNextClick copies every answer into the profile's experience data and
 * then always continues to IllnessFragment_6.
 */
package com.velvarel.app.wizard.screens;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.enums.DaysAWeek;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.ExerciseDuration;

import java.util.ArrayList;

public class Experience2Fragment_5a2 extends WizardFragment {

    /**
     * These fields follow the order of the setters in onNextClick: fitness equipment,
     * cardiovascular equipment, then group lessons.
     */
    WizardToggleButton mUsesMuscularToggle;
    WizardToggleButton mUsesCardioToggle;
    WizardToggleButton mGoesToCollectiveToggle;

    public Experience2Fragment_5a2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setSectionText(R.string.profile_experience2_title, R.string.profile_experience2_subtitle);

        addRadioGroup(R.drawable.wizard_radio_button_selector,
                R.string.profile_experience2_days_a_week,
                -1,
                EnumToArray.getTitles(DaysAWeek.values()),
                EnumToArray.getTexts(DaysAWeek.values()),
                EnumToArray.getHelps(DaysAWeek.values())
        );

        addRadioGroup(R.drawable.wizard_radio_button_selector,
                R.string.profile_experience2_time_each_day,
                -1,
                EnumToArray.getTitles(ExerciseDuration.values()),
                EnumToArray.getTexts(ExerciseDuration.values()),
                EnumToArray.getHelps(ExerciseDuration.values())
        );

        mUsesMuscularToggle =
                addToggle(
                        R.drawable.checkbox_selector,
                        R.drawable.cross_selector,
                        R.string.profile_experience2_fitness_equipment,
                        R.string.profile_experience2_fitness_equipment_help_description);

        mUsesCardioToggle =
                addToggle(
                        R.drawable.checkbox_selector,
                        R.drawable.cross_selector,
                        R.string.profile_experience2_cardiovascular_equipment,
                        R.string.profile_experience2_cardiovascular_equipment_help_description);

        mGoesToCollectiveToggle =
                addToggle(
                        R.drawable.checkbox_selector,
                        R.drawable.cross_selector,
                        R.string.profile_experience2_group_lessons,
                        R.string.profile_experience2_group_lessons_help_description);
         mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View v, int sectionId, int sectionItemId) {
                checkOk();
            }
        });
        return view;
    }

    /**
     * Enables only; nothing on this page turns Next back off.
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
        // The position in group 0 indexes DaysAWeek.values() and the position in group 1 indexes
        // ExerciseDuration.values(). These are the same arrays the groups were built from, so a
        // selected position 2 maps to the third constant of each enum.
        int daysAWeek = selectedRadioItems.get(0).get(0);
        int timePerDay = selectedRadioItems.get(1).get(0);
        getUserProfile().getExperience().setPreviousWeekPeriodicity(DaysAWeek.values()[daysAWeek]);
        getUserProfile().getExperience().setPreviousTimePerSession(ExerciseDuration.values()[timePerDay]);

        // Each toggle's isLeftSelected result is stored directly as the boolean experience answer.
        getUserProfile().getExperience().setBodyBuldingMachineExperience(mUsesMuscularToggle.isLeftSelected());
        getUserProfile().getExperience().setCardiovascularMachineExperience(mUsesCardioToggle.isLeftSelected());
        getUserProfile().getExperience().setGroupLessonsExperience(mGoesToCollectiveToggle.isLeftSelected());
        // There is no branch here, so this path reaches the same illness page that
        // CustomsFragment_5 opens for users who do not exercise.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.w_fragment_container, new IllnessFragment_6())
                .addToBackStack(null)
                .commit();
    }

}
