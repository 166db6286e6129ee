/*
 * Second experience screen. It has two radio groups, training days per week (group 0) and time per
 * session (group 1), followed by three yes/no toggles for weight machines, cardio machines and
 * group lessons. onCreateView preselects everything from the profile's experience data and gates
 * the next button on both groups being selected. onSaveClick copies the groups and toggles back
 * into that experience object and leaves the rest to ProfileFragment's save.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.entities.wizard.Experience;
import com.velvarel.data.enums.DaysAWeek;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.ExerciseDuration;

import java.util.ArrayList;

public class Experience2Fragment extends ProfileFragment {

    /**
     * Kept as fields because onSaveClick reads them back; they are only assigned in onCreateView.
     */
    WizardToggleButton mUsesMuscularToggle;
    WizardToggleButton mUsesCardioToggle;
    WizardToggleButton mGoesToCollectiveToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setSectionText(R.string.profile_experience2_title, R.string.profile_experience2_subtitle);
        Experience exp = getUserProfile().getExperience();

        addRadioGroup(R.drawable.wizard_radio_button_selector, R.string.profile_experience2_days_a_week, -1,
                EnumToArray.getTitles(DaysAWeek.values()),
                EnumToArray.getTexts(DaysAWeek.values()),
                EnumToArray.getHelps(DaysAWeek.values()));

        // Position i corresponds to DaysAWeek.values()[i]; no match leaves the group empty.
        for (int i = 0; i < DaysAWeek.values().length; i++)
            if (exp.getPreviousWeekPeriodicity() == DaysAWeek.values()[i]) {
                mFormLayout.selectItem(0, i);
                break;
            }

        addRadioGroup(R.drawable.wizard_radio_button_selector, R.string.profile_experience2_time_each_day, -1,
                EnumToArray.getTitles(ExerciseDuration.values()),
                EnumToArray.getTexts(ExerciseDuration.values()),
                EnumToArray.getHelps(ExerciseDuration.values()));

        for (int i = 0; i < ExerciseDuration.values().length; i++)
            if (exp.getPreviousTimePerSession() == ExerciseDuration.values()[i]) {
                mFormLayout.selectItem(1, i);
                break;
            }

        mUsesMuscularToggle = addToggle(R.drawable.checkbox_selector, R.drawable.cross_selector, R.string.profile_experience2_fitness_equipment, R.string.profile_experience2_fitness_equipment_help_description);
        // A true flag selects position 0 and false selects position 1. onSaveClick turns the
        // toggle back into a boolean with isLeftSelected, so the two must agree on which side
        // means yes.
        mUsesMuscularToggle.setSelected(exp.isBodyBuldingMachineExperience() ? 0 : 1);
        mUsesCardioToggle = addToggle(R.drawable.checkbox_selector, R.drawable.cross_selector, R.string.profile_experience2_cardiovascular_equipment, R.string.profile_experience2_cardiovascular_equipment_help_description);
        mUsesCardioToggle.setSelected(exp.isCardiovascularMachineExperience() ? 0 : 1);
        mGoesToCollectiveToggle = addToggle(R.drawable.checkbox_selector, R.drawable.cross_selector, R.string.profile_experience2_group_lessons, R.string.profile_experience2_group_lessons_help_description);
        mGoesToCollectiveToggle.setSelected(exp.isGroupLessonsExperience() ? 0 : 1);

        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View view, int group, int position) {
                checkOk();
            }
        });
        // checkOk looks only at the form layout's group selections; the toggles set above do not
        // affect the button here.
        checkOk();

        return view;
    }

    public void checkOk() {
        mNextButton.setEnabled(mFormLayout.areAllGroupsSelected());
    }

    @Override
    protected void onSaveClick(View view) {
        SparseArray<ArrayList<Integer>> sparse = mFormLayout.getSelected();

        // Indices come back in the group order used above, 0 for days and 1 for duration; for
        // example, position 3 in group 1 stores ExerciseDuration.values()[3].
        getUserProfile().getExperience().setPreviousWeekPeriodicity(DaysAWeek.values()[sparse.get(0).get(0)]);
        getUserProfile().getExperience().setPreviousTimePerSession(ExerciseDuration.values()[sparse.get(1).get(0)]);

        getUserProfile().getExperience().setBodyBuldingMachineExperience(mUsesMuscularToggle.isLeftSelected());
        getUserProfile().getExperience().setCardiovascularMachineExperience(mUsesCardioToggle.isLeftSelected());
        getUserProfile().getExperience().setGroupLessonsExperience(mGoesToCollectiveToggle.isLeftSelected());

        // Unlike Experience1Fragment, this screen does not store the profile under "profile"
        // itself before delegating.
        super.onSaveClick(view);
    }
}
