/*
 * Opens the offers screen from the home offer banner and checks the district's discounted
 * products, then narrows them by a category picked in a dialog. Finally it relaunches the screen
 * with the same intent and picks a sort before the product answer has arrived.
 */
package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.OffersProductActivity;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class OffersProductsTest extends Farmer {

    @Test
    public void offerBannerShowsTheDistrictsOffersWhichItsCategoryRowNarrows() {
        tap(banner(home(), "offer_product").findViewById(R.id.img_banner));
        OffersProductActivity offers = screen(OffersProductActivity.class);
        RecyclerView products = offers.findViewById(R.id.recyclerViewProducts);

        // The type label starts at the all-categories value and is later expected to follow the
        // picked category.
        assertEquals("सभी", text(offers, R.id.textvw_type));
        // biggest discount first; the mustard seed is on offer but not sold in Indore
        List<String> onOffer = List.of("Vegetable Seed Kit (9 varieties)", "इमिडाक्लोप्रिड 17.8% एसएल", "ज़िंक सल्फेट 21%",
                "एनपीके 19:19:19", "दुधारू पशु आहार", "Garden Tool Set (3 pcs)", "गेहूं बीज HD-2967");
        assertEquals(onOffer, column(products, R.id.prod_name));

        // The category dialog's list is tapped by shown text; the two products kept stay in the
        // same relative order they had in the full list.
        tap(offers, R.id.cat_filter);
        tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "उर्वरक");
        assertEquals(List.of("ज़िंक सल्फेट 21%", "एनपीके 19:19:19"), column(products, R.id.prod_name));
        assertEquals("उर्वरक", text(offers, R.id.textvw_type));

        // opened again and sorted before its products come: they come all the same
        OffersProductActivity early = Host.launch(OffersProductActivity.class, offers.getIntent());
        // Without a settle after launch, the sort is clicked before the products load; after
        // Host.settle the list must still equal the full offer list in discount order.
        early.findViewById(R.id.relative_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.price_low_to_high).performClick();
        Host.settle();
        assertEquals(onOffer, column(early.findViewById(R.id.recyclerViewProducts), R.id.prod_name));
    }
}
