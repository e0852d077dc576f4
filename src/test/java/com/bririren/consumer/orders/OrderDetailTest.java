/*
 * Opens an order line's details once its order number shows. It then checks the figures, address
 * and status, the tracking sheet, and the contact and share buttons. Tracking comes from courier
 * events added to the line's record id before the screen opens. The share goes through a confirm
 * dialog and a storage permission request, and a refusal must not ask again before the next tap.
 * The second test takes the status endpoint down while the screen resumes.
 */
package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bririren.backend.OrderRoutes;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.ContactUsActivity;
import com.bririren.consumer.activity.OrderDetailActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/** Order details: the line's numbers, address and status, its tracking, contact and share. */
public class OrderDetailTest extends Farmer {

    @Test
    public void detailsShowTheLineItsTrackingAndOpenContactAndShare() throws Exception {
        loggedIn("9600000051");
        long orderId = Shop.placeOrder("COD", 101, 2);
        LocalDateTime afterNoon = LocalDateTime.of(2024, 3, 6, 12, 30);
        // Two courier events on the line: an earlier Confirmed and a later Out for Delivery.
        OrderRoutes.courier(orderId * 100 + 1, "Confirmed", "Indore Hub", LocalDateTime.of(2024, 3, 5, 9, 15));
        OrderRoutes.courier(orderId * 100 + 1, "Out for Delivery", "Sanwer", afterNoon);
        OrderDetailActivity details = Orders.details(orderId);

        assertEquals("2", text(details, R.id.qty));
        assertEquals("3400", text(details, R.id.price));
        assertEquals("1800", text(details, R.id.mrp));
        assertEquals("300", text(details, R.id.discount));
        assertEquals("100", text(details, R.id.cod));
        assertEquals("3400.0", text(details, R.id.amount));
        assertEquals("COD", text(details, R.id.payment_mode));
        // The address reads as the name with a trailing space, then the street, area, town,
        // district and state, then the phone number.
        assertEquals("Ramesh Patel \n12 Mandi Road, Kshipra, Sanwer, Indore, Madhya Pradesh\nMob: 9600000051",
                text(details, R.id.address));
        assertEquals(View.VISIBLE, details.findViewById(R.id.delivered_layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.layout_advance_amount).getVisibility());
        // With these tracking events the cancel or return button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.c_r).getVisibility());

        tap(details, R.id.txt_track_more);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The expected time is formatted as the screen shows it, in the default date-time format
        // and the device's zone.
        String when = DateFormat.getDateTimeInstance().format(Date.from(afterNoon.atZone(ZoneId.systemDefault()).toInstant()));
        // Row 1 of the sheet holds the later event, written as time, status in brackets, then
        // place.
        assertEquals(when + " - (Out for Delivery) Sanwer", column(sheet.findViewById(R.id.rv_delhivery_status_list), R.id.text_status_remark).get(1));
        tap(sheet, R.id.closepopup);

        tap(details, R.id.contact);
        screen(ContactUsActivity.class);

        // Refused once, Android has the app explain first from then on; the share waits for another tap.
        tap(details, R.id.whatsapp);
        // Confirming the dialog leads to the storage permission request.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        Host.answerPermissions(details, false);
        // After the refusal no new request is made, so the last request is still the same object.
        assertSame(asked, shadowOf(details).getLastRequestedPermission());
        // A second tap asks again, and granting lets the share go ahead.
        tap(details, R.id.whatsapp);
        Host.answerPermissions(details, true);
        until(() -> "com.whatsapp".equals(lastStarted().getPackage()));
        Intent share = lastStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share sends an image stream along with text naming the product.
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("गेहूं बीज HD-2967"));
    }

    @Test
    public void aFailedStatusRequestEndsItsProgressAndSaysSo() throws Exception {
        loggedIn("9600000052");
        OrderDetailActivity details = Orders.details(Shop.placeOrder("COD", 101, 1));

        // Resuming reloads the status while its endpoint is down; settling lets the failure arrive
        // before the checks.
        whileDown("api/Order/GetOrderStatus", () -> {
            Host.comeBack(details);
            Host.settle();
        });
        assertEquals(View.GONE, details.findViewById(R.id.progressBar).getVisibility());
        assertEquals(details.getString(R.string.api_error_msg), toast());
    }
}
