/*
 * The app's start on this machine: Robolectric plays the Android device (GPS on, standing in
 * Indore) and the backend stand-in plays the server. It launches the launcher activity as Android
 * would, acts for the user only where Android itself asks (the location permission dialog:
 * allowed), follows the app to its home screen, prints the texts shown and writes
 * target/start/home.png.
 * Run: mvn test -Dtest=AppStart
 */
package com.bririren.start;

import android.app.Activity;

import com.bririren.consumer.activity.KisanBazaarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-mdpi", shadows = DeviceGeocoder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + Host.backend().url());
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        Activity front = Host.front();
        if (front != home) {
            // On a first run the tour opens over the home screen.
            print(front);
        }
        print(home);
        Host.run(3000); // the pictures arrive a moment after the texts
        File png = new File("target/start/home.png");
        Host.screenshot(home, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        for (String text : Host.texts(activity)) {
            System.out.println(text);
        }
    }
}
