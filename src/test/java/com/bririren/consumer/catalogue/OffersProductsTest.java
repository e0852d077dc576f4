package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.OffersProductActivity;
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
public class OffersProductsTest {

    @Test
    public void offerBannerShowsTheDistrictsOffersWhichItsCategoryRowNarrows() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        Screen.tap(Screen.homeSection(home, "banner", "offer_product").findViewById(R.id.img_banner));
        Host.runUntil(() -> Host.find(OffersProductActivity.class) != null, 30000);
        OffersProductActivity offers = Host.find(OffersProductActivity.class);
        RecyclerView products = offers.findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0, 30000);

        assertEquals("सभी", ((TextView) offers.findViewById(R.id.textvw_type)).getText().toString());
        // biggest discount first; the mustard seed is on offer but not sold in Indore
        assertEquals(List.of("Vegetable Seed Kit (9 varieties)", "इमिडाक्लोप्रिड 17.8% एसएल", "ज़िंक सल्फेट 21%",
                "एनपीके 19:19:19", "दुधारू पशु आहार", "Garden Tool Set (3 pcs)", "गेहूं बीज HD-2967"),
                Screen.column(products, R.id.prod_name));

        offers.findViewById(R.id.cat_filter).performClick();
        Host.run(300);
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_cat), "उर्वरक"));
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("ज़िंक सल्फेट 21%", "एनपीके 19:19:19")), 30000);
        assertEquals("उर्वरक", ((TextView) offers.findViewById(R.id.textvw_type)).getText().toString());
    }
}
