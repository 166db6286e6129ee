/*
 * Three frequency options implementing WizardEnum, each with a label resource id and a help
 * resource id; all three point to the same help resource, so help text does not change with the
 * choice.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum DaysAWeek implements WizardEnum {
    BETWEEN_1_AND_2_DAYS(R.string.between_1_and_2_times_per_week, R.string.profile_experience2_days_a_week_help_description),
    BETWEEN_3_AND_4_DAYS(R.string.between_3_and_4_times_per_week, R.string.profile_experience2_days_a_week_help_description),
    MORE_THAN_4_DAYS(R.string.more_than_4_times_per_week, R.string.profile_experience2_days_a_week_help_description);

    int text;
    int help;

    DaysAWeek(int text, int help) {
        this.text = text;
        this.help = help;
    }

    @Override
    public int getText() {
        return text;
    }

    /**
     * Always 0; these options carry no title.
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
