/*
 * Lists FAQ entries and lets the user filter them by category through a spinner. On view creation
 * it reads the category, product and source-screen values from the hosting TipsFAQActivity. It
 * fetches all questions at once when the main category is "0", and it always requests the category
 * list. Both requests answer through onJsonResponse, which tells them apart by tag, fills the list
 * or the spinner, and hides the progress bar. Picking a spinner entry starts a new fetch, either
 * for all questions or for the chosen category name.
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
import com.bririren.consumer.adapter.QuestionsRecyclerAdapter;
import com.bririren.consumer.adapter.SubCategoryAdapter;
import com.bririren.consumer.dto.CategoryDto;
import com.bririren.consumer.dto.FAQdto;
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

public class QuestionsFragment extends Fragment implements VolleyResponseInterface {
    RecyclerView recyclerViewTips;
    TextView errorText;
    Spinner spinner_type;
    List<FAQdto> arrayListFAQ;
    List<CategoryDto> categoryList;
    /**
     * Request tags echoed back to onJsonResponse to route each response; they only need to differ
     * from each other within this fragment.
     */
    private int FAQ_TAG = 413;
    private int CATEGORY_TAG = 103;
    public String productId,mainCatId;
    public String from_screen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.faq_fragment_layout, container, false);
        recyclerViewTips=view.findViewById (R.id.recyclerViewTips);
        errorText=view.findViewById(R.id.errorText);
        spinner_type=view.findViewById(R.id.spinner_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewTips.setLayoutManager(layoutManager);

        // The host is cast to TipsFAQActivity here and to HomeScreenActivty in the fetch methods,
        // so it must be an instance of both.
        TipsFAQActivity tipsFAQActivity = (TipsFAQActivity) getActivity();

        from_screen=tipsFAQActivity.from_screen;
        mainCatId=tipsFAQActivity.mainCatId;
        productId=tipsFAQActivity.productId;


        // Compared as a string; a null or any other id skips the immediate fetch.
        if(mainCatId!=null && mainCatId.equals("0")) {
            fetchQuestionsAll();
        }
        getCategoryData();

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int pos, long id) {

                // Position 0 is the All entry added first in getCategoryData, so positions map
                // straight onto categoryList indices; for example, position 2 sends the name of
                // the second category from the server.
                if(pos==0) {
                    fetchQuestionsAll();
                }else {
                    fetchQuestionsfromDropdown(categoryList.get(pos).getCategoryName());
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return view;
    }

    private void getCategoryData() {
        ((HomeScreenActivty)getActivity()).showProgressBar();
        // Rebuilt on each call with the All entry first; server categories are appended in
        // onJsonResponse.
        categoryList =new ArrayList<>();

        CategoryDto cDto=new CategoryDto();
        cDto.setCategoryID("0");
        cDto.setCategoryHindi("सभी");
        cDto.setCategoryName("All");

        categoryList.add(cDto);
        VolleyInvokeWebService mVolleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this,0);
        mVolleyInvokeWebService.hitWebService(Constants.GetBZFAQCategoryList+"Version="+1,null,CATEGORY_TAG);
    }

    private void fetchQuestionsAll() {
        ((HomeScreenActivty)getActivity()).showProgressBar();
        VolleyInvokeWebService mVolleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this,0);
        // Parameters travel in the query string with a null body; Version, SearchCriteria and the
        // zero ids are fixed.
        mVolleyInvokeWebService.hitWebService(Constants.GetBZFAQ+"Version="+1+"&SearchCriteria=All&MainCategoryId=0&Id=0&OptionText=",null,FAQ_TAG);
    }

    private void fetchQuestionsfromDropdown(String categoryName) {
        ((HomeScreenActivty)getActivity()).showProgressBar();
        VolleyInvokeWebService mVolleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this,VolleyInvokeWebService.JSON_BODY);
        // Unlike the All request, this one sends the category name in a JSON body built by
        // getJsonPayload.
        mVolleyInvokeWebService.hitWebService(Constants.GetBZFAQList,getJsonPayload(categoryName),FAQ_TAG);
    }

    private JSONObject getJsonPayload(String categoryName) {
        JSONObject jsonObject = null;
        // A failure in put is printed, and the object is returned as built so far.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("version", "1");
            jsonObject.put("Name", categoryName);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    @Override
    public void onJsonResponse(JSONObject response, int serviceCode) {
        // A response can arrive after the fragment has left its activity; returning here keeps the
        // view and activity code below from running then.
        if (!isAdded()){
            return;
        }
        // Dismissed for every tag, once per response, while each request showed the bar once.
        if(getActivity()!=null) {
            ((HomeScreenActivty) getActivity()).dismissProgressBar();
        }
        if(serviceCode==FAQ_TAG){
            try {
                // Reset on every FAQ response, so a false Status leaves an empty list and the
                // adapter below shows nothing.
                arrayListFAQ =new ArrayList<>();
                // Without a Status key the views are left as they were.
                if(response.has("Status")){
                    if(response.getBoolean("Status")){
                        JSONObject dataObject = response.getJSONObject("BZReponse");
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock root = gson.fromJson(String.valueOf(dataObject), BZLiveStock.class);
                        arrayListFAQ.addAll(root.getBZFAQ());
                        errorText.setVisibility(View.GONE);
                        recyclerViewTips.setVisibility(View.VISIBLE);
                    }else{
                        errorText.setVisibility(View.VISIBLE);
                        recyclerViewTips.setVisibility(View.GONE);
                    }
                    if(getActivity()!=null){
                        QuestionsRecyclerAdapter questionsAdapter = new QuestionsRecyclerAdapter(getActivity(), arrayListFAQ);
                        recyclerViewTips.setAdapter(questionsAdapter);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(serviceCode==CATEGORY_TAG) {
            try {
                if (response.has("Status")) {
                    if (response.getBoolean("Status")) {
                        JSONObject dataObject = response.getJSONObject("BZAppCatagory");
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock root = gson.fromJson(String.valueOf(dataObject), BZLiveStock.class);
                        // Appended after the All entry, keeping it at index 0.
                        categoryList.addAll(root.getBZFarmerAppCatagory());

                        SubCategoryAdapter subcategoryAdapter = new SubCategoryAdapter(getActivity(), categoryList);
                        spinner_type.setAdapter(subcategoryAdapter);

                        // Selects the entry whose name matches from_screen, ignoring case; if
                        // several match, the last stays selected, and a null from_screen matches
                        // none.
                        for(int i=0;i<categoryList.size();i++){
                            if(categoryList.get(i).getCategoryName().equalsIgnoreCase(from_screen)){
                                spinner_type.setSelection(i);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any JSON or Gson failure is only printed; the spinner keeps whatever adapter it
                // had.
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the host's error handling; requireNonNull throws if the fragment is no longer
     * attached.
     */
    @Override
    public void onError(VolleyError error, int serviceCode) {
        ((HomeScreenActivty) Objects.requireNonNull(getActivity())).onError(error, serviceCode);
    }

    /**
     * String and array responses are not used by this fragment.
     */
    @Override
    public void onStringResponse(String response, int serviceCode) {

    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int serviceCode) {

    }
}
