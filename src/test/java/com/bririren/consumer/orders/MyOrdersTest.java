package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.NewOrderDetails;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.consumer.activity.SubmitReviewActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

/** My orders: the farmer's order lines from the stand-in, and what each row opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class MyOrdersTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void myOrdersFromTheDrawerListsTheLinesAndOpensDetailsReviewAndShare() throws Exception {
        KisanBazaarActivity home = Shop.home();
        home.findViewById(R.id.layout_my_orders).performClick();
        Shop.login(home, "9600000041");
        Host.runUntil(() -> Host.front() instanceof NewOrderDetails, 30000);
        NewOrderDetails none = (NewOrderDetails) Host.front();
        Host.runUntil(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 30000);

        long cod = Shop.placeOrder("COD", 101, 2);
        long online = Shop.placeOrder("online_payment", 104, 1);
        NewOrderDetails orders = Host.launch(NewOrderDetails.class, new Intent(RuntimeEnvironment.getApplication(), NewOrderDetails.class));
        RecyclerView rows = orders.findViewById(R.id.order_recyclerview);
        Host.runUntil(() -> rows.getChildCount() == 2, 30000);
        View row = rows.getChildAt(1);
        assertEquals("₹ 3400", text(row, R.id.price));
        assertEquals("2", text(row, R.id.qty));
        assertEquals("Cod Charges : 100", text(row, R.id.cod));
        assertEquals(LocalDate.now().toString(), text(row, R.id.order_date));
        assertEquals(LocalDate.now().plusDays(5).toString(), text(row, R.id.delivery_date));
        assertEquals("₹ 267", text(rows.getChildAt(0), R.id.price));

        row.findViewById(R.id.details).performClick();
        Host.runUntil(() -> Host.front() instanceof OrderDetailActivity, 30000);
        Intent details = Host.front().getIntent();
        assertEquals((int) cod * 100 + 1, details.getIntExtra("record_id", 0));
        assertEquals((int) cod, details.getIntExtra("orderid", 0));
        assertEquals(1, details.getIntExtra("seller_id", 0));
        assertEquals("http://localhost/img/prod/wheat_hd2967.png", details.getStringExtra("image_name"));

        rows.getChildAt(0).findViewById(R.id.rating).performClick();
        Host.runUntil(() -> Host.front() instanceof SubmitReviewActivity, 30000);
        Intent review = Host.front().getIntent();
        assertEquals((int) online * 100 + 1, review.getIntExtra("record_id", 0));
        assertEquals((int) online, review.getIntExtra("orderid", 0));
        assertEquals(104L, review.getLongExtra("BzProductId", 0));

        row.findViewById(R.id.whatsapp).performClick();
        Host.run(300);
        List<Intent> started = Host.started();
        Intent share = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("गेहूं बीज HD-2967"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
