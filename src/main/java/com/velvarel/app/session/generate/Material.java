/*
 * Lists the equipment a generated session may use as form items; each constant carries a display
 * string resource and the code sent to the server, and supplies its own row and section header.
 */
package com.velvarel.app.session.generate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.velvarel.app.R;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WTextView;

public enum Material implements FormEnum  {
    /**
     * Order matters: the fragment indexes values() by selected position and, for the first place
     * option, offers only the first constant here.
     */
    Ballast(R.string.ballast, "equipment_imp6"),
    FitBall(R.string.fitball, "equipment_mt1"),
    HomeBands(R.string.home_bands, "equipment_imp3"),
    Dumbbells(R.string.dumbbells, "equipment_pl1");

    int textResource;
    String equipmentValue;

    Material(int textResource, String equipmentValue){
        this.textResource = textResource;
        this.equipmentValue = equipmentValue;
    }

    String getName(Context context) {
       return context.getString(textResource);
    }

    String getApiValue(){ return equipmentValue; }

    @Override
    public View getView(Context context) {
        String name = getName(context);
        WTextView textView = (WTextView) View.inflate(context, R.layout.w_button_common, null);
        textView.setText(name);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 15, 5 and 1 are converted by ImageUtils.toPixels for the current context
        // before being applied to the row.
        params.leftMargin = ImageUtils.toPixels(15, context);
        params.rightMargin = ImageUtils.toPixels(5, context);
        params.bottomMargin = ImageUtils.toPixels(1, context);

        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public View getHeader(Context context) {
        LinearLayout header = (LinearLayout) View.inflate(context, R.layout.w_form_header, null);
        // Relies on the header layout holding a WTextView at child index 1; any other layout makes
        // this cast throw.
        WTextView text = (WTextView) header.getChildAt(1);
        text.setText(context.getString(R.string.session_personalization_equipment));
        return header;
    }
}
