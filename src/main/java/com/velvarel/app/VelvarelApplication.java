/*
 * Configures the process-wide image loader when the application starts, so every later load shares
 * one setup.
 */
package com.velvarel.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velvarel.app.shared.imageloader.ImageConfiguration;

/**
 * Initialises Universal Image Loader once, before any screen calls displayImage.
 */
public class VelvarelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The builder takes the application context, and the options from ImageConfiguration
        // become the defaults for any display call that passes none.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageConfiguration.getDefaultDisplayOptions())
                .build());
    }
}
