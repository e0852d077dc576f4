package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.OrderRoutes;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.ContactUsActivity;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

/** Order details: the line's numbers, address and status, its tracking, contact and share. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void detailsShowTheLineItsTrackingAndOpenContactAndShare() throws Exception {
        Shop.loginAs("9600000051");
        long orderId = Shop.placeOrder("COD", 101, 2);
        LocalDateTime afterNoon = LocalDateTime.of(2024, 3, 6, 12, 30);
        OrderRoutes.courier(orderId * 100 + 1, "Confirmed", "Indore Hub", LocalDateTime.of(2024, 3, 5, 9, 15));
        OrderRoutes.courier(orderId * 100 + 1, "Out for Delivery", "Sanwer", afterNoon);
        OrderDetailActivity details = Orders.details(orderId);

        assertEquals("2", Orders.text(details, R.id.qty));
        assertEquals("3400", Orders.text(details, R.id.price));
        assertEquals("1800", Orders.text(details, R.id.mrp));
        assertEquals("300", Orders.text(details, R.id.discount));
        assertEquals("100", Orders.text(details, R.id.cod));
        assertEquals("3400.0", Orders.text(details, R.id.amount));
        assertEquals("COD", Orders.text(details, R.id.payment_mode));
        assertEquals("Ramesh Patel \n12 Mandi Road, Kshipra, Sanwer, Indore, Madhya Pradesh\nMob: 9600000051",
                Orders.text(details, R.id.address));
        assertEquals(View.VISIBLE, details.findViewById(R.id.delivered_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.layout_advance_amount).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.c_r).getVisibility());

        details.findViewById(R.id.txt_track_more).performClick();
        Host.run(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView events = sheet.findViewById(R.id.rv_delhivery_status_list);
        events.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        events.layout(0, 0, events.getMeasuredWidth(), events.getMeasuredHeight());
        String scan = ((TextView) events.getChildAt(1).findViewById(R.id.text_status_remark)).getText().toString();
        String when = DateFormat.getDateTimeInstance().format(Date.from(afterNoon.atZone(ZoneId.systemDefault()).toInstant()));
        assertEquals(when + " - (Out for Delivery) Sanwer", scan);
        sheet.findViewById(R.id.closepopup).performClick();

        details.findViewById(R.id.contact).performClick();
        Host.runUntil(() -> Host.front() instanceof ContactUsActivity, 30000);

        details.findViewById(R.id.whatsapp).performClick();
        Host.run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        Host.answerPermissions(details, true);
        List<Intent> started = Host.started();
        Host.runUntil(() -> "com.whatsapp".equals(started.get(started.size() - 1).getPackage()), 30000);
        Intent share = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("गेहूं बीज HD-2967"));
    }
}
