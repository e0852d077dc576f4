/*
 * Drives the review flow through the app's screens against the backend routes: a farmer logs in,
 * orders a product, the order is marked delivered, and the rating button on its details opens the
 * review form. The first test attaches a camera photo while the form is rebuilt, gets past one
 * failed submit and then finds the review on the product page. The second covers a refused
 * permission and a picture picked from the downloads app. Both start from the helper at the
 * bottom, which has to run first so that a delivered order exists to review.
 */
package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bririren.backend.OrderRoutes;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SubmitReviewActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.Collections;

/** Reviewing a delivered order line, with a camera photo; the review shows on the product page. */
public class ReviewTest extends Farmer {

    @Test
    public void aDeliveredLinesReviewWithAPhotoShowsOnTheProductPage() throws Exception {
        SubmitReviewActivity review = deliveredLinesReview("9600000071", 105);

        // Submitting before any rating is set is refused with a toast, so the rating is checked
        // before anything is sent.
        tap(review, R.id.submit);
        assertEquals("Please provide rating", toast());

        // As on a phone, the public picture folder lies in the external storage FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        tap(review, R.id.slayout);
        Host.answerPermissions(review, true);
        // The camera choice is read from the window's views once permissions are granted; the
        // intent it starts carries the EXTRA_OUTPUT address that the camera app must write to.
        Intent camera = opens(review.getWindow().getDecorView().findViewById(R.id.camera));
        takePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Android rebuilds the form while the camera app is in front; the photo comes back to the new one.
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(review, saved);
        // The new form gets the same intent and the saved bundle. The result arrives with the
        // request code the first form used and with no data, so the new form has to recover the
        // photo's address from its restored state.
        SubmitReviewActivity again = Robolectric.buildActivity(SubmitReviewActivity.class, review.getIntent()).setup(saved).get();
        shadowOf(again).callOnActivityResult(shadowOf(review).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, null);
        ((RatingBar) again.findViewById(R.id.listitemrating)).setRating(4);
        type(again, R.id.content, "अच्छी फसल हुई");

        // While the review route is down, the submit must hide its progress bar again and show the
        // API error, leaving the form open for the retry below.
        whileDown("api/Order/EnterReview", () -> tap(again, R.id.submit));
        assertEquals(View.GONE, again.findViewById(R.id.progressBar).getVisibility());
        assertEquals(again.getString(R.string.api_error_msg), toast());
        tap(again, R.id.submit);
        until(again::isFinishing);
        assertEquals("Review Sent Successfully", toast());

        RecyclerView reviews = open(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                        .putExtra("package_id", "105").putExtra("catgeory_id", "3")
                        .putExtra("product", Shop.product(105)).putExtra("showPurBtn", true))
                .findViewById(R.id.recyclerViewReview);
        // The review just sent is expected as the list's last row, under the logged-in farmer's
        // name.
        View mine = row(reviews, reviews.getAdapter().getItemCount() - 1);
        assertEquals("अच्छी फसल हुई", text(mine, R.id.txt_review));
        assertEquals("Ramesh Patel", text(mine, R.id.txt_farmer_name));
        assertEquals(View.GONE, mine.findViewById(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img2).getVisibility());
    }

    @Test
    public void aRefusedPermissionIsNotAskedAgainAndAPictureFromDownloadsIsNoPhoto() throws Exception {
        SubmitReviewActivity review = deliveredLinesReview("9600000072", 106);

        tap(review, R.id.firstlayout);
        ShadowActivity.PermissionsRequest asked = shadowOf(review).getLastRequestedPermission();
        Host.answerPermissions(review, false);
        // Refusing does not raise a new request, so the last request recorded is still the same
        // object.
        assertSame(asked, shadowOf(review).getLastRequestedPermission());

        // A file from the downloads app: its document is not in the media store.
        tap(review, R.id.firstlayout);
        Host.answerPermissions(review, true);
        Intent gallery = opens(review.getWindow().getDecorView().findViewById(R.id.gallery));
        // The content resolver answers this address with only a document_id column, so the form
        // cannot map the pick to a media file and reports that no image was selected.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/msf%3A31");
        RoboCursor document = new RoboCursor();
        document.setColumnNames(Collections.singletonList("document_id"));
        document.setResults(new Object[][]{{"msf:31"}});
        shadowOf(review.getContentResolver()).setCursor(picked, document);
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("no image selected", toast());
    }

    /** The review form of the farmer's order of this product, once delivered, opened from its details. */
    private static SubmitReviewActivity deliveredLinesReview(String mobile, int recordId) throws Exception {
        loggedIn(mobile);
        long orderId = Shop.placeOrder("COD", recordId, 1);
        // The courier update id is derived from the order id, so order 42 gives 4201; the rating
        // button on the order's details then opens the review form.
        OrderRoutes.courier(orderId * 100 + 1, "Delivered", "Sanwer", LocalDateTime.now());
        tap(Orders.details(orderId), R.id.rating);
        return screen(SubmitReviewActivity.class);
    }

    /** What the camera app does: writes its photo to the file behind the app's FileProvider address. */
    private static void takePhoto(Uri output) throws Exception {
        // The file goes in the public Pictures folder under picFolder, named by the address's last
        // path segment. The form finds it only if the app's FileProvider maps its addresses to
        // that folder.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "picFolder/" + output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            // Any valid image will do, here a blank 40 by 30 bitmap saved as JPEG at quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
