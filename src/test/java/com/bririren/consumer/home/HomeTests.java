package com.bririren.consumer.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.dto.home_screen.HomeScreenElements;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the tests of the start and the home screens share. */
final class HomeTests {

    private HomeTests() {
    }

    /**
     * Opens the home screen as the start does, for a farmer whose location is known and who has
     * taken the tour, and waits until its sections have loaded.
     */
    static KisanBazaarActivity home() {
        KisanBazaarActivity home = open();
        Host.runUntil(() -> section(home, "top_selling_prod_list").getVisibility() == View.VISIBLE, 20000);
        return home;
    }

    /** Opens the home screen so, without waiting. */
    static KisanBazaarActivity open() {
        Host.backend();
        SharedPreferenceUtil.setState("Madhya Pradesh");
        SharedPreferenceUtil.setDistrict("Indore");
        Constants.setTourTakenStatus(RuntimeEnvironment.getApplication(), true);
        return Host.launch(KisanBazaarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KisanBazaarActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** The home screen's section of this name (the first one). */
    static View section(KisanBazaarActivity home, String name) {
        ViewGroup root = home.findViewById(com.bririren.consumer.R.id.root_layout);
        for (int i = 0; i < root.getChildCount(); i++) {
            Object tag = root.getChildAt(i).getTag();
            if (tag instanceof HomeScreenElements && ((HomeScreenElements) tag).getSectionName().equals(name)) {
                return root.getChildAt(i);
            }
        }
        return new View(home);
    }

    /** Binds each row of the list in turn and taps the first one showing the text. */
    @SuppressWarnings("unchecked")
    static void tap(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (shows(row.itemView, text)) {
                row.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The last activity intent the app started that the host has not launched yet, or null. */
    static Intent started() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** The requests the backend stand-in has had since it had this many. */
    static List<String> requestsSince(int count) {
        List<String> requests = Host.backend().requests();
        return requests.subList(count, requests.size());
    }
}
