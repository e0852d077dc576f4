/*
 * Tests the wheat lifecycle screen, reached from the first tile of the Jankari crop grid. It
 * checks the crop picker, breeds, stages and sowing video, then switches crop. A plan of sowing
 * date and area is sent from the edit popup, and a second screen opened with cropId 2 must show
 * that plan. A plan missing its date or area keeps the popup open and sends nothing.
 */
package com.bririren.consumer.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CropLifecycleActivity;
import com.bririren.consumer.activity.YoutubeActivityDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CropLifecycleTest extends Farmer {

    /** The unit the screen puts after a farm area. */
    private static final String ACRES = " \u090f\u0915\u095c";

    /** The wheat lifecycle, opened from the Jankari grid. */
    private static CropLifecycleActivity wheat() {
        return JankariTest.open(JankariTest.jankari().findViewById(R.id.recycler_crop), 0, CropLifecycleActivity.class);
    }

    /** Picks the sowing date in the plan popup's date picker. */
    private static void pickDate(Dialog plan, int year, int month, int day) {
        tap(plan, R.id.txt_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based, as DatePickerDialog.updateDate takes it, so 10 is November and 9 is
        // October.
        picker.updateDate(year, month, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void cropShowsPickerBreedsStagesVideoAndKeepsThePlanSent() {
        CropLifecycleActivity wheat = wheat();
        Spinner crops = wheat.findViewById(R.id.spinner_type);
        RecyclerView stages = wheat.findViewById(R.id.recyclerViewStep);

        assertEquals(3, crops.getAdapter().getCount());
        assertEquals(0, crops.getSelectedItemPosition());
        assertEquals("गेहूं", text(wheat, R.id.text_cropName));
        assertEquals(2, ((Spinner) wheat.findViewById(R.id.spinner_subcat)).getAdapter().getCount());
        assertEquals(3, stages.getAdapter().getItemCount());
        // The video screen is started along with the crop, carrying the crop's video code.
        assertEquals("wheat-sowing-guide", screen(YoutubeActivityDialog.class).getIntent().getStringExtra("YOUTUBE_VIDEO_CODE"));
        select(crops, 1);
        assertEquals("सोयाबीन", text(wheat, R.id.text_cropName));
        assertEquals(2, stages.getAdapter().getItemCount());

        tap(wheat, R.id.relative_edit);
        Dialog plan = ShadowDialog.getLatestDialog();
        pickDate(plan, 2025, 10, 5);
        type(plan, R.id.edtTxt_area, "2.5");
        tap(plan, R.id.btn_submit);
        // The area is shown as typed, followed by the unit, and the toast repeats the chosen date.
        assertEquals("2.5" + ACRES, text(wheat, R.id.text_vargfal));
        assertTrue(toast(), toast().contains("05/Nov/2025"));

        // A new screen with cropId 2 must show the date and area sent, not values left in the
        // first screen's views.
        CropLifecycleActivity again = open(CropLifecycleActivity.class, new Intent(wheat, CropLifecycleActivity.class).putExtra("cropId", "2"));
        assertEquals("05/Nov/2025", text(again, R.id.text_cropTime));
        assertEquals("2.5" + ACRES, text(again, R.id.text_vargfal));
    }

    @Test
    public void planWithoutDateOrAreaIsNotSent() {
        CropLifecycleActivity wheat = wheat();
        long sent = asked("GetCropPopPopup");

        tap(wheat, R.id.relative_edit);
        Dialog plan = ShadowDialog.getLatestDialog();
        // The first submit has an area but no date; the second has a date but an area of a single
        // space, so a blank area counts as missing.
        type(plan, R.id.edtTxt_area, "3");
        tap(plan, R.id.btn_submit);
        assertTrue(plan.isShowing());
        pickDate(plan, 2025, 9, 20);
        type(plan, R.id.edtTxt_area, " ");
        tap(plan, R.id.btn_submit);
        assertTrue(plan.isShowing());
        // The picked date stays in the popup after the refused submit.
        assertEquals("20/Oct/2025", text(plan, R.id.txt_date));
        // The request count for GetCropPopPopup must be unchanged across both refused submits.
        assertEquals(sent, asked("GetCropPopPopup"));
    }
}
