/*
 * Runs a three-step checkout for one product: make order, confirm the delivery address, then pick
 * a payment option and pay. Each step is a fragment added on top of the previous one and pushed on
 * the support back stack, so going back pops it and reveals the earlier step. The first step is
 * attached at once, but the address and payment-option steps first send a web request and are only
 * attached when onJsonResponse gets the reply for that request tag. At the last step the next
 * button asks the server for a transaction URL, which is opened in PaymentDialog. That dialog
 * reports back through onPaymentStatus, which opens the result screen.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririren.consumer.R;
import com.bririren.consumer.dto.AddressItem;
import com.bririren.consumer.dto.PaymentOptionItem;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.fragment.ConfirmationFragment;
import com.bririren.consumer.fragment.MakeOrderFragment;
import com.bririren.consumer.fragment.PurchaseFragment;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActivity extends HomeScreenActivty implements VolleyResponseInterface, PaymentDialog.PaymentStatusListner {

    /**
     * Step indices are also positions of the children of headerLayout. selectedStep equal to the
     * child count minus one marks the last step, so the header must hold one child per step, in
     * this order.
     */
    private final int STEP_MAKE_ORDER = 0;
    private final int STEP_CONFIRMATION = 1;
    private final int STEP_PURCHASE = 2;
    private static final int GET_TXN_URL_TAG = 201;
    //region ::: private constants
    private final static int GET_PAYMENT_OPTION_TAG = 111;
    private final static int GET_ADDRESS_TAG = 110;
    //endregion
    public float totalAmount;
    /**
     * Read from the launching intent's "product" extra; the back button and the payment parameters
     * dereference it, so the extra must be present.
     */
    public ProductDto product;
    private FragmentManager manager;
    /**
     * Changed only by the two button handlers. For steps 1 and 2 it is advanced before the
     * fragment exists, because that fragment arrives asynchronously.
     */
    private int selectedStep = STEP_MAKE_ORDER;
    private RelativeLayout layoutContainer;
    public AddressItem addressItem;
    /**
     * Null until assigned; the purchase click refuses to go on while it is null.
     */
    public PaymentOptionItem paymentOption;
    private LinearLayout headerLayout;
    private TextView btnNext;
    private TextView btnPrev;
    /**
     * Sent as the "address" form parameter of the transaction request; starts empty.
     */
    public String strAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_cart, "");
        product = (ProductDto) getIntent().getSerializableExtra("product");
        layoutContainer = findViewById(R.id.layout_fragment_container);
        headerLayout = findViewById(R.id.layout_header);
        btnNext = findViewById(R.id.btn_next);
        btnPrev = findViewById(R.id.btn_prev);
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No step before the first, so a click there does nothing.
                if (selectedStep < 1) {
                    return;
                }
                --selectedStep;
                manager.popBackStack();
                // Float.parseFloat throws NumberFormatException if the online price is not a
                // numeric string.
                totalAmount = product.getQuantity() * Float.parseFloat(product.getOnlinePrice());
                refreshHeaderFooter();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last step this button acts as purchase: payment type 2 only shows a
                // toast, and any other type requests a transaction URL.
                if (selectedStep == headerLayout.getChildCount() - 1) {
                    if (paymentOption == null) {
                        Utility.showToast(CartActivity.this, "Please choose payment method");
                    } else if (paymentOption.getPaymentTypeID() == 2) {
                        Utility.showToast(CartActivity.this, "COD");
                    } else {
                        getPaymentUrl(Constants.onBackend("https://transaction-host.example/bz/bztransaction4"));
                    }
                } else {
                    // Otherwise advance; for steps 1 and 2 the header is only refreshed once the
                    // reply arrives and the fragment is added.
                    ++selectedStep;
                    attachFragmentToContainer();
                }
            }
        });
        // Must be set before the first attachFragmentToContainer call, which adds step 0 through
        // it.
        manager = getSupportFragmentManager();
        attachFragmentToContainer();
    }

    @Override
    public void onBackPressed() {
        // The back stack holds one entry per attached step; with more than one, back behaves like
        // the prev button, and on the first step the activity finishes.
        if (manager.getBackStackEntryCount() > 1) {
            btnPrev.performClick();
        } else {
            finish();
        }
    }

    /**
     * Fragments are added rather than replaced, so earlier steps stay underneath and popBackStack
     * in the prev handler uncovers them.
     */
    private void attachFragmentToContainer() {
        switch (selectedStep) {
            case STEP_MAKE_ORDER:
                // refreshHeaderFooter below dismisses this progress bar straight away, since step
                // 0 needs no request.
                showProgressBar();
                MakeOrderFragment fragmentMakeOrder = (MakeOrderFragment) MakeOrderFragment.newInstance();
                manager.beginTransaction().add(layoutContainer.getId(), fragmentMakeOrder).addToBackStack("MakeOrderFragment").commit();
                refreshHeaderFooter();
                break;
            case STEP_CONFIRMATION:
                VolleyInvokeWebService _web = new VolleyInvokeWebService(Request.Method.POST, this, 0);
                // The farmer ID goes in the query string; the request body is null.
                _web.hitWebService(Constants.GET_ADDRESS + "?Version=1&FarmerID=" + SharedPreferenceUtil.getFarmerId(), null, GET_ADDRESS_TAG);
                showProgressBar();
                break;
            case STEP_PURCHASE:
                VolleyInvokeWebService _web1 = new VolleyInvokeWebService(Request.Method.POST, this, 0);
                _web1.hitWebService(Constants.GET_PAYMENT_OPTIONS + "?Version=1", null, GET_PAYMENT_OPTION_TAG);
                showProgressBar();
                break;
        }
    }

    /**
     * Worked example with three header children and selectedStep 1: prev becomes visible, next
     * reads move_forward, child 2 is reset without a tick, child 1 is highlighted, and child 0 is
     * reset with its tick shown. The forward loop also resets the current step just before it is
     * highlighted.
     */
    private void refreshHeaderFooter() {
        if (selectedStep > 0) {
            btnPrev.setVisibility(View.VISIBLE);
        } else {
            btnPrev.setVisibility(View.GONE);
        }
        if (selectedStep == headerLayout.getChildCount() - 1) {
            btnNext.setText(getResources().getString(R.string.purchase));
        } else {
            btnNext.setText(getResources().getString(R.string.move_forward));
        }

        //region refresh upcoming views
        for (int i = selectedStep; i < headerLayout.getChildCount(); i++) {
            resetView(i,false);
        }
        //endregion

        //region refresh current view
        if (selectedStep == 0) {
            // The first child uses its own pair of backgrounds, step_1_bg and step_1_bg_selected,
            // unlike the later steps.
            headerLayout.getChildAt(selectedStep).setBackgroundResource(R.drawable.step_1_bg_selected);
        } else {
            headerLayout.getChildAt(selectedStep).setBackgroundResource(R.drawable.steps_bg_selected);
        }
        TextView txtStepTitle = headerLayout.getChildAt(selectedStep).findViewById(R.id.txt_title);
        txtStepTitle.setTextColor(getResources().getColor(R.color.white));
        //endregion

        //region refresh previous views

        for (int i = 0; i < selectedStep ; i++) {
            resetView(i, true);
        }
        //endregion

        dismissProgressBar();
    }

    /**
     * Returns unchanged when no child exists at that position; otherwise each child must contain
     * txt_title and img_step_completed.
     */
    private void resetView(int position, boolean isStepCompleted) {
        View view = headerLayout.getChildAt(position);
        if (view == null) {
            return;
        }
        if (position == 0) {
            view.setBackgroundResource(R.drawable.step_1_bg);
        } else {
            view.setBackgroundResource(R.drawable.steps_bg);
        }
        TextView txtStepTitle = view.findViewById(R.id.txt_title);
        txtStepTitle.setTextColor(getResources().getColor(R.color.title_gray));

        if (isStepCompleted) {
            View imgStepCompleted = view.findViewById(R.id.img_step_completed);
            imgStepCompleted.setVisibility(View.VISIBLE);
        } else {
            View imgStepCompleted = view.findViewById(R.id.img_step_completed);
            imgStepCompleted.setVisibility(View.GONE);
        }
    }


    /**
     * On a successful reply, each branch parses the payload, adds the step's fragment and
     * refreshes the header. A false Status gives a toast, and a parse exception is printed and
     * swallowed; in both cases no fragment is added. The progress bar is dismissed at the end in
     * every branch.
     */
    @Override
    public void onJsonResponse(JSONObject response, int requestTag) {
        Gson gson = (new GsonBuilder()).create();
        if (requestTag == GET_PAYMENT_OPTION_TAG) {
            if (response.optBoolean("Status")) {
                try {
                    JSONObject objPaymentOption = response.getJSONObject("BZAppPaymentOption");
                    JSONArray arrPaymentOptionList = objPaymentOption.getJSONArray("PaymentOption");
                    // A TypeToken is needed because the element type of List<PaymentOptionItem> is
                    // erased at runtime and Gson could not otherwise build PaymentOptionItem
                    // objects.
                    Type listType = new TypeToken<List<PaymentOptionItem>>() {
                    }.getType();
                    List<PaymentOptionItem> list = gson.fromJson(String.valueOf(arrPaymentOptionList), listType);
                    PurchaseFragment fragmentPurchase = (PurchaseFragment) PurchaseFragment.newInstance();
                    fragmentPurchase.setData(list);
                    manager.beginTransaction().add(layoutContainer.getId(), fragmentPurchase).addToBackStack("PurchaseFragment").commit();
                    refreshHeaderFooter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Utility.showToast(CartActivity.this, getResources().getString(R.string.api_error_msg));
            }
        } else if (requestTag == GET_ADDRESS_TAG) {
            if (response.optBoolean("Status")) {
                try {
                    JSONObject objAddress = response.getJSONObject("BZAppFarmerAddress");
                    addressItem = gson.fromJson(objAddress.toString(), AddressItem.class);
                    ConfirmationFragment fragmentConfirmation = (ConfirmationFragment) ConfirmationFragment.newInstance();
                    fragmentConfirmation.setData(addressItem);
                    manager.beginTransaction().add(layoutContainer.getId(), fragmentConfirmation).addToBackStack("ConfirmationFragment").commit();
                    refreshHeaderFooter();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Utility.showToast(CartActivity.this, getResources().getString(R.string.api_error_msg));
            }
        } else {
            // Tags not handled here are passed to HomeScreenActivty.
            super.onJsonResponse(response, requestTag);
        }
        dismissProgressBar();
    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int requestTag) {

    }

    @Override
    public void onStringResponse(String response, int requestTag) {

    }

    @Override
    public void onError(VolleyError volleyError, int requestTag) {
        super.onError(volleyError, requestTag);
    }

    //region :::: Payments
    public void getPaymentUrl(String url) {
        Log.i("#tag", url);
        showProgressBar();
        StringRequest strPaymentTransaction = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("#tag", response);
                            // PaymentDialog.show takes the framework FragmentManager here, so this
                            // local shadows the support manager field.
                            android.app.FragmentManager manager = getFragmentManager();
                            PaymentDialog payment = new PaymentDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", response);
                            payment.setArguments(bundle);
                            payment.show(manager, "paymentDialog");
                        } catch (Exception ee) {
                            try {
                                ee.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgressBar();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dismissProgressBar();
                Utility.showToast(CartActivity.this, error.getLocalizedMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("MSISDN", SharedPreferenceUtil.getFarmerNO());
                params.put("amount", "1");
                params.put("productId", String.valueOf(product.getBzProductId()));
                params.put("productName", product.getProductName());
                params.put("quantity", String.valueOf(product.getQuantity()));
                params.put("farmerId", SharedPreferenceUtil.getFarmerId());
                params.put("name", SharedPreferenceUtil.getFarmerId());
                params.put("address", strAddress);
                params.put("otherVillageName", ApplicationClass.getInstance().getNearVillageName());
                params.put("blockId", ApplicationClass.getInstance().getBlockId());
                params.put("districtId", ApplicationClass.getInstance().getDistrictId());
                params.put("stateId", ApplicationClass.getInstance().getStateId());
                params.put("villageId", ApplicationClass.getInstance().getVillageId());
                params.put("OfferDiscount", "0");
                params.put("discountCode", "");
                params.put("source", "MOBILENATIVE");
                Log.i("#tag", params.toString());
                return params;
            }
        };


        // 30-second first timeout with one retry; Volley grows the timeout by 30 000 × 1.0, so the
        // retry waits up to 60 seconds.
        strPaymentTransaction.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // Queued on the application-wide request queue, not through VolleyInvokeWebService.
        ApplicationClass.getInstance().addToRequestQueue(strPaymentTransaction);


    }

    @Override
    public void onPaymentStatus(boolean isPaymentSuccessfull, boolean cancelledByUser) {
        startActivity(new Intent(CartActivity.this, PaymentStatusActivity.class).putExtra("paymentStatus", isPaymentSuccessfull)
                .putExtra("paymentMode", "online"));
        if (isPaymentSuccessfull) {
            finish();
        }
    }
    //endregion

}
