/*
 * Reverse-geocodes one Location per intent on the IntentService worker thread and reports the
 * outcome through a ResultReceiver taken from the same intent. onHandleIntent reads the receiver
 * and location from fixed extra keys, asks Geocoder for at most one address, and sends every
 * outcome through deliverResultToReceiver. That method packs village, district, state and
 * fullAddress into a Bundle. Result code 0 means an address was found; 1 means failure, with the
 * three address fields empty and the error text in fullAddress. Callers must put both extras under
 * these exact keys.
 */
package com.bririren.consumer.other;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.bririren.consumer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "#tag";
    /**
     * Set again from each intent; intents are handled one at a time on the single worker thread,
     * so each result goes to the receiver of the intent being handled.
     */
    protected ResultReceiver mReceiver;

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";

        mReceiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER");

        // A missing receiver does not stop the lookup; deliverResultToReceiver builds the bundle
        // and then drops it.
        if (mReceiver == null) {
            Log.d(TAG, "No receiver received. There is nowhere to send the results.");
        }

        Location location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");

        if (location == null) {
            errorMessage = getString(R.string.no_location_data_provided);
            Log.d(TAG, errorMessage);
            // Result code 1 means failure: the address fields are empty and fullAddress carries
            // the error message.
            deliverResultToReceiver(1,"","","",errorMessage);
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;


        try {
            // Geocoder is asked for one result only. The list may still come back null or empty
            // without any exception, and the check below treats that as a failure.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
        } catch (IOException ioException) {
            errorMessage = getString(R.string.service_not_available);
            Log.d(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = getString(R.string.invalid_lat_long_used);
            Log.d(TAG, errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " + location.getLongitude(), illegalArgumentException);
        }
        // errorMessage is still empty here only when Geocoder returned without throwing, so a
        // caught exception's message is reported in place of the generic no-address text.
        if (addresses == null || addresses.size()  == 0) {
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                Log.d(TAG, errorMessage);
            }
            deliverResultToReceiver(1,"","","",errorMessage);
        } else {
            Address address = addresses.get(0);
            String  fullAddress = null;
            try {
                // Any failure reading the first address line gives an empty fullAddress instead of
                // turning the success into an error.
                fullAddress = address.getAddressLine(0);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                fullAddress ="";
            }
            ArrayList<String> addressFragments = new ArrayList<String>();
            addressFragments.add(address.getCountryCode());

            // Fields map as village = locality, district = sub-admin area, state = admin area; any
            // of them may be null when Geocoder has no value for it.
            deliverResultToReceiver(0,address.getLocality(),address.getSubAdminArea(),address.getAdminArea(),fullAddress);
        }
    }

    private void deliverResultToReceiver(int resultCode, String village, String district, String state, String fullAddress) {
        Bundle bundle = new Bundle();
        bundle.putString("district",district);
        bundle.putString("state",state);
        bundle.putString("village",village);
        bundle.putString("fullAddress",fullAddress);
        if(mReceiver != null)
        mReceiver.send(resultCode, bundle);
    }
}
