/*
 * Drives the kitchen garden screen through the Farmer test base. Most tests reach the screen with
 * kitchenGarden(), which taps the home strip and waits for the first sub-category's three seed
 * products; the tractor test instead opens the screen directly with an intent. The tests check the
 * sub-category list and its two sorts, a search limited to the sub-category shown, the round trip
 * through FilterActivity, and the tractor quote dialog. That last submission is read back as the
 * final entry of Store's recorded quote submissions.
 */
package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.Store;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KitchenGardenActivity;
import com.bririren.consumer.activity.filter.FilterActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class KitchenGardenTest extends Farmer {

    /**
     * Product names of the first sub-category in the order the list first shows them.
     * kitchenGarden()'s until condition compares against this exact list, order included, so every
     * test that starts there depends on the data producing it.
     */
    private static final List<String> VEGETABLE_SEEDS = List.of("Vegetable Seed Kit (9 varieties)", "Tomato Hybrid (10 g)", "Palak All Green (50 g)");

    /** The kitchen garden as the home screen's main category strip opens it, its first sub-category's products shown. */
    private static KitchenGardenActivity kitchenGarden() {
        // The strip entry is picked by its shown text, not by a position in the strip.
        tap((RecyclerView) home().findViewById(R.id.mainCat), "Kitchen Garden");
        KitchenGardenActivity garden = screen(KitchenGardenActivity.class);
        // Whole lists are compared, so the screen counts as ready only when all three seeds are
        // bound in their default order.
        until(() -> column(garden.findViewById(R.id.recyclerViewProducts), R.id.prod_name).equals(VEGETABLE_SEEDS));
        return garden;
    }

    /**
     * The order argument is the view id of a sort option, such as R.id.price_low_to_high, not an
     * index; names are read back right after the option is tapped.
     */
    private static List<String> sorted(KitchenGardenActivity garden, int order) {
        tap(garden, R.id.relative_sort);
        // getLatestDialog() is the sort dialog opened by the tap just before, so these two taps
        // must stay in this order.
        tap(ShadowDialog.getLatestDialog(), order);
        return column(garden.findViewById(R.id.recyclerViewProducts), R.id.prod_name);
    }

    @Test
    public void kitchenGardenShowsItsSubCategoriesAndSortsTheFirstOnesProducts() {
        KitchenGardenActivity garden = kitchenGarden();

        // The header text names the first sub-category, the one whose products kitchenGarden()
        // waited for.
        assertEquals(List.of("Vegetable Seeds", "Garden Tools"), column(garden.findViewById(R.id.rvSubCat), R.id.cat_title));
        assertEquals("Vegetable Seeds", text(garden, R.id.text_udpadh));
        // Worked case: low to high reverses the opening order, turning kit, tomato, palak into
        // palak, tomato, kit.
        assertEquals(List.of("Palak All Green (50 g)", "Tomato Hybrid (10 g)", "Vegetable Seed Kit (9 varieties)"),
                sorted(garden, R.id.price_low_to_high));
        // the tomato came at 12:30 on the day the kit came at 09:00
        assertEquals(List.of("Tomato Hybrid (10 g)", "Vegetable Seed Kit (9 varieties)", "Palak All Green (50 g)"),
                sorted(garden, R.id.recently_added));
    }

    @Test
    public void searchFindsOnlyInTheSubCategoryShown() {
        KitchenGardenActivity garden = kitchenGarden();
        RecyclerView products = garden.findViewById(R.id.recyclerViewProducts);
        // Row index 1 is the second sub-category, whose single tool set replaces the seeds.
        tap(row(garden.findViewById(R.id.rvSubCat), 1));
        until(() -> column(products, R.id.prod_name).equals(List.of("Garden Tool Set (3 pcs)")));

        SearchView search = garden.findViewById(R.id.search_view);
        // A seed name typed while the tools are shown empties the list instead of finding the seed
        // in the other sub-category.
        search.setQuery("palak", false);
        until(() -> column(products, R.id.prod_name).isEmpty());
        // The lower-case query still finds "Garden Tool Set (3 pcs)", so the match ignores case.
        search.setQuery("garden tool", false);
        until(() -> column(products, R.id.prod_name).equals(List.of("Garden Tool Set (3 pcs)")));
    }

    @Test
    public void chosenFiltersComeBackAndNarrowTheProducts() {
        KitchenGardenActivity garden = kitchenGarden();
        tap(garden, R.id.layout_filter);
        FilterActivity filter = screen(FilterActivity.class);
        RecyclerView values = filter.findViewById(R.id.list_filter_sub);
        // The value list gets its adapter after the screen opens, so the asserts below are only
        // run once it exists.
        until(() -> values.getAdapter() != null);

        assertEquals(List.of("Season", "Type"), items((ListView) filter.findViewById(R.id.list_filter_main)));
        // These values belong to the first main entry, Season, without that entry being picked.
        assertEquals(List.of("Rabi", "All season"), column(values, R.id.childName));
        // Applying the first value finishes FilterActivity, and the garden list shrinks from three
        // seeds to the tomato and the palak.
        tap(row(values, 0));
        tap(filter, R.id.btn_apply_filter);
        assertTrue(filter.isFinishing());
        until(() -> column(garden.findViewById(R.id.recyclerViewProducts), R.id.prod_name)
                .equals(List.of("Tomato Hybrid (10 g)", "Palak All Green (50 g)")));
    }

    @Test
    public void tractorQuoteFormPicksTheStateAndSendsTheQuote() {
        // as a "category listing" notification for the tractors as a kitchen garden category opens it
        KitchenGardenActivity tractors = open(KitchenGardenActivity.class, new Intent(home(), KitchenGardenActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("main_catgeory_id", 119).putExtra("main_catgeory_name", "Tractors"));
        // The extras above use the key spelling the activity reads, and category 119 comes back as
        // CategoryId in the quote checked at the end.
        until(() -> column(tractors.findViewById(R.id.recyclerViewProducts), R.id.prod_name).equals(List.of("Tractor 45 HP")));

        // askMe is reached as a field of the activity, not looked up by id.
        tap(tractors.askMe);
        Dialog form = ShadowDialog.getLatestDialog();
        Spinner states = form.findViewById(R.id.spinner_state);
        // The state spinner fills after the dialog shows; picking index 2, the third state, is
        // what sends StateID 29.
        until(() -> states.getAdapter() != null && states.getAdapter().getCount() == 3);
        assertEquals("Madhya Pradesh", states.getSelectedItem());
        select(states, 2);
        type(form, R.id.edit_name, "Mohan Lal");
        type(form, R.id.edit_contactno, "5100000002");
        type(form, R.id.edit_model_no, "45 HP");
        type(form, R.id.edit_quotation, "600000");
        tap(form, R.id.submit_query);
        // The toast text is passed as the failure message, so a mismatch shows what was actually
        // said.
        assertTrue(toast(), toast().startsWith("धन्यवाद Mohan Lal"));

        // The last entry of the quote list is taken as the one this form just sent.
        JsonObject quote = Store.submissions("quote").get(Store.submissions("quote").size() - 1);
        assertEquals("5100000002", quote.get("MobileNo").getAsString());
        assertEquals(29, quote.get("StateID").getAsInt());
        assertEquals("119", quote.get("CategoryId").getAsString());
    }
}
