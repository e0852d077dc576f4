/*
 * Shows offer products for a category in a two-column grid, with a category picker and a sort
 * menu. On create, and again on each profile listener callback, it posts a category request. Its
 * response fills categoryList, labels the chosen category and only then requests products for
 * catID. Responses return through onJsonResponse and are routed by request tag. The sort dialog
 * reorders productList in place with one of three comparators and installs a fresh adapter.
 * Picking a category changes catID and reloads products.
 */
package com.bririren.consumer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.CategoryProductsAdapter;
import com.bririren.consumer.adapter.OfferCategoryAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.CategoryDto;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersProductActivity extends HomeScreenActivty implements VolleyResponseInterface , ProfileListener {

    /**
     * Filled from the category response and handed to the category dialog's adapter, so the
     * positions category_item_clicked receives index this list.
     */
    List<CategoryDto> categoryList;
    List<CategoryDto> sub_categoryList;
    /**
     * Starts empty so the sort options have a list before any product response arrives; each
     * product response replaces it, and the sort dialog sorts it in place.
     */
    List<ProductDto> productList = new ArrayList<>();
    RecyclerView recycler_cat, recyclerViewProducts;

    /**
     * Request codes that route responses in onJsonResponse; they must not clash with the tags the
     * parent screen handles there.
     */
    private int CATEGORY_TAG = 103, PRODUCT_TAG = 104;
    RelativeLayout relative_sort;
    TextView textvw_sort, textvw_type, text_head;
    Dialog dialog_custom;
    RadioButton price_low_to_high, price_high_to_low, discount_high_to_low;
    /**
     * catID "0" is labelled with the sabhi string unless a category with that ID turns up; loadUrl
     * is a prefix that getProductData completes by appending catID.
     */
    String catID = "0", loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.product_offer_layout, "");
        FirebaseTracker.getInstance(this).sendScreenView("offer_product_screen");
        GoogleTracker.getInstance(this).sendScreenView("offer_product_screen");

        // Both extras are read only when the category extra is present; otherwise catID stays "0"
        // and loadUrl stays null.
        if (getIntent().hasExtra("main_catgeory_id")) {
            catID = getIntent().getStringExtra("main_catgeory_id");
            loadUrl =getIntent().getStringExtra("Loading Data");

        }

        relative_sort = findViewById(R.id.relative_sort);
        text_head = findViewById(R.id.text_head);
        textvw_sort = findViewById(R.id.textvw_sort);
        textvw_type = findViewById(R.id.textvw_type);
        recyclerViewProducts = findViewById(R.id.recyclerViewProducts);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerViewProducts.setLayoutManager(manager);

        // Only categories are requested here; the product request is made from the category
        // response.
        getCategoryData();

        relative_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSortDialog();
            }
        });

        // Sets the label before the category response arrives; that response may overwrite it with
        // a matching category name.
        if(catID.equals("0"))
            textvw_type.setText(getString(R.string.sabhi));

        findViewById(R.id.cat_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it returns to the
        // foreground.
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("kisan_bazar_screen");
    }

    @Override
    public void listenerCallBack(Object object) {
        super.listenerCallBack(object);
        // Reloading categories also reloads products, because the category response chains into
        // getProductData.
        getCategoryData();
    }

    private void getCategoryData() {
        showProgressBar();
        // A fresh list is made before each request so the response's addAll does not append to
        // categories from an earlier load.
        categoryList = new ArrayList<>();
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        String url = Constants.GET_CATEGORY + "&KGP=0";
        volleyInvokeWebService.hitWebService(url, null, CATEGORY_TAG);
    }

    private void getProductData(String catID) {
        showProgressBar();
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The category ID is appended as is, so loadUrl must end exactly where the ID belongs.
        String url = loadUrl+catID ;
        volleyInvokeWebService.hitWebService(url, null, PRODUCT_TAG);
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        if (requestCode == CATEGORY_TAG) {
            dismissProgressBar();
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject categoryData = response.getJSONObject("BZAppCatagory");
                        BZLiveStock bzLiveStock = new GsonBuilder().create().fromJson(String.valueOf(categoryData), BZLiveStock.class);
                        categoryList.addAll(bzLiveStock.getBZFarmerAppCatagory());
                        boolean isValid = false;
                        // Every category is checked with a case-insensitive ID match; if several
                        // match, the last one's Hindi name is the label left showing.
                        for (int i=0;i<categoryList.size();i++){
                            if(categoryList.get(i).getCategoryID().equalsIgnoreCase(catID)){
                                textvw_type.setText(categoryList.get(i).getCategoryHindi());
                                isValid = true;
                            }
                        }

                        if (!isValid)
                            textvw_type.setText(getString(R.string.sabhi));

                        // Products are requested for catID whether or not it matched a category.
                        getProductData(catID);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Menu, cart-count and query responses belong to the parent screen, so only those tags are
        // passed to super.
        if (requestCode == FETCH_MENU_ITEMS_TAG || requestCode == CART_COUNT_TAG || requestCode == POST_QUERY_TAG)
            super.onJsonResponse(response, requestCode);

        if (requestCode == PRODUCT_TAG) {
            dismissProgressBar();
            // Reset first, so an empty array or a false Status leaves no products from the
            // previous category for the sort options.
            productList = new ArrayList<>();
            try {
                if (response.has("Status")) {

                    if (response.getBoolean("Status")) {
                        JSONObject productData = response.getJSONObject("ProductsApiReponse");
                        // A non-empty Product array is parsed whole; an empty one keeps the empty
                        // list and only shows a toast.
                        if(productData.getJSONArray("Product").length()>0){
                            BZLiveStock bzLiveStock = new GsonBuilder().create().fromJson(String.valueOf(productData), BZLiveStock.class);
                            productList = bzLiveStock.getProduct();
                        }else{
                            Utility.showToast(this,getString(R.string.no_product));
                        }

                    }else{
                        Utility.showToast(this,getString(R.string.no_product));
                    }

                    // The adapter is set whenever the response has a Status key, so a false status
                    // empties the grid.
                    CategoryProductsAdapter categoryAdapter = new CategoryProductsAdapter(this, productList, catID, 0);
                    recyclerViewProducts.setAdapter(categoryAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only JSON object responses are handled on this screen.
     */
    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int requestCode) {

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        super.onError(error, requestCode);
    }

    @Override
    public void onStringResponse(String strResponse, int requestCode) {
    }

    private void openSortDialog() {
        // Each opening builds a new dialog and overwrites dialog_custom, which the handlers below
        // dismiss.
        dialog_custom = new Dialog(this);
        dialog_custom.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_custom.setContentView(R.layout.sort_dialog);

        price_low_to_high = dialog_custom.findViewById(R.id.price_low_to_high); // init the item view
        price_high_to_low = dialog_custom.findViewById(R.id.price_high_to_low);
        discount_high_to_low = dialog_custom.findViewById(R.id.discount_high_to_low);

        price_low_to_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_custom.dismiss();
                // Ascending by price, cheapest first, with products that have no price at the end.
                Collections.sort(productList, new SortbyOffers());
                CategoryProductsAdapter categoryAdapter = new CategoryProductsAdapter(OffersProductActivity.this, productList, catID, 0);
                recyclerViewProducts.setAdapter(categoryAdapter);
            }
        });

        price_high_to_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_custom.dismiss();
                Collections.sort(productList, new SortbyOffers());
                // Descending order comes from reversing the ascending sort, which also moves
                // products without a price to the front.
                Collections.reverse(productList);
                CategoryProductsAdapter categoryAdapter = new CategoryProductsAdapter(OffersProductActivity.this,
                        productList, catID,0);
                recyclerViewProducts.setAdapter(categoryAdapter);
            }
        });

        discount_high_to_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_custom.dismiss();

                Collections.sort(productList, new SortbyDiscount());
                // Products the comparator treats as equal keep their relative order in the sort,
                // and the reversal then flips that order.
                Collections.reverse(productList);
                CategoryProductsAdapter categoryAdapter = new CategoryProductsAdapter(OffersProductActivity.this, productList, catID, 0);
                recyclerViewProducts.setAdapter(categoryAdapter);
            }
        });

        dialog_custom.findViewById(R.id.recently_added).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_custom.dismiss();
                // Reversed so the largest created-date value comes first; the grid is scrolled to
                // the top to show it.
                Collections.sort(productList, new SortbyRecentlyAdded());
                Collections.reverse(productList);
                CategoryProductsAdapter categoryAdapter = new CategoryProductsAdapter(OffersProductActivity.this,
                        productList, catID,0);
                recyclerViewProducts.setAdapter(categoryAdapter);
                recyclerViewProducts.scrollToPosition(0);
            }
        });

        dialog_custom.show();
    }

    private void openCategoryDialog() {
        dialog_custom = new Dialog(this);
        dialog_custom.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_custom.setContentView(R.layout.dialog_category);
        recycler_cat = dialog_custom.findViewById(R.id.recycler_cat);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycler_cat.setLayoutManager(manager);

        // The adapter gets the same categoryList object, so the positions it reports match what
        // category_item_clicked reads.
        OfferCategoryAdapter categoryAdapter = new OfferCategoryAdapter(this, categoryList);
        recycler_cat.setAdapter(categoryAdapter);
        dialog_custom.show();
    }

    /**
     * Dismisses dialog_custom, so it expects the category dialog to be the one opened last;
     * position indexes categoryList.
     */
    public void category_item_clicked(int position) {
        dialog_custom.dismiss();

        textvw_type.setText(categoryList.get(position).getCategoryHindi());
        catID = categoryList.get(position).getCategoryID();
        getProductData(catID);
    }

    /**
     * Orders products by online price, ascending; the sort dialog reverses the result for high to
     * low.
     */
    class SortbyOffers implements Comparator<ProductDto> {

        @Override
        public int compare(ProductDto a, ProductDto b) {
            // Worked case: prices "95" and "120" give 95 − 120 = −25, so the 95 product comes
            // first.
            if (a.getOnlinePrice() != null && b.getOnlinePrice() != null) {
                // Prices are compared as parsed integers. A product without a price comes after
                // those with one; two without count as equal and keep their order.
                return (Integer.parseInt(a.getOnlinePrice()) - Integer.parseInt(b.getOnlinePrice()));
            } else {
                return Boolean.compare(a.getOnlinePrice() == null, b.getOnlinePrice() == null);
            }
        }
    }

    /**
     * Orders products by created date read as an integer, ascending; the sort dialog reverses it.
     */
    class SortbyRecentlyAdded implements Comparator<ProductDto> {

        @Override
        public int compare(ProductDto a, ProductDto b) {
            try {
                // Dates must be plain integers, so "20" against "7" returns 13; a null on either
                // side, or text that parseInt rejects (caught below), makes the pair equal.
                if (a.getCreatedDate() != null && b.getCreatedDate() != null) {
                    return (Integer.parseInt(a.getCreatedDate()) - Integer.parseInt(b.getCreatedDate()));
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Orders products by discount percentage, ascending; the sort dialog reverses it for highest
     * discount first.
     */
    class SortbyDiscount implements Comparator<ProductDto> {

        @Override
        public int compare(ProductDto a, ProductDto b) {
            // The "% off" or "% छूट" suffix is stripped before parsing, so "15% off" and "5% छूट"
            // become 15 and 5 and compare as 10; a null on either side counts as equal.
            if (a.getOfferDiscount() != null && b.getOfferDiscount() != null)
                return (Integer.parseInt(a.getOfferDiscount().replace("% off", "").replace("% छूट", "")) - Integer.parseInt(b.getOfferDiscount().replace("% off", "").replace("% छूट", "")));
            else {
                return 0;
            }
        }
    }

}
