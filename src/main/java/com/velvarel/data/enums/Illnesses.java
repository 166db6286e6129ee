/*
 * Three health-condition options implementing WizardEnum, each with its own label and help
 * resource id, unlike the frequency and duration enums that share one help resource.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum Illnesses implements WizardEnum {
    DIABETES(R.string.profile_health2_diabetes, R.string.profile_health2_diabetes_help_description),
    CHOLESTEROL(R.string.profile_health2_cholesterol, R.string.profile_health2_cholesterol_help_description),
    HYPERTENSION(R.string.profile_health2_hypertension, R.string.profile_health2_hypertension_help_description);

    int text;
    int help;

    Illnesses(int text, int help) {
        this.text = text;
        this.help = help;
    }

    @Override
    public int getText() {
        return text;
    }

    /**
     * No title; returns 0 for every constant.
     */
    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public int getHelp() {
        return help;
    }
}
