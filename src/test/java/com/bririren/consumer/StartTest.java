package com.bririren.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class StartTest {

    @Test
    public void launcherReachesHomeScreenWithServedCategories() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);

        assertNotNull(home);
        assertEquals("Indore", SharedPreferenceUtil.getDistrict());
        List<String> texts = Host.texts(home);
        assertTrue(texts.toString(), texts.contains("Indore, Madhya Pradesh"));
        assertTrue(texts.toString(), texts.contains("बीज"));
        assertTrue(texts.toString(), texts.contains("उर्वरक"));
    }
}
