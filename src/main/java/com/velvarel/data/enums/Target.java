/*
 * Four goal options and the only WizardEnum shown whose constants carry a real title resource:
 * each stores label, title and help ids, all distinct per constant.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum Target implements WizardEnum {
    WEIGHTLOSS(R.string.profile_planning1_weightloss, R.string.profile_planning1_weightloss_title, R.string.profile_planning1_weightloss_help_description),
    HIPERTROPHY(R.string.profile_planning1_hipertrophy, R.string.profile_planning1_hipertrophy_title, R.string.profile_planning1_hipertrophy_help_description),
    MIXED(R.string.profile_planning1_mixed, R.string.profile_planning1_mixed_title, R.string.profile_planning1_mixed_help_description),
    MAINTENANCE(R.string.profile_planning1_maintenance, R.string.profile_planning1_maintenance_title, R.string.profile_planning1_maintenance_help_description);

    int text;
    int title;
    int help;

    /**
     * The private modifier is already implicit for enum constructors, so the four constants are
     * the only instances.
     */
    private Target(int text, int title, int help) {
        this.text = text;
        this.title = title;
        this.help = help;
    }

    @Override
    public int getText() {
        return text;
    }

    /**
     * Returns the stored title id rather than 0, so EnumToArray.getTitles gives real titles only
     * for this enum among those shown.
     */
    @Override
    public int getTitle() {
        return title;
    }

    @Override
    public int getHelp() {
        return help;
    }
}
