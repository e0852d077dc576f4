package com.bririren.consumer.volley;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers of VolleyInvokeWebService, each with the request code the call was made with.
 */
public interface VolleyResponseInterface {

    void onJsonResponse(JSONObject response, int requestCode);

    void onJsonArrayResponse(JSONArray response, int requestCode);

    void onStringResponse(String response, int requestCode);

    void onError(VolleyError error, int requestCode);
}
