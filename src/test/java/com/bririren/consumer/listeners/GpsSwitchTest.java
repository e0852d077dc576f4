/*
 * Checks that switching the GPS provider off and on while the splash is locating reaches it
 * through the providers-changed broadcast. The shadow location manager is set up with location on
 * and permission granted, and the splash is launched. The test then waits for the splash's GPS
 * request. Switching GPS off must open the location settings exactly once. Switching it back on
 * with a known location must let the splash save a district and open home.
 */
package com.bririren.consumer.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.SplashActivity;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Switching GPS on or off reaches the live start screen through the providers-changed broadcast. */
public class GpsSwitchTest extends Farmer {

    /**
     * Counts the started intents that open the location source settings, so a second opening would
     * show as 2.
     */
    private static long settingsOpened() {
        return Host.started().stream().filter(i -> Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(i.getAction())).count();
    }

    @Test
    public void splashRechecksWhenSwitchedOffAndLocatesWhenSwitchedOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager device = shadowOf(app.getSystemService(LocationManager.class));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Settles the work triggered by the setup before the splash starts.
        Host.settle();
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName()));
        until(() -> !device.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The off switch must lead to exactly one settings opening within two seconds.
        Host.runUntil(() -> settingsOpened() == 1, 2000);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.9124);
        here.setLongitude(75.7873);
        here.setTime(System.currentTimeMillis());
        // The last known fix is set before the provider returns, so it is already there when the
        // splash looks for it.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Host.runUntil(() -> Host.find(KisanBazaarActivity.class) != null, 2000);
        // The district for these coordinates is expected to be saved as Jaipur.
        assertEquals("Jaipur", SharedPreferenceUtil.getDistrict());
    }
}
