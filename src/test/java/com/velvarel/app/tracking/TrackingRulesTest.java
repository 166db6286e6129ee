/*
 * Checks the arithmetic of TrackingUtils, TrackSport and TrackingHelper without any screen: unit
 * conversions and display strings, the calorie constant for each speed band, and how
 * TrackingHelper turns a series of readings into totals. Readings come from fix, which puts each
 * one a given number of metres due north of a fixed start at a given second, so every expected
 * distance and speed can be worked out by hand. The helper tests feed readings in time order and,
 * in one case, call pause between two of them.
 */
package com.velvarel.app.tracking;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.velvarel.app.tracking.enums.TrackSport;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The maths of TrackingUtils and TrackingHelper: distance, pace, calories, pauses. */
@RunWith(RobolectricTestRunner.class)
public class TrackingRulesTest {

    private static final double LAT = 40.4168, LNG = -3.7038;

    /** A fix metres north of the start, at a time in seconds; no speed unless given. */
    private static Location fix(double north, long seconds, float... speed) {
        Location location = new Location("gps");
        // Dividing by 111_035 turns metres north into degrees of latitude, so fix(100, ...) lies
        // about 100 m from fix(0, ...).
        location.setLatitude(LAT + north / 111_035);
        location.setLongitude(LNG);
        location.setTime(seconds * 1000);
        // Without a given speed none is set, so the helper has to derive speed from distance and
        // time.
        if (speed.length > 0) location.setSpeed(speed[0]);
        return location;
    }

