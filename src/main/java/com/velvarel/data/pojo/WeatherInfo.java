/*
 * Weather model with a status key, temperature and humidity, all readable and writable. Reads and
 * writes go straight to the fields without any range check. RestResponse types the reply carrying
 * one such object.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

/**
 * Weather at the user's place. status is a key of core.enums.Weather.
 */
public class WeatherInfo extends Model {

    /**
     * Kept as a raw string, so a key with no matching Weather entry is stored unchanged here.
     */
    private String status;

    private double temperature;

    private double humidity;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public static class RestResponse extends RestModel<WeatherInfo> {}
}
