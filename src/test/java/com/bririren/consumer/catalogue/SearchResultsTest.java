/*
 * Searches from the home header, first by typing and then by speaking in the results screen, and
 * checks each results screen in turn. The checks cover the product found, where its buy button and
 * image lead, and the empty-result view. Speaking is simulated by taking the RecognizerIntent
 * request the results activity started and feeding back a result carrying the phrase. speak
 * returns the SearchListActivity found after settling, and each later call starts from the screen
 * the previous one returned.
 */
package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SearchListActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.start.Host;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The search in every main screen's header, typed or spoken, and its results. */
public class SearchResultsTest extends Farmer {

    /** Taps the header's microphone and says the phrase: the results shown for it. */
    private static SearchListActivity speak(SearchListActivity results, String phrase) {
        // The header search is opened first; the microphone is then clicked directly rather than
        // through tap.
        tap(results, R.id.search_product);
        results.findViewById(R.id.audio_mic).performClick();
        // getNextStartedActivityForResult hands back the recognizer request and removes it, so
        // receiveResult below answers exactly this request.
        Intent speech = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // The phrase is the single entry of EXTRA_RESULTS, i.e. the only match the recognizer
        // offers.
        shadowOf(results).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(phrase))));
        Host.settle();
        // The screen is looked up afresh after settling, so callers continue from the returned
        // activity, not the one they passed.
        return Host.find(SearchListActivity.class);
    }

    @Test
    public void typedOrSpokenSearchShowsWhatItFindsWhichBuysAndOpens() throws Exception {
        loggedIn("5000000011");
        KisanBazaarActivity home = home();
        tap(home, R.id.search_product);
        ((SearchView) home.findViewById(R.id.search_view_main)).setQuery("गेहूं बीज", true);
        // Submitting the query opens SearchListActivity, whose list shows the English product name
        // for the Hindi query.
        SearchListActivity results = screen(SearchListActivity.class);
        RecyclerView products = results.findViewById(R.id.product_recyclerview);
        until(() -> products.getAdapter() != null);
        assertEquals(List.of("Wheat Seed HD-2967"), column(products, R.id.prod_name));
        // The drawer menu this screen asks for is applied (its Sarkari Yojana address is kept again).
        until(() -> !ApplicationClass.getInstance().getSharedPreferences().getString("sarkariYojnaUrl", "").isEmpty());

        // Buy on the result row opens the cart for record 101; the image opens the product page
        // with id and category passed as strings.
        tap(row(products, 0).findViewById(R.id.prod_purchase));
        assertEquals(101, ((ProductDto) screen(CartActivity.class).getIntent().getSerializableExtra("product")).getRecordID());
        tap(row(products, 0).findViewById(R.id.img_product));
        Intent page = screen(ProductDetailActivity.class).getIntent();
        assertEquals("101", page.getStringExtra("package_id"));
        assertEquals("1", page.getStringExtra("catgeory_id"));

        // said in the results screen after the product page was opened: new results open
        SearchListActivity urea = speak(results, "नीम लेपित यूरिया");
        assertEquals(List.of("Neem Coated Urea"), column(urea.findViewById(R.id.product_recyclerview), R.id.prod_name));
        // A phrase with no match shows rl_no_data_search and hides the product list entirely.
        SearchListActivity none = speak(urea, "नारियल का पौधा");
        assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_data_search).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.product_recyclerview).getVisibility());
        // Speaking again from the no-data screen still leads to a results screen with the product
        // found.
        SearchListActivity zinc = speak(none, "ज़िंक सल्फेट 21%");
        assertEquals(List.of("Zinc Sulphate 21%"), column(zinc.findViewById(R.id.product_recyclerview), R.id.prod_name));
    }
}
