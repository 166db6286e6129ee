/*
 * Event object carrying a drawer state, compared against OPENED (1) or CLOSED (0), fixed at
 * construction.
 */
package com.velvarel.app.shared.events;

public class DrawerStateChanged {
    private int state;

    public static int OPENED = 1;
    public static int CLOSED = 0;

    public DrawerStateChanged(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
