/*
 * Listens to the default accelerometer once start is called, and calls OnShakeListener.onShake for
 * every reading where some axis exceeds 12 m/s² in absolute value. There is no time window or
 * count, so one physical shake can give several onShake calls.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private SensorManager sensorManager = null;
    private OnShakeListener shakeListener = null;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Gravity alone is about 9.8 m/s² on the axis pointing down, below the threshold, so a
            // device at rest does not fire.
            if ((Math.abs(values[0]) > 12 || Math.abs(values[1]) > 12 | Math.abs(values[2]) > 12)) {
                if (null != shakeListener) {
                    shakeListener.onShake();
                }
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener){
        this.shakeListener = listener;
    }
    public interface OnShakeListener {
        void onShake();
    }
}
