package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.Locale;

/**
 * Keeps the magnetic field in host.rotationMatrix, where the orientation is worked out from, and
 * sends it to the page as devicemagneticfield.
 */
class MagneticFieldListener implements SensorEventListener {
    final MraidController host;

    MagneticFieldListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            host.rotationMatrix = event.values.clone();
            host.postMessage(String.format(Locale.US, "if (typeof sdkDeviceInfo != 'undefined') {"
                    + "sdkDeviceInfo.fireEvent('devicemagneticfield', { type:'devicemagneticfield', x: %f, y: %f, z: %f });"
                    + "}void(0);", event.values[0], event.values[1], event.values[2]));
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
