/*
 * Lists the effort levels for the extra-activity form. Each constant pairs a label string resource
 * with an integer sent as the intensity. getView returns a full-width common button with small
 * side and bottom margins, and getHeader returns the header layout with its second child
 * relabelled for this section.
 */
package com.velvarel.app.extra;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

public enum Intensity implements FormEnum {
	High(R.string.effort_high,		9),
	Medium(R.string.effort_medium,	6),
	Low(R.string.effort_low,		4);

	int textResource;
	int intensityValue;


	private Intensity(int nameTextResource, int value) {
		textResource	= nameTextResource;
		intensityValue	= value;
	}


	String getName(Context context) {
		return context.getString(textResource);
	}

	/**
	 * This is the value put in the entity's intensity field. The fragment finds the constant by
	 * indexing values() with the selected position, so the order High, Medium, Low must not
	 * change.
	 */
	int getApiValue() {
		return intensityValue;
	}


	@Override
	public View getView(Context context) {
		String name = getName(context);
		WTextView view = (WTextView) View.inflate(context, R.layout.w_button_common, null);
		view.setText(name);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(    LinearLayout.LayoutParams.MATCH_PARENT,
                                                                             LinearLayout.LayoutParams.WRAP_CONTENT       );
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
		textView.setText(context.getString(R.string.physicalactivity_extra_register_intensity));
		return view;
	}

}
