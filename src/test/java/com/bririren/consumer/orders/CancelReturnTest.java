package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.OrderRoutes;
import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CancelReturnActivity;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;

/** Cancelling or returning an order line from its details, with a reason. */
@RunWith(RobolectricTestRunner.class)
public class CancelReturnTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void cancellingNeedsAReasonAndItsDetailsThenCancelsTheLine() throws Exception {
        Shop.loginAs("9600000061");
        long orderId = Shop.placeOrder("COD", 106, 1);
        CancelReturnActivity cancel = open(Orders.details(orderId), "Cancel Product");
        RecyclerView reasons = cancel.findViewById(R.id.order_recyclerview);
        assertEquals(4, reasons.getChildCount());

        cancel.findViewById(R.id.submit).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(3).findViewById(R.id.parent).performClick();
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.edit).getVisibility());
        cancel.findViewById(R.id.submit).performClick();
        assertEquals("Please provide more details", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.more)).setText("दो बार ऑर्डर हो गया");
        cancel.findViewById(R.id.submit).performClick();
        Host.runUntil(cancel::isFinishing, 30000);

        assertEquals("Request submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Cancelled", Orders.line(orderId).get("Status").getAsString());
        assertTrue(Orders.line(orderId).get("Reason_name").getAsString().contains("दो बार ऑर्डर हो गया"));
    }

    @Test
    public void aPaidOrderIsRefundedWhenCancelledAndADeliveredOneIsReturned() throws Exception {
        Shop.loginAs("9600000062");
        long paid = Shop.placeOrder("online_payment", 107, 1);
        CancelReturnActivity cancel = open(Orders.details(paid), "Cancel Product");
        ((RecyclerView) cancel.findViewById(R.id.order_recyclerview)).getChildAt(0).findViewById(R.id.parent).performClick();
        assertEquals(View.GONE, cancel.findViewById(R.id.edit).getVisibility());
        cancel.findViewById(R.id.submit).performClick();
        Host.runUntil(cancel::isFinishing, 30000);
        assertEquals("Cancelled", Orders.line(paid).get("Status").getAsString());
        assertEquals(455, Store.order(paid).getAsJsonArray("Refunds").get(0).getAsJsonObject().get("amount").getAsInt());

        long delivered = Shop.placeOrder("COD", 110, 1);
        OrderRoutes.courier(delivered * 100 + 1, "Delivered", "Sanwer", LocalDateTime.now());
        CancelReturnActivity back = open(Orders.details(delivered), "Return Product");
        ((RecyclerView) back.findViewById(R.id.order_recyclerview)).getChildAt(0).findViewById(R.id.parent).performClick();
        back.findViewById(R.id.submit).performClick();
        Host.runUntil(back::isFinishing, 30000);
        assertEquals("Return Requested", Orders.line(delivered).get("Status").getAsString());
    }

    /** Taps the details' cancel or return button (labelled as given) and waits for the reasons. */
    private static CancelReturnActivity open(OrderDetailActivity details, String label) {
        assertEquals(View.VISIBLE, details.findViewById(R.id.c_r).getVisibility());
        assertEquals(label, Orders.text(details, R.id.action));
        details.findViewById(R.id.c_r).performClick();
        Host.runUntil(() -> Host.front() instanceof CancelReturnActivity, 30000);
        CancelReturnActivity cancel = (CancelReturnActivity) Host.front();
        RecyclerView reasons = cancel.findViewById(R.id.order_recyclerview);
        Host.runUntil(() -> reasons.getChildCount() == 4, 30000);
        return cancel;
    }
}
