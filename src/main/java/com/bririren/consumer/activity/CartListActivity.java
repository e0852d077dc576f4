/*
 * Shows the user's cart as loaded from the server, totals its online and COD amounts, and lets the
 * user change a quantity or remove an item. Every change is posted to the add-to-cart endpoint,
 * and the whole cart is then fetched again; totals come only from that fetch. The fetch runs in
 * onResume, so the cart is reloaded each time the screen comes back, unless the static
 * isFinishActicity flag is set, in which case the activity closes. The confirm button passes the
 * totals and the product list to AddressActivity.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.bririren.consumer.adapter.ProductListAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.CartAdapterClickListener;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartListActivity extends AppCompatActivity implements VolleyResponseInterface, CartAdapterClickListener {


    /**
     * All three cart actions below send ADD_ITEM_TO_CART_TAG; onJsonResponse routes only that tag
     * and CART_DETAILS_TAG.
     */
    protected static final int ADD_ITEM_TO_CART_TAG = 87;
    protected static final int CART_DETAILS_TAG = 88;
    private RecyclerView productRecyclerview;
    protected static final int PRODUCT_REVIEWS_TAG = 84;
    protected static final int REMOVE_ALL_ITEM_TO_CART_TAG = 85;
    protected static final int REMOVE_ITEM_TO_CART_TAG = 86;
    private ImageView noData;
    private RelativeLayout dataPresent;
    private TextView totalPrice;
    private ProgressBar progressBar;
    /**
     * Starts from the "ITEM_COUNT" extra, is replaced by "ItemCount" from each cart reply, and is
     * forwarded to AddressActivity.
     */
    private String itemCount;
    private TextView confirmOrder;
    /**
     * Whole-rupee sums of price × quantity, rebuilt from zero on each cart reply; a cartAmount of
     * 0 blocks confirming.
     */
    private int cartAmount = 0;
    private int codAmount = 0;
    /**
     * Shared with the adapter and refilled in place; the adapter positions given to the click
     * callbacks index into it.
     */
    private List<ProductDto> cartProductList = new ArrayList<>();
    /**
     * Reset on create; when it is true at onResume, the activity finishes instead of fetching.
     */
    public static boolean isFinishActicity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_list);
        isFinishActicity = false;
        FirebaseTracker.getInstance(this).sendScreenView("cart_screen");
        GoogleTracker.getInstance(this).sendScreenView("cart_screen");
        itemCount = getIntent().getStringExtra("ITEM_COUNT");
        initView();
    }

    /**
     * The farmer number is appended straight to the URL. The reply arrives in onJsonResponse, and
     * the progress bar stays visible until then.
     */
    private void fatchData() {
        showProgress();
         VolleyInvokeWebService _web1 = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        _web1.hitWebService(Constants.GET_CART_ITEMS_URL + SharedPreferenceUtil.getFarmerNO(), null, CART_DETAILS_TAG);
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.cart));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        productRecyclerview = findViewById(R.id.product_recyclerview);
        noData = findViewById(R.id.no_data);
        dataPresent = findViewById(R.id.data_present);
        totalPrice = findViewById(R.id.total_price);
        progressBar = findViewById(R.id.progressBar);
        confirmOrder = findViewById(R.id.make_payment);
        totalPrice.setText(getResources().getString(R.string.rupees_Symbol).concat(" " + cartAmount));
        confirmOrder.setOnClickListener((view) -> {
            // A nonzero total can only come from the summing loop over a non-empty list, so get(0)
            // has an element to read the KGP flag from.
            if (cartAmount != 0) {
                Intent placeOrderIntent = new Intent(this, AddressActivity.class);
                placeOrderIntent.putExtra("TOTAL_PRICE", cartAmount);
                placeOrderIntent.putExtra("COD_AMOUNT", codAmount);
                placeOrderIntent.putExtra("KGP", cartProductList.get(0).isKGP());
                placeOrderIntent.putExtra("ITEM_COUNT", itemCount);
                // ArrayList is Serializable, so the cast holds for the extra.
                placeOrderIntent.putExtra("CART_PRODUCTS", (Serializable) cartProductList);
                startActivity(placeOrderIntent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        productRecyclerview.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is the first load as well as the reload after
        // returning.
        if (!isFinishActicity) {
            fatchData();
        } else {
            finish();
        }
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int serviceTag) {
        if (serviceTag == CART_DETAILS_TAG) {
            try {
                itemCount = jsonObject.getString("ItemCount");
                JSONObject productObject = null;
                // A literal "null" string is treated the same as a missing or empty count and
                // shows the no-data view.
                if (itemCount != null && !itemCount.equalsIgnoreCase("null") && itemCount.length() > 0) {

                    // rename the cart keys so the response parses as a product list
                    String cartJson = jsonObject.getJSONObject("CartApiReponse").toString().replace("CartApiReponse", "ProductsApiReponse")
                            .replace("BzProductId", "ProductID")
                            .replace("PackageId", "PackageID")
                            .replace("Items", "Product")
                            .replace("Quantity", "quantity")

                            ;
                    // Replacement is plain text over the whole JSON, values included; for example,
                    // "BzProductId" becomes "ProductID" and "Items" becomes "Product", so
                    // BZLiveStock can read it.
                    try {
                        productObject = new JSONObject(cartJson);
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + cartJson + "\"");
                    }
                    if (productObject != null) {
                        // A missing "Product" array throws JSONException, which the outer catch
                        // prints before the progress bar is hidden.
                        JSONArray jsonArray = productObject.getJSONArray("Product");
                        if (jsonArray.length() > 0) {
                            dataPresent.setVisibility(View.VISIBLE);
                            noData.setVisibility(View.GONE);
                            // Cleared before refilling, so the refetch after a change does not add
                            // to the old totals.
                            cartAmount = 0;
                            codAmount = 0;
                            cartProductList.clear();
                            Gson gson = (new GsonBuilder()).create();
                            BZLiveStock stock = gson.fromJson(String.valueOf(productObject), BZLiveStock.class);
                            cartProductList.addAll(stock.getProduct());
                            for (int i = 0; i < cartProductList.size(); i++) {
                                // Example: items priced "120" with quantity 2 and "80" with
                                // quantity 1 give cartAmount 320. Prices and COD values must be
                                // whole-number strings for Integer.parseInt.
                                cartAmount = cartAmount + Integer.parseInt(cartProductList.get(i).getOnlinePrice()) * cartProductList.get(i).getQuantity();
                                codAmount = codAmount + Integer.parseInt(cartProductList.get(i).getCOD()) * cartProductList.get(i).getQuantity();
                            }
                            totalPrice.setText(getResources().getString(R.string.rupees_Symbol).concat(" " + cartAmount));
                            // A new adapter is built for each reply, with this activity as its
                            // click listener.
                            ProductListAdapter cartAdapter = new ProductListAdapter(this, cartProductList, this);
                            productRecyclerview.setAdapter(cartAdapter);
                        } else {
                            dataPresent.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                    } else {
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
        } else if (serviceTag == ADD_ITEM_TO_CART_TAG) {
            // After any cart change the whole cart is fetched again, and totals come only from
            // that response; the progress bar stays until it is in.
            fatchData();
            return;
        }
        hideProgress();
    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int serviceTag) {

    }

    @Override
    public void onStringResponse(String response, int serviceTag) {

    }

    @Override
    public void onError(VolleyError error, int serviceTag) {
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRemoveItemClick(View view, int adapterPosition) {
        showProgress();
        VolleyInvokeWebService _web1 = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        _web1.hitWebService(Constants.ADD_TO_CART_URL, getJsonPayload("Add", cartProductList.get(adapterPosition).getBzProductId(), cartProductList.get(adapterPosition).getQuantity() - 1), ADD_ITEM_TO_CART_TAG);
    }

    @Override
    public void onAddItemClick(View view, int adapterPosition) {
        showProgress();
        VolleyInvokeWebService _web1 = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        _web1.hitWebService(Constants.ADD_TO_CART_URL, getJsonPayload("Add", cartProductList.get(adapterPosition).getBzProductId(), cartProductList.get(adapterPosition).getQuantity() + 1), ADD_ITEM_TO_CART_TAG);
    }

    @Override
    public void onRemoveAllClick(View view, int adapterPosition) {
        showProgress();
        VolleyInvokeWebService _web1 = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        _web1.hitWebService(Constants.ADD_TO_CART_URL, getJsonPayload("Remove", cartProductList.get(adapterPosition).getBzProductId(), 0), ADD_ITEM_TO_CART_TAG);
    }

    /**
     * CartItemId is always "1" and UserId is the farmer number. If a put throws, the exception is
     * printed and the partly filled object is returned.
     */
    private JSONObject getJsonPayload(String inType, int bzProductId, int quantity) {
        JSONObject payload = null;
        try {
            payload = new JSONObject();
            payload.put("InType", inType);
            payload.put("CartItemId", "1");
            payload.put("UserId", SharedPreferenceUtil.getFarmerNO());
            payload.put("BzProductId", bzProductId);
            payload.put("Quantity", quantity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }


    /**
     * The null check covers calls made before initView assigns progressBar.
     */
    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
