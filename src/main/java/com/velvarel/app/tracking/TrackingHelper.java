/*
 * Accumulates a workout from a stream of location fixes: each addLocation call records the point,
 * adds the distance and time since the previous fix, recomputes average speed, derives the current
 * speed and adds calories from the sport's constant and the user's mass. A window of the three
 * newest raw fixes backs the current-speed estimate, while the full point list feeds
 * getPolylineOptions and getLocationFeedback. pause breaks the chain so the next fix only reseeds
 * it. Fields marked @Expose are the ones TrackingService's expose-only Gson writes when it
 * broadcasts the helper.
 */
package com.velvarel.app.tracking;

import android.location.Location;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.annotations.Expose;
import com.velvarel.app.tracking.enums.TrackSport;
import com.velvarel.app.tracking.enums.TrackTerrain;
import com.velvarel.data.pojo.LatLngAlt;
import com.velvarel.data.pojo.WeatherInfo;

import java.util.LinkedList;
import java.util.List;

public class TrackingHelper {
	public static final String TAG = "TrackHelper";
	public static final float max = Float.MAX_VALUE;
	/**
	 * 0.6 m/s scaled by 3.6, so min is 2.16.
	 */
	public static final float min = TrackingUtils.toKilometersPerHour(0.6f);
	private TrackSport mSport;
	@Expose
	private float mTotalDistance, mTotalCalories;
	@Expose
	private double mAlt;
	@Expose
	private double mLat;
	@Expose
	private double mLng;
	@Expose
	private float mCurrentSpeed;
	@Expose
	private int mMaxHeartRate, mAvHeartRate;
	@Expose
	private float mAverageSpeed;
	private float mTotalTime, mElapsedTime;
	private Location mLastLocation;
	private TrackTerrain mTerrain;
	/**
	 * Every recorded point since construction; pause does not clear it, so the route line joins
	 * the last point before a pause to the first one after.
	 */
	private List<LatLngAlt> mLocations = new LinkedList<LatLngAlt>();
	/**
	 * Holds at most the three newest fixes because addLocation drops the head when full, so the
	 * speed average never covers more than two pairs.
	 */
	private LinkedList<Location> mAndroidLocations = new LinkedList<Location>();
	private int mEffort;
	private String mNotes;
	private long mDuration;
	@Expose
	private float mMaxSpeed = 0;
	private WeatherInfo mWeather;
	private float mMass;

	public TrackingHelper(TrackSport sport, float mUserMass) {
		mSport = sport;
		mMass = mUserMass;
	}

	public float getTotalDistance() {
		return mTotalDistance;
	}

	public float getTotalCaloriesBurnt() {
		return mTotalCalories;
	}

	public float getAverageSpeed() {
		return mAverageSpeed;
	}

	public float getTotalTime() {
		return mTotalTime;
	}

	public float getCurrentSpeed() {
		return mCurrentSpeed;
	}

	/**
	 * Stores and returns the current speed in m/s: the reported speed of mLastLocation when it has
	 * one, otherwise total distance over total time across the buffered pairs, and 0 with no fix,
	 * fewer than two buffered fixes or zero elapsed time.
	 */
	private float setCurrentSpeed() {
		if (mLastLocation == null) {
			mCurrentSpeed = 0;
			return mCurrentSpeed;
		} else {
			if (mLastLocation.hasSpeed()) {
				mCurrentSpeed = mLastLocation.getSpeed();
				return mCurrentSpeed;
			} else {
				if (mAndroidLocations.size() < 2) {
					mCurrentSpeed = 0;
					return mCurrentSpeed;
				} else {
					// Average over the most recent location pairs
					float totalDistance = 0f;
					float totalTime = 0;
					int i = 0;
					// With three buffered fixes at 0, 1000 and 2000 ms that are 4 m then 6 m
					// apart, limit is 2 and the totals are 10 m and 2 s, giving 5 m/s.
					int limit = Math.min(3, mAndroidLocations.size() - 1);
					while (i < limit) {
						Location l1 = mAndroidLocations.get(mAndroidLocations.size() - 1 - i);
						Location l2 = mAndroidLocations.get(mAndroidLocations.size() - 2 - i);
						totalDistance += l1.distanceTo(l2);
						// in seconds
						totalTime += (l1.getTime() - l2.getTime()) / 1000f;
						i++;
					}
					if (totalTime != 0) {
						mCurrentSpeed = totalDistance / totalTime;
					} else {
						mCurrentSpeed = 0;
					}
					return mCurrentSpeed;
				}
			}
		}
	}

