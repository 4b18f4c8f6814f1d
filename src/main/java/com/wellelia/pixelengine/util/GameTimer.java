/*
 * Measures per-frame time from the uptime clock and feeds it to a set of fixed-interval timers.
 * update is called once per frame: it takes the clamped delta, advances elapsed unless frozen and
 * adds the delta to each timer. tickIntervals then restarts each timer whose interval has passed
 * and flips the two blink flags. The delta is kept in a static field, so it is shared by every
 * instance and read by IntervalTimer.addFrameDelta.
 */
package com.wellelia.pixelengine.util;

import android.os.SystemClock;

public class GameTimer {
    /**
     * Static, so the last update of any instance sets it; IntervalTimer.addFrameDelta reads it.
     */
    public static long deltaMillis;
    public float deltaSeconds;

    public long lastTime;
    public long elapsed;

    public boolean blinkSlow;
    public boolean blinkFast;

    public IntervalTimer timer20 = new IntervalTimer(20L);
    public IntervalTimer timer50 = new IntervalTimer(50L);
    public IntervalTimer timer200 = new IntervalTimer(200L);
    public IntervalTimer timer100 = new IntervalTimer(100L);
    public IntervalTimer timer150 = new IntervalTimer(150L);
    public IntervalTimer timer275 = new IntervalTimer(275L);
    public IntervalTimer timer500 = new IntervalTimer(500L);
    public IntervalTimer timer729 = new IntervalTimer(729L);
    public IntervalTimer timer1000 = new IntervalTimer(1000L);

    public GameTimer() {
        reset();
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }

    public void update(boolean frozen) {
        long currentTime = SystemClock.uptimeMillis();
        deltaMillis = currentTime - lastTime;

        // A long stall, such as a pause of 400 ms, counts as only 50 ms, so deltaSeconds never
        // exceeds 0.05.
        if (deltaMillis > 50) {
            // Clamp the frame delta to 50 ms.
            deltaMillis = 50;
        }
        lastTime = currentTime;

        deltaSeconds = deltaMillis / 1000.0f;

        // When frozen, elapsed stands still but the interval timers below still advance.
        if (!frozen) {
            elapsed += deltaMillis;
        }

        timer20.addTime(deltaMillis);
        timer50.addTime(deltaMillis);
        timer200.addTime(deltaMillis);
        timer100.addTime(deltaMillis);
        timer150.addTime(deltaMillis);
        timer275.addTime(deltaMillis);
        timer500.addTime(deltaMillis);
        timer729.addTime(deltaMillis);
        timer1000.addTime(deltaMillis);
    }

    /**
     * Resets accumulation to zero rather than subtracting the interval, so any overshoot is
     * dropped: with 16 ms frames, timer50 fires at 64 ms and then restarts from 0.
     */
    public void tickIntervals() {
        if (timer20.hasElapsed()) {
            timer20.resetAccumulated();
        }
        if (timer50.hasElapsed()) {
            timer50.resetAccumulated();
            blinkSlow = !blinkSlow;

        }
        if (timer200.hasElapsed()) {
            timer200.resetAccumulated();
        }

        if (timer500.hasElapsed()) {
            timer500.resetAccumulated();
        }

        if (timer100.hasElapsed()) {
            timer100.resetAccumulated();
            blinkFast = !blinkFast;
        }

        if (timer150.hasElapsed()) {
            timer150.resetAccumulated();
        }

        if (timer275.hasElapsed()) {
            timer275.resetAccumulated();
        }

        if (timer729.hasElapsed()) {
            timer729.resetAccumulated();
        }

        if (timer1000.hasElapsed()) {
            timer1000.resetAccumulated();
        }
    }

    public void reset() {
        timer20.resetAccumulated();
        timer50.resetAccumulated();
        timer500.resetAccumulated();
        timer100.resetAccumulated();
        timer200.resetAccumulated();
        timer150.resetAccumulated();
        timer275.resetAccumulated();
        timer729.resetAccumulated();
        timer1000.resetAccumulated();

        deltaMillis = 0L;
        deltaSeconds = 0;

        lastTime = SystemClock.uptimeMillis();
        elapsed = 0L;
    }

    public long getDeltaTime() {
        return deltaMillis;
    }
}
