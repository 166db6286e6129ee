/*
 * Wizard page that collects the resting heart rate and, for female users, a pregnancy answer, then
 * opens TargetFragment_4. Next is enabled from the start. Validation happens when Next is pressed,
 * through checkOk, and nothing is saved unless every check passes. The pregnancy toggle is created
 * only when the stored gender is FEMALE, so mPregnantToggle is null otherwise, and every use of it
 * is guarded.
 */
package com.velvarel.app.wizard.screens;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.NumericValidator;
import com.andreabaccega.formedittextvalidator.Validator;
import com.andreabaccega.widget.FormEditText;
import com.velvarel.app.R;
import com.velvarel.app.wizard.WizardToggleButton;
import com.velvarel.data.entities.wizard.FemaleSituation;
import com.velvarel.data.enums.Gender;

import org.apache.commons.lang3.math.NumberUtils;

public class HealthFragment_3 extends WizardFragment {


    WizardToggleButton mPregnantToggle;
    FormEditText mCardioFrequency;

    public HealthFragment_3() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setSectionText(R.string.profile_health1_title, R.string.profile_health1_subtitle);
        // Enabled immediately because this page validates when Next is clicked rather than on each
        // form change.
        mNextButton.setEnabled(true);

        mCardioFrequency = addInput(R.string.profile_health1_heart_rate, "ppm", 0, R.string.profile_health1_heart_rate_help_description);
        mCardioFrequency.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCardioFrequency.addValidator(new NumericValidator("Debes introducir un número"));
        // NumberUtils.toInt returns 0 for text that is not a number, and this check rejects 0. The
        // bounds are exclusive, so 20 and 120 fail while 21 and 119 pass.
        mCardioFrequency.addValidator(new Validator("La frecuencia cardiaca debe estar compendida entre 20ppm y 120ppm") {
            @Override
            public boolean isValid(EditText editText) {
                int ppm = NumberUtils.toInt(editText.getText().toString());
                return ppm > 20 && ppm < 120;
            }
        });


        if (getUserProfile().getMeasuresData().getGender() == Gender.FEMALE) {
            mPregnantToggle =
                    addToggle(
                            R.drawable.checkbox_selector,
                            R.drawable.cross_selector,
                            R.string.profile_health1_femalesituation_pregnant,
                            R.string.profile_health1_femalesituation_pregnant_help_description);
        }
        return view;

    }

    public boolean checkOk() {
        // testValidity runs every validator added in onCreateView, so an empty, non-numeric or
        // out-of-range entry makes this false.
        boolean frequencyOk = mCardioFrequency.testValidity();
        boolean pregnantOk = true;
        // When the toggle is present, the page passes only if the toggle's isSelected returns
        // true.
        if (mPregnantToggle != null) { pregnantOk = mPregnantToggle.isSelected(); }
        getUserProfile().getMeasuresData().logDebug();
        return frequencyOk && pregnantOk;
    }

    @Override
    protected void onNextClick(View view) {
        if (checkOk()) {
            FemaleSituation femaleSituation = getUserProfile().getHealthData().getFemaleSituation();
            if (mPregnantToggle != null) {
                // Option 0 of the toggle is stored as pregnant.
                femaleSituation.setPregnant(mPregnantToggle.getSelected() == 0);
            }
            // parseInt runs only after checkOk has passed the numeric validator, so the text here
            // is a whole number.
            getUserProfile().getMeasuresData().setHeartRate(Integer.parseInt(mCardioFrequency.getText().toString()));
            getUserProfile().getMeasuresData().logDebug();
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.w_fragment_container, new TargetFragment_4())
                    .addToBackStack(null)
                    .commit();
        }
    }


}
