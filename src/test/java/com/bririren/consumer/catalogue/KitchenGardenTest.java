package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.activity.filter.FilterActivity;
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
public class KitchenGardenTest {

    private static final List<String> VEGETABLE_SEEDS = List.of("Vegetable Seed Kit (9 varieties)", "Tomato Hybrid (10 g)", "Palak All Green (50 g)");

    private static KitchenGardenActivity openKitchenGarden() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        RecyclerView categories = Screen.listOf(Screen.text(home.findViewById(R.id.layout_container), "बीज"));
        Screen.tap(Screen.text(Screen.row(categories, 4), "Kitchen Garden"));
        Host.runUntil(() -> Host.find(KitchenGardenActivity.class) != null, 30000);
        KitchenGardenActivity garden = Host.find(KitchenGardenActivity.class);
        RecyclerView products = garden.findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(VEGETABLE_SEEDS), 30000);
        return garden;
    }

    private static void sort(KitchenGardenActivity garden, int order) {
        garden.findViewById(R.id.relative_sort).performClick();
        ShadowDialog.getLatestDialog().findViewById(order).performClick();
        Host.run(300);
    }

    @Test
    public void kitchenGardenShowsItsSubCategoriesAndSortsTheFirstOnesProducts() {
        KitchenGardenActivity garden = openKitchenGarden();
        RecyclerView products = garden.findViewById(R.id.recyclerViewProducts);

        assertEquals(List.of("Vegetable Seeds", "Garden Tools"), Screen.column(garden.findViewById(R.id.rvSubCat), R.id.cat_title));
        assertEquals("Vegetable Seeds", Screen.text(garden.findViewById(R.id.text_udpadh), "Vegetable Seeds").getText());

        sort(garden, R.id.price_low_to_high);
        assertEquals(List.of("Palak All Green (50 g)", "Tomato Hybrid (10 g)", "Vegetable Seed Kit (9 varieties)"),
                Screen.column(products, R.id.prod_name));
        // the tomato came at 12:30 on the day the kit came at 09:00
        sort(garden, R.id.recently_added);
        assertEquals(List.of("Tomato Hybrid (10 g)", "Vegetable Seed Kit (9 varieties)", "Palak All Green (50 g)"),
                Screen.column(products, R.id.prod_name));
    }

    @Test
    public void searchFindsOnlyInTheSubCategoryShown() {
        KitchenGardenActivity garden = openKitchenGarden();
        RecyclerView products = garden.findViewById(R.id.recyclerViewProducts);
        Screen.row(garden.findViewById(R.id.rvSubCat), 1).performClick();
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("Garden Tool Set (3 pcs)")), 30000);

        SearchView search = garden.findViewById(R.id.search_view);
        search.setQuery("palak", false);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).isEmpty(), 30000);
        search.setQuery("tool", false);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("Garden Tool Set (3 pcs)")), 30000);
    }

    @Test
    public void chosenFiltersComeBackAndNarrowTheProducts() {
        KitchenGardenActivity garden = openKitchenGarden();
        garden.findViewById(R.id.layout_filter).performClick();
        Host.runUntil(() -> Host.find(FilterActivity.class) != null, 30000);
        FilterActivity filter = Host.find(FilterActivity.class);
        ListView filters = filter.findViewById(R.id.list_filter_main);
        RecyclerView values = filter.findViewById(R.id.list_filter_sub);
        Host.runUntil(() -> values.getAdapter() != null, 30000);

        assertEquals(List.of("Season", "Type"), Screen.items(filters.getAdapter(), filters));
        assertEquals(List.of("Rabi", "All season"), Screen.column(values, R.id.childName));
        Screen.row(values, 0).performClick();
        filter.findViewById(R.id.btn_apply_filter).performClick();
        assertTrue(filter.isFinishing());

        Screen.returnResult(filter, garden);
        RecyclerView products = garden.findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("Tomato Hybrid (10 g)", "Palak All Green (50 g)")), 30000);
    }

    @Test
    public void tractorQuoteFormPicksTheStateAndSendsTheQuote() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        // as a "category listing" notification for the tractors as a kitchen garden category opens it
        KitchenGardenActivity tractors = Host.launch(KitchenGardenActivity.class, new Intent(home, KitchenGardenActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("main_catgeory_id", 119).putExtra("main_catgeory_name", "Tractors"));
        RecyclerView products = tractors.findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> Screen.column(products, R.id.prod_name).equals(List.of("Tractor 45 HP")), 30000);

        tractors.askMe.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner states = form.findViewById(R.id.spinner_state);
        Host.runUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3, 30000);
        assertEquals("Madhya Pradesh", states.getSelectedItem());
        states.setSelection(2);
        Host.run(300);

        ((EditText) form.findViewById(R.id.edit_name)).setText("Mohan Lal");
        ((EditText) form.findViewById(R.id.edit_contactno)).setText("5100000002");
        ((EditText) form.findViewById(R.id.edit_model_no)).setText("45 HP");
        ((EditText) form.findViewById(R.id.edit_quotation)).setText("600000");
        form.findViewById(R.id.submit_query).performClick();
        Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("धन्यवाद Mohan Lal"), 30000);

        JsonObject quote = Store.submissions("quote").get(Store.submissions("quote").size() - 1);
        assertEquals("5100000002", quote.get("MobileNo").getAsString());
        assertEquals(29, quote.get("StateID").getAsInt());
        assertEquals("119", quote.get("CategoryId").getAsString());
    }
}
