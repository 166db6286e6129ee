/*
 * Offers the three session-length choices as form items: each constant pairs a string resource
 * shown to the user with the value sent in the generate request, and builds its own row view and
 * the section header for the form.
 */
package com.velvarel.app.session.generate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

enum GenerateDuration implements FormEnum {
    /**
     * Declaration order is the option index: the fragment turns a selected position back into a
     * constant with values()[position], so reordering these constants changes which value is sent.
     */
    Short(R.string.exactly_30_minutes, "THIRTY_MINUTES"),
    Medium(R.string.between_30_minutes_and_1_hour, "BETWEEN_30_AND_60_MINUTES"),
    Long(R.string.more_than_1_hour, "MORE_THAN_60_MINUTES");

    GenerateDuration(int textResource, String durationValue){
        this.textResource = textResource;
        this.durationValue = durationValue;
    }

    int textResource;
    String durationValue;

    String getApiValue(){ return durationValue; }
    String getName(Context context) {
       return context.getString(textResource);
    }

    @Override
    public View getView(Context context) {
        String name = getName(context);
        WTextView textView = (WTextView) View.inflate(context, R.layout.w_button_common, null);
        textView.setText(name);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ImageUtils.toPixels(15, context);
        params.rightMargin = ImageUtils.toPixels(5, context);
        params.bottomMargin = ImageUtils.toPixels(1, context);

        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public View getHeader(Context context) {
        LinearLayout header = (LinearLayout) View.inflate(context, R.layout.w_form_header, null);
        // Assumes the header layout's second child is a WTextView; any other layout makes this
        // cast throw.
        WTextView text = (WTextView) header.getChildAt(1);
        text.setText(context.getString(R.string.session_personalization_time));
        return header;
    }
}
