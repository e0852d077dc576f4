/*
 * Shows products for one category in a two-column grid and lets the user switch category or
 * sub-category. Loading is a chain of web calls whose replies all come back through
 * onJsonResponse, told apart by request tag: the category list comes first, then that category's
 * sub-categories fill the spinner, and each spinner selection loads products. catID is the shared
 * state read by every step and by the quote form. For some category ids, an "ask me" button opens
 * a quote form that loads states, checks the fields and posts a quote request.
 */
package com.bririren.consumer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.CategoryAdapter;
import com.bririren.consumer.adapter.CategoryProductsAdapter;
import com.bririren.consumer.adapter.SubCategoryAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.CategoryDto;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.dto.profile.AddressModel;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryProductActivity extends HomeScreenActivty implements VolleyResponseInterface, ProfileListener {
    TextView textvw_type;
    ImageView img_arrow;
    RecyclerView recyclerViewProducts, recycler_cat;
    Dialog dialog_custom;
    TextView text_head, formTitle;
    Spinner spinner_subtype;
    private CategoryProductsAdapter productsAdapter;
    /**
     * Request tags; onJsonResponse compares the tag of each reply with these to decide how to
     * parse it, so each must differ from the others and from the inherited tags it passes on.
     */
    private int CATEGORY_TAG = 103;
    private int SUB_CATEGORY_TAG = 105;
    private final int STATE_TAG = 1;
    private int SUBMIT_QUOTE_TAG = 1108;
    private EditText editName, editContactno, quotation, editModelNo;
    private Spinner stateSpinner;
    /**
     * Labels for the state spinner, index-aligned with stateModel; index 0 holds the choose-state
     * hint.
     */
    private String stateList[];
    private ArrayList<AddressModel> stateModel;
    private int stateId;
    List<CategoryDto> categoryList, sub_categoryList;
    private int PRODUCT_TAG = 104;
    List<ProductDto> productList = new ArrayList<>();
    /**
     * Kept as a String because it is compared with server category ids, and parsed with
     * Integer.parseInt where the numeric ids are checked; "0" until an intent or a category tap
     * sets it.
     */
    String catID = "0";
    @Override
    public void onStringResponse(String message, int tag) {

    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int tag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.product_categories_layout, "");
        FirebaseTracker.getInstance(this).sendScreenView("category_product_screen");
        GoogleTracker.getInstance(this).sendScreenView("category_product_screen");

        // catID changes only when the extra is present; otherwise the default "0" is used for the
        // first category request.
        if (getIntent().hasExtra("main_catgeory_id")) {
            catID = String.valueOf(getIntent().getIntExtra("main_catgeory_id", 0));
            // The button's visibility is set again after every product reply, so this only covers
            // the time before the first products arrive.
            if (Integer.parseInt(catID) == 119 || Integer.parseInt(catID) == 120) {
                askMe.setVisibility(View.VISIBLE);
            } else {
                askMe.setVisibility(View.GONE);
            }
        }
        text_head = findViewById(R.id.text_head);
        textvw_type = findViewById(R.id.textvw_type);
        img_arrow = findViewById(R.id.img_arrow);
        spinner_subtype = findViewById(R.id.spinner_subtype);
        recyclerViewProducts = findViewById(R.id.recyclerViewProducts);

        askMe.setOnClickListener(v -> showQuotationDialog());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewProducts.setLayoutManager(gridLayoutManager);
        // Starts with the empty productList; each product reply replaces both the list and this
        // adapter.
        productsAdapter = new CategoryProductsAdapter(this, productList, catID, 0);
        recyclerViewProducts.setAdapter(productsAdapter);
        // Starts the chain: categories, then sub-categories, then products for the selected
        // sub-category.
        getCategoryData();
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Index pos maps straight into sub_categoryList, because the spinner's adapter is
                // built from that same list.
                getProductData(catID, sub_categoryList.get(pos).getSubCategoryID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Labels are filled only when products are loaded: if isKGP() of the first product is 1 one
     * set of string resources is used, otherwise the other. With an empty productList the layout's
     * own texts stay.
     */
    private void showQuotationDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.ask_me_tractor, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        Button submitQuery = dialogView.findViewById(R.id.submit_query);
        TextView name = dialogView.findViewById(R.id.name);
        TextView mobileNo = dialogView.findViewById(R.id.mobile_no);
        TextView state = dialogView.findViewById(R.id.state);
        TextView oldTractor = dialogView.findViewById(R.id.old_tractor);
        TextView modelNo = dialogView.findViewById(R.id.model_no);
        formTitle = dialogView.findViewById(R.id.form_title);
        editModelNo = dialogView.findViewById(R.id.edit_model_no);
        editName = dialogView.findViewById(R.id.edit_name);
        editContactno = dialogView.findViewById(R.id.edit_contactno);
        stateSpinner = dialogView.findViewById(R.id.spinner_state);
        quotation = dialogView.findViewById(R.id.edit_quotation);
        ImageView closeForm = dialogView.findViewById(R.id.close_form);

        // States are requested each time the form opens; the reply (STATE_TAG) fills stateList and
        // sets the spinner adapter.
        getStateDistrictBlockVillage(0, "S", STATE_TAG);

        if (productList.size() != 0) {
            if (productList.get(0).isKGP() == 1) {
                name.setText(getResources().getString(R.string.name_eng));
                state.setText(getResources().getString(R.string.state_eng));
                mobileNo.setText(getResources().getString(R.string.mobileNo));
                oldTractor.setText(getResources().getString(R.string.expected_price_eng));
                modelNo.setText(getResources().getString(R.string.model_no));
                submitQuery.setText(getResources().getString(R.string.contactUs));
                formTitle.setText(getResources().getString(R.string.submit_your_query));
            } else {
                name.setText(getResources().getString(R.string.name));
                state.setText(getResources().getString(R.string.state));
                mobileNo.setText(getResources().getString(R.string.mobile_no));
                oldTractor.setText(getResources().getString(R.string.expected_price_hindi));
                modelNo.setText(getResources().getString(R.string.model_no_hindi));
                submitQuery.setText(getResources().getString(R.string.contact_us_hindi));
                formTitle.setText(getResources().getString(R.string.submit_your_query_hindi));
            }
        }

        stateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // States not loaded yet: reload them on tap instead of opening the list
                if (stateList == null || stateList.length < 2) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getStateDistrictBlockVillage(0, "S", STATE_TAG);
                    }
                    return true;
                }
                return false;
            }
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view == null)
                    return;
                // Position 0 is the hint, so the stored state is cleared and stateId becomes 0.
                if (position == 0) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.clear_background));
                    ApplicationClass.getInstance().setState("");
                    ApplicationClass.getInstance().setStateId("0");
                    stateId = 0;
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.title_gray));
                    // Works because stateModel has the hint at index 0 too, so spinner positions
                    // match list positions.
                    stateId = (stateModel.get(position).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        closeForm.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        submitQuery.setOnClickListener(v -> {
            if (checkValidation()) {
                // The dialog closes as soon as the request is sent; the server's message is shown
                // later as a toast from the SUBMIT_QUOTE_TAG reply.
                submitQuote();
                alertDialog.dismiss();
            }
        });
    }

    private void getStateDistrictBlockVillage(int parentId, String type, int reqCode) {
        VolleyInvokeWebService service = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        // Appends Id and Type to a base URL that already carries a query string, hence "&" rather
        // than "?". Here it is only called with Id 0 and Type "S".
        String url = Constants.GET_STATE_DISTRICT_BLOCK_VILLAGE + "&" + "Id=" + parentId + "&Type=" + type;
        service.hitWebService(url, null, reqCode);
    }

    /**
     * Parses each element of the reply's "List" array into an AddressModel and adds the hint at
     * index 0. For STATE_TAG it also rebuilds stateList from the names, so both lists stay the
     * same length. If parsing throws, the models read so far are returned and stateList is left as
     * it was.
     */
    private ArrayList<AddressModel> getResponse(JSONObject jsonObject, int tag) {
        ArrayList<AddressModel> data = new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        try {
            JSONArray list = jsonObject.getJSONArray("List");
            for (int i = 0; i < list.length(); i++) {
                AddressModel model = gson.fromJson(list.getJSONObject(i).toString(), AddressModel.class);
                data.add(model);
            }
            addHintsToList(data, tag);
            if (tag == STATE_TAG) {
                stateList = new String[data.size()];
            }
            for (int j = 0; j < data.size(); j++) {
                if (tag == STATE_TAG)
                    stateList[j] = data.get(j).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Inserting at index 0 shifts each server entry down by one; for example, two states come back
     * as a three-item list with the hint first.
     */
    private void addHintsToList(ArrayList<AddressModel> data, int tag) {
        if (tag == STATE_TAG) {
            data.add(0, new AddressModel(0, getString(R.string.choose_state)));
        }
    }

    private void submitQuote() {
        // Uses the JSON_BODY mode, unlike the other calls here, because this request sends
        // postData as its body.
        VolleyInvokeWebService service = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        JSONObject postData = getPostQuesReq(editModelNo.getText(), editContactno.getText(), editName.getText(), stateId, quotation.getText());
        service.hitWebService(Constants.SUBMIT_QUOTE_URL, postData, SUBMIT_QUOTE_TAG);
    }

    private JSONObject getPostQuesReq(Editable modelNo, Editable mobileNo, Editable farmerName, int stateId, Editable quotationPrice) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ModelNo", modelNo);
            jsonObject.put("FarmerName", farmerName);
            // Product id is sent as a constant "0" and the category as the current catID string.
            jsonObject.put("BzProductId", "0");
            jsonObject.put("StateID", stateId);
            jsonObject.put("CategoryId", catID);
            jsonObject.put("MobileNo", mobileNo);
            jsonObject.put("RequestSource", "App");
            jsonObject.put("QuotationPrice", quotationPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Checks the trimmed fields in a fixed order and shows a toast only for the first that fails.
     * Minimum lengths are 2 for the name, 8 for the contact number and 3 each for the model number
     * and the price; for example, a name "A" fails at once and no later field is checked.
     */
    private boolean checkValidation() {
        boolean retval = true;
        if (editName.getText().toString().trim().length() < 2) {
            retval = false;
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
        } else if (editContactno.getText().toString().trim().length() < 8) {
            retval = false;
            Toast.makeText(this, "Please enter your contact No.", Toast.LENGTH_SHORT).show();
        } else if (editModelNo.getText().toString().trim().length() < 3) {
            retval = false;
            Toast.makeText(this, "Please enter Model No", Toast.LENGTH_SHORT).show();
        } else if (quotation.getText().toString().trim().length() < 3) {
            retval = false;
            Toast.makeText(this, "Please enter Expected Price", Toast.LENGTH_SHORT).show();
        }
        return retval;
    }

    /**
     * Case-insensitive search that returns the first matching index. For example, "b" in
     * ["Choose", "A", "B"] gives 2. No match also gives 0, the same as the hint, so the caller
     * treats "not found" and "hint" alike.
     */
    private int getIndexof(String strToCheck, String[] list) {
        int retval = 0;
        for (int i = 0; i < list.length; i++) {
            if (strToCheck.equalsIgnoreCase(list[i])) {
                retval = i;
                break;
            }
        }
        return retval;
    }

    private void setStateAdapter() {
        // If the state reply never parsed, the spinner still gets a one-item hint list, which the
        // touch listener treats as "not loaded".
        if (stateList == null) {
            stateList = new String[]{getString(R.string.choose_state)};
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stateList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(arrayAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without the extra, catID falls back to "0"; the category list is then reloaded for the
        // new id.
        catID = String.valueOf(intent.getIntExtra("main_catgeory_id", 0));
        getCategoryData();

    }


    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
        // The bottom bar is shown with the "kisan_bazar_screen" key here.
        setBottomView("kisan_bazar_screen");
    }

    @Override
    public void listenerCallBack(Object object) {
        super.listenerCallBack(object);
        // Reloads categories and empties the product grid at once, so old products are not shown
        // while the chain runs again.
        getCategoryData();
        productList.clear();
        productsAdapter.notifyDataSetChanged();
    }

    private void getCategoryData() {
        showProgressBar();
        // A new list is made before the request; the CATEGORY_TAG reply clears and fills this same
        // object.
        categoryList = new ArrayList<>();
        VolleyInvokeWebService invokeWebService = new VolleyInvokeWebService(Request.Method.POST,
                this, 0);
        invokeWebService.hitWebService(Constants.GET_CATEGORY + "&KGP=0", null, CATEGORY_TAG);
    }

    private void getSubCategoryData(String catId) {
        showProgressBar();
        // The sub-category list starts with a local entry labelled सभी with id "0". Server
        // sub-categories are appended after it, so spinner position 0 always requests products
        // with sub-category id "0".
        sub_categoryList = new ArrayList<>();
        CategoryDto categoryDto = new CategoryDto();
        categoryDto.setSubCategoryID("0");
        categoryDto.setCategoryHindi("सभी");
        sub_categoryList.add(categoryDto);
        VolleyInvokeWebService invokeWebService = new VolleyInvokeWebService(Request.Method.POST,
                this, 0);
        invokeWebService.hitWebService(Constants.GET_SUB_CATEGORY + "&CategoryId=" + catId, null,
                SUB_CATEGORY_TAG);
    }

    private void getProductData(String cat_id, String sub_cat_id) {
        showProgressBar();
        VolleyInvokeWebService invokeWebService = new VolleyInvokeWebService(Request.Method.POST,
                this, 0);
        // Requests page 1 with a page size of 1000, so a single reply is meant to hold all
        // products for the category, sub-category and the stored district.
        invokeWebService.hitWebService(Constants.GET_CATEGORY_WISE_PRODUCT + "version=1&CategoryId=" + cat_id + "&SubCategoryId=" + sub_cat_id + "&DistrictId=" + SharedPreferenceUtil.getDistrictId() + "&PageIndex=1&PageSize=1000", null,
                PRODUCT_TAG);
    }


    @Override
    public void onJsonResponse(JSONObject jsonObject, int tag) {
        // The category and sub-category replies are handled in their own if blocks and are not
        // passed to the superclass. The chain from the product branch on sends only the menu,
        // query and cart tags to super.
        if (tag == CATEGORY_TAG) {
            dismissProgressBar();
            try {
                if (jsonObject.has("Status") && jsonObject.getBoolean("Status")) {
                    categoryList.clear();
                    JSONObject obj = jsonObject.getJSONObject("BZAppCatagory");
                    Gson gson = new GsonBuilder().create();
                    BZLiveStock bzLiveStock = gson.fromJson(String.valueOf(obj), BZLiveStock.class);
                    categoryList.addAll(bzLiveStock.getBZFarmerAppCatagory());

                    // No break, so if more than one entry matches catID, the last one sets the
                    // label; with no match the label is left unchanged.
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (categoryList.get(i).getCategoryID().equalsIgnoreCase(catID)) {
                            textvw_type.setText(categoryList.get(i).getCategoryHindi());
                        }
                    }

                    // Sub-categories are requested only after categories succeed, so a failed
                    // category call stops the chain here.
                    getSubCategoryData(catID);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (tag == SUB_CATEGORY_TAG) {
            dismissProgressBar();
            try {
                if (jsonObject.has("Status") && jsonObject.getBoolean("Status")) {
                    JSONObject obj = jsonObject.getJSONObject("ProductsApiReponse");
                    Gson gson = new GsonBuilder().create();
                    BZLiveStock bzLiveStock = gson.fromJson(String.valueOf(obj), BZLiveStock.class);
                    sub_categoryList.addAll(bzLiveStock.getSubCategory());
                    SubCategoryAdapter subCategory = new SubCategoryAdapter(this, sub_categoryList);
                    // Setting the adapter normally triggers a selection of position 0, which
                    // starts the product request.
                    spinner_subtype.setAdapter(subCategory);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (tag == PRODUCT_TAG) {
            try {
                // The list is replaced before the status check, so a failed or empty reply clears
                // the grid and still shows the "no product" toast.
                productList = new ArrayList<>();
                if (jsonObject.has("Status") && jsonObject.getBoolean("Status")) {
                    JSONObject productData = jsonObject.getJSONObject("ProductsApiReponse");
                    int count = productData.getJSONArray("Product").length();
                    if (count > 0) {
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock bzLiveStock = gson.fromJson(String.valueOf(productData), BZLiveStock.class);
                        productList.addAll(bzLiveStock.getProduct());

                    } else {
                        Utility.showToast(this, getString(R.string.no_product));
                    }
                } else {
                    Utility.showToast(this, getString(R.string.no_product));
                }

                // A new adapter is made because productList now refers to a new list object that
                // the old adapter does not hold.
                productsAdapter = new CategoryProductsAdapter(this, productList, catID, 0);
                recyclerViewProducts.setAdapter(productsAdapter);
                if (Integer.parseInt(catID) == 119 || Integer.parseInt(catID) == 120) {
                    askMe.setVisibility(View.VISIBLE);
                } else {
                    askMe.setVisibility(View.GONE);
                }

                dismissProgressBar();

            } catch (Exception e) {
                e.printStackTrace();
                // The progress bar is dismissed on both paths, so a parsing error does not leave
                // it showing.
                dismissProgressBar();
            }
        } else if (tag == FETCH_MENU_ITEMS_TAG) {
            super.onJsonResponse(jsonObject, tag);

        } else if (tag == POST_QUERY_TAG) {
            super.onJsonResponse(jsonObject, tag);

        } else if (tag == CART_COUNT_TAG) {
            super.onJsonResponse(jsonObject, tag);

        } else if (tag == STATE_TAG) {
            stateModel = getResponse(jsonObject, tag);
            setStateAdapter();
            // Preselects the state saved in preferences if it is found; index 0 means the hint
            // stays selected.
            int selectedIndex = getIndexof(SharedPreferenceUtil.getState(), stateList);
            if (selectedIndex != 0) {
                stateSpinner.setSelection(selectedIndex);
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);
            }
        } else if (tag == SUBMIT_QUOTE_TAG) {
            try {
                // The server's "Msg" is shown whether "Success" is true or not.
                if (jsonObject.has("Success") && jsonObject.getBoolean("Success")) {
                    Toast.makeText(this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(VolleyError volleyError, int tag) {
        super.onError(volleyError, tag);

    }

    /**
     * A new dialog is built on each call, with a three-column grid over the current categoryList;
     * dialog_custom must be set before category_item_clicked runs, because that method dismisses
     * it.
     */
    private void openCategoryDialog() {
        dialog_custom = new Dialog(this);
        dialog_custom.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog_custom.setContentView(R.layout.dialog_category);
        recycler_cat = dialog_custom.findViewById(R.id.recycler_cat);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycler_cat.setLayoutManager(gridLayoutManager);
        CategoryAdapter adapter = new CategoryAdapter(this, categoryList);
        recycler_cat.setAdapter(adapter);
        dialog_custom.show();
    }

    /**
     * catID is updated before branching, so it changes even for the web-view ids. For 119, 120 and
     * 129 a fixed page opens in a web view, titled with the Hindi name when present and the plain
     * name otherwise. Any other id updates the label and reloads sub-categories, which then
     * reloads products.
     */
    public void category_item_clicked(int pos) {
        dialog_custom.dismiss();
        catID = categoryList.get(pos).getCategoryID();
        if (Integer.parseInt(catID) == 119 || Integer.parseInt(catID) == 120 || Integer.parseInt(catID) == 129) {
            String categoryTitle = categoryList.get(pos).getCategoryName();
            if (categoryList.get(pos).getCategoryHindi() != null) {
                categoryTitle = categoryList.get(pos).getCategoryHindi();
            }
            if (Integer.parseInt(catID) == 119) {
                openWebViewActivity("https://tractor.farmstore.example/list?is_old=0", categoryTitle);
            } else if (Integer.parseInt(catID) == 120) {
                openWebViewActivity("https://tractor.farmstore.example/list?is_old=1", categoryTitle);
            } else {
                openWebViewActivity("https://tractor.farmstore.example/sell", categoryTitle);
            }

        } else {
            textvw_type.setText(categoryList.get(pos).getCategoryHindi());
            getSubCategoryData(catID);
        }

    }
}
