package com.bririren.consumer.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bririren.consumer.activity.YoutubeActivityDialog;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the trackers send reaches the analytics and attribution services (their stand-ins log it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AnalyticsTest {

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startAndVideoReachTheTrackers() {
        Host.startApp(22.7196, 75.8577);
        Host.launch(YoutubeActivityDialog.class, new Intent(RuntimeEnvironment.getApplication(), YoutubeActivityDialog.class)
                .putExtra("YOUTUBE_VIDEO_CODE", "kYt9video"));
        Host.run(100);

        List<String> firebase = logged("FirebaseAnalytics");
        assertTrue(firebase.toString(), firebase.contains("logEvent name=view_item params=Bundle{item_category=screen, item_name=splash_screen}"));
        assertTrue(firebase.toString(), firebase.contains("logEvent name=select_content params=Bundle{content_type=location_auto_detect_success, "
                + "item_id=splash_screen, item_name=splash_screen}"));
        List<String> google = logged("GoogleAnalytics");
        assertTrue(google.toString(), google.contains("send tracker=UA-00000000-0 screen=splash_screen hit={hitType=screenview}"));
        assertTrue(google.toString(), google.contains("send tracker=UA-00000000-0 screen=splash_screen hit={action=location_auto_detect_success_GUEST, "
                + "category=splash_screen, hitType=event, label=location_auto_detect_success}"));
        assertTrue(logged("AppEventsLogger").toString(), logged("AppEventsLogger").contains("logEvent name=Video Played params=Bundle{video_id=kYt9video}"));
        assertTrue(logged("AppsFlyer").toString(), logged("AppsFlyer").get(0).startsWith(
                "registerConversionListener context=com.bririren.consumer.activity.SplashActivity"));
    }
}
