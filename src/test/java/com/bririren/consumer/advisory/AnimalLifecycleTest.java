package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.dto.LoginDetailModel;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AnimalLifecycleTest {

    /** The cow's lifecycle opened from the Jankari grid, its steps shown. */
    private static AnimalLifecycleActivity cow() {
        AnimalLifecycleActivity cow = Advisory.tap(Advisory.jankari().findViewById(R.id.recycler_animals), 0,
                R.id.layout_head, AnimalLifecycleActivity.class);
        Host.runUntil(() -> Advisory.row(cow.findViewById(R.id.recyclerViewStep), 0) != null, 10000);
        return cow;
    }

    /** Opens the step and answers its products list once shown. */
    private static RecyclerView openStep(AnimalLifecycleActivity screen, int position) {
        RecyclerView steps = screen.findViewById(R.id.recyclerViewStep);
        Advisory.shown(steps, position).findViewById(R.id.text_steps).performClick();
        Host.run(200);
        return Advisory.shown(steps, position).findViewById(R.id.recycler_products);
    }

    @Test
    public void firstBreedShowsItsMilkAndStepsThatOpenToTextAndProducts() {
        AnimalLifecycleActivity cow = cow();
        RecyclerView steps = cow.findViewById(R.id.recyclerViewStep);

        assertEquals("गिर", Advisory.text(cow, R.id.text_breedName));
        assertEquals("12", Advisory.text(cow, R.id.text_milkQuantity));
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals(View.GONE, Advisory.shown(steps, 1).findViewById(R.id.step_detail).getVisibility());
        RecyclerView products = openStep(cow, 1);
        assertEquals(View.VISIBLE, Advisory.shown(steps, 1).findViewById(R.id.step_detail).getVisibility());
        assertTrue(Advisory.text(Advisory.shown(steps, 1), R.id.text_description).contains("12 लीटर"));
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("दुधारू पशु आहार", Advisory.text(Advisory.shown(products, 0), R.id.prod_name));

        ProductDetailActivity page = Advisory.tap(products, 0, R.id.img_product, ProductDetailActivity.class);
        assertEquals("109", page.getIntent().getStringExtra("package_id"));
    }

    @Test
    public void loggedOutBuyAsksForLoginThenOpensTheCartWithTheProduct() {
        AnimalLifecycleActivity cow = cow();
        RecyclerView products = openStep(cow, 1);

        Advisory.shown(products, 1).findViewById(R.id.prod_purchase).performClick();
        Host.run(200);
        assertNotNull(cow.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof LoginPopup).findFirst().orElse(null));
        // what the login popup hands on once the farmer has logged in
        cow.loginCallBack(new Gson().fromJson("{FarmerID:'8801',MobileNumber:'9800000801',FirstName:'रमेश'}", LoginDetailModel.class));
        Host.runUntil(() -> Host.find(CartActivity.class) != null, 5000);
        assertEquals(110, ((ProductDto) Host.find(CartActivity.class).getIntent().getSerializableExtra("product")).getRecordID());
    }

    @Test
    public void chosenMilkBreedAndAmountOrADraughtBreedShapeTheLifecycle() {
        AnimalLifecycleActivity cow = cow();
        RecyclerView steps = cow.findViewById(R.id.recyclerViewStep);

        cow.findViewById(R.id.spinner_type).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        Spinner breeds = choose.findViewById(R.id.spinner_breed);
        Spinner milk = choose.findViewById(R.id.spinner_quantity);
        Host.runUntil(() -> breeds.getAdapter() != null && breeds.getAdapter().getCount() == 3, 5000);
        Host.run(500);
        breeds.setSelection(1);
        Host.runUntil(() -> milk.getAdapter() != null && milk.getAdapter().getCount() == 10, 5000);
        Host.run(500);
        milk.setSelection(3);
        Host.run(500);
        choose.findViewById(R.id.btn_submit).performClick();
        Host.runUntil(() -> "साहीवाल".equals(Advisory.text(cow, R.id.text_breedName)), 5000);
        assertEquals("4", Advisory.text(cow, R.id.text_milkQuantity));
        Host.run(200);
        assertTrue(Advisory.text(Advisory.shown(steps, 1), R.id.text_description).contains("4 लीटर"));

        cow.findViewById(R.id.spinner_type).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        Spinner breeds2 = again.findViewById(R.id.spinner_breed);
        Host.runUntil(() -> breeds2.getAdapter() != null && breeds2.getAdapter().getCount() == 3, 5000);
        Host.run(500);
        breeds2.setSelection(2);
        Host.run(200);
        assertFalse(again.findViewById(R.id.spinner_quantity).isEnabled());
        again.findViewById(R.id.btn_submit).performClick();
        Host.runUntil(() -> "नागौरी (बैल)".equals(Advisory.text(cow, R.id.text_breedName)), 5000);
        Host.run(200);
        assertEquals(2, steps.getAdapter().getItemCount());
    }
}
