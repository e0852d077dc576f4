/*
 * The app's start on this machine: Robolectric plays the Android device and the backend
 * stand-in plays the server. It launches the launcher activity as Android would, acts for the user
 * only where Android itself asks (the location permission dialog: allowed), follows the app to
 * its home screen, prints the texts shown there and writes target/start/home.png.
 * Run: mvn test -Dtest=AppStart
 */
package com.bririren.start;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi", shadows = DeviceGeocoder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + Host.backend().url());

        // The device: GPS on, standing in Indore.
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        ShadowLocationManager device = shadowOf(locationManager);
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Host.launch(SplashActivity.class, launcher);

        Host.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null
                || Host.front() instanceof KisanBazaarActivity, 20000);
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            System.out.println("Location permission asked: allowed");
            Host.answerPermissions(splash, true);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(22.7196);
            here.setLongitude(75.8577);
            here.setTime(System.currentTimeMillis());
            Host.run(500);
            device.simulateLocation(here);
        }
        Host.runUntil(() -> Host.front() instanceof KisanBazaarActivity, 30000);
        Host.run(3000);

        KisanBazaarActivity home = (KisanBazaarActivity) Host.front();
        System.out.println("=== " + home.getClass().getSimpleName() + " ===");
        for (String text : Host.texts(home)) {
            System.out.println(text);
        }
        File png = new File("target/start/home.png");
        Host.screenshot(home, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
