package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.PaymentStatusActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.backend.CartRoutes;
import com.bririren.consumer.utils.Utility;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buying one product: make order, confirmation with the saved address, purchase and payment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BuyProductTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void buyFromHomeOffersGoesThroughTheThreeStepsToAnUnpaidPayment() throws Exception {
        KisanBazaarActivity home = Shop.home();
        View buy = buyButton(home.getWindow().getDecorView());
        ProductDto product = (ProductDto) buy.getTag();
        int online = Integer.parseInt(product.getOnlinePrice());
        int cod = Integer.parseInt(product.getCOD());
        buy.performClick();
        Shop.login(home, "9600000011");
        Shop.saveAddress("Ramesh Patel");
        Host.runUntil(() -> Host.find(CartActivity.class) != null, 30000);
        CartActivity cart = Host.find(CartActivity.class);
        Host.run(300);
        TextView next = cart.findViewById(R.id.btn_next);

        cart.findViewById(R.id.btn_add).performClick();
        assertEquals("2", text(cart, R.id.text_quantity));
        assertEquals(Utility.getFormattedPrice(2 * online), text(cart, R.id.text_total_price));

        next.performClick();
        Host.runUntil(() -> step(cart).findViewById(R.id.text_address) != null, 30000);
        assertTrue(text(cart, R.id.text_address), text(cart, R.id.text_address).contains("12 Mandi Road")
                && text(cart, R.id.text_address).contains("Mob: 9600000011"));
        assertEquals(View.VISIBLE, step(cart).findViewById(R.id.layout_address).getVisibility());

        next.performClick();
        Host.runUntil(() -> options(cart) != null && options(cart).getChildCount() == 2, 30000);
        assertEquals("खरीदें", next.getText().toString());
        next.performClick();
        assertEquals("Please choose payment method", ShadowToast.getTextOfLatestToast());
        options(cart).getChildAt(1).performClick();
        assertEquals(Utility.getFormattedPrice(2 * cod), text(cart, R.id.text_total_price));

        cart.findViewById(R.id.btn_prev).performClick();
        Host.run(300);
        assertEquals("आगे बढ़ें", next.getText().toString());
        assertEquals(2 * online, cart.totalAmount, 0);
        ViewGroup header = cart.findViewById(R.id.layout_header);
        assertEquals(View.VISIBLE, header.getChildAt(0).findViewById(R.id.img_step_completed).getVisibility());
        assertEquals(View.GONE, header.getChildAt(1).findViewById(R.id.img_step_completed).getVisibility());

        next.performClick();
        Host.runUntil(() -> options(cart) != null && options(cart).getChildCount() == 2, 30000);
        options(cart).getChildAt(0).performClick();
        next.performClick();
        String page = Shop.runGatewayPage(Shop.paymentDialog(cart));
        assertTrue(page, page.contains("₹ " + 2 * online));
        Host.runUntil(() -> Host.find(PaymentStatusActivity.class) != null, 30000);
        PaymentStatusActivity status = Host.find(PaymentStatusActivity.class);
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_payment_failure).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.layout_payment_success).getVisibility());
    }

    @Test
    public void withoutAddressConfirmationAsksForOneAndAPaidPaymentSucceeds() throws Exception {
        Shop.loginAs("9600000012");
        CartActivity cart = Host.launch(CartActivity.class, new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
                .putExtra("product", Shop.product(105)));
        Host.run(300);
        TextView next = cart.findViewById(R.id.btn_next);

        next.performClick();
        Host.runUntil(() -> step(cart).findViewById(R.id.text_address) != null, 30000);
        assertEquals(View.VISIBLE, step(cart).findViewById(R.id.layout_no_address).getVisibility());
        assertEquals(View.GONE, step(cart).findViewById(R.id.layout_address).getVisibility());

        next.performClick();
        Host.runUntil(() -> options(cart) != null && options(cart).getChildCount() == 2, 30000);
        assertEquals(View.VISIBLE, options(cart).getChildAt(0).findViewById(R.id.layout_more_info).getVisibility());
        assertEquals(View.GONE, options(cart).getChildAt(1).findViewById(R.id.layout_more_info).getVisibility());
        options(cart).getChildAt(0).performClick();
        next.performClick();
        CartRoutes.gatewayPays = true;
        try {
            assertTrue(Shop.runGatewayPage(Shop.paymentDialog(cart)).contains("₹ 399"));
        } finally {
            CartRoutes.gatewayPays = false;
        }
        Host.runUntil(() -> Host.find(PaymentStatusActivity.class) != null, 30000);
        assertEquals(View.VISIBLE, Host.find(PaymentStatusActivity.class).findViewById(R.id.layout_payment_success).getVisibility());
        assertTrue(cart.isFinishing());
    }

    /** The first shown buy button of a product on the screen. */
    static View buyButton(View view) {
        if (view.getId() == R.id.btn_buy && view.isShown() && view.getTag() instanceof ProductDto) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = buyButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the step in front (each step's fragment is added over the last). */
    private static View step(CartActivity cart) {
        List<Fragment> steps = cart.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1).getView();
    }

    private static RecyclerView options(CartActivity cart) {
        return step(cart).findViewById(R.id.rv_payment_options);
    }

    private static String text(CartActivity cart, int id) {
        return ((TextView) step(cart).findViewById(id)).getText().toString();
    }
}
