package com.bririren.consumer.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.OrderRoutes;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SubmitReviewActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;

/** Reviewing a delivered order line, with a camera photo; the review shows on the product page. */
public class ReviewTest extends Farmer {

    @Test
    public void aDeliveredLinesReviewWithAPhotoShowsOnTheProductPage() throws Exception {
        loggedIn("9600000071");
        long orderId = Shop.placeOrder("COD", 105, 1);
        OrderRoutes.courier(orderId * 100 + 1, "Delivered", "Sanwer", LocalDateTime.now());
        tap(Orders.details(orderId), R.id.rating);
        SubmitReviewActivity review = screen(SubmitReviewActivity.class);

        tap(review, R.id.submit);
        assertEquals("Please provide rating", toast());
        ((RatingBar) review.findViewById(R.id.listitemrating)).setRating(4);
        type(review, R.id.content, "अच्छी फसल हुई");

        // As on a phone, the public picture folder lies in the external storage FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        tap(review, R.id.firstlayout);
        Host.answerPermissions(review, true);
        Intent camera = opens(review.getWindow().getDecorView().findViewById(R.id.camera));
        takePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);

        tap(review, R.id.submit);
        until(review::isFinishing);
        assertEquals("Review Sent Successfully", toast());

        RecyclerView reviews = open(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                        .putExtra("package_id", "105").putExtra("catgeory_id", "3")
                        .putExtra("product", Shop.product(105)).putExtra("showPurBtn", true))
                .findViewById(R.id.recyclerViewReview);
        View mine = row(reviews, reviews.getAdapter().getItemCount() - 1);
        assertEquals("अच्छी फसल हुई", text(mine, R.id.txt_review));
        assertEquals("Ramesh Patel", text(mine, R.id.txt_farmer_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.img2).getVisibility());
    }

    /** What the camera app does: writes its photo to the file behind the app's FileProvider address. */
    private static void takePhoto(Uri output) throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "picFolder/" + output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
