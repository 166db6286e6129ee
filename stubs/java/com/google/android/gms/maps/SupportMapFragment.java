package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' SupportMapFragment: a support Fragment whose view is a grey
 * "Mapa" placeholder and whose getMap() is a stand-in GoogleMap that records what it is given.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * Never null here, while the real getMap returns null until the map view exists.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("Mapa");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(0xcc, 0xdd, 0xcc));
        return view;
    }
}
