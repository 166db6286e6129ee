/*
 * Position sent to the server, written through setters only; nothing in this class reads the two
 * doubles back.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

/**
 * The user's position as sent to the server (not android.location.Location).
 */
public class Location extends Model {

    private double latitude;

    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
