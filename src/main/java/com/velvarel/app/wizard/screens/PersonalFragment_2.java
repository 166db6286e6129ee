/*
 * Collects gender, birth date, weight and height for the profile's measures, validates them, and
 * on Next saves them and moves to the health screen. onCreateView adds the four fields and
 * attaches range validators. The birth date can be set only through a nested date dialog, which
 * reports back by writing into this fragment's mIsBirthDateValid, mBirthInput and mFormattedDate.
 * checkOk runs every validator, and onNextClick saves only when it passes, so a valid date must
 * have been picked before Next can succeed.
 */
package com.velvarel.app.wizard.screens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.andreabaccega.formedittextvalidator.NumericValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.utils.DateUtils;
import com.velvarel.data.entities.wizard.MeasuresData;
import com.velvarel.data.enums.Gender;

import java.util.Calendar;

import org.apache.commons.lang3.math.NumberUtils;

public class PersonalFragment_2 extends WizardFragment {

	FormEditText mBirthInput;
	WizardToggleButton mSexToggle;
	FormEditText mHeightInput;
	FormEditText mWeightInput;

	/**
	 * Set only by the date dialog's onDateSet; it stays false until a date is picked, which makes
	 * the birth validator fail.
	 */
	boolean mIsBirthDateValid = false;
	/**
	 * The picked date formatted with DateUtils.DATE_FORMATER; this is what gets saved, while the
	 * field itself shows a d/m/yyyy text.
	 */
	String mFormattedDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		mNextButton.setEnabled(true);

		mSexToggle = addToggle(R.drawable.wizard_ic_male_selector, R.drawable.wizard_ic_female_selector,
			R.string.profile_personaldata_gender,
			R.string.profile_personaldata_gender_help_description
		);

		mBirthInput = addInput(R.string.profile_personaldata_birthdate,
			"dd / mm / aaaa",
			0,
			R.string.profile_personaldata_birthdate_help_description
		);

		// Not focusable, so the field cannot be typed into; a tap opens the date dialog instead,
		// and the dialog fills the text.
		mBirthInput.setFocusable(false);
		mBirthInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new TimePickerFragment();
				// The target fragment is how the static dialog class finds this instance again in
				// onDateSet.
				newFragment.setTargetFragment(PersonalFragment_2.this, 0);
				newFragment.show(getFragmentManager(), "date_dialog");
			}
		});

		// Checks the flag set by the dialog rather than the text, since the dialog is the only
		// thing that writes the text.
		mBirthInput.addValidator(new Validator("La edad debe estar comprendida entre 16 y 114 años") {
			@Override
			public boolean isValid(EditText editText) {
				return mIsBirthDateValid;
			}
		});

		mWeightInput = addInput(R.string.profile_personaldata_weight,
			"kg",
			0,
			R.string.profile_personaldata_weight_help_description
		);
		mWeightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		mWeightInput.addValidator(new Validator("Debes introducir un número") {
			@Override
			public boolean isValid(EditText editText) {
				return NumberUtils.isNumber(editText.getText().toString());
			}
		});
		// Runs after the numeric check; the bounds are exclusive, so 12 and 560 are rejected while
		// 12.5 and 559.9 pass.
		mWeightInput.addValidator(new Validator("El peso debe estar comprendido entre 12kg y 560kg") {
			@Override
			public boolean isValid(EditText editText) {
				double weight = Double.parseDouble(editText.getText().toString());
				return weight > 12 && weight < 560;
			}
		});


		mHeightInput = addInput(R.string.profile_edition_personaldata_height,
			"cm",
			0,
			R.string.profile_personaldata_height_help_description
		);
		// No decimal flag, so height is whole centimetres, matching the Integer.parseInt in
		// onNextClick.
		mHeightInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		mHeightInput.addValidator(new NumericValidator("Debes introducir un número entero"));
		mHeightInput.addValidator(new Validator("La altura debe estar comprendida entre 55cm y 250cm") {
			@Override
			public boolean isValid(EditText editText) {
				// toInt yields 0 for text it cannot parse, which fails the range; with exclusive
				// bounds, 56 to 249 pass.
				int height = NumberUtils.toInt(editText.getText().toString());
				return height > 55 && height < 250;
			}
		});


		return v;
	}

	/**
	 * Each testValidity result is stored separately before combining, so all three fields are
	 * validated even when an earlier one fails; a single && chain would stop at the first false.
	 * Gender only needs some toggle side selected.
	 */
	public boolean checkOk() {
		boolean weightOk = mWeightInput.testValidity();
		boolean heightOk = mHeightInput.testValidity();
		boolean dateOk = mBirthInput.testValidity();

		getUserProfile().getMeasuresData().logDebug();

		return dateOk && weightOk && heightOk && mSexToggle.isSelected();
	}

	@Override
	public void onNextClick(View v) {
		// When any check fails, nothing is written and the screen stays.
		if (checkOk()) {
			// Save current entries
			MeasuresData measuresData = getUserProfile().getMeasuresData();
			measuresData.setBirthDate(mFormattedDate);
			measuresData.setWeight(Double.parseDouble(mWeightInput.getText().toString()));
			measuresData.setHeight(Integer.parseInt(mHeightInput.getText().toString()));
			// The left side of the toggle is the first drawable passed to addToggle, the male one.
			if (mSexToggle.isLeftSelected()) {
				measuresData.setGender(Gender.MALE);
			} else {
				measuresData.setGender(Gender.FEMALE);
			}

			getUserProfile().setMeasuresData(measuresData);

			// Go to next step
			measuresData.logDebug();
			getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
					R.anim.slide_in_left, R.anim.slide_out_right)
				.replace(R.id.w_fragment_container, new HealthFragment_3())
				.addToBackStack(null)
				.commit();
		}
	}

	/**
	 * Dialog fragment that actually shows a DatePickerDialog and writes the result into the
	 * PersonalFragment_2 set as its target fragment.
	 */
	public static class TimePickerFragment extends DialogFragment
		implements DatePickerDialog.OnDateSetListener {

		/**
		 * Created together with the fragment, so the picker opens on the date the dialog was
		 * created.
		 */
		final Calendar c = Calendar.getInstance();

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			// Use the current date as the default values for the picker
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * Computes the age from the picked date, records whether it is acceptable, and writes the
		 * display text and the saved format back into the form.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			PersonalFragment_2 form = (PersonalFragment_2) getTargetFragment();
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			int age = DateUtils.getAge(cal);
			// Accepts ages 16 to 114 inclusive: an age of 15 or 115 sets the flag to false.
			form.mIsBirthDateValid = age > 15 && age < 115;

			if (!form.mIsBirthDateValid) {
				Toast.makeText(getActivity(), "La edad debe estar comprendida entre 16 y 114 años", Toast.LENGTH_SHORT).show();
			}

			// The picker's month is zero-based, so picking 5 March 1990 gives month 2 and the text
			// "5/3/1990".
			form.mBirthInput.setText(day + "/" + (month + 1) + "/" + year);
			// Re-runs the validators now that the flag and text have changed, so the field
			// reflects the new date at once.
			form.mBirthInput.testValidity();
			form.mBirthInput.invalidate();
			form.mFormattedDate = DateUtils.DATE_FORMATER.format(cal.getTime());
		}
	}
}
