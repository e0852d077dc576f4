/*
 * Lets a user pick a reason to cancel or return an order and submits it, then asks for a refund
 * when the order was paid online. The intent supplies the reason type, record ID and payment
 * details. Reasons are fetched on each resume and listed through ReasonAdapter. Submit validates
 * the choice and posts it with CANCEL_ORDER_TAG, and a successful answer either closes the screen
 * or sends a refund request with REFUND_ORDER_TAG. Every answer and error comes back through
 * onJsonResponse and onError, told apart by request code.
 */
package com.bririren.consumer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.profile.ReasonAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.profile.ActualReasons;
import com.bririren.consumer.dto.profile.ReasonParent;
import com.bririren.consumer.listeners.ReasonClickListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelReturnActivity extends AppCompatActivity implements VolleyResponseInterface, ReasonClickListener {

    /**
     * Request codes that route each answer in onJsonResponse and onError.
     */
    private static final int REAsON_TAG = 12;
    protected static final int CANCEL_ORDER_TAG = 1031;
    protected static final int REFUND_ORDER_TAG = 1032;
    private List<ActualReasons> reasonsList = new ArrayList<>();
    private ProgressBar progressBar;
    private RecyclerView reasonListView;
    /**
     * Only read in this class: an empty selectedId fails validation while the details field is
     * hidden and is sent as reason ID 0.
     */
    public String selectedId = "", selectedReason = "";
    /**
     * The same view that validateInput looks up again by R.id.more; its text is sent as
     * CancelReason whether or not the details field is shown.
     */
    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_return_activity);
        FirebaseTracker.getInstance(CancelReturnActivity.this).sendScreenView("my_order_screen");

        GoogleTracker.getInstance(CancelReturnActivity.this).sendScreenView("my_order_screen");
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        text = findViewById(R.id.more);
        setSupportActionBar(toolbar);
        // Not null here, because the toolbar was set as the action bar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        reasonListView = findViewById(R.id.order_recyclerview);
        progressBar = findViewById(R.id.progressBar);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getApplicationContext());
        reasonListView.setLayoutManager(mLayoutManager);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();

            }
        });
    }

    @Override
    public void onReasonClick(String reasonId) {


    }

    public void onReasonSelected(String reason) {
        // The match is by substring, so any reason whose text contains that phrase shows the
        // details field, and every other reason hides it.
        if (reason.contains("Provide more details"))
            findViewById(R.id.edit).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.edit).setVisibility(View.GONE);
    }

    void validateInput() {
        // The visibility of R.id.edit picks the rule: hidden requires a selected reason ID, while
        // shown requires details that are not blank after trimming and lets the ID be empty.
        if (findViewById(R.id.edit).getVisibility() == View.GONE) {
            if (selectedId.isEmpty()) {
                Toast.makeText(this, "Please select a reason", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (((EditText) findViewById(R.id.more)).getText().toString().trim().length() == 0) {
                Toast.makeText(this, "Please provide more details", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // No progress bar is shown for this request; the body is the JSON built by getPostReq.
        VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        Ws.hitWebService(Constants.CANCEL_RETURN_REASON_POST, getPostReq(), CANCEL_ORDER_TAG);
    }

    private JSONObject getPostReq() {
        JSONObject object = new JSONObject();
        try {
            object.put("FarmerId", SharedPreferenceUtil.getFarmerId());
            // An empty ID is sent as 0, and any other ID must parse as an int, so "7" becomes 7. A
            // non-numeric ID throws, the exception is caught below, and the body then lacks
            // RecordId, TypeId and CancelReason.
            if (selectedId.length() == 0) {
                object.put("CancelReasonId", 0);
            } else {
                object.put("CancelReasonId", Integer.parseInt(selectedId));
            }
            // Missing int extras default to 0.
            object.put("RecordId", getIntent().getIntExtra("record_id", 0));
            object.put("TypeId", getIntent().getIntExtra("reason", 0));
            object.put("CancelReason", text.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reasons reload on every resume, including the first one after onCreate.
        fetchData();
    }

    private void fetchData() {
        showProgress();
        Log.d("mira", "reason id is-->>" + getIntent().getIntExtra("reason", 0));
        VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The reason extra is the type ID in this query and is also sent as TypeId on submit.
        Ws.hitWebService(Constants.CANCEL_RETURN_REASON + "typeid=" + getIntent().getIntExtra("reason", 0), null, REAsON_TAG);
    }

    private void postReason() {
        showProgress();
        VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, 0);

    }

    public void showProgress() {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        if (requestCode == REAsON_TAG) {

            try {
                Boolean status = response.getBoolean("Status");
                if (status) {
                    JSONObject actualReasons = response.getJSONObject("ProductCancelStatus");
                    JSONArray array = actualReasons.getJSONArray("ProductCancelStatus");
                    // The list is cleared and the adapter replaced only when the array has
                    // entries, so an empty or failed answer keeps the reasons already shown; Gson
                    // maps the whole response and reads the same nested array again.
                    if (array.length() > 0) {
                        reasonsList.clear();
                        Gson json = new GsonBuilder().create();
                        ReasonParent parent = json.fromJson(String.valueOf(response), ReasonParent.class);
                        reasonsList.addAll(parent.getProductCancelStatus().getProductCancelStatus());
                        ReasonAdapter adapter = new ReasonAdapter(this, reasonsList, this);
                        reasonListView.setAdapter(adapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (requestCode == CANCEL_ORDER_TAG) {
                    // A false Status, or any exception in this block such as a missing Status key,
                    // is dropped by the empty catch and leaves the screen open with no message.
                    if (response.getBoolean("Status")) {
                        // an online payment is refunded once the cancellation is accepted
                        String rzp_payment_id = getIntent().getStringExtra("rzp_paymentid");
                        // An absent or empty payment ID means there is nothing to refund, so the
                        // screen closes at once.
                        if (rzp_payment_id != null && !rzp_payment_id.isEmpty()) {
                            VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
                            Ws.hitWebService(Constants.REFUND_ORDER_RAZOR_PAY, getRefundRequest(rzp_payment_id), REFUND_ORDER_TAG);
                        } else {
                            Toast.makeText(CancelReturnActivity.this, "Request submitted successfully", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else if (requestCode == REFUND_ORDER_TAG) {
                    // The cancellation is accepted already, so the screen closes whatever the
                    // refund's answer: sending it again could not bring the refund.
                    if (response.getBoolean("Status")) {
                        Toast.makeText(CancelReturnActivity.this, "Request submitted successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CancelReturnActivity.this, "Request submitted, but the refund failed", Toast.LENGTH_LONG).show();
                    }
                    finish();
                }
            } catch (Exception e) {
            }
        }
        // Runs for every request code, including the answers that have just finished the activity.
        hideProgress();
    }

    private JSONObject getRefundRequest(String rzp_payment_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("rzp_paymentid", rzp_payment_id);
            // Both are string extras; when one is absent, getStringExtra gives null, and
            // org.json's put with a null value removes the key, so that key is left out of the
            // body.
            object.put("IsPartialRefund", getIntent().getStringExtra("IsPartialRefund"));
            object.put("amount", getIntent().getStringExtra("amount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onStringResponse(String response, int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Errors from the reasons fetch or the cancel post leave the screen open, so the user can
        // submit again.
        hideProgress();
        ApplicationClass.getInstance().showErrorMsg(this, error);
        // A failed refund follows an accepted cancellation, as a refused one does.
        if (requestCode == REFUND_ORDER_TAG)
            finish();
    }

}
