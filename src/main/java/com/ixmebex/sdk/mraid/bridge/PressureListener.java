/*
 * Forwards barometric pressure readings to the ad's page as atmpressure events and keeps the
 * latest value in the controller's roll field.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class PressureListener implements SensorEventListener {
    final MraidController host;

    PressureListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // Only the first value is used. Android reports pressure there in hectopascals, and it
            // is sent as a string formatted with %f.
            host.roll = event.values[SensorManager.DATA_X];
            String hxStr = String
                    .format("javascript:if(typeof sdkDeviceInfo !='undefined')" + "{"
                            + "sdkDeviceInfo.fireEvent('atmpressure',{type:'atmpressure', value:'%f'})"
                            + "}", host.roll);
            host.postMessage(hxStr);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
