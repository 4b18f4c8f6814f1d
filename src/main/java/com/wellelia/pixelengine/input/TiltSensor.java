/*
 * Turns accelerometer readings into a tilt vector stored in the pointer's inherited x and y. Each
 * reading is remapped for the rotation set through setRotation, shifted by the static offsets,
 * stretched or shrunk by the offset's size, given a dead zone and then scaled by clampValue. The
 * static flags are shared by all instances, and readings are applied only while both sensorEnabled
 * and sensorAvailable are true.
 */
package com.wellelia.pixelengine.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensor extends Pointer implements SensorEventListener {

    public static float tiltX = 0f;

    public static float offsetX = 0f;
    public static float offsetY = 0f;

    public static boolean sensorAvailable = false;
    public static boolean sensorEnabled = false;

    private SensorManager sensorManager;
    private Sensor sensor;

    private int rotation;

    private float threshold = .13f;

    private float lastX = 0f;
    private float lastY = 0f;

    public TiltSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (isSensorAvailable()) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public boolean isSensorAvailable() {
        // A true result is kept in the static flag, so the sensor list is queried again only while
        // none has been found.
        if (!sensorAvailable)
            sensorAvailable = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
        return sensorAvailable;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorEnabled && sensorAvailable) {
            float[] values = new float[3];
            remapAxes(rotation, event.values, values);

            lastX = values[0];
            lastY = values[1];

            x = values[0] - offsetX;
            y = values[1] - offsetY;

            // Values on the same side as the offset grow by 1 + 0.07 times the offset's size and
            // others shrink by it: offsetY 2 and y 1 give 1 times 1.14 = 1.14.
            float offsetWay = (y * offsetY);
            float offsetAmount = (float)(1 + (Math.abs(offsetY) * .07));
            float offsetWayX = (x * offsetX);
            float offsetAmountX = (float)(1 + (Math.abs(offsetX) * .07));

            if (offsetWay > 0) {
                y = y * offsetAmount;
            }
            else if (offsetWay < 0) {
                y = y / offsetAmount;
            }

            if (offsetWayX > 0) {
                x = x * offsetAmountX;
            }
            else if (offsetWayX < 0) {
                x = x / offsetAmountX;
            }

            x = -x;

            // Dead zone of threshold: y of 0.1 becomes 0, while y of -0.5 becomes -0.5 + 0.13 =
            // -0.37.
            if ((y < threshold && y > 0) || (y > -threshold && y < 0))
                y = 0;
            else
                y = y - Math.signum(y) * threshold;

            if ((x < threshold && x > 0) || (x > -threshold && x < 0))
                x = 0;
            else
                x = x - Math.signum(x) * threshold;

            clampValue(tiltX);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * screenRotation must be 0 to 3 and outGravity must hold three values; rotation 1 gives out0 =
     * -in1 and out1 = -in0, with z passed through.
     */
    static void remapAxes(int screenRotation, final float[] inGravity, final float[] outGravity) {

        // Per rotation: the first two values are the sign multipliers,
        // the last two are the source axis indices.
        final int[][] remappings = {
                { 1, -1, 0, 1},
                {-1, -1, 1, 0},
                {-1,  1, 0, 1},
                { 1,  1, 1, 0}
        };

        final int[] remapping = remappings[screenRotation];

        outGravity[0] = remapping[0] * inGravity[remapping[2]];
        outGravity[1] = inGravity[remapping[3]] * remapping[1];
        outGravity[2] = inGravity[2];
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

}
