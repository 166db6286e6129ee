/*
 * Lists the session length choices for the extra-activity form. Each constant pairs a string
 * resource shown as its label with the text sent to the server as the duration. getView builds one
 * option button per constant, and getHeader builds the title row that heads the duration group.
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
 * The fragment maps a chosen position back through values()[position], so the declaration order
 * must match the order in which the options are offered. Reordering the constants would send a
 * different duration than the one the user picked.
 */
enum ExtraDuration implements FormEnum {
	Short(R.string.exactly_30_minutes,	"THIRTY_MINUTES"),
	Medium(R.string.between_30_minutes_and_1_hour,		"BETWEEN_30_AND_60_MINUTES"),
	Long(R.string.more_than_1_hour,		"MORE_THAN_60_MINUTES");

	int textResource;
	String durationValue;

	private ExtraDuration(int nameId, String apiValue) {
		textResource		= nameId;
		durationValue		= apiValue;
	}

	String getApiValue() {
		return durationValue;
	}
	
	String getName(Context context) {
		return context.getString(textResource);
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
		textView.setText(context.getString(R.string.session_personalization_time));
		return view;
	}
	
}
