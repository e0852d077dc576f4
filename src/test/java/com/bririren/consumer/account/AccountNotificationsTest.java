package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.NewNotificationActivity;
import com.bririren.consumer.activity.ProfileActivity;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The farmer's deal alerts behind the header's bell. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountNotificationsTest {

    @Before
    public void newProcess() {
        Account.newProcess();
    }

    @Test
    public void farmersDealAlertsAreListedAndNoneShowTheEmptyState() {
        KisanBazaarActivity home = Account.start();
        Account.tap(home, R.id.img_notification);
        Host.runUntil(() -> Host.front() instanceof NewNotificationActivity, 10000);
        NewNotificationActivity none = (NewNotificationActivity) Host.front();
        Host.run(1500);
        assertTrue(Account.shown(none.findViewById(R.id.no_notification_layout)));

        Account.tap(none, R.id.ll_profile);
        Account.logIn(none, "9400000002");
        Host.runUntil(() -> Host.front() instanceof ProfileActivity, 10000);
        NewNotificationActivity alerts = Host.launch(NewNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewNotificationActivity.class));
        Host.run(1500);
        RecyclerView list = alerts.findViewById(R.id.notification_list);
        assertTrue(!Account.shown(alerts.findViewById(R.id.no_notification_layout)));
        List<String> texts = Host.texts(alerts);
        assertTrue(texts.toString(), texts.contains("Dairy Cattle Feed") && texts.contains("Seller: महाकाल कृषि केंद्र")
                && texts.contains("Seller: किसान खाद भंडार"));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
