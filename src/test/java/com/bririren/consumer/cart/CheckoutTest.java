package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.CartRoutes;
import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AddressActivity;
import com.bririren.consumer.activity.CartListActivity;
import com.bririren.consumer.activity.PaymentDialog;
import com.bririren.consumer.activity.PaymentStatusActivity;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Checkout: the delivery address, placing the order from the cart, cash on delivery or online. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void aNewAddressSavedThenCashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        Shop.loginAs("9600000031");
        Shop.addToCart("9600000031", 101, 2);
        AddressActivity checkout = checkout();
        checkout.findViewById(R.id.btn_purchase).performClick();
        assertEquals(checkout.getString(R.string.add_address_msg), ShadowToast.getTextOfLatestToast());

        checkout.findViewById(R.id.layout_step_2).performClick();
        Shop.pick(checkout, R.id.stateSpinner, "Madhya Pradesh");
        Shop.pick(checkout, R.id.districtSpinner, "Indore");
        Shop.pick(checkout, R.id.blockSpinner, "Sanwer");
        Shop.pick(checkout, R.id.villageSpinner, "Kshipra");
        Shop.pick(checkout, R.id.nearVillageSpinner, "Dharmpuri");
        ((EditText) checkout.findViewById(R.id.farmerName)).setText("Suresh Verma");
        ((EditText) checkout.findViewById(R.id.fullAddress)).setText("7 Kheda Marg");
        ((EditText) checkout.findViewById(R.id.farmerpincode)).setText("453551");
        checkout.findViewById(R.id.saveDetails).performClick();
        Host.runUntil(() -> Boolean.TRUE.equals(checkout.findViewById(R.id.btn_purchase).getTag()), 30000);
        assertTrue(text(checkout, R.id.txt_delivery_address).contains("7 Kheda Marg"));

        checkout.findViewById(R.id.btn_purchase).performClick();
        PaymentStatusActivity status = status();
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_payment_success).getVisibility());
        long orderId = status.getIntent().getLongExtra("orderId", 0);
        assertEquals(String.valueOf(orderId), text(status, R.id.txt_order_no));
        Host.runUntil(() -> Store.cart("9600000031").isEmpty() && "COD".equals(order(orderId).get("PaymentStatus").getAsString()), 30000);
        JsonObject line = order(orderId).getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(101, line.get("BzProductId").getAsInt());
        assertEquals(2, line.get("Quantity").getAsInt());
        assertEquals(1700, line.get("Price").getAsInt());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void onlinePaymentUnpaidKeepsTheCartCancelledIsReportedAndPaidEmptiesIt() throws Exception {
        Shop.loginAs("9600000032");
        Shop.saveAddress("Mohan Lal");
        Shop.addToCart("9600000032", 104, 3);
        AddressActivity checkout = checkout();

        Shop.runGatewayPage(purchaseOnline(checkout));
        PaymentStatusActivity unpaid = status();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.layout_payment_failure).getVisibility());
        assertEquals("", order(unpaid.getIntent().getLongExtra("orderId", 0)).get("PaymentStatus").getAsString());
        assertEquals(3, (int) Store.cart("9600000032").get(104));

        AddressActivity again = Host.launch(AddressActivity.class, checkout.getIntent());
        PaymentDialog dialog = purchaseOnline(again);
        dialog.getDialog().onBackPressed();
        dialog.getDialog().onBackPressed();
        long cancelled = status().getIntent().getLongExtra("orderId", 0);
        Host.runUntil(() -> "CANCEL".equals(order(cancelled).get("PaymentStatus").getAsString()), 30000);
        assertEquals("Cancelled", order(cancelled).getAsJsonArray("Lines").get(0).getAsJsonObject().get("Status").getAsString());

        AddressActivity last = Host.launch(AddressActivity.class, checkout.getIntent());
        dialog = purchaseOnline(last);
        CartRoutes.gatewayPays = true;
        try {
            Shop.runGatewayPage(dialog);
        } finally {
            CartRoutes.gatewayPays = false;
        }
        PaymentStatusActivity paid = status();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_payment_success).getVisibility());
        paid.findViewById(R.id.img_cross).performClick();
        shadowOf(last).receiveResult(paid.getIntent(), shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        Host.runUntil(() -> Store.cart("9600000032").isEmpty(), 30000);
        assertEquals("PAID", order(paid.getIntent().getLongExtra("orderId", 0)).get("PaymentStatus").getAsString());
        assertTrue(last.isFinishing());
    }

    /** The checkout the cart's "make payment" opens (the cart as the header's icon opens it, with one line). */
    private static AddressActivity checkout() {
        CartListActivity cart = Host.launch(CartListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartListActivity.class).putExtra("ITEM_COUNT", "1"));
        RecyclerView rows = cart.findViewById(R.id.product_recyclerview);
        Host.runUntil(() -> rows.getChildCount() > 0, 30000);
        cart.findViewById(R.id.make_payment).performClick();
        Host.runUntil(() -> Host.front() instanceof AddressActivity, 30000);
        return (AddressActivity) Host.front();
    }

    /** Once the saved address is in, chooses online payment and purchases. */
    private static PaymentDialog purchaseOnline(AddressActivity checkout) {
        Host.runUntil(() -> Boolean.TRUE.equals(checkout.findViewById(R.id.btn_purchase).getTag()), 30000);
        checkout.findViewById(R.id.radio_online).performClick();
        checkout.findViewById(R.id.btn_purchase).performClick();
        return Shop.paymentDialog(checkout);
    }

    private static PaymentStatusActivity status() {
        Host.runUntil(() -> Host.front() instanceof PaymentStatusActivity, 30000);
        return (PaymentStatusActivity) Host.front();
    }

    private static JsonObject order(long orderId) {
        return Store.order(orderId);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
