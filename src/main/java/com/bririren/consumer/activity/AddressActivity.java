/*
 * Runs the checkout step after the cart: it loads the user's saved delivery address, lets the user
 * confirm or edit it in an embedded FarmerAddressFragment, then creates the order and finishes it
 * either as cash on delivery or through an online payment hand-off. Tagged server calls go through
 * VolleyInvokeWebService and return to onJsonResponse, which dispatches on the integer tag; the
 * payment URL request instead uses its own Volley listeners. Fields such as addressItem, orderId,
 * addressUpdated and proccedToCreateOrder carry state between these asynchronous replies, so one
 * purchase tap can run a save-address, re-fetch, create-order chain. Step panels are driven by the
 * view tag on layoutStep2 (0 pending, 1 form, 2 complete), and the tag on btnPurchase records
 * whether an order may be placed.
 */
package com.bririren.consumer.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FacebookEventLogger;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.AddressItem;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.fragment.FarmerAddressFragment;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives payment results through onPaymentStatus, address saves and render events from the
 * fragment through updateAddress and addressRendered, profile events through listenerCallBack, and
 * web-service replies through the VolleyResponseInterface methods.
 */
public class AddressActivity extends AppCompatActivity implements PaymentDialog.PaymentStatusListner, FarmerAddressFragment.AddAddressListener, ProfileListener, VolleyResponseInterface {

    /**
     * Shows the amount due for the selected payment mode; the radio group listener switches it
     * between codAmount and totalAmount.
     */
    private TextView btnAmount;
    private ProgressBar progressBar;
    private FarmerAddressFragment addressFragment;
    private View layoutStep1, layoutStep2;
    /**
     * addressUpdated becomes true once the server accepts an address save, so a later purchase tap
     * goes straight to createOrder; proccedToCreateOrder makes the next address re-fetch continue
     * into createOrder.
     */
    private boolean addressUpdated, proccedToCreateOrder;
    /**
     * Order amount from the create-order reply; zero stops the payment step. It is separate from
     * totalAmount, which comes from the launching intent and is what the payment request sends.
     */
    private double amount;
    /**
     * Server-assigned id from the create-order reply, used by every later status update, payment
     * request and status screen.
     */
    private long orderId;
    private TextView txt_title, txt_delivery_charges,textDiscountMsg;
    /**
     * Each tagged web call passes one of these ids so onJsonResponse can tell the replies apart;
     * they must stay distinct.
     */
    private final int GET_ADDRESS_DETAIL_TAG = 1104;
    private final int UPDATE_ACCOUNT_INFO_TAG = 1103;
    private final int UPDATE_ORDER_STATUS = 1106;
    private final int CLEAR_CART_TAG = 1108;
    private final int CREATE_ORDER_TAG = 1105;
    private RadioButton radioCod, radioOnline;
    private AddressItem addressItem;
    /**
     * Cart prices from the intent: totalAmount applies to online payment, codAmount to cash on
     * delivery.
     */
    private int totalAmount;
    private int codAmount;
    private RadioGroup radioGroup;
    private int isKGP = 1; // 1 for english 0 for hindi
    private String itemCount;
    private TextView btnPurchase;
    private List<ProductDto> cartProductList;
    /**
     * Modal spinner for order creation and payment redirect; progressBar is the lighter indicator
     * used for the address fetch and the cash-on-delivery delay.
     */
    private ProgressDialog progressDialog;

