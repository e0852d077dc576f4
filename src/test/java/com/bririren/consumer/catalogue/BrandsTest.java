/*
 * Checks BrandsActivity opened from a tile in the home screen's top brands: its categories spinner
 * and product list, switching brand through the brand dialog, and that a category picked just as
 * the brand changes does not leave the old brand's categories.
 */
package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.BrandsActivity;
import com.bririren.consumer.dto.home_screen.CategoryItem;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class BrandsTest extends Farmer {

    @Test
    public void brandShowsItsCategoriesAndProductsAndAnotherBrandCanBeChosen() {
        RecyclerView topBrands = section(home(), "top_brands").findViewById(R.id.rv_list);
        View tile = row(topBrands, 0);
        // Tiles are matched by the CategoryItem in their tag; row 0 is taken before the loop, so
        // the search goes on from 1.
        for (int i = 1; !((CategoryItem) tile.getTag()).getName().equals("धरती पोषक"); i++) {
            tile = row(topBrands, i);
        }
        tap(tile);
        BrandsActivity brands = screen(BrandsActivity.class);
        RecyclerView products = brands.findViewById(R.id.recyclerViewProducts);
        Spinner categories = brands.findViewById(R.id.spinner_subtype);

        assertEquals("धरती पोषक", text(brands, R.id.textvw_type));
        assertEquals(List.of("सभी", "उर्वरक"), items(categories));
        // The first brand has one category after the all entry, and its three products are listed.
        assertEquals(List.of("नीम लेपित यूरिया", "ज़िंक सल्फेट 21%", "एनपीके 19:19:19"), column(products, R.id.prod_name));

        tap(brands, R.id.textvw_type);
        // The brand dialog lists brands by name; choosing one reloads the spinner with that
        // brand's categories.
        tap((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "खेती गोल्ड");
        assertEquals(List.of("सभी", "बीज", "किचन गार्डन"), items(categories));
        // Index 1 is the first real category, after the all entry.
        select(categories, 1);
        // the mustard seed of this brand is not sold in Indore
        until(() -> column(products, R.id.prod_name).equals(List.of("गेहूं बीज HD-2967", "सोयाबीन बीज JS-9560")));

        // back to the first brand, and the last brand's third category picked before the new categories come
        tap(brands, R.id.textvw_type);
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "धरती पोषक").findViewById(R.id.linear_category).performClick();
        // Selected silently on the three-entry list still shown, before the first brand's
        // categories arrive; after settling, the spinner must hold the first brand's two entries.
        categories.setSelection(2, false);
        Host.settle();
        assertEquals(List.of("सभी", "उर्वरक"), items(categories));
    }
}
