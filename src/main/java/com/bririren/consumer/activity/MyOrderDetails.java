/*
 * Shows the signed-in user's orders and lets them open two dialogs per order: one listing its
 * products and totals, one showing its tracking stages. Orders are fetched again on every resume,
 * and the response is parsed into orderList, which feeds the RecyclerView adapter and is later
 * indexed by the adapter's click positions. Every server reply comes back through onJsonResponse,
 * and the integer tag sent with each request decides which branch handles it. The tracking views
 * are fields that are only bound when a tracking dialog opens. That binding happens before the
 * tracking request is sent, so the response handler writes into the dialog that is currently open.
 */
package com.bririren.consumer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.OrderAdapter;
import com.bririren.consumer.adapter.OrderProductListAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.OrderModel;
import com.bririren.consumer.dto.TrackOrderModel;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.listeners.OrderAdapterClickListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the web-service callback target and the click listener for OrderAdapter, so every
 * network result and every row action comes back to this instance.
 */
public class MyOrderDetails extends AppCompatActivity implements VolleyResponseInterface, OrderAdapterClickListener {

    /**
     * Stays visible from the moment a request is sent until onJsonResponse or onError hides it.
     */
    private ProgressBar progressBar;
    /**
     * Request tag for the order list, passed to hitWebService and matched in onJsonResponse to
     * choose the order-list branch.
     */
    private static final int ORDER_DETAILS_TAG = 12;
    /**
     * Request tag for one order's tracking history; any tag other than ORDER_DETAILS_TAG is
     * checked against this value.
     */
    private static final int TRACK_ORDER_DETAILS_TAG = 15;
    private RecyclerView orderRecyclerview;
    private RelativeLayout dataPresent;
    /**
     * tracking is the single image that all the stage animations are loaded into, so the last load
     * started in a response is the one that stays on screen.
     */
    private ImageView noData,tracking;
    /**
     * These stage views and the row layouts below are null until trackOrderDialog binds them to a
     * freshly inflated dialog. Each new dialog rebinds them.
     */
    private TextView bookingDate,bookingName,packedDate,packedName,shippedDate,shippeddName,deliveredDate,deliveredName;
    private LinearLayout llDelivered,llShipped,llPacked;

