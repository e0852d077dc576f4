package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class CategoryProductsTest {

    private static CategoryProductActivity openSeeds() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        Screen.tap(Screen.text(home.findViewById(R.id.layout_container), "बीज"));
        Host.runUntil(() -> Host.find(CategoryProductActivity.class) != null, 30000);
        CategoryProductActivity seeds = Host.find(CategoryProductActivity.class);
        RecyclerView products = seeds.findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> products.getAdapter().getItemCount() > 0, 30000);
        return seeds;
    }

    @Test
    public void categoryShowsItsSubCategoriesAndTheDistrictsProductsWhichOpenAndBuy() {
        CategoryProductActivity seeds = openSeeds();
        RecyclerView products = seeds.findViewById(R.id.recyclerViewProducts);
        Spinner subCategories = seeds.findViewById(R.id.spinner_subtype);

        assertEquals(List.of("सभी", "गेहूं के बीज", "सोयाबीन के बीज", "सरसों के बीज"),
                Screen.items(subCategories.getAdapter(), subCategories));
        assertEquals(List.of("गेहूं बीज HD-2967", "सोयाबीन बीज JS-9560"), Screen.column(products, R.id.prod_name));

        subCategories.setSelection(2);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("सोयाबीन बीज JS-9560")), 30000);

        Screen.row(products, 0).findViewById(R.id.prod_purchase).performClick();
        Host.run(300);
        assertTrue(seeds.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginPopup));

        Screen.row(products, 0).findViewById(R.id.img_product).performClick();
        Host.runUntil(() -> Host.find(ProductDetailActivity.class) != null, 30000);
        assertEquals("102", Host.find(ProductDetailActivity.class).getIntent().getStringExtra("package_id"));
    }

    @Test
    public void tractorCategoryOpensItsWebPage() {
        CategoryProductActivity seeds = openSeeds();

        seeds.findViewById(R.id.textvw_type).performClick();
        Dialog categories = ShadowDialog.getLatestDialog();
        Host.run(300);
        Screen.tap(Screen.text(categories.findViewById(R.id.recycler_cat), "ट्रैक्टर"));

        Host.runUntil(() -> Host.find(WebViewActivity.class) != null, 30000);
        Intent page = Host.find(WebViewActivity.class).getIntent();
        assertEquals("https://tractor.farmstore.example/list?is_old=0", page.getStringExtra("url"));
        assertEquals("ट्रैक्टर", page.getStringExtra("title"));
    }

    @Test
    public void tractorQuoteFormRefusesAMissingNameOrShortNumberAndSendsTheQuote() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        // as a "category listing" notification for the tractors opens it
        CategoryProductActivity tractors = Host.launch(CategoryProductActivity.class, new Intent(home, CategoryProductActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("main_catgeory_id", 119));
        RecyclerView products = tractors.findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("ट्रैक्टर 45 एचपी")), 30000);

        tractors.askMe.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.submit_query).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_name)).setText("Mohan Lal");
        ((EditText) form.findViewById(R.id.edit_contactno)).setText("51234");
        form.findViewById(R.id.submit_query).performClick();
        assertEquals("Please enter your contact No.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(R.id.edit_contactno)).setText("5100000001");
        ((EditText) form.findViewById(R.id.edit_model_no)).setText("45 HP");
        ((EditText) form.findViewById(R.id.edit_quotation)).setText("550000");
        form.findViewById(R.id.submit_query).performClick();
        Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("धन्यवाद Mohan Lal"), 30000);

        JsonObject quote = Store.submissions("quote").get(Store.submissions("quote").size() - 1);
        assertEquals("5100000001", quote.get("MobileNo").getAsString());
        assertEquals("119", quote.get("CategoryId").getAsString());
    }
}
