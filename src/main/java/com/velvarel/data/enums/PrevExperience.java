/*
 * Three experience-length options implementing WizardEnum, each storing a label resource id and a
 * help resource id; all three use the same help resource, which UsualLocation also uses.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum PrevExperience implements WizardEnum {
    LESS_6_MONTHS(R.string.between_1_and_6_months, R.string.profile_experience1_previousexperience_help_description),
    BETWEEN_6_AND_12_MONTHS(R.string.between_6_months_and_1_year, R.string.profile_experience1_previousexperience_help_description),
    MORE_THAN_A_YEAR(R.string.over_1_year, R.string.profile_experience1_previousexperience_help_description);

    int text;
    int help;

    PrevExperience(int text, int help) {
        this.text = text;
        this.help = help;
    }

    @Override
    public int getText() {
        return text;
    }

    /**
     * Always 0, as these options carry no title.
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
