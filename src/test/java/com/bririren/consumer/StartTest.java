/*
 * Drives a cold start through Robolectric and checks its effects together. First the device's
 * ANDROID_ID is fixed. The instance-ID service then stores the current push token in preferences,
 * and the messaging service is handed a renewed token. Next the fake backend's recorded requests
 * are counted and the app is started at a fixed latitude and longitude. The test then checks the
 * saved district and state, the home screen's texts, the requests made after the count, the
 * backend's device record and the analytics lines in the shadow log.
 */
package com.bririren.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.bririren.backend.Store;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.service.BririRenInstanceIDService;
import com.bririren.consumer.service.BririRenMessagingService;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The start: the location turned into the district, the device registered with its push token, the trackers told. */
public class StartTest extends Farmer {

    /**
     * True when any log line under the tag begins with the message, so a line may carry more after
     * the matched part.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(message));
    }

    @Test
    public void launcherReachesTheHomeScreenOfTheDistrictWithTheDeviceRegistered() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-9-token");
        Robolectric.buildService(BririRenInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SharedPreferenceUtil.getFCMTokenFromPreference());
        Robolectric.buildService(BririRenMessagingService.class).create().get().onNewToken("fcm-9-renewed");
        // Taken just before the launch, so the sublist checked below holds only the requests the
        // start itself makes, not those of the token steps or earlier setup.
        int before = Host.backend().requests().size();
        KisanBazaarActivity home = Host.startApp(22.75, 75.9);

        assertEquals("Indore", SharedPreferenceUtil.getDistrict());
        assertEquals("Madhya Pradesh", SharedPreferenceUtil.getState());
        List<String> texts = Host.texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Indore, Madhya Pradesh", "बीज", "उर्वरक")));
        List<String> asked = Host.backend().requests().subList(before, Host.backend().requests().size());
        assertTrue(asked.toString(), asked.containsAll(List.of("PUT bzhd/headers.aspx", "POST api/App/UpdateDevice", "GET api/App/GetMenuItems?Version=1")));
        // The registration's answer: the district the device stands in.
        assertEquals("431", ApplicationClass.getInstance().getDistrictId());
        // The backend's device record is keyed by the ANDROID_ID set at the top and must hold the
        // renewed token, not the one onTokenRefresh stored.
        assertEquals("fcm-9-renewed", Store.device("device-9-token").get("gcmId").getAsString());

        // Each check matches the start of one logged line, so the key order inside the logged
        // bundles and hit maps is part of what is asserted.
        assertTrue(logged("FirebaseAnalytics", "logEvent name=view_item params=Bundle{item_category=screen, item_name=splash_screen}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent name=select_content params=Bundle{content_type=location_auto_detect_success, "
                + "item_id=splash_screen, item_name=splash_screen}"));
        assertTrue(logged("GoogleAnalytics", "send tracker=UA-00000000-0 screen=splash_screen hit={hitType=screenview}"));
        assertTrue(logged("GoogleAnalytics", "send tracker=UA-00000000-0 screen=splash_screen hit={action=location_auto_detect_success_GUEST, "
                + "category=splash_screen, hitType=event, label=location_auto_detect_success}"));
        assertTrue(logged("AppsFlyer", "registerConversionListener context=com.bririren.consumer.activity.SplashActivity"));
    }
}
