/*
 * Holds a mutable pair of integer width and height, both zero by default.
 */
package com.velvarel.core.utils;

public class Dimension {
    public int w;
    public int h;

    public Dimension() {
        this.w = 0;
        this.h = 0;
    }

    public Dimension(int width, int height) {
        this.w = width;
        this.h = height;
    }
}
