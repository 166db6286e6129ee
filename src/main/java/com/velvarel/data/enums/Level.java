/*
 * Five options in fixed declaration order, each holding only a label resource id; like Gender it
 * is not a WizardEnum and has no help or title.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum Level {

    BEGINNER_I(R.string.beginner_i),
    BEGINNER_II(R.string.beginner_ii),
    INTERMEDIATE(R.string.intermediate),
    ADVANCED(R.string.advanced),
    EXPERT(R.string.expert);

    int text;

    Level(int text) {
        this.text = text;
    }

    public int getText() {
        return text;
    }
}
