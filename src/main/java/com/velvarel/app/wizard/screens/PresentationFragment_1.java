/*
 * Shows the wizard's introduction layout and, when Next is tapped, replaces itself with the
 * personal data screen.
 */
package com.velvarel.app.wizard.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;

public class PresentationFragment_1 extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates its own layout instead of calling super.onCreateView; Views.inject then wires
		// the Next button to onNextClick.
		View v = inflater.inflate(R.layout.wizard_presentation_fragment, container, false);
		Views.inject(this, v);
		return v;
	}

	@Override
	@OnClick(R.id.wizard_buttonNext)
	protected void onNextClick(View v) {
		// The back stack entry lets the back button return here, playing the reverse slide
		// animations.
		getFragmentManager()
			.beginTransaction()
			.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
			.replace(R.id.w_fragment_container, new PersonalFragment_2())
			.addToBackStack(null)

			.commit();
	}
}
