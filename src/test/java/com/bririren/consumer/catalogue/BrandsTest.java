package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.BrandsActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.dto.home_screen.CategoryItem;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BrandsTest {

    @Test
    public void brandShowsItsCategoriesAndProductsAndAnotherBrandCanBeChosen() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        RecyclerView topBrands = Screen.homeSection(home, "top_brands", null).findViewById(R.id.rv_list);
        View tile = Screen.row(topBrands, 0);
        for (int i = 1; !((CategoryItem) tile.getTag()).getName().equals("धरती पोषक"); i++) {
            tile = Screen.row(topBrands, i);
        }
        Screen.tap(tile);
        Host.runUntil(() -> Host.find(BrandsActivity.class) != null, 30000);
        BrandsActivity brands = Host.find(BrandsActivity.class);
        RecyclerView products = brands.findViewById(R.id.recyclerViewProducts);
        Spinner categories = brands.findViewById(R.id.spinner_subtype);
        Host.runUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3, 30000);

        assertEquals("धरती पोषक", ((TextView) brands.findViewById(R.id.textvw_type)).getText().toString());
        assertEquals(List.of("सभी", "उर्वरक"), Screen.items(categories.getAdapter(), categories));
        assertEquals(List.of("नीम लेपित यूरिया", "ज़िंक सल्फेट 21%", "एनपीके 19:19:19"), Screen.column(products, R.id.prod_name));

        brands.findViewById(R.id.textvw_type).performClick();
        Host.run(300);
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "खेती गोल्ड"));
        Host.runUntil(() -> Screen.items(categories.getAdapter(), categories).equals(List.of("सभी", "बीज", "किचन गार्डन")), 30000);
        categories.setSelection(1);
        // the mustard seed of this brand is not sold in Indore
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("गेहूं बीज HD-2967", "सोयाबीन बीज JS-9560")), 30000);
    }
}
