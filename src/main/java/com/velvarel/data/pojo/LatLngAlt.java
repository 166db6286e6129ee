/*
 * One track point with latitude, longitude and altitude as doubles. Latitude and longitude can be
 * set and read; altitude can only be set through this class.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

/**
 * One point of a track: latitude, longitude and altitude.
 */
public class LatLngAlt extends Model {

    private double latitude;

    private double longitude;

    private double altitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
