/*
 * Shows the farmer's orders from one backend call and turns row taps into navigation. onCreate
 * logs the screen view to both trackers and builds the toolbar and the list, whose adapter is
 * bound to orderList. Each onResume calls fetchData, which shows the spinner and posts the
 * request. onJsonResponse refills the same orderList in place, tells the adapter, and swaps
 * between the list and the empty message. The adapter's three click callbacks start the review
 * screen, the detail screen or a WhatsApp share.
 */
package com.bririren.consumer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.profile.NewOrderAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.NewOrderModel;
import com.bririren.consumer.dto.NewOrderParent;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.NewOrderAdapterClickListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "My orders": the logged-in farmer's orders, one row per product. A row opens the order's
 * details, its review form or a WhatsApp share of the product.
 */
public class NewOrderDetails extends AppCompatActivity implements VolleyResponseInterface, NewOrderAdapterClickListener {

    /**
     * Request code given to hitWebService and checked in onJsonResponse, so only the orders reply
     * refills the list.
     */
    private static final int MY_ORDERS_TAG = 12;
    private ProgressBar progressBar;
    private RecyclerView orderRecyclerview;
    private TextView noData;
    /**
     * The adapter holds this same instance, so it is only cleared and refilled, never replaced,
     * and notifyDataSetChanged then shows the change.
     */
    private List<NewOrderModel> orderList = new ArrayList<>();
    private NewOrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_details);
        FirebaseTracker.getInstance(this).sendScreenView("my_order_screen");
        GoogleTracker.getInstance(this).sendScreenView("my_order_screen");
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, which makes the toolbar the action bar that
        // getSupportActionBar returns.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.my_orders));
        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        orderRecyclerview = findViewById(R.id.order_recyclerview);
        noData = findViewById(R.id.no_data);
        progressBar = findViewById(R.id.progressBar);
        orderRecyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // This activity is also the click listener, so the row taps arrive in the three callbacks
        // at the end of the class.
        orderAdapter = new NewOrderAdapter(this, orderList, this);
        orderRecyclerview.setAdapter(orderAdapter);
    }

    @Override
    protected void onResume() {
        // Fetched on every resume, so a review written meanwhile shows on return.
        super.onResume();
        fetchData();
    }

    private void fetchData() {
        showProgress();
        VolleyInvokeWebService serviceObj = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The farmer id is appended to the URL and no body is sent.
        serviceObj.hitWebService(Constants.GET_MY_ORDERS_URL + SharedPreferenceUtil.getFarmerId(), null, MY_ORDERS_TAG);
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onJsonResponse(JSONObject response, int tag) {
        if (tag == MY_ORDERS_TAG) {
            // Cleared before parsing, so a reply that fails the check below leaves the list empty
            // rather than stale.
            orderList.clear();
            Gson gson = new GsonBuilder().create();
            // The JSONObject is turned back into text so that Gson can map it onto NewOrderParent.
            NewOrderParent parent = gson.fromJson(String.valueOf(response), NewOrderParent.class);
            // A false or missing Status is shown like an empty list.
            if (Boolean.TRUE.equals(parent.getStatus()) && parent.getOrderRecords() != null
                    && parent.getOrderRecords().getOrderRecords() != null) {
                orderList.addAll(parent.getOrderRecords().getOrderRecords());
            }
            orderAdapter.notifyDataSetChanged();
            // Exactly one of the list and the no-data text is visible; an empty list shows only
            // the text.
            orderRecyclerview.setVisibility(orderList.isEmpty() ? View.GONE : View.VISIBLE);
            noData.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Runs for any tag, so the spinner goes away whatever reply arrives.
        hideProgress();
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int tag) {

    }

    @Override
    public void onStringResponse(String response, int tag) {
        // A text reply leaves the list as it was; only the spinner is hidden.
        hideProgress();
    }

    @Override
    public void onError(VolleyError error, int tag) {
        hideProgress();
        // The error message is left to ApplicationClass; the rows already shown stay.
        ApplicationClass.getInstance().showErrorMsg(this, error);
    }

    /**
     * The adapter passes the row's PackageId, order id, seller id and product id.
     */
    @Override
    public void onReviewOrderClick(int packageId, int orderId, int sellerId, long bzProductId) {
        Intent intent = new Intent(this, SubmitReviewActivity.class);
        intent.putExtra("seller_id", sellerId);
        // The PackageId travels under the key record_id, both here and in onViewOrderClick.
        intent.putExtra("record_id", packageId);
        intent.putExtra("orderid", orderId);
        intent.putExtra("BzProductId", bzProductId);
        startActivity(intent);
    }

    /**
     * The adapter passes the row's PackageId, order id, seller id and image path.
     */
    @Override
    public void onViewOrderClick(int packageId, int orderId, int sellerId, String imagePath) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("record_id", packageId);
        intent.putExtra("orderid", orderId);
        intent.putExtra("seller_id", sellerId);
        intent.putExtra("image_name", imagePath);
        startActivity(intent);
    }

    /**
     * Shares the product's text to WhatsApp, or opens WhatsApp's store page when it is missing.
     */
    @Override
    public void onWhatsappClick(View view, ProductDto activeProductDto) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is whatever Utility.getProdDesc builds from the product.
        shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.getProdDesc(activeProductDto));
        // Restricting the intent to WhatsApp makes startActivity throw ActivityNotFoundException
        // when WhatsApp is absent, which the catch below handles.
        shareIntent.setPackage("com.whatsapp");
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            // The fallback opens WhatsApp's Play Store page through a plain ACTION_VIEW on the web
            // URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.whatsapp")));
        }
    }
}
