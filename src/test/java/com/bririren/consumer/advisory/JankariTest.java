package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.AnimalLifecycleActivity;
import com.bririren.consumer.activity.CropLifecycleActivity;
import com.bririren.consumer.activity.JankariActivity;
import com.bririren.consumer.activity.TipsFAQActivity;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class JankariTest {

    @Test
    public void bottomTabShowsAnimalsAndCropsThatOpenTheirLifecycles() {
        JankariActivity jankari = Advisory.jankari();
        RecyclerView animals = jankari.findViewById(R.id.recycler_animals);
        RecyclerView crops = jankari.findViewById(R.id.recycler_crop);

        assertTrue(Host.texts(jankari).containsAll(List.of("गाय", "भैंस", "बकरी", "गेहूं", "सोयाबीन", "सरसों")));
        AnimalLifecycleActivity buffalo = Advisory.tap(animals, 1, R.id.layout_head, AnimalLifecycleActivity.class);
        assertEquals("2", buffalo.getIntent().getStringExtra("liveStockId"));
        CropLifecycleActivity mustard = Advisory.tap(crops, 2, R.id.layout_head, CropLifecycleActivity.class);
        assertEquals("3", mustard.getIntent().getStringExtra("cropId"));
        jankari.findViewById(R.id.img_questions).performClick();
        Host.runUntil(() -> Host.find(TipsFAQActivity.class) != null, 5000);
        assertEquals(0, Host.find(TipsFAQActivity.class).getIntent().getIntExtra("SELECTED_TAB", -1));
    }
}
