package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: only keeps its anchor (the stand-in map adds no markers).
 */
public class Marker {
    private float anchorU;
    private float anchorV;

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }
}
