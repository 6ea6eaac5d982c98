/*
 * Turns proximity readings into a near or far flag for the ad's page and stores the raw distance
 * in the controller's azimuth field.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class ProximityListener implements SensorEventListener {
    final MraidController host;

    ProximityListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            host.azimuth = event.values[SensorManager.DATA_X];
            // A distance of 2.5 or less counts as near and sends 1, and anything larger sends 0.
            // So 0 cm gives 1 and 5 cm gives 0.
            String hxStr = String
                    .format("javascript:if(typeof sdkDeviceInfo !='undefined')" + "{"
                            + "sdkDeviceInfo.fireEvent('deviceproximity',{type:'deviceproximity', value:'%d'})"
                            + "}", (host.azimuth <= 2.5 ? 1 : 0));
            host.postMessage(hxStr);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
