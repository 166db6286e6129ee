/*
 * Pair of mood ratings written through setters only; this class does not read them back or check
 * their range.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

/**
 * How the user feels, mentally and physically, sent when a session is generated.
 */
public class MoodStatus extends Model {

    private int mental;

    private int physical;

    public void setMental(int mental) {
        this.mental = mental;
    }

    public void setPhysical(int physical) {
        this.physical = physical;
    }
}
