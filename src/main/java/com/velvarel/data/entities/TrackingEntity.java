/*
 * Holds the totals and details of one finished track with setters only: numbers stay 0 and
 * references null until set, and no field is checked or derived from another.
 */
package com.velvarel.data.entities;

import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.LatLngAlt;
import com.velvarel.data.pojo.WeatherInfo;

import java.util.List;

/**
 * A finished free track: totals, sport, surface, weather and points. Speeds are in m/s, time in
 * seconds.
 */
public class TrackingEntity extends Model {

    private int avgHR;

    /**
     * In m/s, so 10 km/h is stored as about 2.78.
     */
    private float avgSpeed;

    private int effort;

    private float kcal;

    private int maxHR;

    /**
     * Same unit as avgSpeed; 18 km/h is 5.0.
     */
    private float maxSpeed;

    /**
     * A float, so fractions of a metre are kept.
     */
    private float meters;

    private String notes;

    private String source;

    private String surface;

    /**
     * Whole seconds; 1 h 5 min is 3900.
     */
    private int time;

    /**
     * Stored by reference; the caller's list is not copied.
     */
    private List<LatLngAlt> trackPoints;

    private String type;

    private WeatherInfo weather;

    public void setAvgHR(int avgHR) {
        this.avgHR = avgHR;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setEffort(int effort) {
        this.effort = effort;
    }

    public void setKcal(float kcal) {
        this.kcal = kcal;
    }

    public void setMaxHR(int maxHR) {
        this.maxHR = maxHR;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMeters(float meters) {
        this.meters = meters;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSurface(String surface) {
        this.surface = surface;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTrackPoints(List<LatLngAlt> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeather(WeatherInfo weather) {
        this.weather = weather;
    }
}
