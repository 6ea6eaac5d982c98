/*
 * Runs on its own thread and copies the device's last known coordinates into DialogText's static
 * latitude and longitude. DialogText.loading is raised for as long as the lookup lasts. The
 * location manager comes from SdkConfig when one is set, otherwise from the context, and a thread
 * built disabled looks up nothing.
 */
package com.ixmebex.sdk.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixmebex.sdk.DialogText;
import com.ixmebex.sdk.SdkConfig;

/**
 * Finds the device's last known position for the ad requests' "lct".
 */
public class LocationThread extends Thread {
    private final Context context;
    private final boolean enabled;

    public LocationThread(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        DialogText.loading = true;
        try {
            LocationManager manager = SdkConfig.locationManager != null ? SdkConfig.locationManager
                    : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (enabled && manager != null) {
                // GPS is tried before the network provider and the first non-null fix wins. With
                // neither, the coordinates keep their previous values.
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        DialogText.latitude = location.getLatitude();
                        DialogText.longitude = location.getLongitude();
                        break;
                    }
                }
            }
        } catch (SecurityException e) {
            // no permission: the position stays as it was
        } finally {
            // Clearing the flag in finally lowers it even after a SecurityException or any other
            // exception.
            DialogText.loading = false;
        }
    }
}
