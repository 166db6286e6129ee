/*
 * Keeps a task running on the main looper by having its runnable repost itself after each run. The
 * gap is measured from the end of one run to the start of the next, so a slow function stretches
 * the period.
 */
package com.velvarel.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs function on the main thread, then again every interval ms (2000 by default) until
 * stopUpdates.
 */
public class UIUpdater {
    private Handler mHandler;
    private int mUpdateInterval;
    private Runnable mStatusChecker;

    public UIUpdater(final Runnable function) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mUpdateInterval = 2000;
        this.mStatusChecker = new Runnable() {
            public void run() {
                function.run();
                // If function throws, this repost is never reached and the cycle stops.
                UIUpdater.this.mHandler.postDelayed(this, UIUpdater.this.mUpdateInterval);
            }
        };
    }

    public UIUpdater(Runnable function, int interval) {
        this(function);
        this.mUpdateInterval = interval;
    }

    public synchronized void startUpdates() {
        // The first run happens directly on the calling thread, not through the handler; each
        // extra call starts another chain.
        this.mStatusChecker.run();
    }

    public synchronized void stopUpdates() {
        // Removes every pending post of the runnable, so this ends all chains started before it.
        this.mHandler.removeCallbacks(this.mStatusChecker);
    }
}
