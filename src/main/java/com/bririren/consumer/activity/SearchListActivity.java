/*
 * Runs a product search for the inherited searchText and shows the results in a two-column grid.
 * onCreate inflates the layout, binds the views through initView and then calls fatchSearchData,
 * which posts the URI-encoded text to the search endpoint and shows the progress bar. The reply
 * arrives in onJsonResponse under SEARCH_TAG, which clears searchText, refills productList from
 * the "ProductsApiReponse" object, switches between the grid and the no-data panel, and sets a new
 * adapter on the list; other tags go to the parent class. initView must run before
 * fatchSearchData, because both it and the reply handler use the bound title, grid and panel
 * fields.
 */
package com.bririren.consumer.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.CategoryProductsAdapter;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends HomeScreenActivty implements VolleyResponseInterface {

    /**
     * Holds the current results; a successful search clears and refills it, and each new adapter
     * is given this same list.
     */
    private List<ProductDto> productList = new ArrayList<>();
    private CategoryProductsAdapter productsAdapter;
    private RecyclerView productListRecyclerview;
    private TextView title;
    private RelativeLayout noDataSearch;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.search_list,"");
        ApplicationClass.getInstance().setCurrentActivity(SearchListActivity.this);
        initView();
        fatchSearchData();
    }


    public void fatchSearchData() {
        // With empty text only the plain title is set and no request is sent, so the progress bar
        // never shows and the grid gets no adapter.
        if (searchText.length()>0){
            // Example: with searchText "rice" the title reads as the search string followed by "
            // (rice)".
            title.setText(getResources().getString(R.string.search).concat(" (").concat(searchText).concat(")"));
            showProgressBar();
            // SEARCH_TAG routes the reply to the matching branch in onJsonResponse.
            new VolleyInvokeWebService(Request.Method.POST, this, 0).hitWebService(Constants.SEARCH_URL + Uri.encode(searchText), null, SEARCH_TAG);

        }else {
            title.setText(getResources().getString(R.string.search));
        }
    }

    private void initView() {
        title = findViewById(R.id.text_udpadh);
        productListRecyclerview = findViewById(R.id.product_recyclerview);
        noDataSearch = findViewById(R.id.rl_no_data_search);

        // A span count of 2 places two product cards on each row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        productListRecyclerview.setLayoutManager(gridLayoutManager1);
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int tag) {
        if (tag == SEARCH_TAG) {
            // The text is cleared as soon as a reply comes, so a later fatchSearchData call with
            // no new text shows only the plain title.
            searchText = "";
            try {
                // A missing or false "Status" is handled like an empty result, showing the no-data
                // panel.
                if (jsonObject.has("Status") && jsonObject.optBoolean("Status")){
                    if (productList.size() > 0) {
                        productList.clear();
                    }
                    JSONObject jsonObject1=jsonObject.getJSONObject("ProductsApiReponse");
                    // If "ProductsApiReponse" or "Product" is absent, getJSONObject or
                    // getJSONArray throws and control jumps to the catch, so the visibility of the
                    // grid and the panel stays as it was.
                    if (jsonObject1.getJSONArray("Product").length()>0){
                        noDataSearch.setVisibility(View.GONE);
                        productListRecyclerview.setVisibility(View.VISIBLE);
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the whole "ProductsApiReponse" object onto BZLiveStock, and
                        // its product list is appended to the list that was just cleared.
                        BZLiveStock livestock = gson.fromJson(String.valueOf(jsonObject1), BZLiveStock.class);
                        productList.addAll(livestock.getProduct());
                    }else{
                        noDataSearch.setVisibility(View.VISIBLE);
                        productListRecyclerview.setVisibility(View.GONE);
                    }

                }else {
                    noDataSearch.setVisibility(View.VISIBLE);
                    productListRecyclerview.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after a JSONException as well, so the adapter is always rebuilt and the
            // progress bar dismissed for SEARCH_TAG.
            productsAdapter = new CategoryProductsAdapter(SearchListActivity.this, productList, "",1);
            productListRecyclerview.setAdapter(productsAdapter);

            dismissProgressBar();
        } else {
            super.onJsonResponse(jsonObject, tag);
        }
    }


    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int tag) {

    }

    @Override
    public void onStringResponse(String response, int tag) {

    }
}
