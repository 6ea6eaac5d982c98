/*
 * Sends ambient temperature readings to the ad's page in Fahrenheit, Celsius and Kelvin, and keeps
 * the Celsius value in the controller's pitch field.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class TemperatureListener implements SensorEventListener {
    final MraidController host;

    TemperatureListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            host.pitch = event.values[SensorManager.DATA_X];
            // Android reports Celsius, so f = c × 9/5 + 32 and k = c + 273.15. For example, 25
            // gives 77, 25 and 298.15.
            String hxStr = String.format("javascript:if(typeof sdkDeviceInfo !='undefined')" + "{"
                            + "sdkDeviceInfo.fireEvent('temperature',{type:'temperature',f:'%f',c:'%f',k:'%f'})"
                            + "}",
                    host.pitch * 9f / 5 + 32,
                    host.pitch,
                    host.pitch + 273.15
            );
            host.postMessage(hxStr);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
