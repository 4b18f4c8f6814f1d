/*
 * Accumulates milliseconds and reports when the total reaches the interval; callers add time, test
 * hasElapsed and reset it themselves. The no-argument form has interval 0, so hasElapsed is true
 * from the start.
 */
package com.wellelia.pixelengine.util;

public class IntervalTimer {
    private long interval;
    private long accumulated;

    public IntervalTimer(long interval) {
        this.interval = interval;
        this.accumulated = 0;
    }

    public IntervalTimer() {
        this.interval = 0;
        this.accumulated = 0;
    }

    /**
     * Adds the shared delta that GameTimer.update last stored.
     */
    public void addFrameDelta() {
        accumulated += GameTimer.deltaMillis;
    }

    public void addTime(long millis) {
        accumulated += millis;
    }

    public void resetAccumulated()
    {
        accumulated = 0;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getAccumulated() {
        return accumulated;
    }

    public boolean hasElapsed() {
        return accumulated >= interval;
    }

}
