/*
 * Holds one reported extra activity through setters only; nothing in this class reads the fields
 * back or checks them, so callers set the values and formats.
 */
package com.velvarel.data.entities;

import com.velvarel.data.common.Model;

/**
 * An extra sport activity the user reports: sport, duration, intensity and date.
 */
public class RegisterExtraEntity extends Model {

    private String activity;

    private String duration;

    /**
     * Any int is accepted; no range is enforced here.
     */
    private int intensity;

    private String date;

    public void setActivity(String activity) {
        this.activity = activity;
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
