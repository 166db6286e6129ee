/*
 * Defines the sports a user can pick for tracking, as radio rows in a form through the FormEnum
 * views built by getView and getHeader. Each constant carries a display string resource, a key
 * string, an image resource and one or more Umbral thresholds. getConstant walks those thresholds
 * to map a speed to a per-sport constant. The key is what the sport picker passes on as the
 * "sport" extra.
 */
package com.velvarel.app.tracking.enums;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.app.tracking.TrackingHelper;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

public enum TrackSport implements FormEnum {
		
	/**
	 * Within each constant the Umbral speeds must rise, because getConstant returns on the first
	 * threshold not exceeded. A constant with one Float.MAX_VALUE threshold gives the same value
	 * at every speed from the minimum up.
	 */
	MOUNTAINEERING(R.string.alpinismo,"MOUNTAINEERING",R.drawable.track_sport_aplinismo,new Umbral(Float.MAX_VALUE, 0.034f)),
	WALK(R.string.caminata,"WALK",R.drawable.track_sport_caminata,new Umbral(5,0.029f),new Umbral(7,0.048f)),
	CYCLING(R.string.ciclismo,"CYCLING",R.drawable.track_sport_ciclismo,new Umbral(16,0.049f),new Umbral(20,0.071f),new Umbral(30,.09f),new Umbral(40,.12f)),
	RUNNING(R.string.correr,"RUNNING",R.drawable.track_sport_correr,new Umbral(8,0.07f),new Umbral(11,0.092f),new Umbral(13,0.104f),new Umbral(16,.129f)),
	RIDING(R.string.equitacion,"RIDING",R.drawable.track_sport_equitacion,new Umbral(Float.MAX_VALUE, 0.032f)),
	SKI(R.string.esqui,"SKI",R.drawable.track_sport_esqui,new Umbral(Float.MAX_VALUE, 0.039f)),
	GOLF(R.string.golf,"GOLF",R.drawable.track_sport_golf,new Umbral(Float.MAX_VALUE, 0.045f)),
	KAYAC(R.string.kayak,"KAYAC",R.drawable.track_sport_otros,new Umbral(Float.MAX_VALUE, 0.026f)),
	KITE(R.string.kitesurf,"KITE",R.drawable.track_sport_kitesurf,new Umbral(Float.MAX_VALUE, 0.056f)),
	NORDIC_WALKING(R.string.marcha_nordica,"NORDIC_WALKING",R.drawable.track_sport_otros,new Umbral(Float.MAX_VALUE, 0.037f)),
	SWIMMING(R.string.natacion,"SWIMMING",R.drawable.track_sport_natacion,new Umbral(1.080f, 0.032f),new Umbral(3, 0.088f)),
	SKATING(R.string.patinar,"SKATING",R.drawable.track_sport_patinar_enlinea,new Umbral(Float.MAX_VALUE, 0.049f)),
	SNOWSHOES(R.string.raquetas_nieve,"SNOWSHOES",R.drawable.track_sport_raquetas,new Umbral(Float.MAX_VALUE, 0.055f)),
	ROWING(R.string.remo,"ROWING",R.drawable.track_sport_remo,new Umbral(Float.MAX_VALUE, 0.032f)),
	HIKING(R.string.senderismo,"HIKING",R.drawable.track_sport_senderismo,new Umbral(Float.MAX_VALUE, 0.032f)),
	SKATE(R.string.skate,"SKATE",R.drawable.track_sport_skateboard,new Umbral(Float.MAX_VALUE, 0.049f)),
	SNOWBOARD(R.string.snowboard,"SNOWBOARD",R.drawable.track_sport_snowboard,new Umbral(Float.MAX_VALUE, 0.057f)),
	SURF(R.string.surf,"SURF",R.drawable.track_sport_surf,new Umbral(Float.MAX_VALUE, 0.078f)),
	PADDLE_SURF(R.string.paddle_surf,"PADDLE_SURF",R.drawable.track_sport_surf,new Umbral(Float.MAX_VALUE, 0.078f)),
	SAILING(R.string.vela,"SAILING",R.drawable.track_sport_vela,new Umbral(Float.MAX_VALUE, 0.038f)),
	WINDSURFING(R.string.windsurf,"WINDSURFING",R.drawable.track_sport_windsurf,new Umbral(Float.MAX_VALUE, 0.038f)),
	OTHER(R.string.others,"OTHER",R.drawable.track_sport_windsurf,new Umbral(Float.MAX_VALUE, 0.038f));

	/**
	 * The initial values are what a constant would keep under the no-argument constructor; every
	 * constant listed passes arguments, so the other constructor replaces all four.
	 */
	int textResource = R.string.others;
	int imageResource = R.drawable.track_sport_otros;
	Umbral[] umbrals =  {new Umbral(Float.MAX_VALUE, 1)};
	String key; 
	
	
	/**
	 * One speed band: the upper speed bound, inclusive, and the constant returned for speeds up to
	 * it.
	 */
	private static class Umbral{
		
		float speed = 0;
		float constant = 1;
		
		public Umbral (float speed,float constant){
			this.speed = speed;
			this.constant = constant;
		}
		
	}
	
	private TrackSport(){}
	/**
	 * At least one Umbral must be passed, since getConstant falls back to the last element of the
	 * array.
	 */
	private TrackSport(int name,String key,int image,Umbral... umbrals){
		this.textResource = name;
		this.imageResource = image;
		this.umbrals = umbrals;
		this.key = key;
	}
	
	public String getName(Context context) {	
		return context.getString(textResource);
	}
	
	public String getKey(){
		return key;
	}
	
	// Constant of the first threshold whose speed is not exceeded; 0 below the minimum speed
	public float getConstant(float speed){
		// Below the tracking minimum the result is 0, whatever thresholds the sport has.
		if(speed<TrackingHelper.min){
			return 0;
		}
		// For CYCLING, a speed of 18 fails 18<=16 and then passes 18<=20, giving 0.071; a speed of
		// exactly 16 gives 0.049.
		for(Umbral u:umbrals){
			if(speed<=u.speed)
				return u.constant;
		}
		
		// Speeds above the highest bound reuse the last constant; CYCLING at 45 returns 0.12 and
		// SWIMMING at 5 returns 0.088.
		return umbrals[umbrals.length-1].constant;
	}
	
	public int getImageResource(){return imageResource;}
	
	/**
	 * Builds the form row: the common button layout filled with the localized name, stretched to
	 * the parent's width, with margins of 15, 5 and 1 converted by ImageUtils.toPixels.
	 */
	@Override
	public View getView(Context context) {
		
		String name = this.getName(context);
		
		WTextView view = (WTextView)View.inflate(context, R.layout.w_button_common, null);
		view.setText(name);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin  = 	ImageUtils.toPixels(15, context);
		params.rightMargin = 	ImageUtils.toPixels(5,context);
		params.bottomMargin = 	ImageUtils.toPixels(1, context);
		
		view.setLayoutParams(params);
		
		return view;
	}
	
	@Override
	public View getHeader(Context context) {
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.w_form_header,null);
		// The header layout is expected to hold a WTextView as its second child (index 1); a
		// different layout would fail on this cast.
		WTextView header = (WTextView) view.getChildAt(1);
		header.setText(context.getString(R.string.tracking_sport_header));
		return view;
	}
	
}
