/*
 * Lists tips and lets the user narrow them to one category chosen in a spinner. When the view is
 * created it copies from_screen, mainCatId and productId from the hosting TipsFAQActivity and
 * loads all tips at once if mainCatId is "0". It always asks for the category list. Both replies
 * come back through onJsonResponse, which routes them by tag: tip replies rebuild the list
 * adapter, and category replies fill the spinner and preselect the entry matching from_screen.
 * Changing the spinner selection issues a fresh tips request.
 */
package com.bririren.consumer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.HomeScreenActivty;
import com.bririren.consumer.activity.TipsFAQActivity;
import com.bririren.consumer.adapter.SubCategoryAdapter;
import com.bririren.consumer.adapter.TipsRecyclerAdapter;
import com.bririren.consumer.dto.CategoryDto;
import com.bririren.consumer.dto.TipsDto;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipsFragment extends Fragment implements VolleyResponseInterface {
    RecyclerView recyclerViewTips;
    TextView errorText;
    Spinner spinner_type;
    List<TipsDto> arrayListTips;
    List<CategoryDto> categoryList;
    /**
     * Tags passed with each request and handed back with its response, so onJsonResponse can tell
     * tip data from category data.
     */
    private int TIPS_TAG = 413;
    private int CATEGORY_TAG = 103;
    public String productId,mainCatId;
    public String from_screen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.tips_fragment_layout, container, false);
        recyclerViewTips=view.findViewById (R.id.recyclerViewTips);
        errorText=view.findViewById(R.id.errorText);
        spinner_type=view.findViewById(R.id.spinner_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewTips.setLayoutManager(layoutManager);

        // Casting requires a TipsFAQActivity host; the fetch methods also cast it to
        // HomeScreenActivty, so the host must satisfy both types.
        TipsFAQActivity tipsFAQActivity = (TipsFAQActivity) getActivity();

        from_screen=tipsFAQActivity.from_screen;
        mainCatId=tipsFAQActivity.mainCatId;
        productId=tipsFAQActivity.productId;


        // Only the exact string "0" triggers the immediate load of all tips.
        if(mainCatId!=null && mainCatId.equals("0")) {
            fetchAllTIPS();
        }
        getCategoryData();

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

               // Index 0 is the All entry placed first by getCategoryData, so pos indexes
               // categoryList directly; for example, pos 1 filters by the first server category.
               if(pos==0) {
                    fetchAllTIPS();
                }else {
                   fetchTipsfromDropdown(categoryList.get(pos).getCategoryName());
               }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    private void getCategoryData() {
        ((HomeScreenActivty) getActivity()).showProgressBar();
        // Recreated here with a single All entry whose id is "0"; server categories are added
        // after it when the reply arrives.
        categoryList =new ArrayList<>();

        CategoryDto cDto=new CategoryDto();
        cDto.setCategoryID("0");
        cDto.setCategoryHindi("सभी");
        cDto.setCategoryName("All");

        categoryList.add(cDto);
        VolleyInvokeWebService mVolleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this,0);
        mVolleyInvokeWebService.hitWebService(Constants.GetBZFAQCategoryList+"Version="+1,null,CATEGORY_TAG);
    }

    private void fetchAllTIPS() {
        ((HomeScreenActivty)getActivity()).showProgressBar();
        VolleyInvokeWebService mVolleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this,0);
        // All-tips request: fixed query parameters appended to the base constant, with no body.
        mVolleyInvokeWebService.hitWebService(Constants.GETBZTIPS+"Version="+1+"&SearchCriteria=All&MainCategoryId=0&Id=0&OptionText=",null,TIPS_TAG);
    }

    private void fetchTipsfromDropdown(String categoryName) {
        ((HomeScreenActivty)getActivity()).showProgressBar();
        VolleyInvokeWebService mVolleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this,VolleyInvokeWebService.JSON_BODY);
        // The filtered request posts a JSON body carrying the category name.
        mVolleyInvokeWebService.hitWebService(Constants.GetBzTipsData,getJsonPayload(categoryName),TIPS_TAG);
    }

    private JSONObject getJsonPayload(String categoryName) {
        // Non-null once constructed; a put failure is printed and the partly filled object
        // returned.
        JSONObject jsonObject=null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("version", "1");
            jsonObject.put("Name", categoryName);


        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onJsonResponse(JSONObject response, int serviceCode) {
        // Stops replies that arrive after the fragment was detached, before any view or activity
        // access.
        if (!isAdded()){
            return;
        }
        // Dismissed whatever the tag, so each reply undoes one showProgressBar call.
        if(getActivity()!=null) {
            ((HomeScreenActivty) getActivity()).dismissProgressBar();
        }
        if(serviceCode==TIPS_TAG){
            try {
                // Fresh list per reply; with Status false, the adapter is set with this empty list
                // and the error text is shown.
                arrayListTips=new ArrayList<>();
                if(response.has("Status")){
                    if(response.getBoolean("Status")){
                        JSONObject dataObject = response.getJSONObject("BZReponse");
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock root = gson.fromJson(String.valueOf(dataObject), BZLiveStock.class);
                        arrayListTips.addAll(root.getBZTips());
                        errorText.setVisibility(View.GONE);
                        recyclerViewTips.setVisibility(View.VISIBLE);
                }else{
                    errorText.setVisibility(View.VISIBLE);
                    recyclerViewTips.setVisibility(View.GONE);
                }
                    if(getActivity()!=null){
                        TipsRecyclerAdapter tipsAdapter = new TipsRecyclerAdapter(getActivity(), arrayListTips);
                        recyclerViewTips.setAdapter(tipsAdapter);
                    }
            }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(serviceCode==CATEGORY_TAG) {
            try {
                if (response.has("Status")) {
                  if (response.getBoolean("Status")) {
                      // Categories are read from their own response key and mapped through the
                      // same BZLiveStock root type as tips.
                      JSONObject dataObject = response.getJSONObject("BZAppCatagory");
                      Gson gson = new GsonBuilder().create();
                      BZLiveStock root = gson.fromJson(String.valueOf(dataObject), BZLiveStock.class);
                     categoryList.addAll(root.getBZFarmerAppCatagory());

                      SubCategoryAdapter subcategoryAdapter = new SubCategoryAdapter(getActivity(), categoryList);
                      spinner_type.setAdapter(subcategoryAdapter);

                      // Checks every entry against from_screen with equalsIgnoreCase; the last
                      // match wins, and a null from_screen selects nothing here.
                      for(int i=0;i<categoryList.size();i++){
                          if(categoryList.get(i).getCategoryName().equalsIgnoreCase(from_screen)){
                              spinner_type.setSelection(i);
                          }
                      }
                  }
                }

            } catch (Exception e) {
                // Failures here are only printed, so a bad category reply leaves the spinner with
                // whatever adapter it had.
                e.printStackTrace();
            }
        }
    }

    /**
     * Not used by this fragment.
     */
    @Override
    public void onJsonArrayResponse(JSONArray response, int serviceCode) {

    }

    @Override
    public void onStringResponse(String response, int serviceCode) {

    }

    /**
     * Forwards the error to the host; if the fragment is detached, requireNonNull throws and the
     * exception is caught and printed here.
     */
    @Override
    public void onError(VolleyError error, int serviceCode) {
        try {
            ((HomeScreenActivty) Objects.requireNonNull(getActivity())).onError(error, serviceCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
