/*
 * Checks CartListActivity against carts filled through Shop.addToCart before the screen opens, so
 * its rows and total come from the backend. The first test changes quantities on the rows and
 * checks each recomputed total, then the extras that the checkout AddressActivity receives. The
 * second removes the only line and expects the empty view.
 */
package com.bririren.consumer.cart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AddressActivity;
import com.bririren.consumer.activity.CartListActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;

import org.junit.Test;

import java.util.List;

/** The farmer's cart: its lines and total as the stand-in keeps them, their changes, checkout. */
public class CartListTest extends Farmer {

    @Test
    public void cartFromTheHeaderIconFollowsTheBackendAndGoesToCheckout() throws Exception {
        KisanBazaarActivity home = home();
        // The cart is filled before the farmer logs in, keyed by mobile; with product 101 at
        // quantity 2 and 104 at 1, the totals below give unit prices 1650 and 267, and 2 × 1650 +
        // 267 = 3567.
        Shop.addToCart("9600000021", 101, 2);
        Shop.addToCart("9600000021", 104, 1);
        tap(home, R.id.cart);
        logIn(home, "9600000021");
        CartListActivity cart = screen(CartListActivity.class);
        RecyclerView rows = cart.findViewById(R.id.product_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("₹ 3567", text(cart, R.id.total_price));

        // One more of row 0: 3567 + 1650 = 5217, quantity 3.
        tap(row(rows, 0).findViewById(R.id.add_product));
        assertEquals("₹ 5217", text(cart, R.id.total_price));
        assertEquals("3", text(row(rows, 0), R.id.item_quantity));
        // Removing all of row 1 drops 267: 5217 − 267 = 4950, and one row is left.
        tap(row(rows, 1).findViewById(R.id.remove_all));
        assertEquals("₹ 4950", text(cart, R.id.total_price));
        assertEquals(1, rows.getAdapter().getItemCount());
        // Removing one unit of row 0: 4950 − 1650 = 3300, so two of product 101 remain.
        tap(row(rows, 0).findViewById(R.id.remove_product));
        assertEquals("₹ 3300", text(cart, R.id.total_price));

        tap(cart, R.id.make_payment);
        Intent checkout = screen(AddressActivity.class).getIntent();
        // The checkout gets the online total 3300 and the cash-on-delivery amount 3400, that is
        // 1700 a unit, together with the remaining line.
        assertEquals(3300, checkout.getIntExtra("TOTAL_PRICE", 0));
        assertEquals(3400, checkout.getIntExtra("COD_AMOUNT", 0));
        List<?> lines = (List<?>) checkout.getSerializableExtra("CART_PRODUCTS");
        assertEquals(1, lines.size());
        assertEquals(101, ((ProductDto) lines.get(0)).getBzProductId());
        assertEquals(2, ((ProductDto) lines.get(0)).getQuantity());
    }

    @Test
    public void removingTheLastLineShowsTheEmptyCart() throws Exception {
        loggedIn("9600000022");
        Shop.addToCart("9600000022", 110, 1);
        CartListActivity cart = open(CartListActivity.class);

        // Removing the whole quantity of the only row leaves no rows, so the empty layout replaces
        // the data layout.
        tap(row(cart.findViewById(R.id.product_recyclerview), 0).findViewById(R.id.remove_all));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.data_present).getVisibility());
    }
}
