/*
 * Lists the sports offered in the extra-activity form. Each constant pairs a label string resource
 * with the code sent to the server as the activity. getView builds a full-width option button with
 * fixed margins converted by ImageUtils.toPixels, and getHeader labels the sport section's header.
 */
package com.velvarel.app.extra;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

/**
 * register turns the selected position into a constant with Sport.values()[position], so constants
 * must keep the order the form shows them in. Inserting one in the middle changes which code is
 * sent for every later position.
 */
public enum Sport implements FormEnum{

	Padel(R.string.padel,	"PADEL"),
	Squash(R.string.squash,	"SQUASH"),
	Football(R.string.football,	"FOOTBALL"),
	Futsal(R.string.futsal,		"FUTSAL"),
	Swimming(R.string.swimming,	"SWIMMING"),
	Cycling(R.string.cycling,       "CYCLING"),
	Running(R.string.running,       "RUNNING"),
    Tennis(R.string.tennis,		"TENNIS"),
    Basketball(R.string.basketball,   "BASKET"),
    Volleyball(R.string.volleyball,	"VOLEYBALL"),
    Skating(R.string.skating,      "SKATING"),
	Others(R.string.others,	"OTHER");

	int textResource;
	String sportValue;

	private Sport(int nameId, String value) {
		textResource		= nameId;
		sportValue			= value;
	}


	String getName(Context context) {
		return context.getString(textResource);
	}

	/**
	 * Some codes differ from the constant names, such as BASKET for Basketball and OTHER for
	 * Others, so this value is sent rather than name().
	 */
	String getApiValue() {
		return sportValue;
	}


	@Override
	public View getView(Context context) {
		String name = getName(context);
		WTextView view = (WTextView) View.inflate(context, R.layout.w_button_common, null);
		view.setText(name);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = ImageUtils.toPixels(15, context);
		params.rightMargin = ImageUtils.toPixels(5, context);
		params.bottomMargin = ImageUtils.toPixels(1, context);
		view.setLayoutParams(params);
		return view;
	}



	@Override
	public View getHeader(Context context) {
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.w_form_header, null);
		WTextView textView = (WTextView) view.getChildAt(1);
		textView.setText(context.getString(R.string.physicalactivity_extra_register_sport));
		return view;
	}

}
