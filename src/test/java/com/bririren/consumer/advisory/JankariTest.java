/*
 * Checks the bottom tab from home to the Jankari screen, which finishes the home activity. Its
 * animal and crop tiles must open their lifecycle screens with the tile's id. The two static
 * helpers are shared by the lifecycle and tips tests, which reach their screens the same way.
 */
package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.CropLifecycleActivity;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.TipsFAQActivity;
import com.bririren.start.Host;

import org.junit.Test;

import java.util.List;

public class JankariTest extends Farmer {

    /** The Jankari bottom tab, tapped on the home screen. */
    static JankariActivity jankari() {
        tap(home(), R.id.ll_jankari);
        return screen(JankariActivity.class);
    }

    /** Taps the head of the grid's tile at this position: the lifecycle screen it opens. */
    static <T extends Activity> T open(RecyclerView grid, int position, Class<T> screen) {
        // The tap must land on the tile's head view; position is the adapter position in the grid.
        tap(row(grid, position).findViewById(R.id.layout_head));
        return screen(screen);
    }

    @Test
    public void bottomTabsSwitchToJankariWhoseAnimalsAndCropsOpenTheirLifecycles() {
        KisanBazaarActivity home = home();
        tap(home, R.id.ll_jankari);
        assertTrue(home.isFinishing());
        JankariActivity jankari = screen(JankariActivity.class);
        // Tiles fill in after loading, so the test waits until all six names are shown before
        // tapping.
        until(() -> Host.texts(jankari).containsAll(List.of("गाय", "भैंस", "बकरी", "गेहूं", "सोयाबीन", "सरसों")));

        AnimalLifecycleActivity buffalo = open(jankari.findViewById(R.id.recycler_animals), 1, AnimalLifecycleActivity.class);
        // Ids follow tile positions: buffalo at position 1 carries liveStockId 2, mustard at
        // position 2 carries cropId 3.
        assertEquals("2", buffalo.getIntent().getStringExtra("liveStockId"));
        CropLifecycleActivity mustard = open(jankari.findViewById(R.id.recycler_crop), 2, CropLifecycleActivity.class);
        assertEquals("3", mustard.getIntent().getStringExtra("cropId"));
        tap(jankari, R.id.img_questions);
        // The questions icon opens the FAQ screen on tab 0; -1 would mean the extra is missing.
        assertEquals(0, screen(TipsFAQActivity.class).getIntent().getIntExtra("SELECTED_TAB", -1));
        assertEquals(KisanBazaarActivity.class.getName(), opens(jankari.findViewById(R.id.ll_kisaan_bazaar)).getComponent().getClassName());
    }
}
