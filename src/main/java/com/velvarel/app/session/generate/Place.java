/*
 * Defines the three training locations as form items, pairing a display string with the location
 * value the request carries, and builds the row and header the form shows for them.
 */
package com.velvarel.app.session.generate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

public enum Place implements FormEnum  {
    /**
     * Position in this list drives the fragment: choosing index 0 offers one piece of equipment,
     * index 1 offers all of it, and index 2 leaves the equipment section out.
     */
    Outdoor(R.string.outdoor, "OUTDOOR"),
    AtHome(R.string.at_home, "HOME"),
    InTheGym(R.string.in_the_gym, "GYM");

    Place(int textResource, String placeValue){
        this.textResource = textResource;
        this.placeValue = placeValue;
    }

    int textResource;
    String placeValue;

    String getName(Context context) {
       return context.getString(textResource);
    }

    /**
     * The returned string is written straight into the request's location field.
     */
    String getApiValue(){ return placeValue; }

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
        // Expects the second child of the header layout to be a WTextView carrying the title.
        WTextView text = (WTextView) header.getChildAt(1);
        text.setText(context.getString(R.string.session_personalization_place));
        return header;
    }
}
