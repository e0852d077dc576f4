/*
 * Tests CategoryProductActivity for seeds, tractors and used tractors: its sub-category spinner
 * and product list, opening and buying a product, the tractor web page, picture reuse in the
 * category tiles and the tractor quote form. The seeds helper opens the category from the home
 * screen's category strip. The tractor tests instead start the activity directly with a category
 * id extra and FLAG_ACTIVITY_CLEAR_TOP, as a category listing notification would.
 */
package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.Store;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CategoryProductsTest extends Farmer {

    /** The seeds category as the home screen's main category strip opens it. */
    static CategoryProductActivity seeds() {
        tap((RecyclerView) home().findViewById(R.id.mainCat), "बीज");
        return screen(CategoryProductActivity.class);
    }

    @Test
    public void categoryShowsItsSubCategoriesAndTheDistrictsProductsWhichOpenAndBuy() {
        CategoryProductActivity seeds = seeds();
        RecyclerView products = seeds.findViewById(R.id.recyclerViewProducts);
        Spinner subCategories = seeds.findViewById(R.id.spinner_subtype);

        // The spinner holds the all entry and three sub-categories, yet only two products are
        // listed; no mustard seed product appears for this district.
        assertEquals(List.of("सभी", "गेहूं के बीज", "सोयाबीन के बीज", "सरसों के बीज"), items(subCategories));
        assertEquals(List.of("गेहूं बीज HD-2967", "सोयाबीन बीज JS-9560"), column(products, R.id.prod_name));

        // Index 2 is the soybean sub-category; the list reloads after the selection, so it is
        // polled.
        select(subCategories, 2);
        until(() -> column(products, R.id.prod_name).equals(List.of("सोयाबीन बीज JS-9560")));

        // Buying while logged out opens the login popup instead of the cart.
        tap(row(products, 0).findViewById(R.id.prod_purchase));
        assertNotNull(shown(seeds, LoginPopup.class));

        tap(row(products, 0).findViewById(R.id.img_product));
        // The product's id reaches the detail screen as a string extra.
        assertEquals("102", screen(ProductDetailActivity.class).getIntent().getStringExtra("package_id"));
    }

    @Test
    public void tractorCategoryOpensItsWebPage() {
        CategoryProductActivity seeds = seeds();

        tap(seeds, R.id.textvw_type);
        // Choosing the tractor category in the category dialog opens a web page with its url and
        // title instead of a product list.
        tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "ट्रैक्टर");

        Intent page = screen(WebViewActivity.class).getIntent();
        assertEquals("https://tractor.farmstore.example/list?is_old=0", page.getStringExtra("url"));
        assertEquals("ट्रैक्टर", page.getStringExtra("title"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void categoryTileReusedForTheTractorsWhichHaveNoPictureShowsNone() {
        CategoryProductActivity seeds = seeds();
        tap(seeds, R.id.textvw_type);
        RecyclerView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = tiles.getAdapter();
        // One holder is created by hand so it can be bound twice, as a recycled tile would be.
        RecyclerView.ViewHolder tile = adapter.createViewHolder(tiles, 0);
        ImageView picture = tile.itemView.findViewById(R.id.img_cat);

        adapter.bindViewHolder(tile, 0);
        // The first tile's picture loads after binding, so it is waited for.
        until(() -> picture.getDrawable() != null);
        adapter.bindViewHolder(tile, column(tiles, R.id.text_animal).indexOf("ट्रैक्टर"));
        Host.settle();
        // Rebinding the same holder to the tractor tile, which has no picture, must clear the
        // first tile's drawable rather than keep it.
        assertNull(picture.getDrawable());
    }

    @Test
    public void usedTractorWithADecimalPriceIsListedWithItsPrice() {
        // as a "category listing" notification for the used tractors opens it
        CategoryProductActivity used = open(CategoryProductActivity.class, new Intent(home(), CategoryProductActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("main_catgeory_id", 120));
        // The used tractor's price has a decimal part, and its row still shows the online price.
        View row = row(used.findViewById(R.id.recyclerViewProducts), 0);
        assertEquals("पुराना ट्रैक्टर 35 एचपी (2016)", text(row, R.id.prod_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.prod_online_price).getVisibility());
    }

    @Test
    public void tractorQuoteFormRefusesAMissingNameOrShortNumberAndSendsTheQuote() {
        // as a "category listing" notification for the tractors opens it
        CategoryProductActivity tractors = open(CategoryProductActivity.class, new Intent(home(), CategoryProductActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("main_catgeory_id", 119));
        assertEquals(List.of("ट्रैक्टर 45 एचपी"), column(tractors.findViewById(R.id.recyclerViewProducts), R.id.prod_name));

        tap(tractors.askMe);
        Dialog form = ShadowDialog.getLatestDialog();
        // An empty name is refused first.
        tap(form, R.id.submit_query);
        assertEquals("Please enter your name", toast());
        type(form, R.id.edit_name, "Mohan Lal");
        type(form, R.id.edit_contactno, "51234");
        tap(form, R.id.submit_query);
        // A five-digit number is refused with this message and the form stays open; the ten-digit
        // number below is accepted.
        assertEquals("Please enter your contact No.", toast());
        assertTrue(form.isShowing());

        type(form, R.id.edit_contactno, "5100000001");
        type(form, R.id.edit_model_no, "45 HP");
        type(form, R.id.edit_quotation, "550000");
        tap(form, R.id.submit_query);
        // The thank-you toast starts with the name entered.
        assertTrue(toast(), toast().startsWith("धन्यवाद Mohan Lal"));

        // The newest quote submission at the backend carries the mobile number and the category id
        // 119, both as strings.
        JsonObject quote = Store.submissions("quote").get(Store.submissions("quote").size() - 1);
        assertEquals("5100000001", quote.get("MobileNo").getAsString());
        assertEquals("119", quote.get("CategoryId").getAsString());
    }
}
