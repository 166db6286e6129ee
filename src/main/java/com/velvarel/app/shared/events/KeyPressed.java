/*
 * Event carrying a single key code, set once in the constructor and read through getKeyPressed.
 */
package com.velvarel.app.shared.events;

public class KeyPressed {
    private int keyPressed;

    public KeyPressed(int keyPressed) {
        this.keyPressed = keyPressed;
    }

    public int getKeyPressed() {
        return keyPressed;
    }
}
