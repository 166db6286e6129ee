/*
 * Two int ratings with setters only; both stay 0 until set, and no range is checked.
 */
package com.velvarel.data.entities;

import com.velvarel.data.common.Model;

/**
 * The user's rating of the current session: cardiovascular (cv) and neuromuscular (nm) effort.
 */
public class SessionFeedbackEntity extends Model {

    private int cv;

    private int nm;

    public void setCv(int cv) {
        this.cv = cv;
    }

    public void setNm(int nm) {
        this.nm = nm;
    }
}
