/*
 * Receives Firebase token refreshes, reads the current instance-ID token and stores it in two
 * places: on the shared application object and in its shared preferences under the key fcmToken.
 * The Volley response callbacks it implements have empty bodies, so responses delivered to this
 * service do nothing.
 */
package com.bririren.consumer.service;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONArray;
import org.json.JSONObject;

public class  BririRenInstanceIDService extends FirebaseInstanceIdService implements VolleyResponseInterface {

    String refreshedToken;
    ApplicationClass mInstance;

    // gets the device token generated from Google servers.
    @Override
    public void onTokenRefresh() {

        // get the token.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("#tag", "Refreshed token: " + refreshedToken);

        // Must be assigned before saveRefreshedToken runs, because that method dereferences
        // mInstance.
        mInstance = ApplicationClass.getInstance();

        saveRefreshedToken(refreshedToken);
    }


    private void saveRefreshedToken(String token){

        // set the token in application class.
        mInstance.setFcmToken(token);

        SharedPreferences.Editor editor = mInstance.getSharedPreferences().edit();
        editor.putString("fcmToken", token);
        // commit writes to storage synchronously and returns whether the write succeeded; that
        // result is not checked here.
        editor.commit();
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestNum) {

    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestNum) {

    }

    @Override
    public void onError(VolleyError error, int requestNum) {

    }

    @Override
    public void onStringResponse(String response, int requestNum) {

    }
}
