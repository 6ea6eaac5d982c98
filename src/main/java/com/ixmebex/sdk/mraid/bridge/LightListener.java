/*
 * Reports ambient light readings to the ad's page as devicelight events and stores each reading in
 * the controller's proximityValue.
 */
package com.ixmebex.sdk.mraid.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LightListener implements SensorEventListener {
    final MraidController host;

    LightListener(MraidController host) {
        this.host = host;
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            host.proximityValue = event.values[0];
            // The reading is bucketed into one of four fixed labels, with cut-offs at 100, 400 and
            // 10000, so 250 picks the second. The raw value is sent too, as lightvalue.
            String hxStr = String
                    .format("javascript:if(typeof sdkDeviceInfo !='undefined')" + "{" + "sdkDeviceInfo.fireEvent('devicelight',{type:'devicelight',value:'%s', lightvalue:'%f'})"
                            + "}", (host.proximityValue < 100 ? "黑夜" : (host.proximityValue < 400 ? "黎明" : (host.proximityValue < 10000 ? "白昼" : "异常强光"))),
                    host.proximityValue);
            host.postMessage(hxStr);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
