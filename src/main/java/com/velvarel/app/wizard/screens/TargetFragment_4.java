/*
 * Asks the user to pick one planning target and stores it in the profile before moving to the next
 * screen. The radio group is built from the titles, texts and helps of Target.values(), so row
 * positions follow the enum's order.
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
import com.velvarel.data.enums.Target;

import java.util.ArrayList;

public class TargetFragment_4 extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		setSectionText(R.string.profile_planning1_title,
			R.string.profile_planning1_subtitle);

		addRadioGroup(R.drawable.wizard_radio_button_selector,
			R.string.profile_planning1_target,
			-1,
			EnumToArray.getTitles(Target.values()),
			EnumToArray.getTexts(Target.values()),
			EnumToArray.getHelps(Target.values()));

		// Every tap re-checks whether Next may be enabled and then scrolls onward.
		mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
			@Override
			public void onFormItemClick(View item, int group, int position) {
				checkOk();
				scrollToNext();
			}
		});

		return v;
	}

	private void checkOk() {
		mNextButton.setEnabled(mFormLayout.areAllGroupsSelected());
	}

	@Override
	protected void onNextClick(View v) {
		SparseArray<ArrayList<Integer>> selected = mFormLayout.getSelected();
		// Takes the first selected row of group 0 as an index into Target.values(). This relies on
		// Next being enabled only after areAllGroupsSelected reports true, so that a selection
		// exists.
		int target = selected.get(0).get(0);

		getUserProfile().setTarget(Target.values()[target]);
		getUserProfile().logDebug();

		getFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.w_fragment_container, new CustomsFragment_5())
			.addToBackStack(null)
			.commit();
	}


}
