/*
 * Shows the result of an order's payment from intent extras. Success shows the order number and
 * any savings, while failure offers a retry button capped at three uses through the static
 * retryCount. Leaving through the cross or back returns result code 999 with "payment_status". As
 * a PaymentStatusListner, it also updates itself when a PaymentDialog on top of it finishes.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FacebookEventLogger;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.utils.Utility;

public class PaymentStatusActivity extends AppCompatActivity implements PaymentDialog.PaymentStatusListner {
    private double savings;
    private String orderId;
    private TextView textOrderNo, txtSaving, txtPaymentRetry;
    private LinearLayout layoutSuccess, layoutFailure, layoutSavings;
    private boolean paymentStatus;
    private String paymentMode, couponCode;
    /** Retries of a failed payment since the last successful one; the retry closes this screen, so the count outlives it. */
    private static int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);

        paymentStatus = getIntent().getBooleanExtra("paymentStatus", false);
        paymentMode = getIntent().getStringExtra("paymentMode");
        // A missing extra yields the text "0".
        orderId = String.valueOf(getIntent().getLongExtra("orderId", 0));
        if (getIntent().hasExtra("couponCode"))
            couponCode = getIntent().getStringExtra("couponCode");
        // A missing extra means 0, which hides the savings row.
        savings = getIntent().getDoubleExtra("saving", 0);
        // Analytics events are sent only where their screen is named as "Payment Status" or
        // "cart_detail_screen", with the order id and "Success" or "Failure".
        FacebookEventLogger.getInstance(this).sendEvent("Payment Status", orderId, paymentStatus ? "Success" : "Failure", paymentMode);

        textOrderNo = findViewById(R.id.txt_order_no);
        txtSaving = findViewById(R.id.txt_saving);
        txtPaymentRetry = findViewById(R.id.txt_payment_retry);
        layoutSavings = findViewById(R.id.layout_savings);
        layoutSuccess = findViewById(R.id.layout_payment_success);
        layoutFailure = findViewById(R.id.layout_payment_failure);


        findViewById(R.id.img_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller reads result code 999 and "payment_status" to learn the final
                // outcome, which reflects any later update from onPaymentStatus.
                setResult(999, new Intent().putExtra("payment_status", paymentStatus));
                finish();
            }
        });

        setRetryPaymentBtn();
        renderPaymentStatus(paymentStatus);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the cross handler so the result is set before the activity closes.
        findViewById(R.id.img_cross).performClick();
        super.onBackPressed();
    }

    private void setRetryPaymentBtn() {
        // The label shows the retries left, 3 minus the count: 0 gives "(3)", 1 gives "(2)", 2
        // gives "(1)", and at 3 the button is hidden.
        if (retryCount == 3)
            txtPaymentRetry.setVisibility(View.GONE);
        else {
            txtPaymentRetry.setText(getString(R.string.payment_retry) + " (" + (3 - retryCount) + ")");
            txtPaymentRetry.setVisibility(View.VISIBLE);
        }
        txtPaymentRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is raised before finishing, so the next instance of this screen offers
                // one fewer retry.
                retryCount++;
                finish();
            }
        });
    }

    private void renderPaymentStatus(boolean status) {
        if (status) {
            // A success restores the full retry budget for later payments.
            retryCount = 0;
            layoutSuccess.setVisibility(View.VISIBLE);
            layoutFailure.setVisibility(View.GONE);

            textOrderNo.setText(orderId);
            txtSaving.setText("\t " + Utility.getFormattedPrice(savings));
            if (savings == 0)
                layoutSavings.setVisibility(View.GONE);
            else
                layoutSavings.setVisibility(View.VISIBLE);

            // On success paymentMode must be non-null. Success events are sent only for "online",
            // while failure events are sent for every mode.
            if (paymentMode.equalsIgnoreCase("online")) {
                FirebaseTracker.getInstance(this).sendEvent("cart_detail_screen", "payment_success");
                GoogleTracker.getInstance(this).sendEvent("cart_detail_screen", "payment_success", "payment_success");
            }

        } else {

            layoutSuccess.setVisibility(View.GONE);
            layoutFailure.setVisibility(View.VISIBLE);

            FirebaseTracker.getInstance(this).sendEvent("cart_detail_screen", "payment_failed");
            GoogleTracker.getInstance(this).sendEvent("cart_detail_screen", "payment_failed", "payment_failed");
        }
    }

    @Override
    public void onPaymentStatus(boolean status, boolean cancelLByUser) {
        this.paymentStatus = status;
        if (status) {
            renderPaymentStatus(status);
        } else {

            setRetryPaymentBtn();
        }
    }
}
