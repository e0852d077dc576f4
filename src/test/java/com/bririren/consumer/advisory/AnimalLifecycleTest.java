/*
 * Tests the cow lifecycle screen, reached by tapping the first animal tile of the Jankari grid. A
 * step opens when its title is tapped, showing its text with the current milk amount, and any
 * products. A product's image opens its detail, and when logged out, its buy button opens the cart
 * after login. The type popup chooses breed and milk amount. A draught breed disables the amount
 * and shortens the steps. Closing the popup with the cross keeps the lifecycle shown.
 */
package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AnimalLifecycleTest extends Farmer {

    /** The cow's lifecycle, opened from the Jankari grid. */
    private static AnimalLifecycleActivity cow() {
        return JankariTest.open(JankariTest.jankari().findViewById(R.id.recycler_animals), 0, AnimalLifecycleActivity.class);
    }

    /** Taps the step's title: the step as shown then. */
    private static View openStep(AnimalLifecycleActivity screen, int position) {
        // The row is looked up again after the tap, so the caller gets the view present once the
        // tap is handled.
        tap(row(screen.findViewById(R.id.recyclerViewStep), position).findViewById(R.id.text_steps));
        return row(screen.findViewById(R.id.recyclerViewStep), position);
    }

    /** Chooses the breed, and the milk amount unless null, in the popup of the screen's type field. */
    private static Dialog choose(AnimalLifecycleActivity cow, int breed, Integer milk) {
        tap(cow, R.id.spinner_type);
        Dialog choose = ShadowDialog.getLatestDialog();
        select(choose.findViewById(R.id.spinner_breed), breed);
        if (milk != null) {
            select(choose.findViewById(R.id.spinner_quantity), milk);
        }
        return choose;
    }

    @Test
    public void firstBreedShowsItsMilkAndStepsThatOpenToTextAndProducts() {
        AnimalLifecycleActivity cow = cow();
        RecyclerView steps = cow.findViewById(R.id.recyclerViewStep);

        assertEquals("गिर", text(cow, R.id.text_breedName));
        // The first breed is the default with 12 litres, and the second step's text repeats that
        // amount.
        assertEquals("12", text(cow, R.id.text_milkQuantity));
        assertEquals(3, steps.getAdapter().getItemCount());
        // Steps start closed: their detail is gone until the title is tapped.
        assertEquals(View.GONE, row(steps, 1).findViewById(R.id.step_detail).getVisibility());
        View step = openStep(cow, 1);
        assertEquals(View.VISIBLE, step.findViewById(R.id.step_detail).getVisibility());
        assertTrue(text(step, R.id.text_description).contains("12 लीटर"));
        RecyclerView products = step.findViewById(R.id.recycler_products);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("दुधारू पशु आहार", text(row(products, 0), R.id.prod_name));
        // a step without products (the backend sends no list) opens to its text alone
        View vaccination = openStep(cow, 2);
        assertEquals(View.VISIBLE, vaccination.findViewById(R.id.step_detail).getVisibility());
        assertEquals(View.GONE, vaccination.findViewById(R.id.product_type).getVisibility());

        tap(row(products, 0).findViewById(R.id.img_product));
        assertEquals("109", screen(ProductDetailActivity.class).getIntent().getStringExtra("package_id"));
    }

    @Test
    public void loggedOutBuyAsksForLoginThenOpensTheCartWithTheProduct() {
        AnimalLifecycleActivity cow = cow();
        RecyclerView products = openStep(cow, 1).findViewById(R.id.recycler_products);

        tap(row(products, 1).findViewById(R.id.prod_purchase));
        logIn(cow, "9800000801");
        // The cart receives the product object itself, here record 110, the second product of the
        // second step.
        assertEquals(110, ((ProductDto) screen(CartActivity.class).getIntent().getSerializableExtra("product")).getRecordID());
    }

    @Test
    public void chosenMilkBreedAndAmountOrADraughtBreedShapeTheLifecycle() {
        AnimalLifecycleActivity cow = cow();
        RecyclerView steps = cow.findViewById(R.id.recyclerViewStep);

        // Breed index 1 with milk index 3 gives साहीवाल and 4 litres, and the second step's text
        // follows the new amount.
        tap(choose(cow, 1, 3), R.id.btn_submit);
        assertEquals("साहीवाल", text(cow, R.id.text_breedName));
        assertEquals("4", text(cow, R.id.text_milkQuantity));
        assertTrue(text(row(steps, 1), R.id.text_description).contains("4 लीटर"));

        Dialog draught = choose(cow, 2, null);
        // A draught breed disables the milk picker; after submit the amount reads 0 and the steps
        // drop from 3 to 2.
        assertFalse(draught.findViewById(R.id.spinner_quantity).isEnabled());
        tap(draught, R.id.btn_submit);
        assertEquals("नागौरी (बैल)", text(cow, R.id.text_breedName));
        assertEquals("0", text(cow, R.id.text_milkQuantity));
        assertEquals(2, steps.getAdapter().getItemCount());

        // Another animal looked at in the popup, but closed with the cross: the cow's lifecycle stays.
        tap(cow, R.id.spinner_type);
        Dialog closed = ShadowDialog.getLatestDialog();
        select(closed.findViewById(R.id.spinner_animal), 1);
        tap(closed, R.id.img_cross);
        assertEquals("नागौरी (बैल)", text(cow, R.id.text_breedName));
        // The tips link still carries livestock id 1, the animal opened, though another animal was
        // selected in the closed popup.
        assertEquals("1", opens(cow.findViewById(R.id.tips_layout)).getStringExtra("liveStockId"));
    }
}
