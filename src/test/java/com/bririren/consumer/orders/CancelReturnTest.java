/*
 * Places orders, opens their details and drives the cancel or return screen, checking both what
 * the farmer sees and what the backend store records. Each test logs in a fresh number, places an
 * order and opens its first line's details. It then uses cancelOrReturn to reach the reasons
 * screen and works its list, submit button and extra-details box. Results are read from the stored
 * order line and its refunds. Failures come from taking one endpoint down for the length of a
 * block.
 */
package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.OrderRoutes;
import com.bririren.backend.Store;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CancelReturnActivity;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Test;

import java.time.LocalDateTime;

/** Cancelling or returning an order line from its details, with a reason. */
public class CancelReturnTest extends Farmer {

    @Test
    public void cancellingNeedsAReasonAndItsDetailsThenCancelsTheLine() throws Exception {
        loggedIn("9600000061");
        long orderId = Shop.placeOrder("COD", 106, 1);
        CancelReturnActivity cancel = cancelOrReturn(Orders.details(orderId), "Cancel Product");
        RecyclerView reasons = cancel.findViewById(R.id.order_recyclerview);
        // The reasons list has four entries.
        assertEquals(4, reasons.getAdapter().getItemCount());

        // Submitting with no reason chosen is refused with a toast.
        tap(cancel, R.id.submit);
        assertEquals("Please select a reason", toast());
        // The fourth reason (index 3) shows the extra-details box, and submitting with that box
        // empty is refused too.
        tap(row(reasons, 3).findViewById(R.id.parent));
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.edit).getVisibility());
        tap(cancel, R.id.submit);
        assertEquals("Please provide more details", toast());
        type(cancel, R.id.more, "दो बार ऑर्डर हो गया");
        tap(cancel, R.id.submit);
        // A complete submission finishes the screen once the request has gone through.
        until(cancel::isFinishing);

        assertEquals("Request submitted successfully", toast());
        assertEquals("Cancelled", Orders.line(orderId).get("Status").getAsString());
        // The typed text ends up inside the line's stored reason name.
        assertTrue(Orders.line(orderId).get("Reason_name").getAsString().contains("दो बार ऑर्डर हो गया"));
    }

    @Test
    public void aPaidOrderIsRefundedWhenCancelledAndADeliveredOneIsReturned() throws Exception {
        loggedIn("9600000062");
        long paid = Shop.placeOrder("online_payment", 107, 1);
        CancelReturnActivity cancel = cancelOrReturn(Orders.details(paid), "Cancel Product");
        tap(row(cancel.findViewById(R.id.order_recyclerview), 0).findViewById(R.id.parent));
        // The first reason needs no extra details, so its box stays hidden.
        assertEquals(View.GONE, cancel.findViewById(R.id.edit).getVisibility());
        tap(cancel, R.id.submit);
        until(cancel::isFinishing);
        assertEquals("Cancelled", Orders.line(paid).get("Status").getAsString());
        // Cancelling an order paid online also records a refund, here 455 for one unit of product
        // 107.
        assertEquals(455, Store.order(paid).getAsJsonArray("Refunds").get(0).getAsJsonObject().get("amount").getAsInt());

        long delivered = Shop.placeOrder("COD", 110, 1);
        // A courier event on the line's record id, order id times 100 plus 1 (order 7 gives 701),
        // marks it Delivered, so the details then offer a return.
        OrderRoutes.courier(delivered * 100 + 1, "Delivered", "Sanwer", LocalDateTime.now());
        CancelReturnActivity back = cancelOrReturn(Orders.details(delivered), "Return Product");
        tap(row(back.findViewById(R.id.order_recyclerview), 0).findViewById(R.id.parent));
        tap(back, R.id.submit);
        until(back::isFinishing);
        // A return sets the line to Return Requested rather than Cancelled.
        assertEquals("Return Requested", Orders.line(delivered).get("Status").getAsString());
    }

    @Test
    public void failedRequestsEndTheProgressAndSaySoAndAFailedRefundStillClosesTheCancelledLine() throws Exception {
        loggedIn("9600000063");
        long paid = Shop.placeOrder("online_payment", 107, 1);
        OrderDetailActivity details = Orders.details(paid);
        // With the reasons endpoint down, the screen must still hide its progress bar and show the
        // error message.
        whileDown("api/Order/GetCancelReturnReason", () -> cancelOrReturn(details, "Cancel Product"));
        CancelReturnActivity cancel = screen(CancelReturnActivity.class);
        assertEquals(View.GONE, cancel.findViewById(R.id.progressBar).getVisibility());
        assertEquals(cancel.getString(R.string.api_error_msg), toast());

        // Coming back reloads the reasons with the endpoint up again; settling lets them arrive
        // before a row is picked.
        Host.comeBack(cancel);
        Host.settle();
        tap(row(cancel.findViewById(R.id.order_recyclerview), 0).findViewById(R.id.parent));
        // A failed refund request must not keep the screen open.
        whileDown("api/Order/RefundOrder", () -> {
            tap(cancel, R.id.submit);
            until(cancel::isFinishing);
        });
        assertEquals(cancel.getString(R.string.api_error_msg), toast());
        assertEquals("Cancelled", Orders.line(paid).get("Status").getAsString());
        // The line stays cancelled although no refund was recorded.
        assertEquals(0, Store.order(paid).getAsJsonArray("Refunds").size());
    }

    /** Taps the details' cancel or return button (labelled as given) and answers the reasons' screen. */
    private static CancelReturnActivity cancelOrReturn(OrderDetailActivity details, String label) {
        // The button must be shown and carry the expected label before it is tapped.
        assertEquals(View.VISIBLE, details.findViewById(R.id.c_r).getVisibility());
        assertEquals(label, text(details, R.id.action));
        tap(details, R.id.c_r);
        return screen(CancelReturnActivity.class);
    }
}