    /**
     * Starts with an empty list so the field is non-null before onCreate, which replaces it with
     * the list passed in the intent.
     */
    public AddressActivity() {
        cartProductList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.cart));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        totalAmount = getIntent().getIntExtra("TOTAL_PRICE", 0);
        codAmount = getIntent().getIntExtra("COD_AMOUNT", 0);
        isKGP = getIntent().getIntExtra("KGP", 1);
        // The cart arrives as a Serializable extra and is cast without a check; getSelProdJson
        // later reads it line by line.
        cartProductList = (List<ProductDto>) getIntent().getSerializableExtra("CART_PRODUCTS");
        itemCount = getIntent().getStringExtra("ITEM_COUNT");
        progressDialog = new ProgressDialog(this);

        // A missing or zero TOTAL_PRICE ends setup here, so no views are bound, no handlers set
        // and no address requested.
        if (totalAmount == 0) {
            return;
        }
        // clickHandlers must run before getUserAddress, because it binds progressBar, which
        // getUserAddress shows at once.
        clickHandlers();
        getUserAddress();
        renderProductData();
        // The fragment is created while the address request is still pending; the fetched address
        // reaches it later through refreshData.
        attachAddressFragment();
    }

    /**
     * Fills the amount text and both payment option labels, each label showing its formatted
     * amount twice, and keeps the amount text in step with the chosen option.
     */
    private void renderProductData() {
        btnAmount = findViewById(R.id.btn_amount);
        radioCod = findViewById(R.id.radio_cod);
        radioGroup = findViewById(R.id.radio_group);
        radioOnline = findViewById(R.id.radio_online);
        btnAmount.setText(getResources().getString(R.string.rupees_Symbol).concat(" " + totalAmount));
        radioCod.setText(Utility.getFormattedPrice(codAmount) + " घर पर नगद भुगतान (कुल: "+Utility.getFormattedPrice(codAmount)+")");
        radioOnline.setText(Utility.getFormattedPrice(totalAmount) + " ऑनलाइन पेमेंट वाया क्रेडिट कार्ड या डेबिट कार्ड (कुल: "+Utility.getFormattedPrice(totalAmount)+")");
        // Cash on delivery is the default; getJsonPayload and checkAndProceedToPayment read this
        // radio directly, so the listener below only changes the displayed amount.
        radioCod.setChecked(true);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_cod) {
                btnAmount.setText(getResources().getString(R.string.rupees_Symbol).concat(" " + codAmount));
            } else {
                btnAmount.setText(getResources().getString(R.string.rupees_Symbol).concat(" " + totalAmount));
            }
        });
    }

    /**
     * Binds the step panels and purchase button, sets texts for the chosen language, and wires the
     * step state machine and the purchase flow.
     */
    private void clickHandlers() {
        layoutStep1 = findViewById(R.id.layout_step_1);
        layoutStep2 = findViewById(R.id.layout_step_2);
        btnPurchase = findViewById(R.id.btn_purchase);
        progressBar = findViewById(R.id.progress_bar);
        txt_title = findViewById(R.id.txt_title);
        txt_delivery_charges = findViewById(R.id.txt_delivery_charges);
        textDiscountMsg=findViewById(R.id.textDiscountMsg);
        // The tag holds whether an order may be placed; it starts false and only a valid address
        // moves it to true.
        btnPurchase.setTag(false);
        if (isKGP == 1) {
            btnPurchase.setText(getString(R.string.purchase_english));
            txt_title.setText(getString(R.string.order_confirmation_msg_english));
            setTitle(getString(R.string.make_order_english));
        } else {
            btnPurchase.setText(getString(R.string.purchase));
            txt_title.setText(getString(R.string.order_confirmation_msg));
            setTitle(getString(R.string.make_order));
        }

        // Opening step 1 shows its form and then forces step 2 through its tag-1 branch, which
        // validates the address and sets the purchase state.
        layoutStep1.setOnClickListener(v -> {
            // Needs a non-null tag already on layoutStep1; it is parsed as a boolean and flipped
            // on every tap.
            boolean isPending = Boolean.parseBoolean(v.getTag().toString());
            v.setTag(!isPending);
            findViewById(R.id.lay_step_1_form).setVisibility(View.VISIBLE);
            layoutStep2.setTag(1);
            layoutStep2.performClick();
        });
        // Step 2 state machine: with no address the tag just toggles 1 to 0; with an address, 1
        // moves to 2 if the form validates or to 0 if not, and 0 or 2 reopen the form.
        layoutStep2.setOnClickListener(v -> {
            int tag = Integer.parseInt(v.getTag().toString());
            // An address counts as missing when addressItem, its address text or that text's
            // length is empty; purchase state is then left unchanged.
            if (addressItem == null || addressItem.getAddress() == null || addressItem.getAddress().isEmpty()) {
                if (tag == 0) {
                    tag = 1;
                    layoutStep1.performClick();
                } else if (tag == 1) tag = 0;
            } else {
                if (tag == 0) {
                    tag = 1;
                    // Worked case from tag 0: layoutStep1's click sets this tag to 1 and re-enters
                    // this listener, which validates and renders 0 or 2; this outer call then
                    // stores 1 and shows the form.
                    layoutStep1.performClick();
                } else if (tag == 1) {
                    // A null fragment counts as valid here, so tag 1 moves to 2 and purchase is
                    // enabled.
                    if (addressFragment != null && !addressFragment.validateForm()) {
                        tag = 0;
                        btnPurchase.setTag(false);
                        btnPurchase.setBackgroundColor(getResources().getColor(R.color.grey));
                    } else {
                        tag = 2;
                        btnPurchase.setTag(true);
                        btnPurchase.setBackgroundColor(getResources().getColor(R.color.green));

                    }
                } else if (tag == 2) {
                    tag = 1;
                    layoutStep1.performClick();
                }
            }
            // Written after any nested click, so this call's tag overrides whatever the re-entered
            // listener stored.
            v.setTag(tag);
            renderAddressView(tag);
        });
        // A tap with purchase allowed either creates the order at once, when the address was
        // already saved, or first saves the address; otherwise it only shows a toast asking for an
        // address.
        btnPurchase.setOnClickListener(v -> {
            if (Boolean.parseBoolean(btnPurchase.getTag().toString())) {
                if (addressUpdated) {
                    createOrder();
                } else {
                    setProceedToOrder(true);
                    // After UPDATE_ACCOUNT_INFO_TAG succeeds and the address is fetched again, the
                    // flag set above makes onJsonResponse call createOrder.
                    addressFragment.updateAddress();
                }
            } else {
                Utility.showToast(this, getString(R.string.add_address_msg));
            }
        });
    }


    /**
     * Shows exactly one of the three step-2 panels; a tag other than 0, 1 or 2 changes nothing.
     */
    private void renderAddressView(int tag) {
        switch (tag) {
            case 0: //pending
                findViewById(R.id.lay_step_2_pending).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_step_2_form).setVisibility(View.GONE);
                findViewById(R.id.lay_step_2_complete).setVisibility(View.GONE);
                break;
            case 1://form
                findViewById(R.id.lay_step_2_pending).setVisibility(View.GONE);
                findViewById(R.id.lay_step_2_form).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_step_2_complete).setVisibility(View.GONE);
                break;
            case 2://complete
                findViewById(R.id.lay_step_2_pending).setVisibility(View.GONE);
                findViewById(R.id.lay_step_2_form).setVisibility(View.GONE);
                findViewById(R.id.lay_step_2_complete).setVisibility(View.VISIBLE);
                // The completed panel is rebuilt from addressItem every time it is shown.
                setFarmerAddress();
                break;
        }
    }

    /**
     * Posts cart and address as JSON; the reply returns under CREATE_ORDER_TAG, where the dialog
     * shown here is dismissed.
     */
    private void createOrder() {
        showProgressDialog(getResources().getString(R.string.creating_order));
        VolleyInvokeWebService invokeWebService = new VolleyInvokeWebService(Request.Method.POST,
                this, VolleyInvokeWebService.JSON_BODY);
        invokeWebService.hitWebService(Constants.CREATE_ORDER_URL_V2, getJsonPayload(), CREATE_ORDER_TAG);
    }

    /**
     * Builds the create-order body; if a put throws, the partly filled object is still returned
     * and sent.
     */
    private JSONObject getJsonPayload() {
        JSONObject jsonPayload = null;
        try {
            jsonPayload = new JSONObject();
            jsonPayload.put("apiKey", "123");
            jsonPayload.put("userid", SharedPreferenceUtil.getFarmerId());
            jsonPayload.put("ModeOfPayment", radioCod.isChecked() ? "COD" : "online_payment");
            jsonPayload.put("Product", getSelProdJson());
            jsonPayload.put("Farmer", getFarmerAddrJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonPayload;
    }

    /**
     * One object per cart line with package id, quantity and product record id; a line whose put
     * fails is still added, possibly incomplete.
     */
    private JSONArray getSelProdJson() {
        JSONArray selProdJArr = new JSONArray();
        for (int i = 0; i < cartProductList.size(); i++) {
            JSONObject selProdJObj = new JSONObject();
            try {
                selProdJObj.put("PackageId", cartProductList.get(i).getPackageId());
                selProdJObj.put("Quantity", cartProductList.get(i).getQuantity());
                selProdJObj.put("RecordId", cartProductList.get(i).getBzProductId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            selProdJArr.put(selProdJObj);
        }
        return selProdJArr;
    }

    /**
     * Copies addressItem into the server's farmer fields, so addressItem must already be set;
     * purchase only becomes allowed after an address exists.
     */
    private JSONObject getFarmerAddrJson() {
        JSONObject addrObj = null;
        try {
            addrObj = new JSONObject();
            addrObj.put("FarmerId", SharedPreferenceUtil.getFarmerId());
            addrObj.put("FarmerName", addressItem.getFarmerName());
            addrObj.put("FatherName", addressItem.getFatherName());
            addrObj.put("Mobile", addressItem.getMobNo());
            addrObj.put("OtherVillageName", addressItem.getNearByVillage());
            addrObj.put("Address", addressItem.getAddress());
            addrObj.put("VillageId", addressItem.getVillageID());
            addrObj.put("BlockId", addressItem.getBlockID());
            addrObj.put("DistrictId", addressItem.getDistrictID());
            addrObj.put("StateId", addressItem.getStateID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addrObj;
    }

    /**
     * Composes the display text. Example: address "12 Main", village "B", block "B", district "C",
     * state "D" gives "12 Main, \nB, C, D\nPincode: …", since a village equal to the block is
     * dropped.
     */
    private void setFarmerAddress() {
        if (addressItem.getBlockName() != null && addressItem.getBlockName().equals(addressItem.getVillageName())) {
            // The blank is written into addressItem itself, not only into the displayed text.
            addressItem.setVillageName("");
        }
        String address = formatData(addressItem.getAddress()) + "\n" +
                formatData(addressItem.getVillageName()) +
                formatData(addressItem.getBlockName()) +
                formatData(addressItem.getDistrictName()) +
                addressItem.getStateName() + "\n" +
                "Pincode: " + addressItem.getPincode() +
                ((addressItem.getNearByVillage() != null && !addressItem.getNearByVillage().isEmpty()) ? ("\n\n" + "Near " + addressItem.getNearByVillage()) : "") +
                "\nMob: " + addressItem.getMobNo();
        ((TextView) findViewById(R.id.txt_address_name)).setText(addressItem.getFarmerName());
        ((TextView) findViewById(R.id.txt_delivery_address)).setText(address);
    }

    /**
     * Turns a non-empty part into "part, " so parts chain together; null or empty gives "" and
     * adds no separator.
     */
    private String formatData(String input) {
        return (input == null || input.isEmpty()) ? "" : (input + ", ");
    }

    /**
     * Reuses the one dialog built in onCreate; touches outside it do not close it.
     */
    private void showProgressDialog(String msg) {
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Dismisses only when showing, so every response and error path can call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Cash on delivery finishes locally after a short wait; online payment first asks the backend
     * for a transaction URL.
     */
    private void checkAndProceedToPayment() {
        if (radioCod.isChecked()) {
            progressBar.setVisibility(View.VISIBLE);
            // After a one-second delay the status screen opens as successful, the server gets a
            // COD status, the cart is cleared, analytics are logged and this screen closes.
            new Handler().postDelayed(() -> runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                startActivity(new Intent(this, PaymentStatusActivity.class)
                        .putExtra("orderId", orderId)
                        .putExtra("paymentMode", "cod")
                        .putExtra("couponCode", "")
                        .putExtra("paymentStatus", true));
                updateOrderStatusToServer("COD");
                cleanCart();
                FirebaseTracker.getInstance(this).sendEvent("cart_detail_screen", "order_generated_cod_mode");
                GoogleTracker.getInstance(this).sendEvent("cart_detail_screen", "order_generated_cod_mode"
                        , "order_generated_cod_mode");
                finish();
            }), 1000);
        } else {
            getPaymentUrl(Constants.onBackend("https://payments.example/txn/transaction4"));
        }
    }

    public void setAddressUpdated(boolean addressUpdated) {
        this.addressUpdated = addressUpdated;
    }

    /**
     * Set on a purchase tap that must save the address first; read when the re-fetched address
     * arrives.
     */
    public void setProceedToOrder(boolean proceed) {
        this.proccedToCreateOrder = proceed;
    }

    /**
     * Posts the order and address as form fields and expects a plain-text reply holding either an
     * error or the transaction URL.
     */
    public void getPaymentUrl(String url) {
        Log.i("#tag", url);
        showProgressDialog(getString(R.string.redirecting_to_payment));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissProgressDialog();
                    Log.i("#tag", response);
                    // Any reply containing "error" is shown raw as a toast; anything else is
                    // stored as the transaction URL and ApplicationClass starts the payment with
                    // this activity.
                    if (response.contains("error")) {
                        Utility.showToast(AddressActivity.this, response);
                    } else {
                        ApplicationClass.getInstance().setTxnUrl(response);
                        ApplicationClass.getInstance().initiatePayment(AddressActivity.this);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        dismissProgressDialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dismissProgressDialog();
                Utility.showToast(AddressActivity.this, getString(R.string.api_error_msg));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("amount", String.valueOf(totalAmount));
                map.put("productId", "0");
                map.put("productName", "");
                // itemCount is the count of the cart the checkout started from (CartListActivity).
                // Volley fails a request with a null value, so a missing count or near-by village goes as "".
                map.put("quantity", itemCount != null ? itemCount : "");
                map.put("MSISDN", SharedPreferenceUtil.getFarmerNO());
                map.put("farmerId", SharedPreferenceUtil.getFarmerId());
                map.put("OrderId", String.valueOf(orderId));
                map.put("name", addressItem.getFarmerName());
                map.put("address", addressItem.getAddress());
                map.put("otherVillageName", addressItem.getNearByVillage() != null ? addressItem.getNearByVillage() : "");
                map.put("blockId", String.valueOf(addressItem.getBlockID()));
                map.put("districtId", String.valueOf(addressItem.getDistrictID()));
                map.put("stateId", String.valueOf(addressItem.getStateID()));
                map.put("villageId", String.valueOf(addressItem.getVillageID()));
                map.put("OfferDiscount", "0");
                map.put("discountCode", "");
                map.put("source", "MOBILENATIVE");

                Log.i("#tag", map.toString());
                FacebookEventLogger.getInstance(AddressActivity.this).sendEvent("Transaction Initiated", orderId, amount);
                return map;
            }
        };
        // Each attempt may take up to 30 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationClass.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onPaymentStatus(boolean status, boolean isCancelled) {
        if (isCancelled) {
            updateOrderStatusToServer("CANCEL");
        }
        startActivityForResult(new Intent(this, PaymentStatusActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("paymentMode", "online")
                .putExtra("couponCode", "")
                .putExtra("paymentStatus", status), 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("payment_status", false)) {
                cleanCart();
                finish();
            }
        }
    }

    /**
     * Appends OrderId and PaymentStatus with "&", so UPDATE_ORDER_STATUS_URL must already carry a
     * query part; the reply arrives under UPDATE_ORDER_STATUS, which onJsonResponse ignores.
     */
    private void updateOrderStatusToServer(String mode) {
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.PUT, AddressActivity.this, 0);
        webService.hitWebService(Constants.UPDATE_ORDER_STATUS_URL +
                "&OrderId=" + orderId +
                "&PaymentStatus=" + mode, null, UPDATE_ORDER_STATUS);
    }

    /**
     * The farmer id goes in the query string with no body; the reply lands under
     * GET_ADDRESS_DETAIL_TAG.
     */
    private void getUserAddress() {
        progressBar.setVisibility(View.VISIBLE);
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        webService.hitWebService(Constants.GET_ADDRESS + "?Version=1&FarmerID=" + SharedPreferenceUtil.getFarmerId(), null, GET_ADDRESS_DETAIL_TAG);
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestType) {
        switch (requestType) {
            case GET_ADDRESS_DETAIL_TAG:
                progressBar.setVisibility(View.GONE);
                // A missing Status reads as false and shows the generic error.
                boolean status = response.optBoolean("Status");
                if (status) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        // getJSONObject throws when BZAppFarmerAddress is absent; the catch then
                        // leaves the previous addressItem in place.
                        addressItem = gson.fromJson(response.getJSONObject("BZAppFarmerAddress").toString(), AddressItem.class);
                        if (addressItem == null) {
                            return;
                        }
                        setFarmerAddress();
                        SharedPreferenceUtil.setFarmerName(addressItem.getFarmerName());
                        addressFragment.refreshData(addressItem);
                        // After a save, reopens step 2 through its tag-1 branch so the new address
                        // is validated and shown as complete.
                        if (addressUpdated) {
                            layoutStep2.setTag(1);
                            layoutStep2.performClick();
                        }
                        if (proccedToCreateOrder) {
                            createOrder();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility.showToast(this, getResources().getString(R.string.api_error_msg));
                }
                break;
            case UPDATE_ACCOUNT_INFO_TAG:
                // A successful save marks the address updated and fetches it again, which
                // continues the purchase chain when proccedToCreateOrder is set.
                if (response.optBoolean("Success")) {
                    Utility.hideKeyboard(this);
                    setAddressUpdated(true);
                    getUserAddress();
                } else {
                    Utility.showToast(AddressActivity.this, response.optString("Msg"));
                }
                break;
            case CLEAR_CART_TAG:
                Log.d("Clear Cart Tag Response", "onJsonResponse: " + response.toString());
                break;
            case CREATE_ORDER_TAG:
                dismissProgressDialog();
                try {
                    // Status is compared as text: "1" is success, "2" means outside the current
                    // district, anything else is a generic failure.
                    String orderStatus = response.getString("Status");
                    switch (orderStatus) {
                        case "1":
                            // getLong or getDouble throw when these fields are missing, which
                            // skips payment and ends in the catch below.
                            orderId = response.getLong("OrderId");
                            amount = response.getDouble("OrderAmount");
                            // A zero amount shows a failure toast and stops here, with no payment
                            // started.
                            if (amount != 0) {
                                checkAndProceedToPayment();
                            } else {
                                Utility.showToast(AddressActivity.this, getString(R.string.order_fail_msg_amount_zero));
                            }
                            break;
                        case "2":
                            Utility.showToast(AddressActivity.this, getString(R.string.order_fail_msg_not_in_current_district));
                            break;
                        default:
                            Utility.showToast(AddressActivity.this, getString(R.string.api_error_msg));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Clear Cart Tag Response", "onJsonResponse: " + response.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestType) {

    }

    @Override
    public void onStringResponse(String response, int requestType) {
        // String replies are only logged.
        Log.d("TAG", "onStringResponse: " + response);
    }

    @Override
    public void onError(VolleyError error, int requestType) {
        progressBar.setVisibility(View.GONE);
        dismissProgressDialog();
        ApplicationClass.getInstance().showErrorMsg(this, error);
    }

    /**
     * Clears the server-side cart; the reply under CLEAR_CART_TAG is only logged.
     */
    public void cleanCart() {
        // The static flag on CartListActivity is set before the request, so it stays set even if
        // clearing fails.
        CartListActivity.isFinishActicity = true;
        VolleyInvokeWebService invokeWebService = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        invokeWebService.hitWebService(Constants.ADD_TO_CART_URL, getJsonCartPayload(), CLEAR_CART_TAG);
    }

    /**
     * Fixed body with InType Purchase and zero product and quantity; only UserId varies.
     */
    private JSONObject getJsonCartPayload() {
        JSONObject jsonPayload = null;
        try {
            jsonPayload = new JSONObject();
            jsonPayload.put("InType", "Purchase");
            jsonPayload.put("CartItemId", "1");
            jsonPayload.put("UserId", SharedPreferenceUtil.getFarmerNO());
            jsonPayload.put("BzProductId", "0");
            jsonPayload.put("Quantity", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonPayload;
    }

    /**
     * Adds the address form into the step-2 form panel, flagged as account detail and not seller
     * registration.
     */
    private void attachAddressFragment() {
        addressFragment = (FarmerAddressFragment) FarmerAddressFragment.newInstance();
        Bundle arg = new Bundle();
        arg.putSerializable("addressItem", addressItem);
        arg.putBoolean("accDetail", true);
        arg.putBoolean("fromRegisterSeller", false);
        addressFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction().add(R.id.lay_step_2_form, addressFragment).commit();
    }

    @Override
    public void updateAddress(JSONObject addressDetail) {
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        webService.hitWebService(Constants.UPDATE_ACCOUNT_INFO, addressDetail, UPDATE_ACCOUNT_INFO_TAG);
    }

    @Override
    public void addressRendered() {
        layoutStep2.setTag(1);
        layoutStep2.performClick();
    }

    @Override
    public void listenerCallBack(Object obj) {
        if (obj instanceof String) {
            addressFragment.setAddressFormView(SharedPreferenceUtil.getState());
        } else {
            addressFragment.listenerCallBack(obj);
        }
    }
}
