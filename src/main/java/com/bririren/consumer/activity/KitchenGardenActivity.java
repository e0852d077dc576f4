/*
 * Shows the products of one kitchen-garden category as a two-column grid under a horizontal strip
 * of its subcategories, with search, sort, filter and a quotation form. onCreate or onNewIntent
 * reads the category from the intent and asks for its subcategories. That response makes the first
 * subcategory current, then requests its filter options and its product list. Every reply arrives
 * in onJsonResponse and is routed by request tag. catID, selFilterData, productList and the static
 * FilterActivity.filterData are shared by these steps and are reset together whenever the category
 * changes.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.filter.FilterActivity;
import com.bririren.consumer.adapter.CategoryProductsAdapter;
import com.bririren.consumer.adapter.MainCategoryAdapter;
import com.bririren.consumer.dto.CategoryData;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Members used here but not declared here (inflateLayout, askMe, img_language, setBottomView, the
 * progress bar helpers and the menu, query and cart tags) are reached through HomeScreenActivty.
 */
public class KitchenGardenActivity extends  HomeScreenActivty implements VolleyResponseInterface,
        ProfileListener, MainCategoryAdapter.CategoryClickListener{

    private TextView txtSort;
    private TextView txtFilter;
    /**
     * Raw text of the last filter response whose Status was true; launchFilterScreen opens the
     * filter screen only when this is non-null and non-empty.
     */
    private String filterListData;
    /**
     * Request body for the product list. When null, getFilteredProducts builds the default body
     * and stores it here. It is replaced by the filter screen's result and set back to null on
     * every category change.
     */
    private JSONObject selFilterData;
    private CategoryProductsAdapter productsAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing, appending and in-place sorting
     * here change what the grid shows once notifyDataSetChanged runs.
     */
    private List<ProductDto> productList;
    RelativeLayout layout_search,layout_filter,relative_sort;
    RecyclerView recyclerViewProducts;
    SearchView search_view;
    private TextView textvw_search;
    private LinearLayout linear_layout;
    private TextView text_udpadh;
    private ProgressBar progressBar;
    /**
     * Request tags must stay distinct from each other and from the home screen's, since
     * onJsonResponse routes every response by its tag alone.
     */
    private int GET_FILTER_TAG=303;
    private int PRODUCT_TAG=304;
    private int GET_SUB_CAT=309;
    private RecyclerView rvSubCat;
    /**
     * Spinner labels, parallel by index to stateModel; index 0 is the choose-state hint.
     */
    private String[] stateList;
    private Spinner stateSpinner;
    /**
     * Parsed state entries with the hint at index 0, so a spinner position indexes straight into
     * this list.
     */
    private ArrayList<AddressModel> stateModel;
    private EditText editContactno, editModelNo, editName,quotation;
    /**
     * Serves both as the request tag and as the switch in getResponse and addHintsToList that
     * decides whether a hint entry and spinner labels are built.
     */
    private final int STATE_TAG=1;
    /**
     * Id of the last real state picked; reselecting the hint leaves it unchanged, and it starts at
     * 0.
     */
    private int stateId;
    private String catName;
    /**
     * Backing list of the subcategory strip adapter; the sub-category response clears and refills
     * it in place.
     */
    private ArrayList<CategoryData> subCatList=new ArrayList();
    /**
     * Current category id kept as text. It starts at "0", and openSortDialog and the product
     * response run it through Integer.parseInt.
     */
    private String catID="0";
    private int SUBMIT_QUOTE_TAG=1108;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViewClickHandlers looks up its views.
        inflateLayout(R.layout.kitchen_garden_layout, "");
        if(getIntent().hasExtra("main_catgeory_id")){
            // getIntExtra's default of 0 only applies if the extra exists with another type;
            // without the extra, catID keeps "0".
            catID= String.valueOf(getIntent().getIntExtra("main_catgeory_id",0));
        }

        if (getIntent().hasExtra("main_catgeory_name")   &&  getIntent().getStringExtra("main_catgeory_name") !=null) {
            if (getIntent().getStringExtra("main_catgeory_name") != null) {
                catName= String.valueOf(getIntent().getStringExtra("main_catgeory_name"));

            }
        }else {
            // Falls back to the fixed kitchen-garden title when the intent has no usable name.
            catName=getString(R.string.kitchen_garden);
        }
        // Must run after catName is set, because it writes the header text. It must also run
        // before setSearchData and before any response, which use search_view, productsAdapter and
        // text_udpadh.
        initViewClickHandlers();
        // Starts the load chain: subcategories, then filter options and products for the first
        // subcategory.
        getSubCat();
        askMe.setOnClickListener(view -> showQuotationDialog());
        selFilterData = null;
        // Also clears the static filter state shared with FilterActivity, so selections from an
        // earlier category are not reused.
        FilterActivity.filterData = null;
        setSearchData();

    }

    /**
     * POST with no body; the category id and KGP=1 travel in the query string, and the reply comes
     * back under GET_SUB_CAT.
     */
    private void getSubCat(){
        new VolleyInvokeWebService(Request.Method.POST,this, 0).
                hitWebService(Constants.GET_SUB_CAT+"&KGP=1&Categoryid="+catID,null,
                        GET_SUB_CAT);
    }

    /**
     * Builds the quotation dialog and keeps its input fields in activity fields, so
     * checkValidation and submitQuote read whichever dialog was opened last.
     */
    private void showQuotationDialog(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.ask_me_tractor, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        final Button submitQuery=dialogView.findViewById(R.id.submit_query);
        final TextView name=dialogView.findViewById(R.id.name),mobileNo=dialogView.findViewById(R.id.mobile_no),
                state = dialogView.findViewById(R.id.state),oldTractor=dialogView.findViewById(R.id.old_tractor),model_no=dialogView.findViewById(R.id.model_no);
        editModelNo = dialogView.findViewById(R.id.edit_model_no);
        editName = dialogView.findViewById(R.id.edit_name);
        editContactno = dialogView.findViewById(R.id.edit_contactno);
        stateSpinner = dialogView.findViewById(R.id.spinner_state);

        quotation = dialogView.findViewById(R.id.edit_quotation);
        ImageView cross = dialogView.findViewById(R.id.close_form);
        // States are requested afresh each time the dialog opens; the STATE_TAG branch of
        // onJsonResponse fills the spinner.
        getStateDistrictBlockVillage(0,"S",STATE_TAG);

        // Labels switch language on the first product's isKGP flag; with no products loaded, the
        // layout's own labels stay.
        if(productList.size()!=0) {
            if (productList.get(0).isKGP() == 1) {
                name.setText(getResources().getString(R.string.name_eng));
                state.setText(getResources().getString(R.string.state_eng));
                mobileNo.setText(getResources().getString(R.string.mobileNo));
                oldTractor.setText(getResources().getString(R.string.expected_price_eng));
                model_no.setText(getResources().getString(R.string.model_no));
                submitQuery.setText(getResources().getString(R.string.contactUs));

            } else {
                name.setText(getResources().getString(R.string.name));
                state.setText(getResources().getString(R.string.state));
                mobileNo.setText(getResources().getString(R.string.mobile_no));
                oldTractor.setText(getResources().getString(R.string.expected_price_hindi));
                model_no.setText(getResources().getString(R.string.model_no_hindi));
                submitQuery.setText(getResources().getString(R.string.contact_us_hindi));
            }
        }


        // While the spinner holds fewer than two entries (at most the hint), touches are consumed
        // and each release sends a new state request. Once real states exist, the touch passes
        // through and the spinner opens normally.
        stateSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (stateList == null || stateList.length < 2) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        getStateDistrictBlockVillage(0,"S",STATE_TAG);

                    return true;
                } else {
                    return false;
                }
            }
        });


        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedVw, int index,
                                       long l) {
                // selectedVw can be null when the spinner has no item view yet, and the casts
                // below need a view.
                if (selectedVw==null){
                    return;
                }
                // Position 0 is the hint: it is greyed out and the app-wide state is cleared, but
                // stateId keeps its previous value.
                if (index==0){
                    ((TextView) selectedVw).setTextColor(getResources().getColor(R.color.clear_background));
                    ApplicationClass.getInstance().setState("");
                    ApplicationClass.getInstance().setStateId("0");

                }
                else {
                    ((TextView) selectedVw).setTextColor(getResources().getColor(R.color.title_gray));
                    // Works because stateModel and stateList share order. For example, with [hint,
                    // A, B], position 2 yields B's id.
                    stateId = stateModel.get(index).getId();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        cross.setOnClickListener(view -> alertDialog.dismiss());

        // The dialog closes only after validation passes and the request has been sent; the
        // server's reply is shown under SUBMIT_QUOTE_TAG.
        submitQuery.setOnClickListener(view -> {
            if (checkValidation()) {
                submitQuote();
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Shared lookup for address levels chosen by id and type; this screen only asks for states,
     * with id 0 and type "S".
     */
    private void getStateDistrictBlockVillage(int id,String type,int tag){
        new VolleyInvokeWebService(Request.Method.POST,this, 0).
                hitWebService(Constants.GET_STATE_DISTRICT_BLOCK_VILLAGE+"&Id="+id+"&Type="+type,null,
                        tag);
    }

    /**
     * Parses the "List" array into AddressModel entries and prepends the hint. For the state tag
     * it rebuilds stateList from the result. With two states, both the list and stateList end up
     * with three entries. If "List" is missing, the list comes back empty, without the hint, and
     * stateList is left as it was.
     */
    private ArrayList<AddressModel> getResponse(JSONObject jsonObject,int tag) {
        ArrayList<AddressModel> stateDetailDTO=new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        try {
            JSONArray array
                    = jsonObject.getJSONArray("List");
            for (int i = 0; i < array.length(); i++) {
                stateDetailDTO.add(gson.fromJson(array.getJSONObject(i).toString(),
                        AddressModel.class));
            }
            addHintsToList(stateDetailDTO,tag);
            if (tag==STATE_TAG)
                stateList = new String[stateDetailDTO.size()];
            for (int j = 0; j < stateDetailDTO.size(); j++) {
                if (tag==STATE_TAG)
                    stateList[j] = stateDetailDTO.get(j).getName();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return stateDetailDTO;
    }

    /**
     * Only the state tag gets a hint at position 0, which the spinner treats as "nothing chosen".
     */
    private void addHintsToList(ArrayList<AddressModel> list,int tag) {
        if (tag==STATE_TAG) {
            list.add(0, new AddressModel(0, getString(R.string.choose_state)));
        }
    }

    /**
     * Sends the quotation as a JSON body built from the current dialog fields, stateId and catID.
     */
    private void submitQuote() {
        new VolleyInvokeWebService(Request.Method.POST,this, VolleyInvokeWebService.JSON_BODY).
                hitWebService(Constants.SUBMIT_QUOTE_URL,getPostQuesReq( editModelNo.getText(),
                        editContactno.getText(), editName.getText(),stateId,quotation.
                                getText()),SUBMIT_QUOTE_TAG);
    }

    private JSONObject getPostQuesReq(Editable modelNo, Editable custMobNo, Editable customerName,int stateId, Editable quotation){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ModelNo", modelNo);
            jsonObject.put("FarmerName", customerName);
            // Product id is sent as a fixed "0"; the quote is tied to the category through
            // CategoryId.
            jsonObject.put("BzProductId", "0");
            jsonObject.put("StateID", (stateId));
            jsonObject.put("CategoryId", catID);
            jsonObject.put("RequestSource", "App");
            jsonObject.put("MobileNo", custMobNo);
            jsonObject.put("QuotationPrice", quotation);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Checks trimmed minimum lengths in order: name 2, contact 8, model 3, price 3. The first
     * failure shows a toast and stops. For example, "  ab " trims to "ab" and passes the name
     * check.
     */
    private boolean checkValidation() {
        if(editName.getText().toString().trim().length()<2){
            Toast.makeText(this,"Please enter your name",Toast.LENGTH_SHORT).show();
            return false;
        }else if(editContactno.getText().toString().trim().length()<8){
            Toast.makeText(this,"Please enter your contact No.",Toast.LENGTH_SHORT).show();
            return false;
        } else if(editModelNo.getText().toString().trim().length()<3){
            Toast.makeText(this,"Please enter Model No",Toast.LENGTH_SHORT).show();
            return false;
        }else if(quotation.getText().toString().trim().length()<3){
            Toast.makeText(this,"Please enter Expected Price",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }



    /**
     * Each text change filters the product adapter. Returning false from submit leaves the search
     * view's default handling in place. Calling this again replaces the listener.
     */
    private void setSearchData() {
        search_view.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                productsAdapter.getFilter().filter(s);
                return false;
            }
        });
    }

    private void initViewClickHandlers() {
        // Created before the adapter below so both share this one list.
        productList = new ArrayList<>();
        relative_sort = findViewById(R.id.relative_sort);
        linear_layout = findViewById(R.id.linear_layout);
        layout_filter=findViewById(R.id.layout_filter);
        layout_search=findViewById(R.id.layout_search);
        search_view=findViewById(R.id.search_view);
        textvw_search=findViewById(R.id.textvw_search);
        text_udpadh=findViewById(R.id.text_udpadh);
        rvSubCat = findViewById(R.id.rvSubCat);
        text_udpadh.setText(catName);


        txtSort = findViewById(R.id.textvw_sort);
        txtFilter=findViewById(R.id.textvw_type);
        recyclerViewProducts = findViewById(R.id.recyclerViewProducts);
        // Two products per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewProducts.setLayoutManager(mLayoutManager);
        RecyclerView.LayoutManager mCategoryLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rvSubCat.setLayoutManager(mCategoryLayoutManager);
        MainCategoryAdapter mainCategoryAdapter = new MainCategoryAdapter(this,
                subCatList, this);
        rvSubCat.setAdapter(mainCategoryAdapter);
        // Strings are immutable, so the adapter holds the catID value current at this call; later
        // category switches reassign the field and do not reach it.
        productsAdapter = new CategoryProductsAdapter(this, productList, catID,1);
        recyclerViewProducts.setAdapter(productsAdapter);
        relative_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSortDialog();
            }
        });
        layout_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFilterScreen("filter");
            }
        });
        // Expanding the search hides linear_layout without freeing its space, and closing the
        // search restores it.
        search_view.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linear_layout.setVisibility(View.INVISIBLE);
            }
        });



        textvw_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label expands the search view and opens it for typing.
                search_view.setIconified(false);
            }
        });
        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                linear_layout.setVisibility(View.VISIBLE);
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the current one each time it comes to the front, and selects
        // the bottom-bar entry under its fixed key.
        ApplicationClass.getInstance().setCurrentActivity(KitchenGardenActivity.this);
        setBottomView("kisan_bazar_screen");
        img_language.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        img_language.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.hasExtra("main_catgeory_id")){
            catID= String.valueOf(intent.getIntExtra("main_catgeory_id", 0));
        }
        // Restarts the subcategory chain; its reply can overwrite the catName set just below with
        // the first subcategory's name.
        getSubCat();
        if (intent.hasExtra("main_catgeory_name")   &&  intent.getStringExtra("main_catgeory_name") !=null) {
            if (intent.getStringExtra("main_catgeory_name") != null) {
                catName= String.valueOf(intent.getStringExtra("main_catgeory_name"));

            }
        }else {
            catName=getString(R.string.kitchen_garden);
        }
        text_udpadh.setText(catName);
        selFilterData = null;
        FilterActivity.filterData = null;
        setSearchData();





    }

    @Override
    public void listenerCallBack(Object o) {
        super.listenerCallBack(o);
        getFilteredProducts();
    }

    /**
     * Fetches filter options for catID in English; the reply is stored as text in filterListData.
     */
    private void getFilterData() {
        showProgressBar();
        VolleyInvokeWebService volleyInvokeWebService =
                new VolleyInvokeWebService(Request.Method.POST,
                        this, 0);

        volleyInvokeWebService.hitWebService(Constants.GET_FILTER_DATA + "&lang=E&KGP_CategoryId=" + catID,
                null, GET_FILTER_TAG);
    }

    private void getFilteredProducts() {
        // Clearing and notifying first empties the grid while the request runs; the PRODUCT_TAG
        // reply appends to the emptied list.
        productList.clear();
        productsAdapter.notifyDataSetChanged();
        showProgressBar();
        VolleyInvokeWebService volleyInvokeWebService =
                new VolleyInvokeWebService(Request.Method.POST,
                        this, VolleyInvokeWebService.JSON_BODY);
        volleyInvokeWebService.hitWebService(Constants.GET_FILTERED_PRODUCT_LIST,
                selFilterData == null ? getSelectedFilters() : selFilterData, PRODUCT_TAG);
    }

    /**
     * Default product request: current category, the stored farmer id, version "1", language "E"
     * and an empty KGPCategory array. It is stored in selFilterData, so later reloads reuse it
     * until reset.
     */
    private JSONObject getSelectedFilters() {
        try {
            selFilterData = new JSONObject();
            selFilterData.put("KGP_CategoryId", catID);
            selFilterData.put("userid", SharedPreferenceUtil.getFarmerId());
            selFilterData.put("version", "1");
            selFilterData.put("lang", "E");
            selFilterData.put("KGPCategory", new JSONArray());
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return selFilterData;
    }


    private void launchFilterScreen(String filter) {
        if (filterListData != null && !filterListData.isEmpty()) {
            Intent intent = new Intent(KitchenGardenActivity.this, FilterActivity.class);
            intent.putExtra("filterListData", filterListData);
            intent.putExtra("catId", catID);
            intent.putExtra("filterName", filter);
            // Request code 111 matches the case in onActivityResult that reads the chosen filters
            // back.
            startActivityForResult(intent, 111);
            overridePendingTransition(R.anim.slide_up, R.anim.no_anim);

        } else {
            Utility.showToast(this, "Filter data not available");
        }

    }

    /**
     * Each choice sorts productList in place, refreshes the grid and scrolls to the top. The
     * dialog is rebuilt on every open.
     */
    private void openSortDialog() {
        Dialog sortDialog = new Dialog(this);
        sortDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.sort_dialog);

        // Categories 119 and 120 have no price/discount sort options
        if(Integer.parseInt(catID)==119||Integer.parseInt(catID)==120){
            sortDialog.findViewById(R.id.price_low_to_high).setVisibility(View.GONE);
            sortDialog.findViewById(R.id.price_high_to_low).setVisibility(View.GONE);
            sortDialog.findViewById(R.id.discount_high_to_low).setVisibility(View.GONE);
        }else{
            sortDialog.findViewById(R.id.price_low_to_high).setVisibility(View.VISIBLE);
            sortDialog.findViewById(R.id.price_high_to_low).setVisibility(View.VISIBLE);
            sortDialog.findViewById(R.id.discount_high_to_low).setVisibility(View.VISIBLE);
        }




        sortDialog.findViewById(R.id.price_low_to_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.dismiss();
                // Ascending by online price; for example, prices "50", "20" and none end up as 20,
                // 50, then the one without a price.
                Collections.sort(productList, new KitchenGardenActivity.SortbyOffers());
                productsAdapter.notifyDataSetChanged();
                recyclerViewProducts.scrollToPosition(0);
            }
        });

        sortDialog.findViewById(R.id.price_high_to_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.dismiss();
                Collections.sort(productList, new KitchenGardenActivity.SortbyOffers());
                // High to low is the ascending price sort reversed, so products with a null price
                // come first.
                Collections.reverse(productList);
                productsAdapter.notifyDataSetChanged();
                recyclerViewProducts.scrollToPosition(0);

            }
        });

        sortDialog.findViewById(R.id.discount_high_to_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.dismiss();
                // Ascending by discount and then reversed. For example, "10% off" and "25% off"
                // parse to 10 and 25, giving 25 first. A null discount compares equal to
                // everything.
                Collections.sort(productList, new KitchenGardenActivity.SortbyDiscount());
                Collections.reverse(productList);
                productsAdapter.notifyDataSetChanged();
                recyclerViewProducts.scrollToPosition(0);
            }
        });

        sortDialog.findViewById(R.id.recently_added).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.dismiss();
                // Oldest-first by creation date, reversed to newest first.
                Collections.sort(productList, new KitchenGardenActivity.SortbyRecentlyAdded());
                Collections.reverse(productList);
                productsAdapter.notifyDataSetChanged();
                recyclerViewProducts.scrollToPosition(0);
            }
        });

        sortDialog.show();
    }

    @Override
    public void onCatClick(CategoryData categoryData) {
        catID =categoryData.getCategoryId()+"";
        catName = categoryData.getCategoryname();
        text_udpadh.setText(catName);
        selFilterData = null;
        FilterActivity.filterData = null;
        getFilterData();
        getFilteredProducts();
    }

    /**
     * Case-insensitive linear search. It returns 0 both for the hint and for no match, which the
     * caller reads as "nothing to preselect".
     */
    private int getIndexof(String stateName, String[] stateList) {
        for (int iterator = 0; iterator < stateList.length; iterator++) {
            if (stateName.equalsIgnoreCase(stateList[iterator])) {
                return iterator;
            }
        }
        return 0;
    }

    /**
     * A null stateList is replaced by a single hint entry; with fewer than two entries, the
     * spinner's touch listener then keeps requesting states.
     */
    private void setStateAdapter() {

        if (stateList==null){
            stateList=new String[]{
                    getString(R.string.choose_state)};
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, stateList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(dataAdapter);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned intent for code 111 is used.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                if (data != null) {
                    try {
                        // If the extra is missing or not valid JSON, the constructor throws before
                        // assignment, so selFilterData stays as it was and no reload happens.
                        selFilterData = new JSONObject(data.getStringExtra("selFilterData"));
                        getFilteredProducts();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onJsonResponse(JSONObject jsonObject, int tag) {
        // These tags belong to the home screen
        if (tag == FETCH_MENU_ITEMS_TAG) {
            super.onJsonResponse(jsonObject,tag);
        }else if (tag == POST_QUERY_TAG) {
            super.onJsonResponse(jsonObject,tag);
        }else if (tag == CART_COUNT_TAG) {
            super.onJsonResponse(jsonObject, tag);
        }else if (tag == GET_FILTER_TAG) {
            try {
                if (jsonObject.has("Status") && jsonObject.getBoolean("Status")) {
                    // The whole response is kept as text and later handed to FilterActivity as an
                    // extra.
                    filterListData = String.valueOf(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(tag==GET_SUB_CAT){
            try{
                if(jsonObject.has("Status") && jsonObject.getBoolean("Status") ){
                   JSONArray jsonArray= jsonObject.getJSONObject("BZAppSubCatagory").
                            getJSONArray("BZFarmerAppSubCatagory");
                   subCatList.clear();
                   for(int iterator=0;iterator<jsonArray.length();iterator++){
                       CategoryData categoryData =new CategoryData();
                       categoryData.setCategoryId(jsonArray.getJSONObject(iterator).getInt("CategoryID"));
                       categoryData.setCategoryname(jsonArray.getJSONObject(iterator).getString("CategoryName"));
                       categoryData.setCategoryHindi(jsonArray.getJSONObject(iterator).getString("CategoryHindi"));
                       categoryData.setIsKGP_Category(jsonArray.getJSONObject(iterator).getInt("isKGCategory"));
                       categoryData.setApp_Image(jsonArray.getJSONObject(iterator).getString("ImageUrl"));
                       subCatList.add(categoryData);
                   }
                   if(jsonArray.length()!=0){
                       catID = jsonArray.getJSONObject(0).getInt("CategoryID")+"";
                       catName = jsonArray.getJSONObject(0).getString("CategoryName");
                       text_udpadh.setText(catName);
                   }
                   getFilterData();
                   getFilteredProducts();
                    }
               // The strip refreshes even when Status is false; a parsing exception earlier in the
               // block skips this refresh.
               rvSubCat.getAdapter().notifyDataSetChanged();
            }catch (Exception e){e.printStackTrace();}
        }else if (tag == PRODUCT_TAG) {
            try {
                if (jsonObject.has("Status") && jsonObject.getBoolean("Status")) {
                    JSONObject kisgpData = jsonObject.getJSONObject("KGPApiReponse");
                    if (kisgpData.getJSONArray("KGPResponse").length() > 0) {
                        Gson gson = new GsonBuilder().create();
                        BZLiveStock bzLiveStock = gson.fromJson(String.valueOf(kisgpData), BZLiveStock.class);
                        productList.addAll(bzLiveStock.getKGPResponse());
                        productsAdapter.setDataSource(productList);
                        productsAdapter.notifyDataSetChanged();

                        if(Integer.parseInt(catID)==119||Integer.parseInt(catID)==120){
                            askMe.setVisibility(View.VISIBLE);
                        }else {
                            askMe.setVisibility(View.GONE);
                        }



                    } else {
                        Utility.showToast(this, getString(R.string.no_product));
                    }

                }
                dismissProgressBar();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }else if (tag == STATE_TAG) {
               // Parses the states, rebuilds the spinner and preselects the state saved in
               // preferences when it is found past the hint.
               stateModel = getResponse(jsonObject,tag);
                setStateAdapter();
                int i=getIndexof(SharedPreferenceUtil.getState(),stateList);
                if (i!=0) {
                    stateSpinner.setSelection(i);
                }else {
                   new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                      }
                    },100);
                }

        }else if (tag == SUBMIT_QUOTE_TAG) {
            try {
                if (jsonObject.has("Success") && jsonObject.getBoolean("Success")) {
                    Toast.makeText(this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int i) {
    }

    @Override
    public void onStringResponse(String s, int i) {

    }


    @Override
    public void onError(VolleyError volleyError, int tag) {
        // Errors for every tag are handled by the superclass.
        super.onError(volleyError,tag);
    }

    /**
     * Prices are held as text and parsed to double on every comparison.
     */
    class SortbyOffers implements Comparator<ProductDto> {
        @Override
        public int compare(ProductDto o1, ProductDto o2) {
            // A product without a price comes after those with one; two without compare as equal.
            if (o1.getOnlinePrice() != null && o2.getOnlinePrice() != null) {
                return Double.compare(Double.parseDouble(o1.getOnlinePrice()), Double.parseDouble(o2.getOnlinePrice()));
            } else
                return Boolean.compare(o1.getOnlinePrice() == null, o2.getOnlinePrice() == null);
        }
    }

    /**
     * Discounts are text with a literal "% off" suffix, which is stripped before parsing. A parse
     * failure or a null value makes the pair compare as equal.
     */
    class SortbyDiscount implements Comparator<ProductDto> {
        @Override
        public int compare(ProductDto o1, ProductDto o2) {
            try {
                if (o1.getOfferDiscount() != null && o2.getOfferDiscount() != null)
                    return Double.compare(Double.parseDouble(o1.getOfferDiscount().replace("% off", "")), Double.parseDouble(o2.getOfferDiscount().replace("% off", "")));
                else
                    return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Dates are parsed with a zone-less "yyyy-MM-dd'T'HH:mm:ss" pattern and a new formatter on
     * each comparison. A null or unparseable date makes the pair compare as equal.
     */
    class SortbyRecentlyAdded implements Comparator<ProductDto> {
        @Override
        public int compare(ProductDto o1, ProductDto o2) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                if (o1.getCreatedDate() != null && o2.getCreatedDate() != null) {
                    return dateFormat.parse(o1.getCreatedDate()).compareTo(dateFormat.parse(o2.getCreatedDate()));
                } else
                    return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }



}
