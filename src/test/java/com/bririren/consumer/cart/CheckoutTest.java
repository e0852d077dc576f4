package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bririren.backend.Store;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AddressActivity;
import com.bririren.consumer.activity.CartListActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.PaymentDialog;
import com.bririren.consumer.activity.PaymentStatusActivity;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Checkout: the delivery address, placing the order from the cart, cash on delivery or online. */
public class CheckoutTest extends Farmer {

    @Test
    public void aNewAddressSavedThenCashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        Shop.addToCart("9600000031", 101, 2);
        AddressActivity checkout = checkout(cart("9600000031"));
        tap(checkout, R.id.btn_purchase);
        assertEquals(checkout.getString(R.string.add_address_msg), toast());

        tap(checkout, R.id.layout_step_2);
        pickPlace(checkout, "Madhya Pradesh", "Indore", "Sanwer", "Kshipra", "Dharmpuri");
        type(checkout, R.id.farmerName, "Suresh Verma");
        type(checkout, R.id.fullAddress, "7 Kheda Marg");
        type(checkout, R.id.farmerpincode, "453551");
        tap(checkout, R.id.saveDetails);
        until(() -> Boolean.TRUE.equals(checkout.findViewById(R.id.btn_purchase).getTag()));
        assertTrue(text(checkout, R.id.txt_delivery_address).contains("7 Kheda Marg"));

        tap(checkout, R.id.btn_purchase);
        PaymentStatusActivity status = status();
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_payment_success).getVisibility());
        long orderId = status.getIntent().getLongExtra("orderId", 0);
        assertEquals(String.valueOf(orderId), text(status, R.id.txt_order_no));
        until(() -> Store.cart("9600000031").isEmpty() && "COD".equals(Store.order(orderId).get("PaymentStatus").getAsString()));
        JsonObject line = Store.order(orderId).getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(101, line.get("BzProductId").getAsInt());
        assertEquals(2, line.get("Quantity").getAsInt());
        assertEquals(1700, line.get("Price").getAsInt());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void onlinePaymentUnpaidKeepsTheCartCancelledIsReportedAndPaidEmptiesIt() throws Exception {
        Shop.addToCart("9600000032", 104, 3);
        CartListActivity cart = cart("9600000032");
        Shop.saveAddress("Mohan Lal");
        AddressActivity checkout = checkout(cart);

        String page = Shop.runGatewayPage(purchaseOnline(checkout), false);
        assertTrue(page, page.contains("Amount: " + text(cart, R.id.total_price)));
        PaymentStatusActivity unpaid = status();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.layout_payment_failure).getVisibility());
        assertEquals("", Store.order(unpaid.getIntent().getLongExtra("orderId", 0)).get("PaymentStatus").getAsString());
        assertEquals(3, (int) Store.cart("9600000032").get(104));

        PaymentDialog dialog = purchaseOnline(open(AddressActivity.class, checkout.getIntent()));
        dialog.getDialog().onBackPressed();
        dialog.getDialog().onBackPressed();
        long cancelled = status().getIntent().getLongExtra("orderId", 0);
        until(() -> "CANCEL".equals(Store.order(cancelled).get("PaymentStatus").getAsString()));
        assertEquals("Cancelled", Store.order(cancelled).getAsJsonArray("Lines").get(0).getAsJsonObject().get("Status").getAsString());

        AddressActivity last = open(AddressActivity.class, checkout.getIntent());
        Shop.runGatewayPage(purchaseOnline(last), true);
        PaymentStatusActivity paid = status();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_payment_success).getVisibility());
        tap(paid, R.id.img_cross);
        until(() -> Store.cart("9600000032").isEmpty());
        assertEquals("PAID", Store.order(paid.getIntent().getLongExtra("orderId", 0)).get("PaymentStatus").getAsString());
        assertTrue(last.isFinishing());
    }

    /** The cart as a logged-out farmer opens it: the home screen's cart icon, then the login it asks for. */
    private static CartListActivity cart(String mobile) {
        KisanBazaarActivity home = home();
        tap(home, R.id.cart);
        logIn(home, mobile);
        return screen(CartListActivity.class);
    }

    /** The checkout the cart's "make payment" opens. */
    private static AddressActivity checkout(CartListActivity cart) {
        tap(cart, R.id.make_payment);
        return screen(AddressActivity.class);
    }

    /** The payment status screen the purchase brings to the front. */
    private static PaymentStatusActivity status() {
        until(() -> Host.front() instanceof PaymentStatusActivity);
        return (PaymentStatusActivity) Host.front();
    }

    /** Once the saved address is in, chooses online payment and purchases. */
    private static PaymentDialog purchaseOnline(AddressActivity checkout) {
        until(() -> Boolean.TRUE.equals(checkout.findViewById(R.id.btn_purchase).getTag()));
        checkout.findViewById(R.id.radio_online).performClick();
        tap(checkout, R.id.btn_purchase);
        return Shop.paymentDialog(checkout);
    }
}