	public void addLocation(Location location) {
		setmLat(location.getLatitude());
		setmLng(location.getLongitude());
		setmAlt(location.getAltitude());

		mLocations.add(TrackingUtils.locationToLatLngAlt(location));
		if (mAndroidLocations.size() == 3) {
			mAndroidLocations.pop();
		}
		mAndroidLocations.add(location);
		// The first fix after construction or pause only seeds mLastLocation; later fixes measure
		// distance and time from it.
		if (mLastLocation == null) {
			mLastLocation = location;
		} else {
			mTotalDistance += location.distanceTo(mLastLocation);
			// Seconds between the two fixes' timestamps, also used below to weight the calorie
			// increment.
			mElapsedTime = (location.getTime() - mLastLocation.getTime()) / 1000f;
			mTotalTime += mElapsedTime;
			if (mTotalTime != 0) {
				mAverageSpeed = this.mTotalDistance / mTotalTime;
			} else {
				mAverageSpeed = 0;
			}
			// mLastLocation still holds the previous fix here, so its reported speed is used when
			// it has one. Example: 3 m/s becomes 10.8 km/h for getConstant; with constant c, mass
			// 70 and 5 s elapsed the increment is c × 70 × 2.2 × 5 / 60 ≈ 12.83c.
			mTotalCalories += mSport.getConstant(TrackingUtils.toKilometersPerHour(setCurrentSpeed())) * mMass * 2.2f * mElapsedTime / 60;
			mLastLocation = location;
			// Measured after mLastLocation moves to the new fix; the maximum is kept in m/s.
			if (setCurrentSpeed() > mMaxSpeed) {
				mMaxSpeed = setCurrentSpeed();
			}
		}
	}

	public double getmLat() {
		return mLat;
	}

	public void setmLat(double mLat) {
		this.mLat = mLat;
	}

	public double getmLng() {
		return mLng;
	}

	public void setmLng(double mLng) {
		this.mLng = mLng;
	}

	public double getmAlt() {
		return mAlt;
	}

	public void setmAlt(double mAlt) {
		this.mAlt = mAlt;
	}

	public float getmMaxSpeed() {
		return mMaxSpeed;
	}

	/** The next fix starts a new stretch, so the gap across a pause adds no distance, time or calories. */
	public void pause() {
		mLastLocation = null;
		mAndroidLocations.clear();
	}

	public void setUserMass(float mass) {
		this.mMass = mass;
	}

	public TrackSport getSport() {
		return this.mSport;
	}

	public void setSport(TrackSport sport) {
		this.mSport = sport;
	}

	public String getNotes() {
		return this.mNotes == null ? "" : this.mNotes;
	}

	public void setNotes(String notes) {
		this.mNotes = notes;
	}

	public int getEffort() {
		return mEffort;
	}

	public void setEffort(int effort) {
		this.mEffort = effort;
	}

	public long getDuration() {
		return this.mDuration;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	/**
	 * Draws every recorded point in order, in the same color as
	 * TrackingUtils.fromLocationListToPolylineOptions.
	 */
	public PolylineOptions getPolylineOptions() {
		PolylineOptions polylineOptions = new PolylineOptions();
		polylineOptions.color(0xaad0536c);
		for (LatLngAlt loc : mLocations) {
			polylineOptions.add(TrackingUtils.toLatLng(loc));
		}
		return polylineOptions;
	}

	public TrackTerrain getTerrain() {
		return mTerrain;
	}

	public void setTerrain(TrackTerrain terrain) {
		this.mTerrain = terrain;
	}

	public void setWeather(WeatherInfo weather) {
		this.mWeather = weather;
	}

	public WeatherInfo getWeather() {
		return this.mWeather;
	}

	/**
	 * Returns the live list itself, so points added later show up in what the caller holds.
	 */
	public List<LatLngAlt> getLocationFeedback() {
		return mLocations;
	}
}