    /**
     * Cleared and refilled on each successful order response. The adapter's row positions index
     * into this list, so it must match what the adapter was built from.
     */
    private List<OrderModel> orderList=new ArrayList<>();
    /**
     * Holds the tracking stages of the most recently requested order, after they have been
     * reversed.
     */
    private List<TrackOrderModel> trackOrderStatus=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_activity);
        // The same screen name is sent to both trackers, so the screen-view reports from the two
        // services line up.
        FirebaseTracker.getInstance(this).sendScreenView("my_order_screen");
        GoogleTracker.getInstance(this).sendScreenView("my_order_screen");
        initView();
    }

    //Initialise all component
    private void initView() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was called just before, so getSupportActionBar returns the toolbar
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.my_orders));
        // The toolbar's up arrow behaves exactly like the system back action.
        toolbar.setNavigationOnClickListener((v)-> onBackPressed());
        orderRecyclerview=findViewById(R.id.order_recyclerview);
        noData=findViewById(R.id.no_data);
        dataPresent=findViewById(R.id.data_present);
        progressBar = findViewById(R.id.progressBar);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The adapter is not set here. It is created only when an order response with at least one
        // order arrives.
        orderRecyclerview.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //This method is used get Order item from server
        fatchData();
    }

    //Integrate volley Api from server
    private void fatchData() {
        // Shown before the request goes out; either onJsonResponse or onError hides it again.
        showProgress();
        VolleyInvokeWebService serviceObj = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The query string is appended to the base URL, and the request body is null, so the user
        // id travels only in the URL. The tag makes the reply land in the order-list branch.
        serviceObj.hitWebService(Constants.GET_ORDER_TRACKING_URL + "version=1.0&UserId=" + SharedPreferenceUtil.getFarmerId(), null, ORDER_DETAILS_TAG);
    }

    //This  method is used to show progress
    public void showProgress()  {
        // Guarded against null so a call made before initView has bound the bar does nothing
        // instead of throwing.
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    //This method is used to hide progress
    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * This screen only handles JSON-object replies, so string and JSON-array callbacks are left
     * empty and such replies are ignored.
     */
    @Override
    public void onStringResponse(String response, int tag) {

    }

    @Override
    public void onJsonResponse(JSONObject response, int tag) {
        if (tag == ORDER_DETAILS_TAG) {
            try {
                // A false Status is treated the same as an empty Orders array: the list area is
                // hidden and the no-data image is shown.
                if (response.getBoolean("Status")) {
                    JSONArray jsonArray = response.getJSONArray("Orders");
                    if (jsonArray.length() > 0) {
                        dataPresent.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        // Clearing first keeps orders from a previous fetch, such as an earlier
                        // resume, from being duplicated.
                        orderList.clear();
                        final Gson gson = new GsonBuilder().create();
                        // The whole response object is mapped by Gson into BZLiveStock, and its
                        // order list is taken from there. The Orders array read above only serves
                        // the emptiness check.
                        BZLiveStock orderItem = gson.fromJson(String.valueOf(response), BZLiveStock.class);
                        orderList.addAll(orderItem.getOrderList());
                        // A new adapter is built on each refresh, bound to the same orderList
                        // instance that the click handlers index into.
                        OrderAdapter orderAdapter=new OrderAdapter(this,orderList,this);
                        orderRecyclerview.setAdapter(orderAdapter);
                    }else {
                        dataPresent.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }else {
                    dataPresent.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            try {
                if (tag == TRACK_ORDER_DETAILS_TAG) {
                    if (response.getBoolean("Status")) {
                        JSONObject object = response.getJSONObject("TrackingApiResponse");
                        JSONArray jsonArray = object.getJSONArray("OrderTrack");
                        if (jsonArray.length() > 0) {
                            trackOrderStatus.clear();
                            final Gson gson = new GsonBuilder().create();
                            // Only the TrackingApiResponse object is mapped, not the whole
                            // response, because that object holds the OrderTrack list.
                            BZLiveStock orderItem = gson.fromJson(String.valueOf(object), BZLiveStock.class);
                            trackOrderStatus.addAll(orderItem.getOrderTrack());
                            // After the reversal, index 0 fills the booking row, 1 the packed row,
                            // 2 the shipped row and 3 the delivered row. The element the server
                            // sent last becomes index 0.
                            Collections.reverse(trackOrderStatus);
                            if (trackOrderStatus.size()>0){
                                bookingDate.setText(trackOrderStatus.get(0).getCreatedDate());
                                bookingName.setText(trackOrderStatus.get(0).getOrderStatusName());
                                // Each stage starts its own load into the same tracking image, so
                                // with four stages the delivered animation is the one left
                                // showing.
                                Glide.with(this).asGif().load(R.drawable.tracking_booked).listener(new RequestListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Makes the animation play once and stop on its last frame
                                        // instead of looping.
                                        resource.setLoopCount(1);
                                        // Returning false lets Glide go on and put the drawable
                                        // into the image view.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                        // Returning true marks the failure as handled, so Glide
                                        // does not pass it on to the target and the image keeps
                                        // whatever it showed before.
                                        return true;
                                    }
                                }).into(tracking);
                            }
                            // A cancellation at the second stage is written into the delivered row
                            // rather than the packed row, so the packed row stays hidden and the
                            // final row shows the cancelled state.
                            if (trackOrderStatus.size()>1){
                                // status "5" marks a cancelled order
                                if (!trackOrderStatus.get(1).getOrderStatus().equalsIgnoreCase("5")){
                                    packedDate.setText(trackOrderStatus.get(1).getCreatedDate());
                                    packedName.setText(trackOrderStatus.get(1).getOrderStatusName());
                                    llPacked.setVisibility(View.VISIBLE);
                                    Glide.with(this).asGif().load(R.drawable.tracking_packed).listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            resource.setLoopCount(1);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            return true;
                                        }
                                    }).into(tracking);
                                }else {
                                    deliveredDate.setText(trackOrderStatus.get(1).getCreatedDate());
                                    deliveredName.setText(trackOrderStatus.get(1).getOrderStatusName());
                                    llDelivered.setVisibility(View.VISIBLE);
                                    Glide.with(this).asGif().load(R.drawable.tracking_booked_cancelled).listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            resource.setLoopCount(1);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            return true;
                                        }
                                    }).into(tracking);
                                }
                            }
                            // Example with three stages where the third has status "5": booking
                            // and packed fill normally, then this branch writes the third entry
                            // into the delivered row and loads the packed-cancelled animation,
                            // which replaces the packed one.
                            if (trackOrderStatus.size()>2){
                                if (!trackOrderStatus.get(2).getOrderStatus().equalsIgnoreCase("5")){
                                    shippedDate.setText(trackOrderStatus.get(2).getCreatedDate());
                                    shippeddName.setText(trackOrderStatus.get(2).getOrderStatusName());
                                    llShipped.setVisibility(View.VISIBLE);
                                    Glide.with(this).asGif().load(R.drawable.tracking_shipped).listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            resource.setLoopCount(1);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            return true;
                                        }
                                    }).into(tracking);
                                }else {
                                    deliveredDate.setText(trackOrderStatus.get(2).getCreatedDate());
                                    deliveredName.setText(trackOrderStatus.get(2).getOrderStatusName());
                                    llDelivered.setVisibility(View.VISIBLE);
                                    Glide.with(this).asGif().load(R.drawable.tracking_packed_cancelled).listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            resource.setLoopCount(1);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            return true;
                                        }
                                    }).into(tracking);
                                }
                            }
                            // The delivered row is made visible for every fourth stage, cancelled
                            // or not. Only the animation differs between the two cases.
                            if (trackOrderStatus.size()>3){
                                llDelivered.setVisibility(View.VISIBLE);
                                if (!trackOrderStatus.get(3).getOrderStatus().equalsIgnoreCase("5")){
                                    deliveredDate.setText(trackOrderStatus.get(3).getCreatedDate());
                                    deliveredName.setText(trackOrderStatus.get(3).getOrderStatusName());
                                    Glide.with(this).asGif().load(R.drawable.tracking_delivered).listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            resource.setLoopCount(1);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            return true;
                                        }
                                    }).into(tracking);
                                }else{
                                    deliveredDate.setText(trackOrderStatus.get(3).getCreatedDate());
                                    deliveredName.setText(trackOrderStatus.get(3).getOrderStatusName());
                                    Glide.with(this).asGif().load(R.drawable.tracking_shipped_cancelled).listener(new RequestListener<GifDrawable>() {
                                        @Override
                                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                            resource.setLoopCount(1);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                            return true;
                                        }
                                    }).into(tracking);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs after both branches and after a caught JSONException, so the progress bar never
        // stays up after a JSON reply.
        hideProgress();
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int tag) {

    }

    @Override
    public void onError(VolleyError error, int tag) {
        // Errors from either request share this handler, so the progress bar is hidden whichever
        // request failed.
        hideProgress();
        ApplicationClass.getInstance().showErrorMsg(this, error);
    }

    @Override
    public void onViewOrderClick(View v, final int pos) {
        // The position is passed through unchanged and used as an index into orderList inside the
        // dialog.
        orderProductListDialog(pos);
    }


    @Override
    public void onTrackOrderClick(View v, int pos) {
        // Only the order id is taken from the row; the tracking stages are fetched fresh from the
        // server for that id.
        trackOrderDialog(orderList.get(pos).getOrderId());
    }

    //This dialog is used track order status
    private void trackOrderDialog(String orderNo) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.track_order_list, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The dialog cannot be dismissed by back or by an outside tap, so the close icon is the
        // only way out.
        alertDialog.setCancelable(false);
        TextView orderId=dialogView.findViewById(R.id.order_id);
        ImageView closeDialog=dialogView.findViewById(R.id.close_dialog);
        // These assignments overwrite the activity fields, so onJsonResponse writes into this
        // dialog's views. They must happen before fatchTrackData sends the request.
        bookingDate=dialogView.findViewById(R.id.status1_date);
        bookingName=dialogView.findViewById(R.id.status1);
        packedDate=dialogView.findViewById(R.id.status2_date);
        packedName=dialogView.findViewById(R.id.status2);
        shippedDate=dialogView.findViewById(R.id.status3_date);
        shippeddName=dialogView.findViewById(R.id.status3);
        deliveredDate=dialogView.findViewById(R.id.status4_date);
        deliveredName=dialogView.findViewById(R.id.status4);
        llPacked=dialogView.findViewById(R.id.ll_status2);
        llShipped=dialogView.findViewById(R.id.ll_status3);
        llDelivered=dialogView.findViewById(R.id.ll_status4);
        tracking=dialogView.findViewById(R.id.tracking);
        fatchTrackData(orderNo);
        orderId.setText(orderNo);
        // Dismissing the dialog leaves the fields pointing at its detached views until the next
        // tracking dialog rebinds them.
        closeDialog.setOnClickListener((v) -> alertDialog.dismiss());
    }

    //Integrate volley Api from server
    private void fatchTrackData(String orderNo) {
        showProgress();
        VolleyInvokeWebService serviceObj = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The order id is put straight into the query string, and the tracking tag routes the
        // reply to the tracking branch.
        serviceObj.hitWebService(Constants.GET_ORDER_TRACKING_STATUS_URL + "version=1.0&OrderId="+orderNo, null, TRACK_ORDER_DETAILS_TAG);
    }

    //This dialog is used to show order product list
    private void orderProductListDialog(int position) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.order_product_list, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // As with the tracking dialog, only the close icon dismisses this one.
        alertDialog.setCancelable(false);
        // This local list shadows the activity's order RecyclerView and belongs only to the
        // dialog.
        RecyclerView orderRecyclerview=dialogView.findViewById(R.id.order_product_recyclerview);
        TextView orderId=dialogView.findViewById(R.id.order_id);
        TextView subTotal=dialogView.findViewById(R.id.sub_total);
        TextView deliveryFee=dialogView.findViewById(R.id.delivery_fee);
        TextView totalAmt=dialogView.findViewById(R.id.total_amt);
        ImageView closeDialog=dialogView.findViewById(R.id.close_dialog);
        // The list height grows with the product count: one product gives 90 and two give 180.
        // Three or more, and also zero, fall to 270, so longer lists scroll inside that fixed
        // height.
        if (orderList.get(position).getOrderProductModelList().size()==1){
            ViewGroup.LayoutParams layoutParams2 = orderRecyclerview.getLayoutParams();
            layoutParams2.height = Utility.getPixels(this,90);
            orderRecyclerview.setLayoutParams(layoutParams2);
        } else if (orderList.get(position).getOrderProductModelList().size()==2){
            ViewGroup.LayoutParams layoutParams2 = orderRecyclerview.getLayoutParams();
            layoutParams2.height = Utility.getPixels(this,180);
            orderRecyclerview.setLayoutParams(layoutParams2);
        }else {
            ViewGroup.LayoutParams layoutParams2 = orderRecyclerview.getLayoutParams();
            layoutParams2.height = Utility.getPixels(this,270);
            orderRecyclerview.setLayoutParams(layoutParams2);
        }
        // Subtotal is the total sale value minus the delivery charge, both parsed as whole
        // numbers. For example, "550" and "50" give 500. A value that is not an integer string,
        // such as "550.00", makes parseInt throw NumberFormatException, which is not caught here.
        int sub_total=Integer.parseInt(orderList.get(position).getTotalSaleValue())-Integer.parseInt(orderList.get(position).getDeliveryCharge());
        orderId.setText(orderList.get(position).getOrderId());
        // The subtotal is the only amount computed on the device; delivery fee and total are shown
        // as the strings received, each prefixed with the rupee symbol and a space.
        subTotal.setText(getResources().getString(R.string.rupees_Symbol).concat(" "+sub_total));
        deliveryFee.setText(getResources().getString(R.string.rupees_Symbol).concat(" ").concat(orderList.get(position).getDeliveryCharge()));
        totalAmt.setText(getResources().getString(R.string.rupees_Symbol).concat(" ").concat(orderList.get(position).getTotalSaleValue()) );
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        orderRecyclerview.setLayoutManager(mLayoutManager);
        // The adapter gets this order's product list directly from the cached orderList entry, so
        // no network call is made for this dialog.
        orderRecyclerview.setAdapter(new OrderProductListAdapter(this,orderList.get(position).getOrderProductModelList()));

        closeDialog.setOnClickListener((v) -> alertDialog.dismiss());
    }
}
