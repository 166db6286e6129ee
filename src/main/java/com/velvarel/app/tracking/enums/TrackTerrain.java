/*
 * Lists the terrain types a finished workout can be tagged with, each pairing a key string with a
 * string resource for its label. Through FormEnum, getView renders each terrain as a fixed-width
 * button row, and getHeader supplies a header view that takes no space.
 */
package com.velvarel.app.tracking.enums;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

public enum TrackTerrain implements FormEnum {
	GRASS("GRASS",R.string.cesped),
	ROAD("ROAD",R.string.camino),
	MOUNTAIN("MOUNTAIN",R.string.montania),
	ASPHALT("ASPHALT",R.string.asfalto),
	WATER("WATER",R.string.agua),
	TRACK("TRACK",R.string.pista),
	SNOW("SNOW",R.string.nieve);
	
	/**
	 * Both defaults are overwritten by the constructor, which every constant calls with its own
	 * key and label.
	 */
	String key = "ROAD";
	int textResource = R.string.camino;
	
	private TrackTerrain(String key, int string) {
			this.key = key;
			textResource = string;
		}
	
	



	public String getKey() {
		return key;
	}

	
	/**
	 * Returns the resource id, not the text; getName resolves it against a Context.
	 */
	public int getString() {
		return textResource;
	}
	
	public String getName(Context context) {
		return context.getString(textResource);
	}

	@Override
	public View getView(Context context) {
		
		String name = this.getName(context);
		
		WTextView view = (WTextView)View.inflate(context, R.layout.w_button_common, null);
		view.setText(name);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The WRAP_CONTENT width is replaced by a fixed 200 converted by ImageUtils.toPixels, so
		// every terrain button has the same width.
		params.width =	ImageUtils.toPixels(200, context);
		params.leftMargin  = 	ImageUtils.toPixels(15, context);
		params.rightMargin = 	ImageUtils.toPixels(5,context);
		params.bottomMargin = 	ImageUtils.toPixels(1, context);
		
		view.setLayoutParams(params);
		
		return view;
	}

	

	@Override
	public View getHeader(Context context) {
		// The form still receives a header view, but it is shrunk to 0 by 0 and its text is
		// cleared, so no header shows above the terrain options.
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.w_form_header_onlytext,null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.width = 0;
		params.height = 0;
		WTextView header = (WTextView) view.getChildAt(0);
		header.setText("");
		view.setLayoutParams(params);
		return view;
	}

}
