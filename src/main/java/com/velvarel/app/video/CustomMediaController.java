/*
 * Adds one hide callback to the platform media controller, so a screen can react each time hide()
 * runs.
 */
package com.velvarel.app.video;

import android.content.Context;
import android.widget.MediaController;

/**
 * MediaController that tells an OnHideListener each time it hides.
 */
public class CustomMediaController extends MediaController {

    public interface OnHideListener {
        void onHide();
    }

    OnHideListener mOnHideListener;

    public CustomMediaController(Context context) {
        super(context);
    }

    public void setOnHideListener(OnHideListener listener) {
        mOnHideListener = listener;
    }

    @Override
    public void hide() {
        super.hide();
        // The listener is optional and runs after the controller has hidden; setting null stops
        // the calls.
        if (mOnHideListener != null) {
            mOnHideListener.onHide();
        }
    }
}
