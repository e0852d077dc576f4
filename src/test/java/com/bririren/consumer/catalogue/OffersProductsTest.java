package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.OffersProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class OffersProductsTest extends Farmer {

    @Test
    public void offerBannerShowsTheDistrictsOffersWhichItsCategoryRowNarrows() {
        tap(banner(home(), "offer_product").findViewById(R.id.img_banner));
        OffersProductActivity offers = screen(OffersProductActivity.class);
        RecyclerView products = offers.findViewById(R.id.recyclerViewProducts);

        assertEquals("सभी", text(offers, R.id.textvw_type));
        // biggest discount first; the mustard seed is on offer but not sold in Indore
        assertEquals(List.of("Vegetable Seed Kit (9 varieties)", "इमिडाक्लोप्रिड 17.8% एसएल", "ज़िंक सल्फेट 21%",
                "एनपीके 19:19:19", "दुधारू पशु आहार", "Garden Tool Set (3 pcs)", "गेहूं बीज HD-2967"),
                column(products, R.id.prod_name));

        tap(offers, R.id.cat_filter);
        tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "उर्वरक");
        assertEquals(List.of("ज़िंक सल्फेट 21%", "एनपीके 19:19:19"), column(products, R.id.prod_name));
        assertEquals("उर्वरक", text(offers, R.id.textvw_type));
    }
}
