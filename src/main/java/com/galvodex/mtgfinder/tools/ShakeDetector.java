/*
 * Turns accelerometer readings into shake callbacks. start registers this object with the sensor
 * service and stop unregisters it. Each accepted reading is compared with the previous accepted
 * one. The last reading and its time are the only state kept between events.
 */
package com.galvodex.mtgfinder.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake once the accelerometer's change of speed between two readings passes the
 * threshold. start() and stop() register and unregister it.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SPEED_THRESHOLD = 2500;
    /**
     * Readings less than 70 ms after the last accepted one are dropped without touching the stored
     * values.
     */
    private static final int INTERVAL_MS = 70;
    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private float lastX, lastY, lastZ;
    private long lastTime;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer nothing is registered, so no shake is ever
        // reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime;
        if (elapsed < INTERVAL_MS) {
            return;
        }
        lastTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change in acceleration per millisecond, times 10000. A change of length 20 over 80 ms
        // gives 20 / 80 * 10000 = 2500, just enough to report a shake. On the first event lastTime
        // is 0, so elapsed is huge and speed is near zero.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / elapsed * 10000;
        if (speed >= SPEED_THRESHOLD && listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
