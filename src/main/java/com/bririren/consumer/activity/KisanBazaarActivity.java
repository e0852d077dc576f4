/*
 * Builds the farmer marketplace home screen from two parallel server requests: a category list for
 * the horizontal strip at the top, and a layout "structure" that names the sections to show.
 * onJsonResponse routes every reply by its request code. Each section becomes an inflated view
 * whose id doubles as the request code for its own data call, with its HomeScreenElements entry
 * stored as the view tag. Replies for sections find their view again by that id and fill it.
 * Push-notification and deep-link extras are read on creation and on each new intent, and open
 * product or category screens. Three Handler runnables drive carousel auto-scrolling; onPause
 * stops them and onResume restarts them.
 */
package com.bririren.consumer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activities.video.CallActivity;
import com.bririren.consumer.adapter.MainCategoryAdapter;
import com.bririren.consumer.adapter.home_screen.BannerPagerAdapter;
import com.bririren.consumer.adapter.home_screen.CategoryProdListAdapter;
import com.bririren.consumer.adapter.home_screen.OfferListAdapter;
import com.bririren.consumer.adapter.home_screen.TopBrandsAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.CategoryData;
import com.bririren.consumer.dto.home_screen.CarouselBannerModel;
import com.bririren.consumer.dto.home_screen.CategoryItem;
import com.bririren.consumer.dto.home_screen.HomeScreenElements;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KisanBazaarActivity extends HomeScreenActivty implements VolleyResponseInterface, MainCategoryAdapter.CategoryClickListener {

    /**
     * Holds one child per rendered section, or only the no-service view when the server reports no
     * service for the user's location.
     */
    private LinearLayout rootLayout;
    /**
     * autoGenId numbers section views only on API levels below 17. count is one scroll position
     * shared by the brand, offer and top-selling runnables, so every step from any of them
     * advances the same value.
     */
    private int autoGenId = 0, count, speedScroll;

    private RecyclerView mainCat;
    /**
     * Shared singleton loader; it is initialised with the default configuration in onCreate before
     * any banner image is displayed.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Banner images show banner_bg while loading or on failure, and are cached in memory only.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner_bg)
            .showImageOnFail(R.drawable.banner_bg)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .build();
    /**
     * Set to true when the structure request fails or returns Status false, so the next
     * pull-to-refresh requests the structure again instead of refreshing section data.
     */
    private boolean shouldRefreshStructure = false;
    /**
     * Refers to the carousel rendered most recently. Each call to renderCarousalBanner replaces
     * it, and onResume nudges only that pager.
     */
    private AutoScrollViewPager bannerPager;
    private boolean isFromGCM = false;
    private SwipeRefreshLayout refreshLoader;
    /**
     * Each handler stays null until the first autoScroll call for its carousel. The null checks in
     * onResume and onPause rely on this.
     */
    private Handler handlerAutoScrollBrand, handlerAutoScrollOffer, handlerAutoScrollTopSelling;
    private Runnable runnableAutoScrollBrand, runnableAutoScrollOffer, runnableAutoScrollTopSelling;
    /**
     * Taken from a deep-link intent and forwarded to the product detail screen.
     */
    private String productid;
    private String categoryId;
    /**
     * The same list instance is handed to the category strip's adapter, so the MAIN_CAT_TAG
     * response refills it in place and only has to notify the adapter.
     */
    private ArrayList<CategoryData> mainCatList=new  ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout(R.layout.activity_kisan_bazaar, "");
        rootLayout = findViewById(R.id.root_layout);
        mainCat = findViewById(R.id.mainCat);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mainCat.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled later by the MAIN_CAT_TAG response. This activity
        // is passed as the click listener and receives onCatClick.
        MainCategoryAdapter mainCatAdap=new MainCategoryAdapter(this,mainCatList,this);
        mainCat.setAdapter(mainCatAdap);

        FirebaseTracker.getInstance(this).sendScreenView("kisan_bazaar_screen");
        GoogleTracker.getInstance(this).sendScreenView("kisan_bazaar_screen");

        // Must run before renderBanner calls displayImage, because the loader singleton has to be
        // configured first.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        refreshLoader = findViewById(R.id.refresh);
        refreshLoader.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright);

        // A swipe refresh reloads section data, or the whole structure when shouldRefreshStructure
        // is set. The spinner is cleared in onJsonResponse or onError.
        refreshLoader.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLoader.setRefreshing(true);
                refreshScreenData();
            }
        });

        // The structure request depends on a saved state. Without one, the location popup opens
        // first, and listenerCallBack then loads the structure.
        if (!SharedPreferenceUtil.getState().isEmpty()) {
            refreshScreenStructure();
        } else {
            openLocationPopup();
        }
        // Runs after the first structure request has been queued, so an activity opened from the
        // notification starts on top of this screen while it is still loading.
        listenForFCM(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        listenForFCM(intent);
    }

    /**
     * Handles three independent cases in one pass: the tour login flag, a "deeplink" type extra
     * that opens product detail, and the FROM_GCM flag that hands the bundle to handleGCM. One
     * intent can trigger more than one of them.
     */
    private void listenForFCM(Intent intent) {
        Intent inheritIntent;
        // The tour's login link opens this screen to log in.
        if (intent.getBooleanExtra(TakeATourActivity.takeTourLabel, false))
            openLoginPopup();
        // The "type" value is compared ignoring case. Product and category ids are passed through
        // as strings, without parsing.
        if (intent.hasExtra("type") && intent.getStringExtra("type").equalsIgnoreCase("deeplink")) {
            // Get extra data included in the Intent
            productid = intent.getStringExtra("ProductId");
            categoryId = intent.getStringExtra("CatId");
            inheritIntent = new Intent(this, ProductDetailActivity.class);
            inheritIntent.putExtra("package_id", productid);
            inheritIntent.putExtra("catgeory_id", categoryId);
            inheritIntent.putExtra("showPurBtn", true);
            startActivity(inheritIntent);
        }
        // Any exception thrown while reading the extras is only printed, so a malformed
        // notification cannot stop the screen from being created.
        try {
            if (intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey(Constants.FROM_GCM))
                    isFromGCM = bundle.getBoolean(Constants.FROM_GCM);
                // isFromGCM keeps its earlier value when the bundle lacks the key. It is cleared
                // straight afterwards so the next intent starts from false.
                if (isFromGCM)
                    handleGCM(bundle);

                isFromGCM = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the screen named by LANDING_SCREEN, using ids from the JSON carried in
     * NOTIFICATION_DATA. If any step throws, for example a missing JSON field or a non-numeric
     * CategoryId, the catch block restarts this activity, unless it is already the current one.
     */
    private void handleGCM(Bundle bundle) {
        Intent inheritIntent;
        try {
            String notificationId = bundle.getString(Constants.NOTIFICATION_ID);
            String landingScreen = bundle.getString(Constants.LANDING_SCREEN);
            JSONObject notificationData = null;
            try {
                // A missing or malformed payload leaves notificationData null; that case is
                // handled below by redirecting to a landing value that no case matches.
                notificationData = new JSONObject(bundle.getString(Constants.NOTIFICATION_DATA));
            } catch (Exception e) {
                Log.d("#tag", "Exception is-->>" + e.getMessage());
            }


            // Nothing is opened when the bundle has no landing-screen key.
            if (bundle.containsKey(Constants.LANDING_SCREEN)) {
                // An ongoing video call is hung up before navigating. The current activity is the
                // one recorded by the most recent onResume that called setCurrentActivity.
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof CallActivity) {
                    try {
                        ((CallActivity) ApplicationClass.getInstance().getCurrentActivity()).onCallHangUp();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // "FCM_HOME_SCREEN" matches no case in the switch, so a missing payload simply
                // leaves the user on this screen.
                if (notificationData == null)
                    landingScreen = "FCM_HOME_SCREEN";


                switch (landingScreen) {

                    case "PRODUCT_DETAIL_PAGE":
                        inheritIntent = new Intent(this, ProductDetailActivity.class);
                        inheritIntent.putExtra("package_id", notificationData.getString("ProductId"));
                        inheritIntent.putExtra("catgeory_id", notificationData.getString("CategoryId"));
                        inheritIntent.putExtra("showPurBtn", true);
                        startActivity(inheritIntent);
                        break;

                    case "CATEGORY_LISTING_SCREEN":
                        // isKGCategory "0" routes to the regular category list; any other value
                        // routes to the kitchen garden screen, which also receives the category
                        // name.
                        if (notificationData.getString("isKGCategory").equals("0")) {
                            inheritIntent = new Intent(this, CategoryProductActivity.class);
                            inheritIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Integer.parseInt throws on a non-numeric id, and that exception is
                            // caught by the outer handler below.
                            inheritIntent.putExtra("main_catgeory_id", Integer.parseInt(notificationData.getString("CategoryId")));
                            startActivity(inheritIntent);
                        } else {
                            inheritIntent = new Intent(this, KitchenGardenActivity.class);
                            inheritIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            inheritIntent.putExtra("main_catgeory_id", Integer.parseInt(notificationData.getString("CategoryId")));
                            inheritIntent.putExtra("main_catgeory_name", notificationData.getString("CategoryName"));
                            startActivity(inheritIntent);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // getCurrentActivity reflects the last onResume, so the restart is skipped when this
            // screen is already in front.
            ex.printStackTrace();
            if (!(ApplicationClass.getInstance().getCurrentActivity() instanceof KisanBazaarActivity)) {
                startActivity(new Intent(this, KisanBazaarActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this screen as the current activity; handleGCM and the restart fallback read
        // this value.
        ApplicationClass.getInstance().setCurrentActivity(this);
        setBottomView("kisan_bazar_screen");
        // Advances the banner pager by one page so the carousel moves right away on return, before
        // its 4000 ms interval runs out.
        if (bannerPager != null)
            bannerPager.scrollOnce();
        // Each handler stays null until its section has been rendered. The runnables removed in
        // onPause are posted again here, once (a section rendered while paused has posted its own).
        if (handlerAutoScrollBrand != null) {
            handlerAutoScrollBrand.removeCallbacks(runnableAutoScrollBrand);
            handlerAutoScrollBrand.post(runnableAutoScrollBrand);
        }
        if (handlerAutoScrollOffer != null) {
            handlerAutoScrollOffer.removeCallbacks(runnableAutoScrollOffer);
            handlerAutoScrollOffer.post(runnableAutoScrollOffer);
        }
        if (handlerAutoScrollTopSelling != null) {
            handlerAutoScrollTopSelling.removeCallbacks(runnableAutoScrollTopSelling);
            handlerAutoScrollTopSelling.post(runnableAutoScrollTopSelling);
        }

    }

    /**
     * After the base class handles the callback, the structure and categories are requested again,
     * for example once a location has been chosen.
     */
    @Override
    public void listenerCallBack(Object callBackObj) {
        super.listenerCallBack(callBackObj);
        refreshScreenStructure();
    }

    /**
     * The categories request (MAIN_CAT_TAG) and the structure request (APP_STRUCTURE_TAG) run in
     * parallel. Their responses are told apart by code in onJsonResponse.
     */
    private void refreshScreenStructure() {
        // The progress bar is dismissed by whichever of the two responses arrives first, because
        // each pass through onJsonResponse ends with dismissProgressBar.
        showProgressBar();
        new VolleyInvokeWebService(Request.Method.POST, KisanBazaarActivity.this, 0).hitWebService(Constants.GAT_MAIN_CAT, null, MAIN_CAT_TAG);

        // The structure URL carries a fixed Version=1 query parameter.
        new VolleyInvokeWebService(Request.Method.POST, KisanBazaarActivity.this, 0).hitWebService(Constants.GET_APP_STRUCTURE_URL + "?Version=1", null, APP_STRUCTURE_TAG);

    }

    /**
     * Walks the section views in display order. Views without a tag, such as the no-service view,
     * are skipped.
     */
    private void refreshScreenData() {
        View view;
        // After a failed structure load the section views may be missing, so the whole structure
        // is requested again.
        if (shouldRefreshStructure)
            refreshScreenStructure();
        else {
            for (int i = 0; i < rootLayout.getChildCount(); i++) {
                view = rootLayout.getChildAt(i);
                if (view.getTag() != null) {
                    HomeScreenElements dataToken = (HomeScreenElements) view.getTag();
                    // Banner sections need no network call: the image URL and click data are
                    // already in the tag taken from the structure response.
                    if (dataToken.getSectionName().equals("banner")) {
                        renderBanner(view, dataToken);
                    } else {
                        // The section view's id doubles as the request code. onJsonResponse finds
                        // the view again with findViewById(serviceId), so these ids must never
                        // equal one of the fixed codes routed there (FETCH_MENU_ITEMS_TAG,
                        // APP_STRUCTURE_TAG, POST_QUERY_TAG, CART_COUNT_TAG, MAIN_CAT_TAG).
                        new VolleyInvokeWebService(Request.Method.POST, KisanBazaarActivity.this, 0).hitWebService(dataToken.getApiUrl(), null, view.getId());
                    }
                }
            }
        }
    }


    /**
     * Parses the structure array with Gson and adds one view per entry at index i, so sections
     * appear in server order. An entry with a null or unknown section name maps to a null view,
     * and the method then returns, so that entry and every entry after it are not added.
     */
    private void renderScreenStructure(JSONArray jsonArray) {
        View view;
        Type listType = new TypeToken<List<HomeScreenElements>>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        // String.valueOf(jsonArray) serialises the org.json array back to text so Gson can map it
        // onto HomeScreenElements.
        List<HomeScreenElements> homeScreenElementsList = gson.fromJson(String.valueOf(jsonArray), listType);
        for (int i = 0; i < homeScreenElementsList.size(); i++) {
            String sectionName = homeScreenElementsList.get(i).getSectionName();
            // A null name becomes "" so the switch below cannot throw; "" then falls to the
            // default branch.
            if (sectionName == null)
                sectionName = "";

            switch (sectionName) {
                case "banner":
                    view = View.inflate(this, R.layout.lay_home_banner, null);
                    break;

                case "top_brands":
                    view = View.inflate(this, R.layout.lay_home_top_brands, null);
                    break;

                case "category_product":
                    view = View.inflate(this, R.layout.lay_home_category_products, null);
                    break;

                case "today_offers":
                    view = View.inflate(this, R.layout.lay_home_today_offers, null);
                    break;
                case "track_order":
                    view = View.inflate(this, R.layout.lay_home_track_order, null);
                    break;

                case "c_promo_banner":
                    view = View.inflate(this, R.layout.lay_home_c_banner, null);
                    break;
                case "c_banner":
                    view = View.inflate(this, R.layout.lay_home_c_banner, null);
                    break;
                case "top_selling_prod_list":
                    view = View.inflate(this, R.layout.lay_home_top_selling_prod_list, null);
                    break;
                default:
                    view = null;
                    break;
            }

            // Because this returns instead of continuing, every tagged view that does exist has a
            // known, non-null section name. onJsonResponse depends on this when it switches on
            // getSectionName.
            if (view == null)
                return;

            // generateViewId exists only from API 17. Older devices use a simple counter starting
            // at 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                view.setId(View.generateViewId());
            else
                view.setId(++autoGenId);
            view.setTag(homeScreenElementsList.get(i));
            ((TextView) view.findViewById(R.id.txt_title)).setText(homeScreenElementsList.get(i).getTitle());
            // Inserting at index i assumes every earlier entry was added. That holds because an
            // unknown entry ends the loop before any later insert.
            rootLayout.addView(view, i);

            // Data sections stay hidden until their own response arrives and has items; banners
            // are shown at once.
            if (!homeScreenElementsList.get(i).getSectionName().equals("banner"))
                view.setVisibility(View.GONE);

            Log.i("#", homeScreenElementsList.get(i).getSectionName() + "; ID " + view.getId() + "; Tag " + new Gson().toJson(view.getTag()));
        }
    }


    /**
     * Routes every reply by request code. The structure and category codes are handled here, and
     * the menu, query and cart codes go to the base class. Any other code is treated as a section
     * view id; it fills that view or hides it when its list is empty or the reply cannot be
     * parsed. The refresh spinner and progress bar are cleared at the end, except when no view
     * matches the code.
     */
    @Override
    public void onJsonResponse(JSONObject obj, int serviceId) {

        if (serviceId == APP_STRUCTURE_TAG) {
            //1. Add new views with titles
            //2. Then loop restructured view, grab tag
            //3. Check section name, call API via URL or show banner
            rootLayout.removeAllViews();
            // removeAllViews runs before the status check, so a failed structure reply also clears
            // the old sections and shows only the no-service view.
            shouldRefreshStructure = !obj.optBoolean("Status");
            if (obj.optBoolean("Status")) {
                try {
                    // The structure list and the location are read before rendering. If either
                    // JSON path is missing, the exception is caught and nothing is rendered,
                    // leaving the root empty.
                    JSONArray structureArray = obj.getJSONObject("BZApiReponse").getJSONArray("BZFarmerAppServices");

                    // Only the first Location entry is used. Its district and state ids are kept
                    // both in the application object and in shared preferences.
                    JSONObject zoneObject = obj.getJSONArray("Location").getJSONObject(0);
                    ApplicationClass.getInstance().setDistrictId(zoneObject.optString("DistrictId"));
                    ApplicationClass.getInstance().setStateId(zoneObject.optString("StateId"));
                    SharedPreferenceUtil.setDistrictId(ApplicationClass.getInstance().getDistrictId());
                    SharedPreferenceUtil.setStateId(ApplicationClass.getInstance().getStateId());
                    // Rendering must finish before refreshScreenData, which iterates over the
                    // newly added views to request each section's data.
                    renderScreenStructure(structureArray);
                    refreshScreenData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Shown when Status is false. Its button replaces this screen with the information
                // screen.
                LayoutInflater layoutInflater = LayoutInflater.from(KisanBazaarActivity.this);
                View noServiceView = layoutInflater.inflate(R.layout.layout_no_service, null);
                noServiceView.findViewById(R.id.btn_open_jankari).setOnClickListener(v -> {
                    startActivity(new Intent(KisanBazaarActivity.this, JankariActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(0, 0);
                    finish();
                });
                rootLayout.addView(noServiceView);
            }
        } else if (serviceId == MAIN_CAT_TAG) {
            // A reply without Status true leaves the category strip unchanged.
            if (obj.optBoolean("Status")) {
                try {
                    JSONArray structureArray = obj.getJSONObject("Category").getJSONArray("Category");
                    // Cleared before refilling so repeated refreshes do not duplicate categories.
                    // If an item fails to parse partway through, the list keeps the items added so
                    // far and the adapter is not notified.
                    mainCatList.clear();
                    for (int i=0;i<structureArray.length();i++){
                        CategoryData categoryData=new CategoryData();
                        categoryData.setCategoryId(structureArray.getJSONObject(i).getInt("CategoryId"));
                        categoryData.setCategoryname(structureArray.getJSONObject(i).getString("Categoryname"));
                        categoryData.setCategoryHindi(structureArray.getJSONObject(i).getString("CategoryHindi"));
                        categoryData.setIsKGP_Category(structureArray.getJSONObject(i).getInt("isKGP_Category"));
                        categoryData.setApp_Image(structureArray.getJSONObject(i).getString("App_Image"));
                        mainCatList.add(categoryData);
                    }
                 // Works because the adapter holds this same list instance, passed to it in
                 // onCreate.
                 mainCat.getAdapter().notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else if (serviceId == FETCH_MENU_ITEMS_TAG) {
            super.onJsonResponse(obj, serviceId);
        } else if (serviceId == POST_QUERY_TAG) {
            super.onJsonResponse(obj, serviceId);
        } else if (serviceId == CART_COUNT_TAG) {
            super.onJsonResponse(obj, serviceId);
        } else {
            // The request code is the view id assigned in renderScreenStructure. A reply that
            // arrives after the views were rebuilt finds no view, and returns here without
            // clearing the spinner or progress bar.
            View view = rootLayout.findViewById(serviceId);
            if (view == null) {
                Log.i("#Failed : ", String.valueOf(serviceId));
                return;
            }
            // The tag is the section's HomeScreenElements entry, which holds the section name,
            // title, colour and service id used by the renderers.
            HomeScreenElements dataToken = (HomeScreenElements) view.getTag();

            Type listType;
            Gson gson = new GsonBuilder().create();
            JSONArray jsonArray;

            // Each case reads a section-specific JSON path. Any parse or render exception,
            // including one thrown by a renderer, hides the view instead of leaving it half
            // filled.
            switch (dataToken.getSectionName()) {
                case "category_product":

                    try {
                        listType = new TypeToken<List<CategoryItem>>() {
                        }.getType();
                        // Category products come from BZAppCatagory.BZFarmerAppCatagory and are
                        // shown in a three-column grid.
                        jsonArray = obj.getJSONObject("BZAppCatagory").getJSONArray("BZFarmerAppCatagory");
                        if (jsonArray.length() > 0) {
                            view.setVisibility(View.VISIBLE);
                            renderCategoryProducts(view, gson.<List<CategoryItem>>fromJson(String.valueOf(jsonArray), listType));
                        } else {
                            view.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.setVisibility(View.GONE);
                    }
                    break;

                case "top_brands":
                    try {
                        listType = new TypeToken<List<CategoryItem>>() {
                        }.getType();
                        jsonArray = obj.getJSONObject("BZBrands").getJSONArray("BZActiveBrands");
                        if (jsonArray.length() > 0) {
                            view.setVisibility(View.VISIBLE);
                            renderBrands(view, gson.<List<CategoryItem>>fromJson(String.valueOf(jsonArray), listType));
                        } else {
                            view.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.setVisibility(View.GONE);
                    }
                    break;


                case "today_offers":

                    try {
                        listType = new TypeToken<List<ProductDto>>() {
                        }.getType();
                        jsonArray = obj.getJSONObject("ProductsApiReponse").getJSONArray("Product");
                        if (jsonArray.length() > 0) {
                            view.setVisibility(View.VISIBLE);
                            renderOfferProducts(view, gson.<List<ProductDto>>fromJson(String.valueOf(jsonArray), listType), dataToken, "Product");
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.setVisibility(View.GONE);
                    }

                    break;
                case "c_banner":
                    try {
                        listType = new TypeToken<List<CarouselBannerModel>>() {
                        }.getType();
                        jsonArray = obj.getJSONObject("BZAppBanner").getJSONArray("BZProductBanner");
                        if (jsonArray.length() > 0) {
                            view.setVisibility(View.VISIBLE);
                            renderCarousalBanner(view, gson.<List<CarouselBannerModel>>fromJson(String.valueOf(jsonArray), listType));
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.setVisibility(View.GONE);
                    }
                    break;
                case "c_promo_banner":
                    try {
                        listType = new TypeToken<List<CarouselBannerModel>>() {
                        }.getType();
                        jsonArray = obj.getJSONObject("BZBanner").getJSONArray("BzBanner");
                        if (jsonArray.length() > 0) {
                            view.setVisibility(View.VISIBLE);
                            renderCarousalBanner(view, gson.<List<CarouselBannerModel>>fromJson(String.valueOf(jsonArray), listType));
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.setVisibility(View.GONE);
                    }
                    break;
                // Track order needs no list data; the reply only makes the section visible, with
                // its title prefixed by "Re: ".
                case "track_order":
                    TextView titleText = view.findViewById(R.id.txt_title);
                    titleText.setText("Re: " + dataToken.getTitle());
                    view.setVisibility(View.VISIBLE);
                    break;
                case "top_selling_prod_list":
                    try {
                        listType = new TypeToken<List<ProductDto>>() {
                        }.getType();
                        jsonArray = obj.getJSONObject("TrendsProductsApiReponse").getJSONArray("TrendsProducts");
                        if (jsonArray.length() > 0) {
                            view.setVisibility(View.VISIBLE);
                            renderOfferProducts(view, gson.<List<ProductDto>>fromJson(String.valueOf(jsonArray), listType), dataToken, "TrendsProducts");
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // Runs for every branch except the early return above, so the first response of the two
        // parallel startup requests also hides the progress bar.
        refreshLoader.setRefreshing(false);
        dismissProgressBar();
    }


    /**
     * Sets up a horizontal brand strip that starts in the middle of the list and grows on demand,
     * then starts the brand auto-scroll runnable.
     */
    private void renderBrands(View view, List<CategoryItem> categoryItemList) {
        final RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            recyclerView.setBackground(null);
        else
            recyclerView.setBackgroundDrawable(null);
        recyclerView.setNestedScrollingEnabled(false);

        // Overrides smoothScrollToPosition so the auto-scroll uses a custom scroller speed instead
        // of the default.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView,
                                               RecyclerView.State state, int position) {

                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(KisanBazaarActivity.this) {
                    // The value is milliseconds per inch of travel. Divided by densityDpi it gives
                    // milliseconds per pixel: at 480 dpi, 5000 / 480 ≈ 10.4 ms per pixel, so a
                    // higher value scrolls more slowly.
                    private static final float SPEED = 5000f;// Change this value (default=25f)

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }

                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }


        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The list size only changes through load() followed by notifyDataSetChanged, so a fixed
        // size does not interfere with those updates. Up to 10 item views are kept off screen.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);

        // load() appends the list to itself, doubling its length each time it is called, which
        // lets the strip keep scrolling forward as the runnable asks for more.
        TopBrandsAdapter rvAdapter = new TopBrandsAdapter(this, categoryItemList) {
            @Override
            public void load() {
                categoryItemList.addAll(categoryItemList);
            }
        };
        recyclerView.setAdapter(rvAdapter);
        // Starts in the middle so auto-scrolling has room ahead. With 20 brands, count is 10; the
        // first run sees 10 >= 20 - 10, so it calls load() and the list grows to 40.
        count = rvAdapter.getItemCount() / 2;
        recyclerView.scrollToPosition(count);

        recyclerView.setFocusable(true);

        // Returning false consumes nothing, so touches still reach the RecyclerView's normal
        // scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // Also resets count's role here: it becomes the next position this strip's runnable will
        // scroll to.
        autoScroll(recyclerView, rvAdapter);
    }

    @Override
    protected void onPause() {
        // Stops the auto-scroll when onPause() is called
        if (handlerAutoScrollBrand != null) {
            handlerAutoScrollBrand.removeCallbacks(runnableAutoScrollBrand);
        }
        if (handlerAutoScrollOffer != null) {
            handlerAutoScrollOffer.removeCallbacks(runnableAutoScrollOffer);
        }
        if (handlerAutoScrollTopSelling != null) {
            handlerAutoScrollTopSelling.removeCallbacks(runnableAutoScrollTopSelling);
        }

        // The base class is called after the runnables are removed, so no scroll step is posted
        // once the activity is paused.
        super.onPause();
    }

    /**
     * Chooses the offer or the top-selling handler by matching the section title, ignoring case,
     * against one of two titles per carousel. A section with any other title gets no auto-scroll.
     * Each runnable is created once and reused on later calls.
     */
    public void autoScroll(final RecyclerView rv, final OfferListAdapter adapter, HomeScreenElements dataToken) {
        speedScroll = 2000;
        if (dataToken.getTitle().equalsIgnoreCase("Behtar Bachat Offers") || dataToken.getTitle().equalsIgnoreCase("आज के ऑफर-सिर्फ आपके लिए")) {
            if (handlerAutoScrollOffer == null) {
                handlerAutoScrollOffer = new Handler();
                runnableAutoScrollOffer = new Runnable() {
                    public void run() {
                        // Within 10 items of the end the adapter's list is extended before
                        // scrolling, so the target position always exists.
                        if (count >= adapter.getItemCount() - 10) {
                            adapter.load();
                            adapter.notifyDataSetChanged();
                        }
                        rv.smoothScrollToPosition(count++);
                        // This causes Runnable to continue calling itself
                        // which results in auto scroll
                        handlerAutoScrollOffer.postDelayed(this, speedScroll * 2);
                    }
                };
            }
            handlerAutoScrollOffer.removeCallbacks(runnableAutoScrollOffer);
            // The removeCallbacks just before this stops any earlier chain. The first step runs
            // after 2000 ms, and later steps every 4000 ms.
            handlerAutoScrollOffer.postDelayed(runnableAutoScrollOffer, speedScroll);
        } else if (dataToken.getTitle().equalsIgnoreCase("Top Selling") || dataToken.getTitle().equalsIgnoreCase("सर्वाधिक बिकने वाले उत्पाद")) {
            if (handlerAutoScrollTopSelling == null) {
                handlerAutoScrollTopSelling = new Handler();
                runnableAutoScrollTopSelling = new Runnable() {
                    public void run() {
                        if (count >= adapter.getItemCount() - 10) {
                            adapter.load();
                            adapter.notifyDataSetChanged();
                        }
                        rv.smoothScrollToPosition(count++);
                        // This causes Runnable to continue calling itself
                        // which results in auto scroll
                        handlerAutoScrollTopSelling.postDelayed(this, speedScroll * 2);
                    }
                };
            }
            handlerAutoScrollTopSelling.removeCallbacks(runnableAutoScrollTopSelling);
            handlerAutoScrollTopSelling.postDelayed(runnableAutoScrollTopSelling, speedScroll);
        }
    }

    /**
     * Brand counterpart of the overload above, bound to handlerAutoScrollBrand. The runnable keeps
     * the RecyclerView and adapter from the first call for as long as the handler exists.
     */
    public void autoScroll(final RecyclerView rv, final TopBrandsAdapter adapter) {
        speedScroll = 2000;
        if (handlerAutoScrollBrand == null) {
            handlerAutoScrollBrand = new Handler();
            runnableAutoScrollBrand = new Runnable() {
                public void run() {
                    // Example: with 40 items, load() runs once count reaches 30, doubling the list
                    // to 80 before the scroll.
                    if (count >= adapter.getItemCount() - 10) {
                        adapter.load();
                        adapter.notifyDataSetChanged();
                    }
                    rv.smoothScrollToPosition(count++);
                    // This causes Runnable to continue calling itself
                    // which results in auto scroll
                    handlerAutoScrollBrand.postDelayed(this, speedScroll * 2);
                }
            };
        }

        // The first step comes after 2000 ms, and the Runnable then repeats itself every 4000 ms.
        // A chain from an earlier rendering is stopped first.
        handlerAutoScrollBrand.removeCallbacks(runnableAutoScrollBrand);
        handlerAutoScrollBrand.postDelayed(runnableAutoScrollBrand, speedScroll);
    }

    /**
     * Shows category products in a three-column grid with nested scrolling disabled, so the outer
     * screen scrolls instead. This section has no auto-scroll.
     */
    private void renderCategoryProducts(View view, List<CategoryItem> categoryItemList) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            recyclerView.setBackground(null);
        else
            recyclerView.setBackgroundDrawable(null);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setFocusable(false);
        RecyclerView.Adapter adapter = new CategoryProdListAdapter(this, categoryItemList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(true);
    }

    /**
     * Fills an offer or top-selling section and colours its header from the tag. Color.parseColor
     * throws on a malformed colour code, and the caller then hides the section. Both adapters use
     * the same doubling load() as the brand strip.
     */
    private void renderOfferProducts(View view, List<ProductDto> prodItemList, HomeScreenElements dataToken, String type) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        view.findViewById(R.id.lay_root_header).setBackgroundColor(Color.parseColor(dataToken.getColorCode()));
        RecyclerView.Adapter adapter;
        RecyclerView.LayoutManager layoutManager;
        // Service id "5" gives a two-column grid; every other id gives a horizontal strip.
        if (dataToken.getServiceID().equals("5")) {
            layoutManager = new GridLayoutManager(this, 2);
            adapter = new OfferListAdapter(this, prodItemList, dataToken.getSectionName(), type, dataToken.getServiceID()) {
                @Override
                public void load() {
                    prodItemList.addAll(prodItemList);
                }
            };
        } else {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            adapter = new OfferListAdapter(this, prodItemList, dataToken.getSectionName(), type, dataToken.getServiceID()) {
                @Override
                public void load() {
                    prodItemList.addAll(prodItemList);
                }
            };
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the banner image from the tag and hides the section title. A click opens the target
     * named by the banner type.
     */
    private void renderBanner(View view, final HomeScreenElements dataToken) {
        ImageView imageView = view.findViewById(R.id.img_banner);
        view.findViewById(R.id.txt_title).setVisibility(View.GONE);
        // The placeholder and in-memory cache come from the shared options field.
        imageLoader.displayImage(dataToken.getBannerImages(), imageView, options);
        /** Add onClick functionality for Banner
         * Data includes BannerType, CategoryID, CategoryName, etc.
         * */
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                FirebaseTracker.getInstance(KisanBazaarActivity.this).sendEvent("kisan_bazaar_screen", "banner_clicked");
                GoogleTracker.getInstance(KisanBazaarActivity.this).sendEvent("kisan_bazaar_screen", "banner_clicked", "banner_clicked");
                // Unknown banner types do nothing, apart from the analytics events already sent.
                switch (dataToken.getBannerlType()) {

                    case "kitchen_garden":
                        intent = new Intent(KisanBazaarActivity.this, KitchenGardenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The category extras are added only when an id is present. A non-numeric
                        // id makes parseInt throw inside the click handler.
                        if (dataToken.getCategoryId() != null) {
                            intent.putExtra("main_catgeory_id", Integer.parseInt(dataToken.getCategoryId()));
                            intent.putExtra("main_catgeory_name", dataToken.getCategoryName());
                        }
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        break;

                    case "offer_product":
                        // Unlike kitchen_garden, the category id is passed as a string here, and
                        // the load URL goes under the "Loading Data" key.
                        String loadDataUrl = dataToken.getBannerLoadDataUrl();
                        intent = new Intent(KisanBazaarActivity.this, OffersProductActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("main_catgeory_id", dataToken.getCategoryId());
                        intent.putExtra("Loading Data", loadDataUrl);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        break;

                    // The information screen replaces this one, so finish() removes it from the
                    // back stack.
                    case "jankari":
                        startActivity(new Intent(KisanBazaarActivity.this, JankariActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(0, 0);
                        finish();
                        break;
                    default:

                        break;
                }
            }
        });
    }

    /**
     * Sets up one auto-scrolling carousel with neighbouring pages visible and scaled down. It is
     * also used for the promo banner, and it stores the pager in bannerPager.
     */
    private void renderCarousalBanner(View view, final List<CarouselBannerModel> carousalBanner) {
        bannerPager = view.findViewById(R.id.baaner_image_viewpager);
        view.findViewById(R.id.txt_title).setVisibility(View.GONE);
        // 20 dp side padding, with clipToPadding off, lets the neighbouring pages show at the
        // edges. At a density of 3.0 this is 60 px.
        int margin = getPixels(20);
        bannerPager.setClipToPadding(false);
        bannerPager.setPadding(margin, 0, margin, 0);
        bannerPager.setPageMargin(getPixels(10));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            bannerPager.setBackground(null);
        else
            bannerPager.setBackgroundDrawable(null);
        // The callers only pass non-empty lists, so this check is reached only with data.
        if (carousalBanner != null && carousalBanner.size() > 0) {
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(this, carousalBanner);
            bannerPager.setAdapter(pagerAdapter);
            // Starts near the middle of the adapter's page count so the user can swipe both ways.
            // For example, 1000 reported pages and 5 banners give 500 + 2 = 502.
            int currentPage = pagerAdapter.getCount() / 2 + carousalBanner.size() / 2;
            bannerPager.setCurrentItem(currentPage, false);
            bannerPager.setStopScrollWhenTouch(true);
            // Pages advance every 4000 ms. Touching the pager pauses scrolling, through
            // setStopScrollWhenTouch.
            bannerPager.setInterval(4000);
            bannerPager.startAutoScroll();
            bannerPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Using a minimum of 0.75f so we don't have to handle the complexity of negative scale factors...
                    final float scaleFactor = 0.75f;

                    // The centred page gets | 0 - 1 | / 4 + 0.75 = 1.0. A page one slot away gets
                    // 0.75, and one half-way gets 0.875, so the neighbours appear smaller.
                    page.setScaleY(Math.abs(Math.abs(position) - 1) / 4f + scaleFactor);
                }
            });
            // Auto-scroll stops while the user drags or the pager settles, and restarts on each
            // newly selected page.
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    bannerPager.startAutoScroll();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            bannerPager.stopAutoScroll();
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            bannerPager.stopAutoScroll();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Converts dp to pixels using the current display metrics, truncating toward zero.
     */
    private int getPixels(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Clears any visible loaders first. The drawer is closed before the exit confirmation is
     * considered.
     */
    @Override
    public void onBackPressed() {
        dismissProgressBar();
        refreshLoader.setRefreshing(false);
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
        else
            doubleTapExit();
    }

    /**
     * True for 2000 ms after the first back press; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce;

    private void doubleTapExit() {
        if (doubleBackToExitPressedOnce) {
            // Kills the whole app process, so the super.onBackPressed call after it is not
            // expected to take effect.
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Utility.showToast(this, getResources().getString(R.string.double_tap_exit));
        // Resets the flag after 2000 ms, so a later single press shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000L);
    }

    /**
     * This screen sends only JSON object requests, so string and array replies are ignored.
     */
    @Override
    public void onStringResponse(String response, int serviceId) {
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int serviceId) {
    }

    /**
     * Stops the spinner and marks a failed structure load so that pull-to-refresh retries the
     * structure. The base class then handles the error.
     */
    @Override
    public void onError(VolleyError error, int serviceId) {
        if (refreshLoader != null)
            refreshLoader.setRefreshing(false);
        if (serviceId == APP_STRUCTURE_TAG)
            shouldRefreshStructure = true;
        super.onError(error, serviceId);
    }

    /**
     * Three fixed category ids open a web page titled with the Hindi name (for non-KGP categories
     * that have one) instead of a native screen. Those clicks skip the drawer close and the
     * analytics events below.
     */
    @Override
    public void onCatClick(CategoryData category) {
        if (category.getCategoryId() == 119 || category.getCategoryId() == 120 || category.getCategoryId() == 129) {
            String categoryName = category.getCategoryname();
            String title = category.getIsKGP_Category() == 0 && category.getCategoryHindi() != null ? category.getCategoryHindi() : categoryName;
            openWebViewActivity(category.getCategoryId() == 129 ? "https://tractor.example/sell" : category.getCategoryId() == 120 ? "https://tractor.example/list?is_old=1" : "https://tractor.example/list?is_old=0", title);
        } else {
            Intent intent;
            // isKGP_Category 0 opens the regular category list, with the Hindi name as
            // "screen_type". Any other value opens the kitchen garden screen with the English
            // name.
            if (category.getIsKGP_Category() == 0) {
                intent = new Intent(this, CategoryProductActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("screen_type", category.getCategoryHindi());
                intent.putExtra("main_catgeory_id", category.getCategoryId());
                startActivity(intent);
            } else {
                intent = new Intent(this, KitchenGardenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("main_catgeory_id", category.getCategoryId());
                intent.putExtra("main_catgeory_name", category.getCategoryname());
                startActivity(intent);
            }
            overridePendingTransition(0, 0);
            drawer.closeDrawer(Gravity.START);
            FirebaseTracker.getInstance(this).sendEvent("kisan_bazaar_screen", "category_products_item_clicked");
            GoogleTracker.getInstance(this).sendEvent("kisan_bazaar_screen", "category_products_item_clicked", "category_products_item_clicked");
        }
    }

    /**
     * Opens the URL in the in-app web view with the given title and closes the navigation drawer.
     * Both the category strip and the base class can call it.
     */
    @Override
    public void openWebViewActivity(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(0, 0);
        drawer.closeDrawer(Gravity.START);
    }
}
