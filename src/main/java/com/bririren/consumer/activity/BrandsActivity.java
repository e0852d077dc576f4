/*
 * Shows one brand's products in a two-column grid, filtered by a category spinner, inside the home
 * screen layout it inherits. Loading runs as a chain of POST requests, and every answer arrives in
 * onJsonResponse, told apart by request code. The brand list comes first, and its answer names the
 * current brand and asks for that brand's categories. The category answer fills the spinner, whose
 * selection asks for products. brandID and catID hold the current choice between these steps;
 * picking a brand in the dialog restarts the chain at the category step, and listenerCallBack
 * restarts it at the brand step.
 */
package com.bririren.consumer.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.BrandAdapter;
import com.bririren.consumer.adapter.CategoryProductsAdapter;
import com.bririren.consumer.adapter.SubCategoryAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.BrandDto;
import com.bririren.consumer.dto.CategoryDto;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandsActivity extends HomeScreenActivty implements VolleyResponseInterface, ProfileListener {
    /**
     * Request codes that route each answer to its branch in onJsonResponse; they must differ from
     * the home-screen codes checked first there, or their answers would go to super and return
     * early.
     */
    private int BRAND_TAG = 303;
    private int SUB_CATEGORY_TAG = 305;
    private int PRODUCT_TAG = 304;
    List<BrandDto> brandList;
    List<ProductDto> productList;
    List<CategoryDto> categoryList;
    TextView textvw_type, text_head;
    Dialog dialog_custom;
    RecyclerView recycler_cat, recyclerViewProducts;
    ImageView img_arrow;
    Spinner spinner_subtype;
    /**
     * Both IDs are kept as strings and go straight into request URLs; "0" is the brand used when
     * no extra was passed and is also the ID of the spinner's leading category entry.
     */
    String brandID = "0", catID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateLayout(R.layout.brand_layout, "");

        FirebaseTracker.getInstance(BrandsActivity.this).sendScreenView("brands_screen");
        GoogleTracker.getInstance(BrandsActivity.this).sendScreenView("brands_screen");

        text_head = findViewById(R.id.text_head);
        textvw_type = findViewById(R.id.textvw_type);
        img_arrow = findViewById(R.id.img_arrow);
        spinner_subtype = findViewById(R.id.spinner_subtype);
        recyclerViewProducts = findViewById(R.id.recyclerViewProducts);
        // Two columns for the product grid.
        GridLayoutManager productsLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewProducts.setLayoutManager(productsLayoutManager);

        // The extra is read as an int and turned into text, so brand_id 12 becomes "12", which is
        // later matched against each brand's ID ignoring case.
        if (getIntent().hasExtra("brand_id"))
            brandID = String.valueOf(getIntent().getIntExtra("brand_id", 0));

        // Starts the load chain; getBrandData creates brandList at once, before any click can open
        // the brand dialog that reads it.
        getBrandData();

        // The label and the arrow open the same brand picker dialog.
        textvw_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryDialog();
            }
        });

        img_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryDialog();
            }
        });

        spinner_subtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the list the spinner shows, which getCategoryData replaces
                // before the new brand's categories arrive; position 0 is always the "0" entry.
                catID = ((CategoryDto) adapterView.getItemAtPosition(i)).getCategoryID();
                // Each selection sends a fresh product request, so a quick second pick can race
                // the first, and whichever answer is handled last fills the grid.
                getProductData(catID, brandID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen with the application singleton on every resume, so it is current
        // again after returning from another activity.
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("kisan_bazar_screen");
    }


    @Override
    public void listenerCallBack(Object requestMap) {
        super.listenerCallBack(requestMap);
        // Reloads everything from the brand list down; getBrandData replaces brandList first, so
        // the old brands are dropped rather than duplicated.
        getBrandData();
    }

    private void getBrandData() {
        showProgressBar();
        // A new list per load, because the BRAND_TAG branch appends to it with addAll.
        brandList = new ArrayList<>();
        VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // The body is null and all parameters ride in the URL; version and ProdCount are sent as
        // fixed values.
        Ws.hitWebService(Constants.GET_BRANDS + "version=1&ProdCount=0", null, BRAND_TAG);
    }

    private void getCategoryData(String brandId) {
        showProgressBar();
        // The list is rebuilt with a leading entry of ID "0" before the request, so the spinner
        // still has this entry when the answer's Status is false.
        categoryList = new ArrayList<>();

        CategoryDto cdt = new CategoryDto();
        cdt.setCategoryID("0");
        cdt.setCategoryHindi("सभी");
        categoryList.add(cdt);

        VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // PageIndex=1 with PageSize=1000 asks for a single page and no later page is requested, so
        // results past the first 1000 are not shown; the district is read from shared preferences
        // at call time.
        Ws.hitWebService(Constants.GetBrandWiseCategory + "&CategoryId=&BrandId=" + brandId + "&DistrictId=" + SharedPreferenceUtil.getDistrictId() + "&PageIndex=1&PageSize=1000", null, SUB_CATEGORY_TAG);
    }

    private void getProductData(String cat_id, String brandId) {
        showProgressBar();
        VolleyInvokeWebService Ws = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // Selecting the leading spinner entry sends CategoryId=0.
        Ws.hitWebService(Constants.GET_BRAND_WISE_PRODUCT + "version=1&CategoryId=" + cat_id + "&BrandId=" + brandId + "&DistrictId=" + SharedPreferenceUtil.getDistrictId()
                + "&PageIndex=1&PageSize=1000", null, PRODUCT_TAG);
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestCode) {
        // these requests are handled by the home screen
        if (requestCode == FETCH_MENU_ITEMS_TAG) {
            super.onJsonResponse(response, requestCode);
            return;
        }

        if (requestCode == POST_QUERY_TAG) {
            super.onJsonResponse(response, requestCode);
            return;
        }

        if (requestCode == CART_COUNT_TAG) {
            super.onJsonResponse(response, requestCode);
            return;
        }

        // When Status is true, the BZBrands object is turned back into text and mapped by Gson,
        // its active brands are appended, and the brand whose ID equals brandID gives the label
        // text. With no match, as with the default "0", the label keeps its layout text while
        // categories are still requested for that ID. A false Status or an exception ends the
        // chain here.
        if (requestCode == BRAND_TAG) {
            dismissProgressBar();
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject object = response.getJSONObject("BZBrands");
                        BZLiveStock bzLiveStock = new GsonBuilder().create().fromJson(String.valueOf(object), BZLiveStock.class);
                        brandList.addAll(bzLiveStock.getBZActiveBrands());

                        // Every matching brand sets the label, so with duplicate IDs the last one
                        // wins.
                        for (int i = 0; i < brandList.size(); i++) {
                            if (brandList.get(i).getBrandID().equalsIgnoreCase(brandID)) {
                                textvw_type.setText(brandList.get(i).getBrandNameHindi());
                            }
                        }
                        getCategoryData(brandID);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The spinner adapter is replaced whenever Status is present, even when it is false, which
        // leaves only the leading "0" entry; a parse exception skips setAdapter and the spinner
        // stays as it was.
        if (requestCode == SUB_CATEGORY_TAG) {
            dismissProgressBar();
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject object = response.getJSONObject("ProductsApiReponse");
                        BZLiveStock bzLiveStock = new GsonBuilder().create().fromJson(String.valueOf(object), BZLiveStock.class);
                        categoryList.addAll(bzLiveStock.getBrandCategory());
                    }

                    SubCategoryAdapter adapter = new SubCategoryAdapter(BrandsActivity.this, categoryList);
                    spinner_subtype.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == PRODUCT_TAG) {
            dismissProgressBar();
            // The list starts empty so that both no-product paths below still set an adapter,
            // which clears the previous selection's products from the grid.
            productList = new ArrayList<>();
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject object = response.getJSONObject("ProductsApiReponse");
                        JSONArray obj = object.getJSONArray("Product");

                        // The array length only chooses between the toast and parsing; Gson then
                        // maps the whole ProductsApiReponse object.
                        if (obj.length() > 0) {
                            BZLiveStock bzLiveStock = new GsonBuilder().create().fromJson(String.valueOf(object), BZLiveStock.class);
                            productList = bzLiveStock.getProduct();
                        } else
                            Utility.showToast(BrandsActivity.this, getString(R.string.no_product));
                    } else
                        Utility.showToast(BrandsActivity.this, getString(R.string.no_product));

                    // catID is read when the answer arrives, so it is the spinner's current
                    // selection, not necessarily the one this request was sent for.
                    CategoryProductsAdapter adapter = new CategoryProductsAdapter(BrandsActivity.this, productList, catID, 0);
                    recyclerViewProducts.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestCode) {

    }

    @Override
    public void onStringResponse(String response, int requestCode) {
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        super.onError(error, requestCode);
    }

    private void openCategoryDialog() {
        // A new dialog is built on every open and kept in dialog_custom so category_item_clicked
        // can dismiss it.
        dialog_custom = new Dialog(BrandsActivity.this);
        // requestFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        dialog_custom.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_custom.setContentView(R.layout.dialog_category);
        // Set after the content is added, so the dialog spans the screen width and fits its height
        // to the grid.
        dialog_custom.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        recycler_cat = dialog_custom.findViewById(R.id.recycler_cat);
        GridLayoutManager brandsLayoutManager = new GridLayoutManager(BrandsActivity.this, 3);
        recycler_cat.setLayoutManager(brandsLayoutManager);

        // The adapter gets brandList as it stands at open time; while the brand request is pending
        // or after it fails, the grid is empty.
        BrandAdapter adapter = new BrandAdapter(BrandsActivity.this, brandList);
        recycler_cat.setAdapter(adapter);

        dialog_custom.show();
    }

    /**
     * position indexes brandList. Reloading categories rebuilds the spinner, which then loads
     * products for the new brand.
     */
    public void category_item_clicked(int position) {
        // Dismisses the dialog last opened by openCategoryDialog, so a dialog must have been
        // opened first.
        dialog_custom.dismiss();
        textvw_type.setText(brandList.get(position).getBrandNameHindi());
        // Only brandID changes here; catID keeps its old value until the rebuilt spinner reports a
        // selection.
        brandID = brandList.get(position).getBrandID();
        getCategoryData(brandID);
    }

}
