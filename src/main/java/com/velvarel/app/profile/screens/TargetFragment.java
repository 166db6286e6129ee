/*
 * Lets the user pick one Target value from a radio group, preselects the one already in the
 * profile, and writes the chosen value back on save.
 */
package com.velvarel.app.profile.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvarel.app.R;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.data.enums.EnumToArray;
import com.velvarel.data.enums.Target;

import java.util.ArrayList;

public class TargetFragment extends ProfileFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setSectionText(R.string.profile_planning1_title, R.string.profile_planning1_subtitle);

        addRadioGroup(R.drawable.wizard_radio_button_selector, R.string.profile_planning1_target, -1,
                EnumToArray.getTitles(Target.values()), EnumToArray.getTexts(Target.values()), EnumToArray.getHelps(Target.values())
        );

        // Finds the index of the current target in Target.values() and selects it in group 0; when
        // no value matches, the loop ends with nothing selected.
        for (int i = 0; i < Target.values().length; i++)
        {
            if (getUserProfile().getTarget() == Target.values()[i])
            {
                mFormLayout.selectItem(0, i);
                break;
            }
        }

        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener()
        {
            @Override
            public void onFormItemClick(View view, int group, int position)
            {
                // Each click rechecks whether every group has a selection, enables the save button
                // only then, and scrolls the footer into view.
                checkOk();
                scrollToSave();
            }
        });

        return view;
    }

    private void checkOk()
    {
        mNextButton.setEnabled(mFormLayout.areAllGroupsSelected());
    }

    @Override
    protected void onSaveClick(View view)
    {
        // The first selected position of group 0 is used as an index into Target.values(), which
        // relies on the rows having been added in that same order; for example, position 2 yields
        // Target.values()[2].
        ArrayList<Integer> integers = mFormLayout.getSelected().get(0);
        int pos = integers.get(0);
        getUserProfile().setTarget(Target.values()[pos]);
        getUserProfile().logDebug();
        super.onSaveClick(view);
    }


}