    @Test
    public void paceTimeAndDistanceAreFormattedForTheScreen() {
        // 3 m/s × 3.6 = 10.8 km/h; at 1000/300 m/s a kilometre takes 300 s.
        assertEquals(10.8f, TrackingUtils.toKilometersPerHour(3f), 1e-4);
        assertEquals(300f, TrackingUtils.toSecondsPerKilometer(1000f / 300), 1e-2);
        // 300 s is 5 min 0 s and 125 s is 2 min 5 s.
        assertEquals("05'00\"", TrackingUtils.getDurationString(300));
        assertEquals("02'05\"", TrackingUtils.getDurationString(125));
        // Standing still: infinite pace shows as "--".
        assertEquals("--", TrackingUtils.getDurationString((int) TrackingUtils.toSecondsPerKilometer(0)));
        assertEquals("01:02:05", TrackingUtils.parseTime(3725));
        assertEquals("00:00:00", TrackingUtils.parseTime(0));
        Locale locale = Locale.getDefault();
        // The US locale makes the decimal separator a dot; finally restores the old default so
        // other tests are unaffected.
        Locale.setDefault(Locale.US);
        try {
            // Metres become kilometres with at most two decimals and no trailing zeros: 1234.5 m
            // gives "1.23", 1500 m gives "1.5".
            assertEquals("1.23", TrackingUtils.parseDistance(1234.5));
            assertEquals("1.5", TrackingUtils.parseDistance(1500));
            assertEquals("0", TrackingUtils.parseDistance(0));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void caloriesFollowTheSportsSpeedBands() {
        assertEquals(0f, TrackSport.RUNNING.getConstant(2f), 0);       // below 2.16 km/h
        // 8 km/h lies exactly on a ceiling and takes that band; 8.1 km/h falls into the next one.
        assertEquals(0.07f, TrackSport.RUNNING.getConstant(8f), 0);    // ceilings are inclusive
        assertEquals(0.092f, TrackSport.RUNNING.getConstant(8.1f), 0);
        assertEquals(0.129f, TrackSport.RUNNING.getConstant(30f), 0);  // above the last ceiling
        assertEquals(0.034f, TrackSport.MOUNTAINEERING.getConstant(50f), 0);
    }

    @Test
    public void fixesAddDistanceTimeSpeedAndCalories() {
        TrackingHelper helper = new TrackingHelper(TrackSport.RUNNING, 70);
        helper.addLocation(fix(0, 0));
        assertEquals(0f, helper.getTotalDistance(), 0);
        assertEquals(0f, helper.getTotalCaloriesBurnt(), 0);

        // 100 m in 20 s without a GPS speed: 5 m/s from the fixes, 18 km/h, the 0.129 band.
        helper.addLocation(fix(100, 20));
        assertEquals(100f, helper.getTotalDistance(), 0.5);
        assertEquals(20f, helper.getTotalTime(), 0);
        assertEquals(5f, helper.getAverageSpeed(), 0.03);
        assertEquals(5f, helper.getCurrentSpeed(), 0.03);
        // Expected calories are band constant × weight 70 × 2.2 × the stretch's minutes, here 20 s
        // = 1/3 min.
        assertEquals(0.129 * 70 * 2.2 * 20 / 60, helper.getTotalCaloriesBurnt(), 0.05);

        // 40 m more in 20 s, with a GPS speed of 2 m/s: calories still use the fixes' speed
        // (140 m / 40 s = 12.6 km/h, the 0.104 band), the current speed becomes the GPS one,
        // the maximum stays.
        helper.addLocation(fix(140, 40, 2f));
        assertEquals(140f, helper.getTotalDistance(), 0.5);
        // Average speed is total distance over total time: 140 m / 40 s = 3.5 m/s.
        assertEquals(3.5f, helper.getAverageSpeed(), 0.02);
        assertEquals(2f, helper.getCurrentSpeed(), 0);
        assertEquals(5f, helper.getmMaxSpeed(), 0.03);
        // The new stretch starts at the 20 s reading, which has no GPS speed, so it burns at 3.5
        // m/s = 12.6 km/h.
        assertEquals((0.129 + 0.104) * 70 * 2.2 * 20 / 60, helper.getTotalCaloriesBurnt(), 0.05);
        // Every reading, the first included, is kept for feedback and on the polyline.
        assertEquals(3, helper.getLocationFeedback().size());
        assertEquals(3, helper.getPolylineOptions().getPoints().size());

        // A stretch burns at the GPS speed of its first fix: after 0.5 m/s, below the minimum, nothing.
        helper.addLocation(fix(150, 60, 0.5f));
        // The stretch from 40 s burned at its 2 m/s start; the next starts at 0.5 m/s = 1.8 km/h,
        // below 2.16 km/h, so its constant is 0.
        float calories = helper.getTotalCaloriesBurnt();
        helper.addLocation(fix(160, 80, 0.5f));
        assertEquals(calories, helper.getTotalCaloriesBurnt(), 0);
        assertEquals(160f, helper.getTotalDistance(), 0.5);
    }

    @Test
    public void aPauseAddsNothingAcrossItsGap() {
        TrackingHelper helper = new TrackingHelper(TrackSport.RUNNING, 70);
        helper.addLocation(fix(0, 0));
        helper.addLocation(fix(30, 10));
        float calories = helper.getTotalCaloriesBurnt();
        // After pause, the next reading adds no distance or time and only opens a new stretch.
        helper.pause();
        // Five minutes and 500 m later the run resumes: that fix only starts a new stretch.
        helper.addLocation(fix(530, 310));
        assertEquals(30f, helper.getTotalDistance(), 0.2);
        assertEquals(10f, helper.getTotalTime(), 0);
        assertEquals(calories, helper.getTotalCaloriesBurnt(), 0);
        assertEquals(3f, helper.getmMaxSpeed(), 0.02);
        helper.addLocation(fix(550, 320));
        // From 530 to 550 m in 10 s adds 20 m: 50 m in 20 s, average 2.5 m/s, current 2 m/s.
        assertEquals(50f, helper.getTotalDistance(), 0.3);
        assertEquals(20f, helper.getTotalTime(), 0);
        assertEquals(2.5f, helper.getAverageSpeed(), 0.02);
        assertEquals(2f, helper.getCurrentSpeed(), 0.02);
        // The reading taken right after the pause is still kept, making four.
        assertEquals(4, helper.getLocationFeedback().size());
    }
}
