package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.AddressActivity;
import com.bririren.consumer.activity.CartListActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The farmer's cart: its lines and total as the stand-in keeps them, their changes, checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class CartListTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void cartFromTheHeaderIconFollowsTheBackendAndGoesToCheckout() throws Exception {
        KisanBazaarActivity home = Shop.home();
        Shop.addToCart("9600000021", 101, 2);
        Shop.addToCart("9600000021", 104, 1);
        home.findViewById(R.id.cart).performClick();
        Shop.login(home, "9600000021");
        Host.runUntil(() -> Host.front() instanceof CartListActivity, 30000);
        CartListActivity cart = (CartListActivity) Host.front();
        RecyclerView rows = cart.findViewById(R.id.product_recyclerview);
        Host.runUntil(() -> rows.getChildCount() == 2, 30000);
        assertEquals("₹ 3567", total(cart));

        rows.getChildAt(0).findViewById(R.id.add_product).performClick();
        Host.runUntil(() -> total(cart).equals("₹ 5217"), 30000);
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.item_quantity)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.remove_all).performClick();
        Host.runUntil(() -> total(cart).equals("₹ 4950"), 30000);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.remove_product).performClick();
        Host.runUntil(() -> total(cart).equals("₹ 3300"), 30000);

        cart.findViewById(R.id.make_payment).performClick();
        Host.runUntil(() -> Host.front() instanceof AddressActivity, 30000);
        Intent checkout = Host.front().getIntent();
        assertEquals(3300, checkout.getIntExtra("TOTAL_PRICE", 0));
        assertEquals(3400, checkout.getIntExtra("COD_AMOUNT", 0));
        List<?> lines = (List<?>) checkout.getSerializableExtra("CART_PRODUCTS");
        assertEquals(1, lines.size());
        assertEquals(101, ((ProductDto) lines.get(0)).getBzProductId());
        assertEquals(2, ((ProductDto) lines.get(0)).getQuantity());
    }

    @Test
    public void removingTheLastLineShowsTheEmptyCart() throws Exception {
        Shop.loginAs("9600000022");
        Shop.addToCart("9600000022", 110, 1);
        CartListActivity cart = Host.launch(CartListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartListActivity.class));
        RecyclerView rows = cart.findViewById(R.id.product_recyclerview);
        Host.runUntil(() -> rows.getChildCount() == 1, 30000);

        rows.getChildAt(0).findViewById(R.id.remove_all).performClick();
        Host.runUntil(() -> cart.findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 30000);
        assertEquals(View.GONE, cart.findViewById(R.id.data_present).getVisibility());
    }

    private static String total(CartListActivity cart) {
        return ((TextView) cart.findViewById(R.id.total_price)).getText().toString();
    }
}
