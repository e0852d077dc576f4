package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CropLifecycleActivity;
import com.bririren.consumer.activity.YoutubeActivityDialog;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class CropLifecycleTest {

    /** The unit the screen puts after a farm area. */
    private static final String ACRES = " \u090f\u0915\u095c";

    /** The wheat lifecycle opened from the Jankari grid, its breeds and stages loaded. */
    private static CropLifecycleActivity wheat() {
        CropLifecycleActivity wheat = Advisory.tap(Advisory.jankari().findViewById(R.id.recycler_crop), 0,
                R.id.layout_head, CropLifecycleActivity.class);
        Host.runUntil(() -> ((RecyclerView) wheat.findViewById(R.id.recyclerViewStep)).getAdapter() != null
                && ((Spinner) wheat.findViewById(R.id.spinner_subcat)).getAdapter() != null, 10000);
        return wheat;
    }

    /** The plan popup opened from the screen's edit button. */
    private static Dialog planPopup(CropLifecycleActivity screen) {
        screen.findViewById(R.id.relative_edit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the sowing date in the popup's date picker. */
    private static void pickDate(Dialog plan, int year, int month, int day) {
        plan.findViewById(R.id.txt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
    }

    private static long planRequests() {
        return Host.backend().requests().stream().filter(request -> request.contains("GetCropPopPopup")).count();
    }

    @Test
    public void cropShowsPickerBreedsStagesVideoAndKeepsThePlanSent() {
        CropLifecycleActivity wheat = wheat();
        Spinner crops = wheat.findViewById(R.id.spinner_type);
        Spinner breeds = wheat.findViewById(R.id.spinner_subcat);

        assertEquals(3, crops.getAdapter().getCount());
        assertEquals(0, crops.getSelectedItemPosition());
        assertEquals("गेहूं", Advisory.text(wheat, R.id.text_cropName));
        assertEquals(2, breeds.getAdapter().getCount());
        assertEquals(3, ((RecyclerView) wheat.findViewById(R.id.recyclerViewStep)).getAdapter().getItemCount());
        Host.runUntil(() -> Host.find(YoutubeActivityDialog.class) != null, 5000);
        assertEquals("wheat-sowing-guide", Host.find(YoutubeActivityDialog.class).getIntent().getStringExtra("YOUTUBE_VIDEO_CODE"));
        crops.setSelection(1);
        Host.runUntil(() -> "सोयाबीन".equals(Advisory.text(wheat, R.id.text_cropName)), 5000);
        assertEquals(2, ((RecyclerView) wheat.findViewById(R.id.recyclerViewStep)).getAdapter().getItemCount());

        Dialog plan = planPopup(wheat);
        pickDate(plan, 2025, 10, 5);
        ((EditText) plan.findViewById(R.id.edtTxt_area)).setText("2.5");
        plan.findViewById(R.id.btn_submit).performClick();
        Host.runUntil(() -> ("2.5" + ACRES).equals(Advisory.text(wheat, R.id.text_vargfal)), 5000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("05/Nov/2025"));

        CropLifecycleActivity again = Host.launch(CropLifecycleActivity.class,
                new Intent(wheat, CropLifecycleActivity.class).putExtra("cropId", "2"));
        Host.runUntil(() -> "05/Nov/2025".equals(Advisory.text(again, R.id.text_cropTime)), 10000);
        assertEquals("2.5" + ACRES, Advisory.text(again, R.id.text_vargfal));
    }

    @Test
    public void planWithoutDateOrAreaIsNotSent() {
        CropLifecycleActivity wheat = wheat();
        long sent = planRequests();

        Dialog plan = planPopup(wheat);
        ((EditText) plan.findViewById(R.id.edtTxt_area)).setText("3");
        plan.findViewById(R.id.btn_submit).performClick();
        assertTrue(plan.isShowing());
        pickDate(plan, 2025, 9, 20);
        ((EditText) plan.findViewById(R.id.edtTxt_area)).setText(" ");
        plan.findViewById(R.id.btn_submit).performClick();
        Host.run(500);
        assertTrue(plan.isShowing());
        assertEquals("20/Oct/2025", Advisory.text(plan.getWindow().getDecorView(), R.id.txt_date));
        assertEquals(sent, planRequests());
    }
}
