/*
 * Plain holder of four independently set values: a MoodStatus, a WeatherInfo, a mood string and a
 * Location. Unlike Session and Variables it does not extend Model; every field is null until its
 * setter runs, and getters return the stored references unchanged.
 */
package com.velvarel.data.pojo;

public class UserMood {

    private MoodStatus moodStatus;
    private WeatherInfo weather;
    private String mood;
    private Location location;

    public void setWeather(WeatherInfo weather) {
        this.weather = weather;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setMoodStatus(MoodStatus moodStatus) {
        this.moodStatus = moodStatus;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public WeatherInfo getWeather() {
        return weather;
    }

    public String getMood() {
        return mood;
    }

    public MoodStatus getMoodStatus() {
        return moodStatus;
    }

    public Location getLocation() {
        return location;
    }
}
