/*
 * Keeps a context and a SharedPreferences delegate in protected fields for subclasses; this class
 * reads and writes nothing itself.
 */
package com.velvarel.core.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the preferences it is given. Only the constructor is used.
 */
public class ObscuredSharedPreferences {
    protected SharedPreferences mDelegate;
    protected Context mContext;

    public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
        this.mContext = context;
        this.mDelegate = delegate;
    }
}
