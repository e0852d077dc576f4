/*
 * Exercises the checkout AddressActivity reached from the cart list: adding an address, ordering
 * with cash on delivery, paying online through the payment dialog and the gateway page, and a
 * failing address request. The private helpers chain together: cart logs in from the home screen's
 * cart icon, checkout taps make payment, and purchaseOnline waits for the purchase button's TRUE
 * tag before choosing online payment. status waits until the status screen is in front. Store
 * reads the backend's carts and orders to check what the app sent.
 */
package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Checkout: the delivery address, placing the order from the cart, cash on delivery or online. */
public class CheckoutTest extends Farmer {

    @Test
    public void aNewAddressSavedThenCashOnDeliveryPlacesTheOrderAndEmptiesTheCart() throws Exception {
        Shop.addToCart("9600000031", 101, 2);
        AddressActivity checkout = checkout(cart("9600000031"));
        // With no saved address, purchase only shows the add-address message.
        tap(checkout, R.id.btn_purchase);
        assertEquals(checkout.getString(R.string.add_address_msg), toast());

        tap(checkout, R.id.layout_step_2);
        // The place is chosen level by level, from state down to village, before the form is
        // filled and saved.
        pickPlace(checkout, "Madhya Pradesh", "Indore", "Sanwer", "Kshipra", "Dharmpuri");
        type(checkout, R.id.farmerName, "Suresh Verma");
        type(checkout, R.id.fullAddress, "7 Kheda Marg");
        type(checkout, R.id.farmerpincode, "453551");
        tap(checkout, R.id.saveDetails);
        // The purchase button's tag turns TRUE once an address is loaded, so this waits for the
        // saved address to come back.
        until(() -> Boolean.TRUE.equals(checkout.findViewById(R.id.btn_purchase).getTag()));
        assertTrue(text(checkout, R.id.txt_delivery_address).contains("7 Kheda Marg"));

        tap(checkout, R.id.btn_purchase);
        PaymentStatusActivity status = status();
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_payment_success).getVisibility());
        long orderId = status.getIntent().getLongExtra("orderId", 0);
        assertEquals(String.valueOf(orderId), text(status, R.id.txt_order_no));
        // The cart is emptied and the order marked COD after the status screen appears, so both
        // are polled together.
        until(() -> Store.cart("9600000031").isEmpty() && "COD".equals(Store.order(orderId).get("PaymentStatus").getAsString()));
        JsonObject line = Store.order(orderId).getAsJsonArray("Lines").get(0).getAsJsonObject();
        assertEquals(101, line.get("BzProductId").getAsInt());
        assertEquals(2, line.get("Quantity").getAsInt());
        // The line holds the cash-on-delivery unit price, 1700 for product 101, beside its
        // quantity of 2.
        assertEquals(1700, line.get("Price").getAsInt());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void onlinePaymentUnpaidKeepsTheCartCancelledIsReportedAndPaidEmptiesIt() throws Exception {
        Shop.addToCart("9600000032", 104, 3);
        CartListActivity cart = cart("9600000032");
        // The address is saved after logging in, since saveAddress uses the logged-in farmer's id,
        // and before checkout opens so that checkout loads it.
        Shop.saveAddress("Mohan Lal");
        AddressActivity checkout = checkout(cart);

        String page = Shop.runGatewayPage(purchaseOnline(checkout), false);
        // The gateway page shows the same amount the cart list displays.
        assertTrue(page, page.contains("Amount: " + text(cart, R.id.total_price)));
        PaymentStatusActivity unpaid = status();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.layout_payment_failure).getVisibility());
        // An unpaid payment leaves the order's PaymentStatus empty and all three units in the
        // cart.
        assertEquals("", Store.order(unpaid.getIntent().getLongExtra("orderId", 0)).get("PaymentStatus").getAsString());
        assertEquals(3, (int) Store.cart("9600000032").get(104));
        // each retry goes back to the checkout to pay again, three times
        for (int left = 3; left > 0; left--) {
            // The retry label counts down 3, 2, 1; each tap returns to the same checkout, whose
            // purchase is run unpaid again.
            assertEquals(checkout.getString(R.string.payment_retry) + " (" + left + ")", text(status(), R.id.txt_payment_retry));
            tap(status(), R.id.txt_payment_retry);
            Shop.runGatewayPage(purchaseOnline(checkout), false);
        }
        // After the third unpaid retry the retry link is hidden.
        assertEquals(View.GONE, status().findViewById(R.id.txt_payment_retry).getVisibility());

        // A new checkout with the same extras is opened; two back presses on its payment dialog
        // cancel the payment, which marks the order CANCEL and its line Cancelled.
        PaymentDialog dialog = purchaseOnline(open(AddressActivity.class, checkout.getIntent()));
        dialog.getDialog().onBackPressed();
        dialog.getDialog().onBackPressed();
        long cancelled = status().getIntent().getLongExtra("orderId", 0);
        until(() -> "CANCEL".equals(Store.order(cancelled).get("PaymentStatus").getAsString()));
        assertEquals("Cancelled", Store.order(cancelled).getAsJsonArray("Lines").get(0).getAsJsonObject().get("Status").getAsString());

        // a checkout started without the cart's item count; the gateway page's favicon fails to load
        Intent withoutCount = new Intent(checkout.getIntent());
        // ITEM_COUNT is removed from a new Intent built from the checkout's, so the earlier
        // checkout's own intent keeps it.
        withoutCount.removeExtra("ITEM_COUNT");
        AddressActivity last = open(AddressActivity.class, withoutCount);
        PaymentDialog paying = purchaseOnline(last);
        WebView gateway = paying.getDialog().findViewById(R.id.webView);
        // The error is reported for a request that is not for the main frame; the dialog must stay
        // open and the payment still go through.
        shadowOf(gateway).getWebViewClient().onReceivedError(gateway, favicon(shadowOf(gateway).getLastLoadedUrl()), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "Not Found"; }
        });
        assertTrue(paying.getDialog().isShowing());
        Shop.runGatewayPage(paying, true);
        PaymentStatusActivity paid = status();
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_payment_success).getVisibility());
        // Closing the status screen with the cross; the cart is then emptied after a delay and the
        // order is marked PAID.
        tap(paid, R.id.img_cross);
        until(() -> Store.cart("9600000032").isEmpty());
        assertEquals("PAID", Store.order(paid.getIntent().getLongExtra("orderId", 0)).get("PaymentStatus").getAsString());
        assertTrue(last.isFinishing());
    }

    @Test
    public void aFailedAddressRequestEndsTheWaitWithAMessage() throws Exception {
        loggedIn("9600000033");
        // Only the address request fails inside this block; the checkout opens with a total and a
        // cash-on-delivery amount but no cart lines.
        whileDown("api/Farmer/GetAddress", () -> {
            AddressActivity checkout = open(AddressActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                    .putExtra("TOTAL_PRICE", 1700).putExtra("COD_AMOUNT", 1750));
            // the checkout's own progress bar, beside its steps (the address form in them has one of its own)
            View progress = ((ViewGroup) ((ViewGroup) checkout.findViewById(R.id.toolbar).getParent()).getChildAt(1)).getChildAt(1);
            assertEquals(View.GONE, progress.getVisibility());
            assertEquals(checkout.getString(R.string.api_error_msg), toast());
        });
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
        // Host.front is polled because the status screen appears only after the purchase has been
        // handled.
        until(() -> Host.front() instanceof PaymentStatusActivity);
        return (PaymentStatusActivity) Host.front();
    }

    /** A request of the page at this address for its favicon, as the WebView reports it. */
    private static WebResourceRequest favicon(String page) {
        return new WebResourceRequest() {
            // Keeps the page's scheme and host and replaces only the path with favicon.ico.
            public Uri getUrl() { return Uri.parse(page).buildUpon().path("favicon.ico").build(); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** Once the saved address is in, chooses online payment and purchases. */
    private static PaymentDialog purchaseOnline(AddressActivity checkout) {
        // The TRUE tag shows the saved address has arrived; purchasing before it would meet the
        // no-address message.
        until(() -> Boolean.TRUE.equals(checkout.findViewById(R.id.btn_purchase).getTag()));
        checkout.findViewById(R.id.radio_online).performClick();
        tap(checkout, R.id.btn_purchase);
        // paymentDialog waits until the fragment tagged paymentDialog exists and has its dialog.
        return Shop.paymentDialog(checkout);
    }
}
