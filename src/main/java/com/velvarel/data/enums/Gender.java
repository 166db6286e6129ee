/*
 * Two options holding only a label resource id; not a WizardEnum, so no title or help.
 */
package com.velvarel.data.enums;

import com.velvarel.data.R;

public enum Gender {
    MALE(R.string.man), FEMALE(R.string.woman);

    Gender(int text) {
        this.text = text;
    }

    int text;

    public int getText() {
        return text;
    }
}
