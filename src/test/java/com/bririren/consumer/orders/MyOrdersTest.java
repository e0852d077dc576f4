/*
 * Opens My orders from the home screen, logging in on the way, and checks the listed lines and
 * what each row's buttons open. The empty list is checked first. Two orders are then placed and
 * the screen is reopened. Rows are read with the newest order at index 0, so the first order
 * placed sits at index 1.
 */
package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.NewOrderDetails;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.consumer.activity.SubmitReviewActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Test;

import java.time.LocalDate;

/** My orders: the farmer's order lines from the stand-in, and what each row opens. */
public class MyOrdersTest extends Farmer {

    @Test
    public void myOrdersFromTheDrawerListsTheLinesAndOpensDetailsReviewAndShare() throws Exception {
        KisanBazaarActivity home = home();
        tap(home, R.id.layout_my_orders);
        // My orders needs a logged-in farmer, so the login follows the tap.
        logIn(home, "9600000041");
        // Before any order the empty-state view is shown.
        assertEquals(View.VISIBLE, screen(NewOrderDetails.class).findViewById(R.id.no_data).getVisibility());

        long cod = Shop.placeOrder("COD", 101, 2);
        long online = Shop.placeOrder("online_payment", 104, 1);
        RecyclerView rows = open(NewOrderDetails.class).findViewById(R.id.order_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 1 is the COD order of two units, placed first.
        View row = row(rows, 1);
        assertEquals("₹ 3400", text(row, R.id.price));
        assertEquals("2", text(row, R.id.qty));
        assertEquals("Cod Charges : 100", text(row, R.id.cod));
        assertEquals(LocalDate.now().toString(), text(row, R.id.order_date));
        // Delivery is expected five days after the order date.
        assertEquals(LocalDate.now().plusDays(5).toString(), text(row, R.id.delivery_date));
        assertEquals("₹ 267", text(row(rows, 0), R.id.price));

        tap(row.findViewById(R.id.details));
        Intent details = screen(OrderDetailActivity.class).getIntent();
        // The details get record id order id times 100 plus 1 (order 3 gives 301) and the order id
        // itself.
        assertEquals((int) cod * 100 + 1, details.getIntExtra("record_id", 0));
        assertEquals((int) cod, details.getIntExtra("orderid", 0));
        assertEquals(1, details.getIntExtra("seller_id", 0));
        // The image name is the backend base URL joined with the product's image path.
        assertEquals(Host.backend().url() + "img/prod/wheat_hd2967.png", details.getStringExtra("image_name"));

        tap(row(rows, 0).findViewById(R.id.rating));
        Intent review = screen(SubmitReviewActivity.class).getIntent();
        assertEquals((int) online * 100 + 1, review.getIntExtra("record_id", 0));
        assertEquals((int) online, review.getIntExtra("orderid", 0));
        // The review screen also gets the product id, as a long.
        assertEquals(104L, review.getLongExtra("BzProductId", 0));

        // The row's share button sends plain text that names the product to a single named app
        // package.
        Intent share = opens(row.findViewById(R.id.whatsapp));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("गेहूं बीज HD-2967"));
    }
}
