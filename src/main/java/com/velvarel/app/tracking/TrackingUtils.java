/*
 * Static helpers that convert between Android Location, LatLngAlt and map LatLng, convert speeds
 * in m/s into other units, and format times and distances for display.
 */
package com.velvarel.app.tracking;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.velvarel.data.pojo.LatLngAlt;

import java.text.DecimalFormat;
import java.util.List;

public class TrackingUtils {

	public static LatLngAlt locationToLatLngAlt(Location location) {
		LatLngAlt loc = new LatLngAlt();
		loc.setAltitude(location.getAltitude());
		loc.setLatitude(location.getLatitude());
		loc.setLongitude(location.getLongitude());
		return loc;
	}

	public static LatLng toLatLng(LatLngAlt location) {
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	public static LatLng toLatLng(Location location) {
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	public static float toKilometersPerHour(float meterPerSecond) {
		return meterPerSecond * 3.6f;
	}

	public static float toMinutesPerKilometer(float meterPerSecond) {
		// 2.5 m/s is 9 km/h, giving about 6.67 min/km; a speed of zero gives float Infinity.
		return 60f / toKilometersPerHour(meterPerSecond);
	}

	public static float toSecondsPerKilometer(float meterPerSecond) {
		return 3600f / toKilometersPerHour(meterPerSecond);
	}

	public static float toMetersPerMinute(float meterPerSecond) {
		return meterPerSecond * 60;
	}

	public static String parseTime(long seconds) {
		// Seconds are scaled to milliseconds for DurationFormatUtils, so 3725 gives "01:02:05".
		return org.apache.commons.lang3.time.DurationFormatUtils.formatDuration(seconds * 1000, "HH:mm:ss");
	}

	public static String parseDistance(double meters) {
		double dist = meters / 1000;
		// "##.##" keeps at most two decimals and drops trailing zeros: 1234.5 m gives "1.23" and
		// 1500 m gives "1.5".
		DecimalFormat df = new DecimalFormat("##.##");
		return df.format(dist);
	}

	public static String twoDigitString(int number) {
		if (number == 0) {
			return "00";
		}

		if (number / 10 == 0) {
			return "0" + number;
		}

		return String.valueOf(number);
	}

	public static String getDurationString(int seconds) {

		int minutes = seconds / 60;
		seconds = seconds % 60;
		// 125 seconds gives 02'05"; more than 500 whole minutes gives "--".
		if (minutes > 500) {
			return "--";
		}
		return twoDigitString(minutes) + "'" + twoDigitString(seconds) + "\"";
	}

	public static PolylineOptions fromLocationListToPolylineOptions(List<LatLngAlt> list) {
		PolylineOptions po = new PolylineOptions();
		po.color(0xaad0536c);
		for (LatLngAlt loc : list) {
			po.add(TrackingUtils.toLatLng(loc));
		}
		return po;
	}
}
