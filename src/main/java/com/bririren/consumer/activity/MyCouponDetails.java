/*
 * Shows the signed-in farmer's coupons in a vertical list and fetches them again on every
 * onResume. The POST request's URL carries the farmer id and the district id. In the JSON reply,
 * Status chooses between the list container and the no-data text; an empty list or a network error
 * also shows the no-data text. A progress bar is shown before the request and hidden after any
 * JSON reply or error.
 */
package com.bririren.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.CouponAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.UserCouponData;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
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

public class MyCouponDetails extends AppCompatActivity implements VolleyResponseInterface {

    /**
     * The only tag handled; replies with other tags just hide the progress bar.
     */
    private static final int COUPON_TAG = 14;
    private TextView noData;
    private RecyclerView couponRecyclerview;
    private ProgressBar progressBar;
    private RelativeLayout dataPresent;
    /**
     * Starts empty and is replaced by the parsed list on each successful reply.
     */
    private List<UserCouponData> userCouponDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        FirebaseTracker.getInstance(this).sendScreenView("my_coupon_screen");
        GoogleTracker.getInstance(this).sendScreenView("my_coupon_screen");
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Coupons");
        // The toolbar's up arrow behaves the same as the system back button.
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        couponRecyclerview = findViewById(R.id.coupon_recyclerview);
        noData = findViewById(R.id.no_data);
        dataPresent = findViewById(R.id.data_present);
        progressBar = findViewById(R.id.progressBar);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        couponRecyclerview.setLayoutManager(linearLayoutManager);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the coupons each time the screen comes
        // back into view.
        fatchData();

    }

    private void fatchData() {
        showProgress();
        // Farmer id from preferences and district id from the application object are concatenated
        // into the query string.
        new VolleyInvokeWebService(Request.Method.POST, MyCouponDetails.this, 0).hitWebService(
                Constants.GET_USER_COUPON_DETAILS + SharedPreferenceUtil.getFarmerId() + "&Districtid="+ ApplicationClass.getInstance().getDistrictId(),
                null,
                COUPON_TAG);
    }


    @Override
    public void onStringResponse(String response, int WebserviceTag) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int WebserviceTag) {
        if (WebserviceTag == COUPON_TAG) {
            try {
                // A reply without Status throws JSONException, which is caught below; visibility
                // then stays as it was, but the progress bar is still hidden.
                boolean status = response.getBoolean("Status");
                if (status) {
                    dataPresent.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                    userCouponDataList.clear();
                    Gson gson = new GsonBuilder().create();
                    // Unlike the Jankari screen, the whole response is parsed, not a nested
                    // object, and the coupons sit under getCouponList.
                    BZLiveStock mainDataDTO = gson.fromJson(String.valueOf(response), BZLiveStock.class);
                    userCouponDataList = mainDataDTO.getCouponList().getUserCouponDataList();
                    CouponAdapter couponAdapter = new CouponAdapter(MyCouponDetails.this, userCouponDataList);
                    couponRecyclerview.setAdapter(couponAdapter);

                    // Example: Status true with zero coupons first shows the container, then
                    // switches back to the no-data text.
                    if (userCouponDataList.size() == 0) {
                        dataPresent.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    dataPresent.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hideProgress();
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int WebserviceTag) {

    }

    @Override
    public void onError(VolleyError error, int WebserviceTag) {
        // Any Volley error shows the no-data state.
        dataPresent.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        hideProgress();
    }

    public void showProgress() {
        // Does nothing if the layout had no progressBar view.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
