package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;

import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SearchListActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class SearchResultsTest {

    @Test
    public void searchResultBuysAndOpensTheProduct() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        Screen.loggedIn("F5000000011", "5000000011", "Kishan Lal");
        home.findViewById(R.id.search_product).performClick();
        ((SearchView) home.findViewById(R.id.search_view_main)).setQuery("wheat", true);
        Host.runUntil(() -> Host.find(SearchListActivity.class) != null, 30000);
        SearchListActivity results = Host.find(SearchListActivity.class);
        RecyclerView products = results.findViewById(R.id.product_recyclerview);
        Host.runUntil(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0, 30000);
        assertEquals(List.of("Wheat Seed HD-2967"), Screen.column(products, R.id.prod_name));

        Screen.row(products, 0).findViewById(R.id.prod_purchase).performClick();
        Host.runUntil(() -> Host.find(CartActivity.class) != null, 30000);
        assertEquals(101, ((ProductDto) Host.find(CartActivity.class).getIntent().getSerializableExtra("product")).getRecordID());

        Screen.row(products, 0).findViewById(R.id.img_product).performClick();
        Host.runUntil(() -> Host.find(ProductDetailActivity.class) != null, 30000);
        assertEquals("101", Host.find(ProductDetailActivity.class).getIntent().getStringExtra("package_id"));
        assertEquals("1", Host.find(ProductDetailActivity.class).getIntent().getStringExtra("catgeory_id"));
    }
}
