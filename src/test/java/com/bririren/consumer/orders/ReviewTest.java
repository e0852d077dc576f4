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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.OrderRoutes;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SubmitReviewActivity;
import com.bririren.consumer.cart.Shop;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;

/** Reviewing a delivered order line, with a camera photo; the review shows on the product page. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Before
    public void newProcess() throws Exception {
        Shop.newProcess();
    }

    @Test
    public void aDeliveredLinesReviewWithAPhotoShowsOnTheProductPage() throws Exception {
        Shop.loginAs("9600000071");
        long orderId = Shop.placeOrder("COD", 105, 1);
        OrderRoutes.courier(orderId * 100 + 1, "Delivered", "Sanwer", LocalDateTime.now());
        Orders.details(orderId).findViewById(R.id.rating).performClick();
        Host.runUntil(() -> Host.front() instanceof SubmitReviewActivity, 30000);
        SubmitReviewActivity review = (SubmitReviewActivity) Host.front();

        review.findViewById(R.id.submit).performClick();
        assertEquals("Please provide rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.listitemrating)).setRating(4);
        ((TextView) review.findViewById(R.id.content)).setText("अच्छी फसल हुई");

        // As on a phone, the public picture folder lies in the external storage FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        review.findViewById(R.id.firstlayout).performClick();
        Host.answerPermissions(review, true);
        Host.run(300);
        review.getWindow().getDecorView().findViewById(R.id.camera).performClick();
        Intent camera = shadowOf(review).getNextStartedActivityForResult().intent;
        takePhoto(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(review).receiveResult(camera, Activity.RESULT_OK, null);

        review.findViewById(R.id.submit).performClick();
        Host.runUntil(review::isFinishing, 30000);
        assertEquals("Review Sent Successfully", ShadowToast.getTextOfLatestToast());

        ProductDetailActivity page = Host.launch(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                        .putExtra("package_id", "105").putExtra("catgeory_id", "3")
                        .putExtra("product", Shop.product(105)).putExtra("showPurBtn", true));
        RecyclerView reviews = page.findViewById(R.id.recyclerViewReview);
        Host.runUntil(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() > 0, 30000);
        reviews.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        reviews.layout(0, 0, reviews.getMeasuredWidth(), reviews.getMeasuredHeight());
        View mine = reviews.getChildAt(reviews.getChildCount() - 1);
        assertEquals("अच्छी फसल हुई", ((TextView) mine.findViewById(R.id.txt_review)).getText().toString());
        assertEquals("Ramesh Patel", ((TextView) mine.findViewById(R.id.txt_farmer_name)).getText().toString());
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
