/*
 * Four fixed options, each pairing a label string resource id with a help-text resource id and
 * handing both out through WizardEnum; the ids are resolved against resources elsewhere.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum Avdl implements WizardEnum {
    AVDL_1(R.string.seated, R.string.profile_customs_avdl_seated_help_description),
    AVDL_2(R.string.stand, R.string.profile_customs_avdl_stand_help_description),
    AVDL_3(R.string.movement, R.string.profile_customs_avdl_movement_help_description),
    AVDL_4(R.string.strong, R.string.profile_customs_avdl_strong_help_description);

    int text;
    int help;

    Avdl(int text, int help) {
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

    /**
     * No constant has a title, so this is 0 for all four.
     */
    @Override
    public int getTitle() {
        return 0;
    }
}
