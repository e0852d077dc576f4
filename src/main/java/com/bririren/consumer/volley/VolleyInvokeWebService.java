package com.bririren.consumer.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * One web service call through the app's Volley queue. The answer goes back to the listener as a
 * JSON object, a JSON array or, when it is neither, a string; a failure goes to onError. Each
 * carries the request code, which is also the request's tag in the queue.
 */
public class VolleyInvokeWebService {

    /** requestType of a call that sends a JSON body. */
    public static final int JSON_BODY = 1;

    private static final int TIMEOUT_MS = 30000;

    private final int method;
    private final VolleyResponseInterface listener;
    private final int requestType;

    /**
     * @param method      a com.android.volley.Request.Method
     * @param listener    gets the answer
     * @param requestType JSON_BODY to send the body given to hitWebService, 0 for none
     */
    public VolleyInvokeWebService(int method, VolleyResponseInterface listener, int requestType) {
        this.method = method;
        this.listener = listener;
        this.requestType = requestType;
    }

    public void hitWebService(String url, final JSONObject body, final int requestCode) {
        Log.d("VolleyInvokeWebService", url + (body != null ? " " + body : ""));
        StringRequest request = new StringRequest(method, Utility.escapeUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        deliver(response, requestCode);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error, requestCode);
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return requestType == JSON_BODY ? "application/json; charset=utf-8" : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (requestType == JSON_BODY && body != null) {
                    return body.toString().getBytes(StandardCharsets.UTF_8);
                }
                return super.getBody();
            }
        };
        request.setTag(requestCode);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationClass.getInstance().addToRequestQueue(request);
    }

    private void deliver(String response, int requestCode) {
        String text = response == null ? "" : response.trim();
        try {
            if (text.startsWith("{")) {
                listener.onJsonResponse(new JSONObject(text), requestCode);
                return;
            }
            if (text.startsWith("[")) {
                listener.onJsonArrayResponse(new JSONArray(text), requestCode);
                return;
            }
        } catch (JSONException e) {
            Log.w("VolleyInvokeWebService", "not JSON: " + e.getMessage());
        }
        listener.onStringResponse(response, requestCode);
    }
}
