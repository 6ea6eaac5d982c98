/*
 * Stores linear-acceleration readings in the controller's magneticValues. It then posts a
 * devicemotion event built from them plus the latest accelerometer and gyroscope values.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LinearAccelerationListener implements SensorEventListener {
    final MraidController host;

    LinearAccelerationListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        // Only linear-acceleration events update state; other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            // In the payload these values fill the accelerationIncludingGravity slot, while
            // accelerometerValues fills acceleration and gravityValues fills rotationRate.
            host.magneticValues = event.values;
            String hxStr = String
                    .format("if (typeof sdkDeviceInfo != 'undefined') {"
                                    + "sdkDeviceInfo.fireEvent('devicemotion', { type:'devicemotion', "
                                    + "acceleration: { x: %f, y: %f, z: %f }, accelerationIncludingGravity: { x: %f, y: %f, z: %f }, rotationRate: { beta: %f, gamma: %f, alpha: %f } });"
                                    + "}void(0);", host.accelerometerValues[0], host.accelerometerValues[1],
                            host.accelerometerValues[2], host.magneticValues[0], host.magneticValues[1],
                            host.magneticValues[2], host.gravityValues[0], host.gravityValues[1], host.gravityValues[2]);

            host.postMessage(hxStr);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
