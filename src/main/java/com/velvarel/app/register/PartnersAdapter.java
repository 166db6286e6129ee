/*
 * Shows each partner as an image row and reports taps through the listener given at construction.
 * getView reuses or inflates a row and loads the partner's main image at the screen width. It then
 * sets a click listener bound to that row's partner.
 */
package com.velvarel.app.register;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvarel.app.R;
import com.velvarel.app.shared.imageloader.ImageConfiguration;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.data.pojo.Partner;

public class PartnersAdapter extends ArrayAdapter<Partner> {

    public interface OnPartnerClickListener{
        void onClick(View view, Partner partner);
    }

    private final OnPartnerClickListener mListener;

    public PartnersAdapter(Context context, OnPartnerClickListener listener) {
        // Resource id 0 is passed because getView builds every row itself instead of using
        // ArrayAdapter's default text layout.
        super(context, 0);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Partner partner= getItem(position);
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.register_partner_list_item, null);
        }
        // The root view of the row layout must be a WImageView, or this cast fails.
        WImageView image = (WImageView) convertView;
        String url =
                ImageUtils.getImageWithWidth(partner.getResourceMain(),ImageUtils.getScreenWidth(getContext()));
        ImageLoader.getInstance().displayImage(url,
                image.getImageView(), ImageConfiguration.getDefaultDisplayOptions());
        // Set on every bind so that a recycled row reports its current partner, not the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(v, partner);
            }
        });
        return convertView;
    }
}
