/*
 * Three session-length options implementing WizardEnum; each stores a label resource id and a help
 * resource id, and all three share one help resource.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum ExerciseDuration implements WizardEnum {

    THIRTY_MINUTES(R.string.less_than_30_minutes, R.string.profile_experience2_time_each_day_help_description),
    BETWEEN_30_AND_60_MINUTES(R.string.between_30_minutes_and_1_hour, R.string.profile_experience2_time_each_day_help_description),
    MORE_THAN_60_MINUTES(R.string.more_than_1_hour, R.string.profile_experience2_time_each_day_help_description);

    int text;
    int help;

    ExerciseDuration(int text, int help) {
        this.text = text;
        this.help = help;
    }

    @Override
    public int getText() {
        return text;
    }

    /**
     * 0 for every constant, since none carries a title; EnumToArray.getTitles on these yields only
     * zeros.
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
