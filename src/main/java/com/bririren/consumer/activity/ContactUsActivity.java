/*
 * Shows contact details and handles their taps. A tap on the phone number opens the dialer with
 * that number. A tap on the email opens a mail app addressed from a string resource, with a body
 * that ends in the Android API level and the app version. Every tap is also passed on to the
 * superclass handler.
 */
package com.bririren.consumer.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.volley.VolleyResponseInterface;

public class ContactUsActivity extends HomeScreenActivty implements VolleyResponseInterface, View.OnClickListener {
    private TextView mAddress, mContactNo, mEmail;
    private TextView mTittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.contact_layout, "");

        mAddress = findViewById(R.id.contact_address);
        mContactNo = findViewById(R.id.contact_no);
        mEmail = findViewById(R.id.contact_email);
        mEmail.setOnClickListener(this);
        mContactNo.setOnClickListener(this);
        mAddress.setOnClickListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("");

    }

    private void sendGmailFunction(Context context) {
        try {
            // A mailto: URI with ACTION_VIEW sends the intent to apps that handle mail links. The
            // leading blank lines leave room above the device details.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + context.getString(R.string.Email_to)));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.Email_subject));
            String extraTxt = "\n \n \n \n \n \n \nOS: Android\n\n"
                    + "Android Version:" + Build.VERSION.SDK_INT + "\n"
                    + "App Version:" + Constants.getAppVersion(ApplicationClass.getInstance().getContext());
            intent.putExtra(Intent.EXTRA_TEXT, extraTxt);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }

    private void openDialer(String mobileNumber) {
        try {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobileNumber));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_no:
                // A blank number field opens nothing.
                if (!mContactNo.getText().toString().isEmpty()) {
                    if (mContactNo != null) {
                        openDialer(mContactNo.getText().toString());
                    }
                }
                break;
            case R.id.contact_email:
                sendGmailFunction(this);
                break;

        }
        // Called for every clicked view after the local cases, so the superclass can also react to
        // the same tap.
        super.onClick(view);
    }
}
