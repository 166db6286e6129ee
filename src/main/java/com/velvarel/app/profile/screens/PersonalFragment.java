/*
 * Edits gender, birth date, weight and height on the profile screen built by the parent form
 * class, and writes them into the profile's measures data on save. onCreateView adds a gender
 * toggle and three inputs, each prefilled from the stored measures. The birth date field can't be
 * typed into: clicking it opens the nested date picker dialog, which gets this fragment as its
 * target. The dialog writes back the displayed text, the formatted date string and the
 * mIsBirthDateValid flag, which the field's validator simply returns. onSaveClick stores the
 * values only when checkOk passes, then hands over to the parent save.
 */
package com.velvarel.app.profile.screens;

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

import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.core.utils.DateUtils;
import com.velvarel.data.entities.wizard.MeasuresData;
import com.velvarel.data.enums.Gender;

import java.util.Calendar;

import org.apache.commons.lang3.math.NumberUtils;

public class PersonalFragment extends ProfileFragment {

    WizardToggleButton mSexToggle;
    FormEditText mBirthInput;
    FormEditText mWeightInput;
    FormEditText mHeightInput;

    /**
     * Read by the birth date validator; it is set true at build time so the stored date counts as
     * valid, and it is recomputed on each choice in the picker.
     */
    boolean mIsBirthDateValid = false;
    /**
     * Date string written to the profile on save. It starts as the stored value and is replaced by
     * the picker in DATE_FORMATER's format, kept apart from the day/month/year text shown.
     */
    String mFormattedDate;

    public View onCreateView( LayoutInflater inflater , final ViewGroup container , Bundle savedInstanceState ) {
        View view = super.onCreateView(inflater , container , savedInstanceState);
        MeasuresData data = getUserProfile().getMeasuresData();
        mNextButton.setEnabled(true);

        mSexToggle = addToggle(R.drawable.wizard_ic_male_selector , R.drawable.wizard_ic_female_selector , R.string.profile_personaldata_gender, R.string.profile_personaldata_gender_help_description);
        // Index 1 means female; any other stored gender shows index 0.
        if(data.getGender()==Gender.FEMALE)mSexToggle.setSelected(1);
        else mSexToggle.setSelected(0);

        mBirthInput = addInput(R.string.profile_personaldata_birthdate, DateUtils.toHumanDate(data.getBirthDate()), 0, R.string.profile_personaldata_birthdate_help_description);
        // Not focusable, so no keyboard appears and the date can change only through the picker
        // dialog.
        mBirthInput.setFocusable(false);
        mBirthInput.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new TimePickerFragment();
                // Setting the target is how the dialog finds this fragment to update its fields
                // and flag.
                dialogFragment.setTargetFragment(PersonalFragment.this, 0);
                dialogFragment.show(getFragmentManager() , "date_dialog");
            }
        });
        mBirthInput.addValidator(new Validator("La edad debe estar comprendida entre 16 y 114 años") {
            @Override
            public boolean isValid(final EditText etText) {
                return mIsBirthDateValid;
            }
        });
        mBirthInput.setText(DateUtils.toHumanDate(data.getBirthDate()));
        mIsBirthDateValid=true;
        mFormattedDate = data.getBirthDate();

        mWeightInput = addInput(R.string.profile_personaldata_weight, String.valueOf(data.getWeight()), 0, R.string.profile_personaldata_weight_help_description);
        // Allows a decimal point so fractional weights can be entered.
        mWeightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mWeightInput.addValidator(new Validator("El peso debe estar comprendido entre 12kg y 560kg") {
            @Override
            public boolean isValid(final EditText etText) {
                final float value = Float.parseFloat(etText.getText().toString());
                // The bounds are exclusive: 12 and 560 are rejected, while 12.5 passes.
                return value > 12 && value < 560;
            }
        });
        mWeightInput.setText(String.valueOf(data.getWeight()));

        // The text shown afterwards comes from the setText call further down.
        mHeightInput = addInput(R.string.profile_edition_personaldata_height, "cm", 0, R.string.profile_personaldata_height_help_description);
        mHeightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mHeightInput.addValidator(new Validator("La altura debe estar comprendida entre 55cm y 250cm") {
            @Override
            public boolean isValid(final EditText etText) {
                // toInt yields 0 for text that isn't an integer, so empty or bad input fails the
                // range check; only 56 to 249 pass.
                final int value = NumberUtils.toInt(etText.getText().toString());
                return value > 55 && value < 250;
            }
        });
        mHeightInput.setText(String.valueOf(data.getHeight()));

        return view;
    }

    public boolean checkOk(){
        // All three tests run before the results are combined, so each field shows its state even
        // when an earlier one fails.
        boolean isWeightOk = mWeightInput.testValidity();
        boolean isHeightOk = mHeightInput.testValidity();
        boolean isBirthDateOk = mBirthInput.testValidity();
        getUserProfile().getMeasuresData().logDebug();
        // A gender must also be selected on the toggle for the form to pass.
        return isBirthDateOk&&isWeightOk&&isHeightOk&&mSexToggle.isSelected();
    }

    @Override
    public void onSaveClick(View view) {
        if (checkOk()) {
            MeasuresData data = getUserProfile().getMeasuresData();
            // Holds either the stored date or the one last formatted by the picker.
            data.setBirthDate(mFormattedDate);
            data.setWeight(Double.parseDouble(mWeightInput.getText().toString()));
            data.setHeight(Integer.parseInt(mHeightInput.getText().toString()));
            // The left option is male, matching the male icon passed first to addToggle.
            if (mSexToggle.isLeftSelected()) data.setGender(Gender.MALE);
            else data.setGender(Gender.FEMALE);
            getUserProfile().setMeasuresData(data);
            data.logDebug();
            super.onSaveClick(view);
        }
    }

    /**
     * Updates the birth input and validity flag of its target fragment, the enclosing one.
     * The picker opens at today's date.
     */
    public static class TimePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        /**
         * Created with the dialog fragment instance; only its year, month and day are read to open
         * the picker.
         */
        final Calendar c = Calendar.getInstance();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState){
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this , year , month , day);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The cast relies on the target set in the birth input's click listener.
            PersonalFragment form = (PersonalFragment) getTargetFragment();
            Calendar birthCalendar = Calendar.getInstance();
            // The picker supplies a zero-based month, which Calendar.set expects as well.
            birthCalendar.set(year , month , day);
            int age = DateUtils.getAge(birthCalendar);
            // Only ages 16 to 114 count as valid; 15 and 115 are rejected.
            form.mIsBirthDateValid = age > 15 && age < 115;
            if(!form.mIsBirthDateValid)
                Toast.makeText( getActivity() , "La edad debe estar comprendida entre 16 y 114 años" , Toast.LENGTH_SHORT ).show();
            // Adds one to the zero-based month for display: picking 5 March 1990 arrives as month
            // 2 and shows "5/3/1990".
            form.mBirthInput.setText(day + "/" + (month + 1) + "/" + year);
            // Validating again makes the field show or clear its error according to the new flag.
            form.mBirthInput.testValidity();
            form.mBirthInput.invalidate();
            form.mFormattedDate = DateUtils.DATE_FORMATER.format(birthCalendar.getTime());
        }
    }
}
