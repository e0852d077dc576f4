/*
 * Checks the background address lookup. Opening the web page screen with location permission
 * starts the lookup service for the device's position, and the resolved address lands in the
 * application object's fields. Robolectric records started services without running them, so each
 * test runs the service itself and then waits for its effect. The second test calls the service
 * directly with a result receiver to see its three failure answers.
 */
package com.bririren.consumer.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.webkit.WebView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** The address lookup the web page screen starts for the device's location. */
public class FetchAddressTest extends Farmer {

    /**
     * A GPS fix at the given coordinates, stamped with the current time.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Runs the address service for the intent as Android would. */
    private static void runLookup(Intent lookup) {
        // Creating the service and delivering one start command hands it the intent; the result
        // may arrive later, so callers wait with until.
        Robolectric.buildIntentService(FetchAddressIntentService.class, lookup).create().startCommand(0, 1);
    }

    @Test
    public void webPageStoresTheAddressOfTheDevicesLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager device = shadowOf(app.getSystemService(LocationManager.class));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.simulateLocation(at(23.2599, 77.4126));

        String url = Host.backend().url() + "web/mandi";
        WebViewActivity page = open(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url).putExtra("title", "मंडी भाव"));
        WebView web = page.findViewById(R.id.web);
        // Starting the page load is what kicks off the lookup, so the test fires the client's
        // callback by hand and then waits for the service start it records.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        until(() -> shadowOf(app).peekNextStartedService() != null);
        runLookup(shadowOf(app).getNextStartedService());
        until(() -> !ApplicationClass.getInstance().getAddress().isEmpty());

        assertEquals("Bhopal", ApplicationClass.getInstance().getNearVillageName());
        assertEquals("Bhopal", ApplicationClass.getInstance().getDistrict());
        assertEquals("Madhya Pradesh", ApplicationClass.getInstance().getState());
        assertEquals("Bhopal, Madhya Pradesh, India", ApplicationClass.getInstance().getAddress());
    }

    @Test
    public void failuresAnswerTheirErrorMessage() {
        List<String> answers = new ArrayList<>();
        // Answers are posted on the main looper, and each is kept as its result code and its
        // fullAddress text.
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                answers.add(resultCode + " " + resultData.getString("fullAddress"));
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        Intent lookup = new Intent(app, FetchAddressIntentService.class)
                .putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", receiver);
        // Each run waits for its own answer, so the three are recorded in order: no location, a
        // latitude of 95 (outside -90 to 90), and a valid point at 10, 10 for which no address is
        // found.
        runLookup(lookup);
        until(() -> answers.size() == 1);
        runLookup(new Intent(lookup).putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", at(95, 75)));
        until(() -> answers.size() == 2);
        runLookup(new Intent(lookup).putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", at(10, 10)));
        until(() -> answers.size() == 3);

        assertEquals("1 No location data provided", answers.get(0));
        assertEquals("1 Invalid latitude or longitude used", answers.get(1));
        assertEquals("1 No address found", answers.get(2));
    }
}
