/*
 * Converts gyroscope readings to degrees and stores them in the controller's gravityValues. It
 * then posts a devicemotion event that reuses the latest accelerometer and linear-acceleration
 * values also held on the controller.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class GyroscopeListener implements SensorEventListener {
    final MraidController host;

    GyroscopeListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Each axis is converted from radians to degrees, so 1.0 rad/s becomes about 57.3. The
            // values are written into the existing array element by element.
            host.gravityValues[0] = (float) Math.toDegrees(event.values[0]);
            host.gravityValues[1] = (float) Math.toDegrees(event.values[1]);
            host.gravityValues[2] = (float) Math.toDegrees(event.values[2]);

            // The three gyroscope values fill the rotationRate beta, gamma and alpha slots, in
            // that order.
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
