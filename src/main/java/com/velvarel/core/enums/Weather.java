/*
 * Maps weather condition keys to drawable icons and supplies form views for each condition, with a
 * temperature string carried on each constant.
 */
package com.velvarel.core.enums;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.core.R;
import com.velvarel.core.views.widget.WTextView;

public enum Weather implements FormEnum {

	ClearDay("CLEAR_DAY", R.drawable.weather_ic_clear_day),
	ClearNight("CLEAR_NIGHT", R.drawable.weather_ic_clear_night),
	Rain("RAIN", R.drawable.weather_ic_rain),
	Snow("SNOW", R.drawable.weather_ic_snow),
	Sleet("SLEET", R.drawable.weather_ic_sleet),
	Wind("WIND", R.drawable.weather_ic_wind),
	Fog("FOG", R.drawable.weather_ic_fog),
	Cloudy("CLOUDY", R.drawable.weather_ic_cloudy),
	PartialCloudyDay("PARTLY_CLOUDY_DAY", R.drawable.weather_ic_partly_cloudy_day),
	PartialCloudyNight("PARTLY_CLOUDY_NIGHT", R.drawable.weather_ic_partly_cloudy_night),
	Hail("HAIL", R.drawable.weather_ic_hail),
	Thunderstorm("THUNDERSTORM", R.drawable.weather_ic_thunderstorm),
	Tornado("TORNADO", R.drawable.weather_ic_tornado);

	/**
	 * The constructor overwrites these initial values for every constant.
	 */
	String key = "CLEAR_DAY";

	int id = R.drawable.weather_ic_clear_day;
	
	/**
	 * Enum constants are single shared instances, so setTemp on one changes what every caller of
	 * that constant sees; it holds "--" until set.
	 */
	String temp = "--";
	
	Weather(String key, int id) {
		this.key = key;
		this.id = id;
	}
	
	/**
	 * Scans all constants without regard to case, so "rain" returns Rain. A null or unmatched key
	 * returns null, so callers must check.
	 */
	public static Weather fromString(String key) {
		if (key != null) {
			for (Weather weather : Weather.values()) {
				if (key.equalsIgnoreCase(weather.key)) {
					return weather;
				}
			}
		}
		return null;
	}
	
	public void setTemp(String temp){
		this.temp = temp;
	}

	public String getKey() {
		return key;
	}

	public int getDrawableId() {
		return id;
	}
	
	public String getTemp(){
		return temp;
	}

	@Override
	public View getView(Context context) {
		// The row shows the raw key, such as PARTLY_CLOUDY_DAY, not a translated label.
		WTextView view = (WTextView)View.inflate(context, R.layout.w_button_double_arrow, null);
		view.setText(key);
		return view;
	}

	@Override
	public View getHeader(Context context) {
		// The header layout's second child must be a WTextView, or the cast fails.
		LinearLayout view = (LinearLayout)View.inflate(context, R.layout.w_form_header, null);
		((WTextView)view.getChildAt(1)).setText("\u00bfQU\u00e9 dep0rt3?");
		return view;
	}

}
