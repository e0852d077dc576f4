package com.bririren.consumer.service;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.bririren.backend.Store;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new push token is kept and goes to the backend with the next device registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class TokenTest {

    @Test
    public void refreshedAndNewTokensReachTheNextRegistration() {
        Host.backend();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-9-token");

        Robolectric.buildService(BririRenInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SharedPreferenceUtil.getFCMTokenFromPreference());
        Robolectric.buildService(BririRenMessagingService.class).create().get().onNewToken("fcm-9-renewed");
        assertEquals("fcm-9-renewed", SharedPreferenceUtil.getFCMTokenFromPreference());

        Host.startApp(22.7196, 75.8577);
        assertEquals("fcm-9-renewed", Store.device("device-9-token").get("gcmId").getAsString());
    }
}
