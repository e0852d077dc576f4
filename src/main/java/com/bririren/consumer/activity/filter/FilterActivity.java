/*
 * Shows a two-pane filter screen: a list of main categories parsed from a JSON string in the
 * launching intent, and a list of sub-categories for whichever main category has focus. Edits go
 * to tempFilterData, a cloned working copy, while the static filterData keeps the last applied
 * selection across openings of the screen. MainFilterAdapter and SubFilterAdapter call back into
 * clickOnMainFilterItem and read the static buttons, so the buttons must be looked up before
 * resetFilterScreen builds the adapters. Apply turns the selected sub-categories into a request
 * JSON, returns it with result code 111 and finishes, while close throws away the working copy.
 */
package com.bririren.consumer.activity.filter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance and holds the selections from the last Apply;
     * each main category maps to its own list of sub-categories, in JSON order.
     */
    public static LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> filterData;
    public static Button btnSubCatClear;
    public static Button btnClearAllFilter;
    public static Button btnApplyFilter;

    private RecyclerView rvCategoryList;
    /**
     * Working copy edited while the screen is open; it replaces filterData only when Apply is
     * pressed, so closing the screen leaves the applied selection untouched.
     */
    private LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> tempFilterData;

    /**
     * Raw category JSON from the intent, kept so Clear All can rebuild an unselected map from it.
     */
    private String selectedFilterData;
    private String catID;
    /**
     * Set by clickOnMainFilterItem; subCatModels is the same list object stored in tempFilterData,
     * so toggles made through the sub adapter land in the working copy.
     */
    private CategoryModel mainCatItem;
    private ArrayList<CategoryModel> subCatModels;
    private MainFilterAdapter mainCatAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_filter);

        final String filterName = getIntent().getStringExtra("filterName");

        selectedFilterData = getIntent().getStringExtra("filterListData");
        catID = getIntent().getStringExtra("catId");

        rvCategoryList = findViewById(R.id.list_filter_sub);
        btnSubCatClear = findViewById(R.id.btn_clear_sub_filter);
        btnApplyFilter = findViewById(R.id.btn_apply_filter);
        btnClearAllFilter = findViewById(R.id.btn_clear_filter);


        // Parse the intent JSON only the first time; later openings reuse the applied selection
        // kept in the static map.
        if (filterData == null) {
            filterData = populateFilterHashMap(selectedFilterData);
        }
        // Work on a clone so unapplied edits do not reach filterData.
        tempFilterData = getCloneOf(filterData);

        resetFilterScreen(filterName);

        btnClearAllFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding from the original JSON gives sub-categories with no selection;
                // filterData itself is replaced only if Apply follows.
                tempFilterData = populateFilterHashMap(selectedFilterData);

                resetFilterScreen(filterName);
                Utility.showToast(FilterActivity.this, "Filter cleared");
            }
        });


        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only main categories with at least one selected sub-category reach KGPCategory;
                // e.g. three categories where only the second has two ticked items give a
                // one-element array holding two sub entries.
                Iterator it = tempFilterData.entrySet().iterator();
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray jsonArr = new JSONArray();

                    while (it.hasNext()) {
                        JSONObject jsonObj = new JSONObject();
                        Map.Entry pair = (Map.Entry) it.next();
                        jsonObj.put("KGP_CategoryId", ((CategoryModel) pair.getKey()).getId());
                        JSONArray subCatArray = new JSONArray();

                        for (CategoryModel subCatModel : (ArrayList<CategoryModel>) pair.getValue()) {
                            if (subCatModel.isSelected()) {
                                JSONObject subJson = new JSONObject();
                                subJson.put("KGP_SubCategoryId", subCatModel.getId());
                                subJson.put("KGP_CategoryId", ((CategoryModel) pair.getKey()).getId());
                                subCatArray.put(subJson);
                            }
                        }
                        jsonObj.put("KGPSubCategory", subCatArray);
                        if (subCatArray.length() > 0)
                            jsonArr.put(jsonObj);
                    }

                    jsonObject.put("userid", SharedPreferenceUtil.getFarmerId());
                    jsonObject.put("version", "1");
                    jsonObject.put("lang", "E");
                    jsonObject.put("KGPCategory", jsonArr);
                    jsonObject.put("KGP_CategoryId", catID);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Commit the working copy as the new applied selection before returning the
                // request body under selFilterData.
                filterData = getCloneOf(tempFilterData);
                tempFilterData = null;
                setResult(111, new Intent().putExtra("selFilterData", jsonObject.toString()));
                finish();
            }
        });

        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the working copy discards unapplied edits; filterData keeps the last
                // applied state.
                tempFilterData = null;
                FilterActivity.this.finish();
                FilterActivity.this.overridePendingTransition(0, R.anim.slide_down);
            }
        });


        btnSubCatClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on subCatModels having been set by clickOnMainFilterItem, which the main
                // adapter triggers shortly after it is built.
                for (CategoryModel model : subCatModels) {
                    model.setSelected(false);
                }

                // A fresh adapter redraws the cleared rows and, through its own clear-button
                // check, marks the main category as unselected.
                SubFilterAdapter adapter = new SubFilterAdapter(FilterActivity.this, mainCatAdapter, mainCatItem, subCatModels, mainCatItem.isMultipleSelect(), false);
                rvCategoryList.setAdapter(adapter);
            }
        });
    }

    /**
     * Rebuilds the main list from tempFilterData; the new MainFilterAdapter focuses the category
     * whose name matches catName, or the first one, shortly after it is constructed.
     */
    private void resetFilterScreen(String catName) {
        ListView lvCategoryList = findViewById(R.id.list_filter_main);
        mainCatAdapter = new MainFilterAdapter(FilterActivity.this, getMainFilters(), catName);
        lvCategoryList.setAdapter(mainCatAdapter);

    }

    /**
     * Called by MainFilterAdapter when a main category gets focus. The item is a copy built by
     * getMainFilters, so finding its sub-list in tempFilterData depends on CategoryModel's equals
     * and hashCode matching the key.
     */
    public void clickOnMainFilterItem(int pos) {
        mainCatItem = mainCatAdapter.getItem(pos);
        subCatModels = tempFilterData.get(mainCatItem);
        openSubmenu(pos);
    }

    private void openSubmenu(int pos) {
        rvCategoryList.setLayoutManager(new LinearLayoutManager(FilterActivity.this, RecyclerView.VERTICAL, false));
        SubFilterAdapter adapter = new SubFilterAdapter(this, mainCatAdapter, mainCatItem, subCatModels, mainCatItem.isMultipleSelect(), false);
        rvCategoryList.setAdapter(adapter);
    }

    /**
     * Builds fresh main-category items from the working copy and marks each one selected when any
     * of its sub-categories is selected, which drives the tick shown in the main list.
     */
    private ArrayList<CategoryModel> getMainFilters() {
        ArrayList<CategoryModel> list = new ArrayList<>();
        for (Object cat : tempFilterData.keySet().toArray()) {
            if (cat instanceof CategoryModel) {
                CategoryModel model = (CategoryModel) cat;
                list.add(new CategoryModel(model.getId(), model.getName(), model.getHindiName(), model.getSubCategories(), model.isMultipleSelect(), ifSelected(model)));
            }
        }
        return list;
    }

    private boolean ifSelected(CategoryModel model) {
        ArrayList<CategoryModel> list = tempFilterData.get(model);

        for (CategoryModel subCat : list) {
            if (subCat.isSelected())
                return true;
        }
        return false;
    }

    /**
     * Expects a JSON object whose KGPApiReponse array holds one object per main category with its
     * KGPSubCategory array. A parse error stops the loop and returns the categories read so far,
     * possibly none; missing ids become 0 and missing names empty strings through optInt and
     * optString.
     */
    public LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> populateFilterHashMap(String catJson) {
        LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> filterMap = new LinkedHashMap<>();
        try {
            JSONArray jsonArray = new JSONObject(catJson).getJSONArray("KGPApiReponse");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObj = jsonArray.getJSONObject(i);

                ArrayList<CategoryModel> list = getSubCategoryList(jsonObj);
                filterMap.put(new CategoryModel(jsonObj.optInt("KGP_CategoryId"), jsonObj.optString("KGP_CategoryName"), jsonObj.optString("KGP_CategoryHindi"), true, isSubItemSelected(list), false), list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filterMap;
    }

    /**
     * A category without a KGPSubCategory array gets an empty list, so it appears in the main list
     * with nothing to pick.
     */
    private ArrayList<CategoryModel> getSubCategoryList(JSONObject jsonObj) {
        ArrayList<CategoryModel> list = new ArrayList<>();
        try {
            JSONArray jsonArray = jsonObj.getJSONArray("KGPSubCategory");

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject json = (JSONObject) jsonArray.get(i);
                Log.d("json-1", String.valueOf(json));

                list.add(new CategoryModel(json.optInt("KGP_SubCategoryId"), json.optString("KGP_SubCategoryName"), json.optString("KGP_SubCategoryHindi"), null, false, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private boolean isSubItemSelected(ArrayList<CategoryModel> list) {
        for (CategoryModel model : list) {
            if (model.isSelected())
                return true;
        }
        return false;
    }

    /**
     * Builds a new map in the same key order from clone() of each key and of each sub-category
     * item.
     */
    private LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> getCloneOf(LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> data) {

        LinkedHashMap<CategoryModel, ArrayList<CategoryModel>> newFilterData = new LinkedHashMap<>();

        for (Map.Entry<CategoryModel, ArrayList<CategoryModel>> pair : data.entrySet()) {
            try {

                ArrayList<CategoryModel> list = new ArrayList<>();
                for (CategoryModel model : pair.getValue()) {
                    list.add(model.clone());
                }
                newFilterData.put(pair.getKey().clone(), list);

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        return newFilterData;
    }

}
