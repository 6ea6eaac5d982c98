/*
 * Feeds accelerometer readings into the shared MraidController sensor fields and pushes them to
 * the ad's page. Each reading first goes to the controller's orientation handling. It then goes
 * into a devicemotion script that also carries the latest linear-acceleration and gyroscope values
 * kept on the same controller, so the page sees all three sets together.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {
    final MraidController host;

    AccelerometerListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are handled; any other sensor type falls through with no
        // update and no message.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            host.accelerometerValues = event.values;
            host.fireDeviceOrientation(host.accelerometerValues);

            String hxStr = String
                    .format("if (typeof sdkDeviceInfo != 'undefined') {"
                            + "sdkDeviceInfo.fireEvent('devicemotion', { type:'devicemotion', "
                            + "acceleration: { x: %f, y: %f, z: %f }, accelerationIncludingGravity: { x: %f, y: %f, z: %f }, rotationRate: { beta: %f, gamma: %f, alpha: %f } });"
                            + "}void(0);", host.accelerometerValues[0], host.accelerometerValues[1], host.accelerometerValues[2],
                    host.magneticValues[0], host.magneticValues[1], host.magneticValues[2], host.gravityValues[0], host.gravityValues[1],
                    host.gravityValues[2]);
            host.postMessage(hxStr);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
