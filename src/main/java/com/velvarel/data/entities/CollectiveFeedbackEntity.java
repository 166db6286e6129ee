/*
 * Holds one rating through setters only; nothing in this class reads the fields back or checks
 * their values, so callers set the formats.
 */
package com.velvarel.data.entities;

import com.velvarel.data.common.Model;

/**
 * The user's rating of a collective class: class, duration, intensity and date.
 */
public class CollectiveFeedbackEntity extends Model {

    private String classId;

    private String duration;

    /**
     * Any int is accepted; no range is enforced here.
     */
    private int intensity;

    private String date;

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
