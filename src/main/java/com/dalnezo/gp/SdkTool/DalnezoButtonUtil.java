/*
 * Throttles taps with one process-wide timestamp shared by every caller.
 */
package com.dalnezo.gp.SdkTool;

import android.os.SystemClock;

public class DalnezoButtonUtil {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True when this call comes less than a second after the previous one; the first call never is.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // The timestamp updates even on fast calls: taps at 5.0, 5.6 and 6.7 s give false, true
        // and false.
        boolean fast = lastClickTime > 0 && time - lastClickTime < INTERVAL;
        lastClickTime = time;
        return fast;
    }
}
