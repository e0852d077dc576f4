/*
 * Opens the deal alerts from the bell twice. Logged out, only the empty layout shows. After a
 * login with a number that has alerts, two rows are listed, each naming its seller.
 */
package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.NewNotificationActivity;
import com.bririren.start.Host;

import org.junit.Test;

import java.util.List;

/** The farmer's deal alerts behind the header's bell. */
public class AccountNotificationsTest extends Farmer {

    @Test
    public void farmersDealAlertsAreListedAndNoneShowTheEmptyState() throws Exception {
        KisanBazaarActivity home = home();
        tap(home, R.id.img_notification);
        assertTrue(screen(NewNotificationActivity.class).findViewById(R.id.no_notification_layout).isShown());

        backTo(home);
        // Logged in before the second tap, the same screen must load this farmer's alerts instead
        // of the empty state.
        loggedIn("9400000002");
        tap(home, R.id.img_notification);
        NewNotificationActivity alerts = screen(NewNotificationActivity.class);
        RecyclerView list = alerts.findViewById(R.id.notification_list);
        assertFalse(alerts.findViewById(R.id.no_notification_layout).isShown());
        // Two alerts for this farmer; the first row also carries the product name.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Host.texts(row(list, 0)).containsAll(List.of("Dairy Cattle Feed", "Seller: महाकाल कृषि केंद्र")));
        assertTrue(Host.texts(row(list, 1)).contains("Seller: किसान खाद भंडार"));
    }
}
