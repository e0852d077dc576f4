/*
 * Drives CartActivity's three-step purchase of a single product, using the helpers inherited from
 * Farmer and Shop's requests to the backend. Each test opens the cart and moves forward with the
 * shared next button. Before reading a step's view, each test waits with until for that step's
 * fragment, because step and options read whichever fragment was added last. The first test starts
 * from the home screen's offers and ends unpaid. The second opens the cart directly with a
 * best-selling product and no saved address, and ends paid.
 */
package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.PaymentStatusActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Buying one product: make order, confirmation with the saved address, purchase and payment. */
public class BuyProductTest extends Farmer {

    @Test
    public void buyFromHomeOffersGoesThroughTheThreeStepsToAnUnpaidPayment() throws Exception {
        KisanBazaarActivity home = home();
        View buy = row((RecyclerView) section(home, "today_offers").findViewById(R.id.rv_list), 0).findViewById(R.id.btn_buy);
        // The buy button carries its ProductDto as its tag, so the prices expected later come from
        // the same product the cart receives; both prices are parsed as whole rupees.
        ProductDto product = (ProductDto) buy.getTag();
        int online = Integer.parseInt(product.getOnlinePrice());
        int cod = Integer.parseInt(product.getCOD());
        tap(buy);
        logIn(home, "9600000011");
        // Tapping buy while logged out asks for a login, and the address is saved only after it,
        // since Shop.saveAddress reads the farmer id from the saved preferences.
        Shop.saveAddress("Ramesh Patel");
        CartActivity cart = screen(CartActivity.class);
        TextView next = cart.findViewById(R.id.btn_next);

        // The quantity starts at one, so one add gives 2 and the total becomes twice the online
        // price, in the app's own price format.
        tap(cart, R.id.btn_add);
        assertEquals("2", text(step(cart), R.id.text_quantity));
        assertEquals(Utility.getFormattedPrice(2 * online), text(step(cart), R.id.text_total_price));

        tap(next);
        // The second step's fragment shows the address only once it has loaded, so its view is
        // waited for before any text is read.
        until(() -> step(cart).findViewById(R.id.text_address) != null);
        assertTrue(text(step(cart), R.id.text_address), text(step(cart), R.id.text_address).contains("12 Mandi Road")
                && text(step(cart), R.id.text_address).contains("Mob: 9600000011"));
        assertEquals(View.VISIBLE, step(cart).findViewById(R.id.layout_address).getVisibility());

        tap(next);
        until(() -> options(cart) != null);
        // Two payment options are listed; the totals below show row 0 paying online and row 1
        // paying cash on delivery.
        assertEquals(2, options(cart).getAdapter().getItemCount());
        assertEquals("खरीदें", next.getText().toString());
        // With no option chosen, buy only shows a toast and stays on this step.
        tap(next);
        assertEquals("Please choose payment method", toast());
        tap(row(options(cart), 1));
        assertEquals(Utility.getFormattedPrice(2 * cod), text(step(cart), R.id.text_total_price));

        // Going back a step restores the first label and sets totalAmount back to the online
        // total, although cash on delivery had been picked; the header then marks only the first
        // step done.
        tap(cart, R.id.btn_prev);
        assertEquals("आगे बढ़ें", next.getText().toString());
        assertEquals(2 * online, cart.totalAmount, 0);
        ViewGroup header = cart.findViewById(R.id.layout_header);
        assertEquals(View.VISIBLE, header.getChildAt(0).findViewById(R.id.img_step_completed).getVisibility());
        assertEquals(View.GONE, header.getChildAt(1).findViewById(R.id.img_step_completed).getVisibility());

        tap(next);
        until(() -> options(cart) != null);
        tap(row(options(cart), 0));
        tap(next);
        // An unpaid run of the gateway page still shows the online total for two, and the status
        // screen opens on its failure view.
        String page = Shop.runGatewayPage(Shop.paymentDialog(cart), false);
        assertTrue(page, page.contains("₹ " + 2 * online));
        PaymentStatusActivity status = screen(PaymentStatusActivity.class);
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_payment_failure).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.layout_payment_success).getVisibility());
    }

    @Test
    public void withoutAddressConfirmationAsksForOneAndAPaidPaymentSucceeds() throws Exception {
        loggedIn("9600000012");
        // Product 105 is looked up among the best sellers and passed as the product extra,
        // skipping the home screen; this farmer has saved no address.
        CartActivity cart = open(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("product", Shop.product(105)));
        TextView next = cart.findViewById(R.id.btn_next);

        tap(next);
        until(() -> step(cart).findViewById(R.id.text_address) != null);
        assertEquals(View.VISIBLE, step(cart).findViewById(R.id.layout_no_address).getVisibility());
        assertEquals(View.GONE, step(cart).findViewById(R.id.layout_address).getVisibility());

        tap(next);
        until(() -> options(cart) != null);
        // Only the first payment option shows its extra information.
        assertEquals(View.VISIBLE, row(options(cart), 0).findViewById(R.id.layout_more_info).getVisibility());
        assertEquals(View.GONE, row(options(cart), 1).findViewById(R.id.layout_more_info).getVisibility());
        tap(row(options(cart), 0));
        tap(next);
        // Paid at the gateway: the page shows 399 for one unit of product 105, the status screen
        // shows success and the cart activity finishes.
        assertTrue(Shop.runGatewayPage(Shop.paymentDialog(cart), true).contains("₹ 399"));
        assertEquals(View.VISIBLE, screen(PaymentStatusActivity.class).findViewById(R.id.layout_payment_success).getVisibility());
        assertTrue(cart.isFinishing());
    }

    /** The view of the step in front (each step's fragment is added over the last). */
    private static View step(CartActivity cart) {
        // When no fragment has been added yet, steps.size() - 1 is -1 and get throws.
        List<Fragment> steps = cart.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1).getView();
    }

    /**
     * Null until the payment step's fragment is in front with its options list, which is why
     * callers poll it with until.
     */
    private static RecyclerView options(CartActivity cart) {
        return step(cart).findViewById(R.id.rv_payment_options);
    }
}
