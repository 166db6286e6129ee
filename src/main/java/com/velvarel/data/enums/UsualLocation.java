/*
 * Three place options implementing WizardEnum, each with a label resource id; all three use
 * profile_experience1_previousexperience_help_description, the same help resource as
 * PrevExperience, and getTitle returns 0.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum UsualLocation implements WizardEnum {

    GYM(R.string.in_the_gym, R.string.profile_experience1_previousexperience_help_description),
    HOME(R.string.at_home, R.string.profile_experience1_previousexperience_help_description),
    OUTDOOR(R.string.outdoor, R.string.profile_experience1_previousexperience_help_description);

    int text;
    int help;

    UsualLocation(int text, int help) {
        this.text = text;
        this.help = help;
    }

    @Override
    public int getText() {
        return text;
    }

    @Override
    public int getHelp() {
        return help;
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
