/*
 * Shows one product's detail screen, then lets the user buy it, ask for help, request a dealer
 * deal, send a quote or share it. onCreate reads the product from the intent and shows its cached
 * values first. It then requests the state list and the full product detail. The detail reply
 * arrives in onJsonResponse, which routes every reply by its integer tag, renders images, features
 * and prices, and chains the reviews request. Category ids 119 and 120 switch the buy button to a
 * quote form, while other categories go to CartActivity. Actions that need a login set a flag in
 * Constants and open LoginPopup, and loginCallBack reads that flag to resume the interrupted
 * action.
 */
package com.bririren.consumer.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.adapter.DelearListAdapter;
import com.bririren.consumer.adapter.ProdImagePagerAdapter;
import com.bririren.consumer.adapter.ProductDetailAdapter;
import com.bririren.consumer.adapter.ProductReviewsAdapter;
import com.bririren.consumer.analytics.FacebookEventLogger;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.DelearModel;
import com.bririren.consumer.dto.LoginDetailModel;
import com.bririren.consumer.dto.ReviewsDto;
import com.bririren.consumer.dto.home_screen.CarouselBannerModel;
import com.bririren.consumer.dto.lifecycle.BZLiveStock;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.dto.profile.AddressModel;
import com.bririren.consumer.listeners.DealerAdapterClickListner;
import com.bririren.consumer.listeners.LoginListener;
import com.bririren.consumer.utils.AffiliateSelectFarmerPopup;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Volley response handler, its own login listener for LoginPopup and the
 * click listener handed to DelearListAdapter, so network replies, login results and dealer-row
 * clicks all come back into this class.
 */
public class ProductDetailActivity extends AppCompatActivity implements VolleyResponseInterface, LoginListener, DealerAdapterClickListner {

    private ImageView btnShareWhatsapp;
    private TextView productName, prod_price, prod_online_price, prod_weight, prod_purchase, prod_help, text_product;
    private TextView expectedPrice, demoAvailable, name, mobileNo, state, editDemo, slot, forDemoText, agentCouponcode;
    private NestedScrollView scrollView;
    private LinearLayout quoteForm;
    private EditText editName, editContactno, quotation;
    private Spinner stateSpinner, slotSpinner;
    private RecyclerView rvProdFeatures, rvReviews, rvDelearList;
    private TextView noDealer;
    private ViewPager prodImagesPager;
    private ProgressBar progressBar;
    /**
     * The product being shown. It comes from the "product" intent extra, or is an empty ProductDto
     * when that extra is absent. The server reply later updates its image path and, when
     * showPurchaseBtn is set, its prices and ids. openCartActivity may overwrite quantity and
     * prices with dealer values before passing it to CartActivity.
     */
    private ProductDto selProdItem;
    /**
     * Read from the "showPurBtn" extra with a default of false; only when true does the detail
     * reply copy server prices and ids into selProdItem.
     */
    private boolean showPurchaseBtn;
    /**
     * Both come from intent extras and go into request URLs as plain strings. categoryId is run
     * through Integer.parseInt in many handlers, starting in onCreate, so it must be a numeric
     * string; a missing or non-numeric extra makes parseInt throw.
     */
    private String packageId, categoryId;
    /**
     * Falls back to "0" when the application has no district. It is sent both in the detail URL
     * and in the help-query body.
     */
    private String districtId;
    /**
     * Parsed state list with the hint entry at index 0, so its indices match stateList and the
     * spinner positions one to one.
     */
    private ArrayList<AddressModel> stateModel;
    /**
     * Built only when the detail reply shows the quote form. Index 0 is the "select slot" hint and
     * indices 1 to 3 are the slot texts, read back by spinner position in getPostQuesReq.
     */
    private String[] timeSlot;
    private LinearLayout lldemo, forDemo, llSlot, allBuyingOption;
    ImageView arrow1, arrow2;
    /**
     * dealerId is set by the dealer-row callbacks. A value of 0 means no dealer was picked, and
     * openCartActivity then keeps the product's own prices.
     */
    private int dealAmt = 0, dealerId = 0;
    private DelearModel dealerData = null;
    /**
     * Both are filled from the detail reply. sellerMobileNo is used in the SMS text for category
     * 120, and couponCode is what the coupon label copies to the clipboard.
     */
    private String sellerMobileNo = "",couponCode = "";
    /**
     * Spinner dialog shown while a share is being prepared; launchWhatsapp dismisses it on every
     * share path.
     */
    private ProgressDialog mProgress;
    private String fileUri;
    /**
     * Request tags passed to hitWebService and matched in onJsonResponse to tell the replies
     * apart. STATE_TAG also selects the hint row in addHintsToList and getResponse.
     */
    private int PRODUCT_DETAIL_TAG = 1109;
    private int PRODUCT_DETAIL_TAG_SHARE = 1110;
    private int INSERT_EXPERT_ADVICE_TAG = 425;
    private int INSERT_BEST_DEAL_TAG = 3346;
    private int MSG_TO_USER = 2332;
    private final int STATE_TAG = 1;
    private int SUBMIT_QUOTE_TAG = 1108;

    /**
     * Display names for the state spinner, hint first. It stays null until a state reply is
     * parsed, and the spinner's touch handler uses null or length below 2 to decide to reload.
     */
    private String[] stateList;
    private int stateId;
    /**
     * year, month and day hold tomorrow's date and seed the demo date picker. month is 0-based, as
     * Calendar returns it.
     */
    private int year;
    private int month;
    private int day;

    /**
     * A one-element array so the date-picker lambda can write to it. It holds the picked demo date
     * as year-month-day without zero padding and stays "" until a date is picked, which is what
     * DemoDate sends then.
     */
    private String[] date = new String[]{""};

    /**
     * Builds the views, starts the state and detail requests, and shows cached product data at
     * once, before any reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_layout);
        FirebaseTracker.getInstance(this).sendScreenView("product_detail_screen");
        GoogleTracker.getInstance(this).sendScreenView("product_detail_screen");
        setTitle(getString(R.string.make_order));
        // Must run before getStateDistrictBlockVillage, which shows progressBar, and before
        // showDefaultProdData, which writes into the views found here.
        initializeViews();
        // Adding one day lets Calendar roll month and year over, so a last day of December gives
        // January 1 of the next year as the picker's first date.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR,1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        getStateDistrictBlockVillage(0, "S", STATE_TAG);
        districtId = ApplicationClass.getInstance().getDistrictId();
        if (districtId == null)
            districtId = "0";

        Intent intent = getIntent();
        packageId = intent.getStringExtra("package_id");
        // The extra key is spelled "catgeory_id", and the sender must use the same spelling or
        // categoryId is null.
        categoryId = intent.getStringExtra("catgeory_id");
        showPurchaseBtn = intent.getBooleanExtra("showPurBtn", false);
        selProdItem = (ProductDto) intent.getSerializableExtra("product");
        if (selProdItem == null) {
            selProdItem = new ProductDto();

        } else {
            // Fills the pager, name and prices from the intent's product straight away, so the
            // screen is not blank while the detail request runs.
            showDefaultProdData();
        }
        getProductDetailData();
        // Labels first follow the intent product's isKGP flag. onJsonResponse and renderProdDetail
        // call this again once the server's isKGP and quantity are known.
        renderLanguageOfDetails(selProdItem.isKGP() == 1 ? true : false, selProdItem.getUnitName());
    }

    /**
     * Posts an empty body with Id and Type as query parameters. The reply comes back through
     * onJsonResponse under the given tag; only STATE_TAG with Type "S" is used here.
     */
    private void getStateDistrictBlockVillage(int id, String type, int TAG) {
        progressBar.setVisibility(View.VISIBLE);
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        volleyInvokeWebService.hitWebService(Constants.GET_STATE_DISTRICT_BLOCK_VILLAGE + "&Id=" + id + "&Type=" + type, null, TAG);
    }

    /**
     * Sets the labels in English when isEnglish is true and in Hindi otherwise. Categories 119 and
     * 120 get a "contact us" label instead of a buy label. Only the English branch changes
     * quoteForm visibility. A unit containing "Pieces" gets a quantity label and any other unit a
     * weight label: "10 Pieces" becomes "Quantity: 10 Pieces" and "5 kg" becomes "Weight: 5 kg". A
     * null or empty unit leaves prod_weight unchanged.
     */
    private void renderLanguageOfDetails(boolean isEnglish, String unitName) {
        if (isEnglish) {
            if(Integer.parseInt(categoryId) != 119  && Integer.parseInt(categoryId) != 120){
                prod_purchase.setText("Buy");
                quoteForm.setVisibility(View.GONE);
            }
            else {
                prod_purchase.setText(getResources().getString(R.string.contactUs));
                quoteForm.setVisibility(View.VISIBLE);
            }
            text_product.setText(this.getString(R.string.product_detail_english));
            if (unitName != null && !unitName.isEmpty()) {
                if (unitName.contains("Pieces"))
                    prod_weight.setText("Quantity: " + unitName);
                else
                    prod_weight.setText("Weight: " + unitName);
            }
        } else {
            if(Integer.parseInt(categoryId) != 119  && Integer.parseInt(categoryId) != 120) {
                prod_purchase.setText(this.getString(R.string.purchase));
            }else{
                prod_purchase.setText(getResources().getString(R.string.contact_us_hindi));
            }
            text_product.setText(this.getString(R.string.product_detail));
            if (unitName != null && !unitName.isEmpty()) {
                if (unitName.contains("Pieces"))
                    prod_weight.setText("मात्रा: " + unitName);
                else
                    prod_weight.setText("वजन: " + unitName);
            }
        }
    }

    /**
     * Sizes the window like a dialog: 90% of the visible frame on phones,
     * wrap content on tablets.
     */
    private void setViewAsDialog() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = null;
        if (!Utility.ifItsTabLayout(this)) {
            Rect rectangle = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            params = window.getAttributes();
            params.width = (int) (rectangle.width() * 0.9f);
            params.height = (int) (rectangle.height() * 0.9f);
            window.setAttributes(params);
        } else {
            params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

        }

    }

    /**
     * Registers this screen as the application's current activity each time it returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ApplicationClass.getInstance().setCurrentActivity(this);
    }

    /**
     * Looks up every view, wires all click, touch and selection listeners, and prepares the share
     * progress dialog. onCreate needs it done before any request is sent.
     */
    private void initializeViews() {
        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setIndeterminate(true);
        mProgress.setCanceledOnTouchOutside(true);
        btnShareWhatsapp = findViewById(R.id.btn_share_whatsapp);
        quoteForm = findViewById(R.id.get_quote_form);
        name = findViewById(R.id.name);
        mobileNo  = findViewById(R.id.mobile_no);
        state = findViewById(R.id.state);
        expectedPrice = findViewById(R.id.old_tractor);
        editName = findViewById(R.id.edit_name);
        editContactno = findViewById(R.id.edit_contactno);
        stateSpinner = findViewById(R.id.spinner_state);
        slotSpinner = findViewById(R.id.spinner_slot);
        allBuyingOption = findViewById(R.id.see_all_buying_option);
        quotation = findViewById(R.id.edit_quotation);
        lldemo = findViewById(R.id.ll_demo);
        forDemo = findViewById(R.id.for_demo);
        llSlot = findViewById(R.id.ll_slot);
        editDemo = findViewById(R.id.is_demo);
        forDemoText = findViewById(R.id.for_demo_text);
        RelativeLayout demoDate = findViewById(R.id.rl_demo);
        demoAvailable = findViewById(R.id.demo_available);
        slot = findViewById(R.id.slot);
        scrollView = findViewById(R.id.scroll);
        arrow1 = findViewById(R.id.arrow1);
        arrow2 = findViewById(R.id.arrow2);
        rvProdFeatures = findViewById(R.id.recyclerViewProduct);
        rvReviews = findViewById(R.id.recyclerViewReview);
        rvDelearList = findViewById(R.id.recyclerViewdelear);
        noDealer = findViewById(R.id.no_dealer);
        progressBar = findViewById(R.id.progressBar);
        prodImagesPager = findViewById(R.id.productPager);
        productName = findViewById(R.id.productName);
        prod_price = findViewById(R.id.prod_price);
        prod_online_price = findViewById(R.id.prod_online_price);
        prod_weight = findViewById(R.id.prod_weight);
        prod_purchase = findViewById(R.id.prod_purchase);
        prod_help = findViewById(R.id.prod_help);
        text_product = findViewById(R.id.text_product);
        agentCouponcode = findViewById(R.id.couponcode);

        // Copies the coupon code from the field, not the label text, so the "Coupon: " prefix is
        // left out. The visibility check means a hidden label does nothing.
        agentCouponcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agentCouponcode.getVisibility() == View.VISIBLE) {
                    Toast.makeText(ProductDetailActivity.this, "Coupon Code Copied", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", couponCode);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });
        // Each RecyclerView gets its own LinearLayoutManager because one layout manager can be
        // attached to only one RecyclerView.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvProdFeatures.setLayoutManager(layoutManager);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvReviews.setLayoutManager(layoutManager1);
        slotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                slotSpinner.setSelection(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                slotSpinner.setSelection(0);

            }
        });
        findViewById(R.id.img_dialog_cross).setOnClickListener(view -> {
            finish();
        });
        // Categories other than 119 and 120 go to the purchase flow. For those two, the form must
        // validate first, then the quote is posted, and for 120 an SMS is sent as well.
        findViewById(R.id.prod_purchase).setOnClickListener(view -> {
            if(Integer.parseInt(categoryId) != 119  && Integer.parseInt(categoryId) != 120)
                purchaseProduct();
            else if (checkValidation()) {
                submitQuote();
                if(Integer.parseInt(categoryId) == 120)
                    sendMsgToUser(sellerMobileNo);
            }
        });
        findViewById(R.id.prod_help).setOnClickListener(view -> {
            // A blank farmer id means no login. PRODUCT_QUERY tells loginCallBack to send the help
            // query once the popup reports success.
            if (SharedPreferenceUtil.getFarmerId().isEmpty()) {
                Constants.PRODUCT_QUERY = true;
                FragmentManager fm = getSupportFragmentManager();
                LoginPopup loginPopup = new LoginPopup();
                Bundle bundle = new Bundle();
                loginPopup.setArguments(bundle);
                loginPopup.show(fm, "");
            } else
                submitHelpQuery();
        });
        demoDate.setOnClickListener(view ->{
            openCalender();
        });
        stateSpinner.setOnTouchListener((view, motionEvent) -> {
            // reload the states while only the hint is present
            if (stateList == null || stateList.length < 2) {
                // Only the finger-up event reloads, so a single tap sends one request. Returning
                // true consumes the touch so the spinner does not open over a hint-only list.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                    getStateDistrictBlockVillage(0, "S", STATE_TAG);
                return true;
            }
            return false;
        });
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so there is nothing to recolour and stateId is
                // left as it was.
                if (view == null)
                    return;
                // Position 0 is the hint row. It is greyed out and clears the application-wide
                // state to "" and "0", so later requests send state 0.
                if (position == 0) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.clear_background));
                    ApplicationClass.getInstance().setState("");
                    ApplicationClass.getInstance().setStateId("0");
                    stateId = 0;
                } else {
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.title_gray));
                    // Looks up the id by the same position in stateModel, which only works because
                    // stateList and stateModel are built from one list in the same order.
                    stateId = stateModel.get(position).getId();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnShareWhatsapp.setOnClickListener(view -> {
            // When the storage permission is missing, the share stops here, and
            // onRequestPermissionsResult starts it again after the user grants the permission.
            if (isStoragePermissionGranted()) {
                mProgress.setMessage("Prepare to share");
                mProgress.show();
                shareProdWithImage(selProdItem);
            }
        });
        // The tag stores whether the section is expanded, starting at true. Each click hides or
        // shows the list, turns the arrow to 270 or 0 degrees and flips the tag.
        findViewById(R.id.lay_product_details).setTag(true);
        findViewById(R.id.lay_product_details).setOnClickListener(view -> {
            if ((Boolean) view.getTag()) {
                rvProdFeatures.setVisibility(View.GONE);
                arrow1.setRotation(270);
            } else {
                rvProdFeatures.setVisibility(View.VISIBLE);
                arrow1.setRotation(0);
            }
            view.setTag(!(Boolean) view.getTag());
        });
        findViewById(R.id.lay_reviews).setTag(true);
        findViewById(R.id.lay_reviews).setOnClickListener(view -> {
            if ((Boolean) view.getTag()) {
                rvReviews.setVisibility(View.GONE);
                arrow2.setRotation(270);
            } else {
                rvReviews.setVisibility(View.VISIBLE);
                arrow2.setRotation(0);
            }
            view.setTag(!(Boolean) view.getTag());
        });
    }

    /**
     * Loads the product image with Picasso. When the bitmap arrives, it is written to the shared
     * image store and sent with the product text. If loading fails or the image cannot be stored,
     * only the text from Utility.getProdDesc is sent. Both paths end in launchWhatsapp, which also
     * closes the progress dialog opened by the caller.
     */
    private void shareProdWithImage(final ProductDto selProdItem) {
        Picasso.with(getApplicationContext()).load(selProdItem.getImagePath()).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // insertImage returns a content URI string for the saved picture, or null when
                // storing fails.
                String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                // the picture could not be stored: share the text alone
                if (imageUrl == null) {
                    onBitmapFailed(null);
                    return;
                }
                Uri bmpUri = Uri.parse(imageUrl);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.getProdDesc(selProdItem));
                launchWhatsapp(shareIntent);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Utility.getProdDesc(selProdItem));
                launchWhatsapp(shareIntent);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Sends the logged-in user's details as a JSON body. A successful reply under
     * INSERT_EXPERT_ADVICE_TAG shows a thank-you toast in Hindi.
     */
    private void submitHelpQuery() {
        showProgress();
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, ProductDetailActivity.this, VolleyInvokeWebService.JSON_BODY);
        volleyInvokeWebService.hitWebService(Constants.INSERT_EXPERT_ADVICE, getPostReq(), INSERT_EXPERT_ADVICE_TAG);

    }

    /**
     * State is the id picked in the spinner, 0 while the hint is selected, and District is the id
     * read in onCreate. JSON errors are printed, and the object is returned with whatever fields
     * were already put.
     */
    private JSONObject getPostReq() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("UserID", SharedPreferenceUtil.getFarmerId());
            obj.put("Mobile", SharedPreferenceUtil.getFarmerNO());
            obj.put("Name", SharedPreferenceUtil.getFarmerName());
            obj.put("State", stateId);
            obj.put("District", districtId);
            obj.put("Source", "App");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Used only for category 120 after a quote is sent. A seller number shorter than 5 characters
     * is replaced by a fixed number. The Hindi message names the product and the number to call,
     * and it is sent to the contact number typed in the form. Recipient and message are
     * URL-encoded, and the request runs on SendSmsTask off the main thread.
     */
    private void sendMsgToUser(String sellerMobileNo) {
            String number = sellerMobileNo.length()<5?"9000000000":sellerMobileNo;
            final Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            String formattedDate = df.format(date);
            String message = "आप जिस ट्रेकटर "+selProdItem.getDisplayProdName()+" को उदाहरण कंपनी से खरीदना चाहते है उसके लिए दिए गये मोबाइल नंबर "+number+" पे कॉल करे. अधिक जानकारी के लिए 9000000000 पे मिस्ड काल करे";
            new SendSmsTask().execute(Constants.onBackend("http://alotsolutions.in/API/WebSMS/Http/v1.0a/index.php?username=SMS_USERNAME&password=SMS_PASSWORD&sender=BENZIN&to="+Uri.encode(editContactno.getText().toString())+"&message="+Uri.encode(message)+"&msgtype=unicode&reqid=1&format={json|text}&route_id=DND&callback=#&unique=0&sendondate="+formattedDate));
    }

    /**
     * Called from a dealer row in DelearListAdapter. The dealer is stored first, so
     * openCartActivity can copy its quantity and price, and then the same category branch as the
     * buy button runs.
     */
    @Override
    public void onBuyClick(View view, int pos, DelearModel delearModel) {
        dealerId = delearModel.getDealerId();
        dealerData = delearModel;
        if (Integer.parseInt(categoryId) != 119 && Integer.parseInt(categoryId) != 120)
            purchaseProduct();
        else if (checkValidation()) {
            submitQuote();
            if (Integer.parseInt(categoryId) == 120)
                sendMsgToUser(sellerMobileNo);
        }

    }

    /**
     * Called from a dealer row's best-deal action. Without a login the PRODUCT_BEST_DEAL flag is
     * set, and loginCallBack resends the request with the stored dealerId.
     */
    @Override
    public void onBstDealClick(View view, int pos, int DealerId) {
        dealerId = DealerId;
        if (SharedPreferenceUtil.getFarmerId().isEmpty()) {
            Constants.PRODUCT_BEST_DEAL = true;
            FragmentManager fm = getSupportFragmentManager();
            LoginPopup loginPopup = new LoginPopup();
            Bundle bundle = new Bundle();
            loginPopup.setArguments(bundle);
            loginPopup.show(fm, "");
        } else {
            submitbestDeal(DealerId);
        }
    }

    /**
     * All values travel as query parameters after the INSERT_BEST_DEAL constant, with no body. The
     * reply under INSERT_BEST_DEAL_TAG shows the server's first Msg entry.
     */
    private void submitbestDeal(int DealerId) {
        showProgress();
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, ProductDetailActivity.this, 0);
        volleyInvokeWebService.hitWebService(Constants.INSERT_BEST_DEAL + "PackageID=" + packageId + "&MobileNo=" + SharedPreferenceUtil.getFarmerNO() + "&BuyerID=" + SharedPreferenceUtil.getFarmerId() + "&SellerID=" + DealerId, null, INSERT_BEST_DEAL_TAG);

    }

    private JSONObject getDestDealPostReq(int amt, int sellerId) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("PackageID", packageId);
            obj.put("MobileNo", SharedPreferenceUtil.getFarmerNO());
            obj.put("BuyerID", SharedPreferenceUtil.getFarmerId());
            obj.put("BuyerAmount", amt);
            obj.put("SellerID", sellerId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        view.draw(c);
        return returnedBitmap;
    }

    /**
     * Returns true when writing to storage is allowed: always below API 23, and from API 23 only
     * when granted. Otherwise it starts a permission request and returns false. When
     * shouldShowRequestPermissionRationale is false, which is the case on the first ask and after
     * "don't ask again", an explanation dialog is shown first. Its Yes button makes the request.
     */
    public boolean isStoragePermissionGranted() {
        final int REQUEST_CODE_ASK_PERMISSION = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    storageShowMessageOKCancel();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSION);
                }
                Log.v("", "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("", "Permission is granted");
            return true;
        }
    }

    /**
     * Restarts the share when the first result is a grant. The request code is not checked, so a
     * grant from any request restarts the share.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mProgress.setMessage("Prepare to share");
            mProgress.show();
            shareProdWithImage(selProdItem);
        }

    }

    /**
     * The dialog can be closed only by its buttons. Yes asks for the permission with request code
     * 1, and No only closes it.
     */
    private void storageShowMessageOKCancel() {
        new AlertDialog.Builder(this)
                .setMessage("In order to share the image you need to provide the storage permission.")
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Turns the "List" array of the reply into AddressModel objects and puts the hint first. For
     * the state tag it also rebuilds stateList in the same order. Two states from the server give
     * three entries: the hint, then both states. If parsing throws part way, the items read so far
     * are returned and stateList may be left as it was.
     */
    private ArrayList<AddressModel> getResponse(JSONObject response, int fetchType) {
        ArrayList<AddressModel> toRet = new ArrayList<>();
        Gson gson = new GsonBuilder().create();
        try {
            JSONArray list = response.getJSONArray("List");
            for (int i = 0; i < list.length(); i++) {
                toRet.add(gson.fromJson(list.getJSONObject(i).toString(), AddressModel.class));
            }
            addHintsToList(toRet, fetchType);
            if (fetchType == STATE_TAG) {
                stateList = new String[toRet.size()];
            }
            for (int i = 0; i < toRet.size(); i++) {
                if (fetchType == STATE_TAG) {
                    stateList[i] = toRet.get(i).getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toRet;
    }

    /**
     * Only the state fetch gets a hint row, with id 0 and the "choose state" text.
     */
    private void addHintsToList(ArrayList<AddressModel> toRet, int fetchType) {
        if (fetchType == STATE_TAG)
            toRet.add(0, new AddressModel(0, getString(R.string.choose_state)));
    }

    /**
     * Posts the quote form as a JSON body only if the form validates. A reply under
     * SUBMIT_QUOTE_TAG shows the server message, and the screen closes when Success is true.
     */
    private void submitQuote()
    {if(checkValidation()){
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, ProductDetailActivity.this, VolleyInvokeWebService.JSON_BODY);
        volleyInvokeWebService.hitWebService(Constants.SUBMIT_QUOTE_URL, getPostQuesReq(editContactno.getText(), editName.getText(), stateId, quotation.getText()), SUBMIT_QUOTE_TAG);
    }

    }
    /**
     * The picker opens on tomorrow. Its minimum is now plus 86400000 ms, one day, so today and
     * earlier days cannot be picked. monthOfYear is 0-based, so month index 2 is stored and shown
     * as 3.
     */
    private void openCalender() {

        DatePickerDialog dpd = new DatePickerDialog(ProductDetailActivity.this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Display Selected date in textbox
                    date[0] = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        editDemo.setText(dayOfMonth +"-"+(monthOfYear+1)+"-"+year);
                        // The slot row appears only after a date is picked, so the slot is chosen
                        // after the date.
                        llSlot.setVisibility(View.VISIBLE);

                }, year, month,day);
        dpd.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000);
        dpd.show();
    }

    /**
     * The name needs at least 2 trimmed characters, the contact number at least 8 and the expected
     * price at least 3. Each failure shows its own toast and returns false. A demo date and a slot
     * must be given together or left out together. A date with slot 0 fails with the slot toast,
     * and slot 2 without a date fails with the date toast.
     */
    private boolean checkValidation()
    {
       if(!(editName.getText().toString().trim().length() >= 2)){
           Toast.makeText(ProductDetailActivity.this,"Please enter your name",Toast.LENGTH_SHORT).show();
           return false;
       }
        if(!(editContactno.getText().toString().trim().length() >= 8)){
            Toast.makeText(ProductDetailActivity.this,"Please enter your contact No.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!(quotation.getText().toString().trim().length() >= 3)){
          Toast.makeText(ProductDetailActivity.this,"Please enter Expected Price",Toast.LENGTH_SHORT).show();
          return false;
        }
        if((editDemo.getText().length() > 0 && slotSpinner.getSelectedItemPosition() !=0 ) || (editDemo.getText().length() == 0 && slotSpinner.getSelectedItemPosition() == 0))
        {
            return true;
        }
        else {
            if(slotSpinner.getSelectedItemPosition() ==0){
                Toast.makeText(ProductDetailActivity.this, "Please Select time slot for demo", Toast.LENGTH_SHORT).show();
                return false;
            }
            else if(editDemo.getText().length() == 0){
                Toast.makeText(ProductDetailActivity.this, "Please Select Date for demo", Toast.LENGTH_SHORT).show();
                return false;
            }
        }return false;

    }
    /**
     * The slot text is read from timeSlot by the spinner position, and position 0, the hint, sends
     * "". timeSlot is filled only when the detail reply shows the quote form, which is also the
     * only case in which this form can be submitted.
     */
    private JSONObject getPostQuesReq(Editable mobile, Editable name, int stateId, Editable quotation)
    {
        String slotSelected = "";
        if(slotSpinner.getSelectedItemPosition() == 0){
            slotSelected = "";
        }else{
            slotSelected = timeSlot[slotSpinner.getSelectedItemPosition()];
        }
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("ModelNo", "");
            obj.put("BzProductId", selProdItem.getRecordID());
            obj.put("FarmerName", name.toString());
            obj.put("StateID", stateId);
            obj.put("CategoryId",categoryId);
            obj.put("MobileNo", mobile.toString());
            obj.put("RequestSource", "App");
            obj.put("QuotationPrice",quotation.toString());
            obj.put("DemoDate",date[0]);
            obj.put("TimeSlot", slotSelected);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Without a login the BUY_PRODUCT_CLICK flag is set and the login popup opens; loginCallBack
     * then runs this method again. With a login the click is logged to the three trackers. A user
     * with the Affiliate role (case-insensitive) first picks a farmer in
     * AffiliateSelectFarmerPopup, and any other role goes straight to the cart.
     */
    private void purchaseProduct() {
        if (SharedPreferenceUtil.getFarmerId().isEmpty()) {
            Constants.BUY_PRODUCT_CLICK = true;
            FragmentManager fm = getSupportFragmentManager();
            LoginPopup loginPopup = new LoginPopup();
            Bundle bundle = new Bundle();
            loginPopup.setArguments(bundle);
            loginPopup.show(fm, "");
        } else {
            FirebaseTracker.getInstance(this).sendEvent("product_detail_screen", "purchase_product");
            GoogleTracker.getInstance(this).sendEvent("product_detail_screen", "purchase_product", "purchase_product");
            FacebookEventLogger.getInstance(this).sendEvent("Product purchase click",selProdItem.getPackageId(),selProdItem.getDisplayProdName());
            if (SharedPreferenceUtil.getUserRole().equalsIgnoreCase("Affiliate"))
            {
                FragmentManager fm = getSupportFragmentManager();
                AffiliateSelectFarmerPopup affiliateSelectFarmer = new AffiliateSelectFarmerPopup();
                Bundle bundle = new Bundle();
                affiliateSelectFarmer.setArguments(bundle);
                affiliateSelectFarmer.show(fm, "AffiliateSelectFarmerPopup");
            } else {
              openCartActivity();
            }
        }
    }
    /**
     * Opens the cart with this product and closes the detail screen. When a dealer row was used,
     * the dealer's quantity string replaces the product's: the number before the first space
     * becomes the quantity, so "50 kg" gives 50 and "2.5 L" gives 2 after the int cast. The dealer
     * price becomes both the COD and the online price, truncated, so 499.9 becomes "499".
     */
    public void openCartActivity() {
        Intent intent = new Intent(this, CartActivity.class);
        if (dealerId != 0 && dealerData != null) {
            intent.putExtra("dealerId", dealerId);
            String[] dEntity = dealerData.getQuantity().split(" ");
            selProdItem.setQuantity((int) Double.parseDouble(dEntity[0]));
            selProdItem.setUnitName(dealerData.getQuantity());
            selProdItem.setCOD("" + (int) dealerData.getDealerPrice());
            selProdItem.setOnlinePrice("" + (int) dealerData.getDealerPrice());
        }
        intent.putExtra("product", selProdItem);
        startActivity(intent);
        finish();
    }
    private void addToCart() {
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, ProductDetailActivity.this, VolleyInvokeWebService.JSON_BODY);
        volleyInvokeWebService.hitWebService(Constants.ADD_TO_CART_URL, getJsonPayload(selProdItem.getRecordID(), selProdItem.getQuantity()), CartListActivity.ADD_ITEM_TO_CART_TAG);
    }

    private JSONObject getJsonPayload(int recordId, int quantity) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("InType", "Add");
            obj.put("CartItemId", "1");
            obj.put("UserId", SharedPreferenceUtil.getFarmerNO());
            obj.put("BzProductId", recordId);
            obj.put("Quantity", quantity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Both URLs carry the same parameters, including an empty FarmerId when no one is logged in.
     * The only difference is the endpoint, picked by whether a farmer id is stored. The reply
     * arrives under PRODUCT_DETAIL_TAG.
     */
    private void getProductDetailData() {
        showProgress();

        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        if (SharedPreferenceUtil.getFarmerId() != null && SharedPreferenceUtil.getFarmerId().length() > 0)
            volleyInvokeWebService.hitWebService(Constants.GET_PRODUCT_DETAIL_BY_FARMERID + "Version=1&ProductId=" + packageId + "&DistrictId=" + districtId + "&lat=" + ApplicationClass.getInstance().getLatitude() + "&lon=" + ApplicationClass.getInstance().getLongitude() + "&FarmerId=" + SharedPreferenceUtil.getFarmerId(), null, PRODUCT_DETAIL_TAG);
        else
            volleyInvokeWebService.hitWebService(Constants.GET_PRODUCT_DETAIL + "Version=1&ProductId=" + packageId + "&DistrictId=" + districtId + "&lat=" + ApplicationClass.getInstance().getLatitude() + "&lon=" + ApplicationClass.getInstance().getLongitude() + "&FarmerId=" + SharedPreferenceUtil.getFarmerId(), null, PRODUCT_DETAIL_TAG);
    }

    /**
     * Called from the detail reply handler, so reviews are requested only after the detail reply
     * has arrived.
     */
    private void getProductReviews() {
        showProgress();
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.POST, this, 0);
        String url = Constants.GET_PRODUCT_REVIEWS + "BzProductId=" + packageId;
        volleyInvokeWebService.hitWebService(url, null, CartListActivity.PRODUCT_REVIEWS_TAG);
    }

    /**
     * Null-safe so replies or callbacks that come before initializeViews, or after the views are
     * gone, do nothing.
     */
    public void showProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Entry point for every Volley JSON reply, routed by the request tag. Detail replies render
     * the screen and start the reviews request. State replies fill the spinner. Quote, help and
     * best-deal replies show the server's outcome. Each branch catches its own exceptions, so a
     * malformed reply leaves the screen as it was rendered so far.
     */
    @Override
    public void onJsonResponse(JSONObject response, int tag) {
        if (tag == PRODUCT_DETAIL_TAG) {
            hideProgress();
            // Hides progress for the detail reply and at once starts the reviews request, which
            // shows it again until reviews arrive.
            getProductReviews();
            try {
                if (response.has("Status") && response.getBoolean("Status")) {
                    JSONObject jObj = response.getJSONObject("BZApiReponse");

                    JSONObject productDetailObj = jObj.getJSONArray("ProductDetails").getJSONObject(0);// only the first entry is shown
                    // Delivery value "1" shows the direct buy button. Any other value hides it and
                    // lists dealers instead, with the first MSG entry as the text for when there
                    // are none.
                    if(productDetailObj.get("IsDeliveryAvailable").toString().equalsIgnoreCase("1"))
                    {
                        allBuyingOption.setVisibility(View.GONE);
                        findViewById(R.id.prod_purchase).setVisibility(View.VISIBLE);
                        rvDelearList.setVisibility(View.GONE);
                    }else{
                        allBuyingOption.setVisibility(View.VISIBLE);
                        findViewById(R.id.prod_purchase).setVisibility(View.GONE);
                        rvDelearList.setVisibility(View.VISIBLE);
                        JSONArray obj = response.getJSONArray("MSG");
                        String msg = obj.getJSONObject(0).getString("Msg");
                        showDelears(jObj,msg);

                    }
                    renderProdImages(jObj);
                    renderProdDetail(productDetailObj);
                    couponCode = productDetailObj.get("CouponCode").toString();
                    // A JSON null reads as the text "null", so that text and codes of one
                    // character or less leave the coupon label hidden.
                    if(couponCode.length()>1 && !couponCode.equalsIgnoreCase("null")){
                        agentCouponcode.setVisibility(View.VISIBLE);
                        agentCouponcode.setText("Coupon: "+ couponCode);
                    }

                    sellerMobileNo = productDetailObj.get("SellerMobNo").toString();
                    productName.setText(productDetailObj.getString("ProductName"));

                    prod_price.setText(" " + Utility.getFormattedPrice(productDetailObj.getDouble("MRP")) + " ");
                    prod_online_price.setText(Utility.getFormattedPrice(Double.parseDouble(productDetailObj.getString("OnlinePrice"))));

                    // Renders labels again, now with the server's isKGP and quantity, replacing
                    // the labels chosen from the intent product.
                    renderLanguageOfDetails(productDetailObj.getString("isKGP").equals("1") ? true : false, productDetailObj.getString("Quantity"));
                    try{
                        // Category 119 always hides both prices. Category 120 hides them only when
                        // the online price is 0. Otherwise, when MRP equals the online price, only
                        // one price is shown.
                        if(Integer.parseInt(categoryId) == 119 || (Integer.parseInt(categoryId) == 120 && Float.parseFloat(productDetailObj.getString("OnlinePrice")) == 0)) {
                            prod_price.setVisibility(View.GONE);
                            prod_online_price.setVisibility(View.INVISIBLE);
                        }else if (productDetailObj.getDouble("MRP") == Float.parseFloat(productDetailObj.getString("OnlinePrice"))) {
                            prod_price.setVisibility(View.GONE);
                            prod_online_price.setText(Utility.getFormattedPrice(productDetailObj.getDouble("MRP")));
                        }

                        if(Integer.parseInt(categoryId) == 119 || Integer.parseInt(categoryId) == 120){
                           quoteForm.setVisibility(View.VISIBLE);
                            // The quote-form labels here follow the intent product's isKGP, not
                            // the server's. Both languages use the same English hint as slot index
                            // 0, followed by three fixed slot ranges.
                            if (selProdItem.isKGP() == 1) {
                                name.setText(getResources().getString(R.string.name_eng));
                                state.setText(getResources().getString(R.string.state_eng));
                                mobileNo.setText(getResources().getString(R.string.mobileNo));
                                expectedPrice.setText(getResources().getString(R.string.expected_price_eng));
                                timeSlot = new String[]{getResources().getString(R.string.select_time_slot_eng), "09:00 AM - 12:00 PM", "12:00 PM - 03:00 PM", "03:00 PM - 06:00PM"};
                                demoAvailable.setText(getResources().getString(R.string.time_for_demo_eng));
                                slot.setText(getResources().getString(R.string.slot_for_demo_eng));
                                forDemoText.setText(getResources().getString(R.string.for_demo_eng));
                                ArrayAdapter<String> slotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeSlot);
                                slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                slotSpinner.setAdapter(slotAdapter);
                            } else {
                                name.setText(getResources().getString(R.string.name));
                                state.setText(getResources().getString(R.string.state));
                                mobileNo.setText(getResources().getString(R.string.mobile_no));
                                expectedPrice.setText(getResources().getString(R.string.expected_price_hindi));
                                timeSlot = new String[]{getResources().getString(R.string.select_time_slot_eng),"09:00 AM - 12:00 PM", "12:00 PM - 03:00 PM","03:00 PM - 06:00PM"};
                                demoAvailable.setText(getResources().getString(R.string.time_for_demo_hindi));
                                slot.setText(getResources().getString(R.string.slot_for_demo_hindi));
                                forDemoText.setText(getResources().getString(R.string.for_demo_hindi));
                                ArrayAdapter<String> slotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeSlot);
                                slotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                slotSpinner.setAdapter(slotAdapter);
                            }
                        }else{
                            quoteForm.setVisibility(View.GONE);
                        }
                    }catch (Exception e ){e.printStackTrace();}
                    try {
                        // Only needed when the purchase button is shown
                        if (showPurchaseBtn)
                            setProductDtoForPurchase(productDetailObj);
                        // The demo date and slot rows stay hidden unless the reply says a demo is
                        // available ("1").
                        if(productDetailObj.get("IsDemoAvailable").toString().equalsIgnoreCase("1")){
                            lldemo.setVisibility(View.VISIBLE);
                            forDemo.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag == CartListActivity.PRODUCT_REVIEWS_TAG) {
            hideProgress();
            try {
                if (response.has("Status") && response.getBoolean("Status")) {
                    JSONObject jObj = response.getJSONObject("ProductReview");
                    Type type = new TypeToken<List<ReviewsDto>>() {
                    }.getType();
                    // Gson needs the TypeToken to keep ReviewsDto as the list element type; a
                    // plain List class would give untyped maps.
                    List<ReviewsDto> reviews = (new Gson()).fromJson(String.valueOf(jObj.getJSONArray("Review")), type);
                    renderReviews(reviews);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag == PRODUCT_DETAIL_TAG_SHARE) {
            hideProgress();
            try {
                if (response.has("Status") && response.getBoolean("Status")) {
                    JSONObject jObj = response.getJSONObject("BZApiReponse");
                    JSONObject productDetailObj = jObj.getJSONArray("ProductDetails").getJSONObject(0);// only the first entry is shown
                    // Description is a JSON object stored as a string, so it is parsed a second
                    // time before prepareDesc turns it into share text.
                    JSONObject descObj = new JSONObject(productDetailObj.get("Description").toString());
                    prepareDesc(descObj);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (tag == STATE_TAG) {
            stateModel = getResponse(response, tag);
            setStateAdapter();

            int spinnerPosition = 0;
            // Preselects the state saved in preferences, matched by name. getIndexof returns 0
            // when there is no match, which leaves the hint selected.
            spinnerPosition = getIndexof(SharedPreferenceUtil.getState(), stateList);
            if (spinnerPosition != 0)
                stateSpinner.setSelection(spinnerPosition);
            else
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 100);


        } else if (tag == SUBMIT_QUOTE_TAG) {
            try {
                // This endpoint reports its result under "Success", while the other replies use
                // "Status". The screen closes only on success, and the server's Msg is shown in
                // both cases.
                if (response.has("Success") && response.getBoolean("Success")) {
                    Toast.makeText(this, response.getString("Msg"), Toast.LENGTH_SHORT).show();
                    finish();
                } else
                    Toast.makeText(this, response.getString("Msg"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag == INSERT_EXPERT_ADVICE_TAG) {
            hideProgress();
            try {
                if (response.has("Status") && response.getBoolean("Status")) {
                    Toast.makeText(this, "धन्यवाद, हमारे प्रतिनिधि आपसे जल्द ही संपर्क करेंगे |", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (tag == INSERT_BEST_DEAL_TAG) {
            hideProgress();
            try {
                if (response.has("Status") && response.getBoolean("Status")) {
                    // Here "Msg" is an array, and only its first element's Msg text is shown.
                    JSONArray obj = response.getJSONArray("Msg");
                    String msg = obj.getJSONObject(0).getString("Msg");
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Replaces the review list's adapter with one built from the parsed reviews.
     */
    private void renderReviews(List<ReviewsDto> reviews) {
        ProductReviewsAdapter productDetailAdapter = new ProductReviewsAdapter(ProductDetailActivity.this, reviews);
        rvReviews.setAdapter(productDetailAdapter);
    }

    /**
     * A non-empty DealerDetails array is mapped through Gson onto BZLiveStock, and the dealer list
     * gets an adapter that reports clicks back to this activity. An empty array hides the list and
     * shows the given message instead. In both cases the buying-option header stays visible.
     */
    private void showDelears(JSONObject response,String msg) {
        List<DelearModel> delearList = new ArrayList<>();
        try {
            if (response.getJSONArray("DealerDetails").length() > 0) {

                rvDelearList.setVisibility(View.VISIBLE);
                noDealer.setVisibility(View.GONE);
                allBuyingOption.setVisibility(View.VISIBLE);
                Gson gson = new GsonBuilder().create();
                BZLiveStock liveStock = gson.fromJson(String.valueOf(response), BZLiveStock.class);
                delearList = liveStock.getDelearList();
                DelearListAdapter delearListAdapter = new DelearListAdapter(ProductDetailActivity.this, delearList, ProductDetailActivity.this);
                RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                rvDelearList.setLayoutManager(layoutManager3);
                rvDelearList.setItemAnimator(new DefaultItemAnimator());
                rvDelearList.setAdapter(delearListAdapter);

            }else {
                rvDelearList.setVisibility(View.GONE);
                noDealer.setVisibility(View.VISIBLE);
                allBuyingOption.setVisibility(View.VISIBLE);
                noDealer.setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int tag) {

    }

    @Override
    public void onStringResponse(String response, int tag) {

    }

    /**
     * A failed request only hides the progress bar; no message is shown and the screen keeps what
     * it already rendered.
     */
    @Override
    public void onError(VolleyError error, int tag) {
        hideProgress();

    }

    /**
     * Builds share text from the product name, its online price and the description fields.
     * Asterisks mark bold in the shared message. It skips name, price, weight and flag keys and
     * any value that reads "null", and it drops the discount when either discount key is "0%". A
     * blank line follows the 1st, 5th, 9th and so on added fields, because count starts at 0 and
     * is tested before it is increased. A product link with the product and category ids is added
     * at the end, and <Br>/<br> become line breaks.
     */
    private void prepareDesc(JSONObject jObj) {
        String prodDesc = "*" + selProdItem.getProductName() + "*\n";

        if (selProdItem.getOnlinePrice() != null && !selProdItem.getOnlinePrice().equalsIgnoreCase(""))
            prodDesc = prodDesc + "*Price*: " + Constants.getFormattedPrice(Float.parseFloat(selProdItem.getOnlinePrice())) + "\n";
        Iterator<String> iterator = jObj.keys();
        int count = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                if (!key.equals("नाम") && !key.equals("डिलवरी पर नकदी") && !key.equals("ऑनलाइन मूल्य") && !key.equals("वजन") && !key.equals("एमआरपी") && !key.equals("isKGP") && !jObj.getString(key).equals("null")) {
                    if(key.equalsIgnoreCase("छुट") || key.equalsIgnoreCase("Discount")) {
                        if (!jObj.optString("Discount").equals("0%") && !jObj.optString("छुट").equals("0%")) {
                            prodDesc = prodDesc + "\n*" + key + "*: " + jObj.getString(key);
                        }
                    }else {
                        prodDesc = prodDesc + "\n*" + key + "*: " + jObj.getString(key);
                    }
                    if (count % 4 == 0)
                        prodDesc = prodDesc + "\n";
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        prodDesc = prodDesc + "\n\n*Link* https://shop.example/app?Campaign=PRODUCT_DETAIL_PAGE&productid=" + selProdItem.getBzProductId() + "&catid=" + categoryId;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, prodDesc.replaceAll("<Br>", "\n").replaceAll("<br>", "\n"));
        launchWhatsapp(i);
    }

    /**
     * Closes the share progress dialog, limits the intent to the com.whatsapp package and lets it
     * read a shared image URI. When that app is missing, startActivity throws
     * ActivityNotFoundException, and the app's store page is opened instead.
     */
    private void launchWhatsapp(Intent shareIntent) {
        mProgress.dismiss();
        shareIntent.setPackage("com.whatsapp");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivity(shareIntent);
            } else {
                startActivity(shareIntent);
            }
        } catch (ActivityNotFoundException ex) {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp"));
            startActivity(viewIntent);
        }
    }

    /**
     * With no parsed list yet, the spinner gets only the hint, so it never has an empty adapter.
     */
    private void setStateAdapter() {
        if (stateList == null)
            stateList = new String[]{getString(R.string.choose_state)};

        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateList);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(stateAdapter);

    }

    /**
     * Saves the login details to preferences and marks the login view for refresh. It then resumes
     * the action that asked for the login, checking the best-deal flag, then the query flag, and
     * clearing the one it acts on. When neither is set, it runs the purchase flow.
     */
    @Override
    public void loginCallBack(Object object) {
        LoginDetailModel loginDetailModel = (LoginDetailModel) object;
        SharedPreferenceUtil.setFarmerIdShareUrl(loginDetailModel.getFarmerID(), loginDetailModel.getBzShareUrl());
        SharedPreferenceUtil.setFarmerNo(loginDetailModel.getMobileNumber());
        SharedPreferenceUtil.setFarmerName(loginDetailModel.getFirstName());
        SharedPreferenceUtil.setloginType(loginDetailModel.getLoginType());
        ApplicationClass.getInstance().setRefreshLoginView(true);

        if (Constants.PRODUCT_BEST_DEAL) {
            Constants.PRODUCT_BEST_DEAL = false;
            submitbestDeal(dealerId);
        } else if (Constants.PRODUCT_QUERY) {
            Constants.PRODUCT_QUERY = false;
            submitHelpQuery();
        } else {
            Constants.BUY_PRODUCT_CLICK = false;
            purchaseProduct();
        }

    }

    /**
     * Case-insensitive search that returns the first matching index. It returns 0 both for a match
     * on the hint row and for no match, so the two cannot be told apart. textToSearch must not be
     * null.
     */
    private int getIndexof(String textToSearch, String[] optionBox) {
        int index = 0;
        for (int i = 0; i < optionBox.length; i++) {
            if (textToSearch.equalsIgnoreCase(optionBox[i])) {
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * Shows the intent's product before the server replies: a one-page image pager, the display
     * name and both prices. The hide rules match those in the detail reply, but they read the
     * values stored in the product.
     */
    private void showDefaultProdData() {
        List<CarouselBannerModel> list = new ArrayList<>();
        CarouselBannerModel model = new CarouselBannerModel();
        model.setImagePath(selProdItem.getImagePath());
        list.add(model);
        ProdImagePagerAdapter prodImagePagerAdapter = new ProdImagePagerAdapter(this, list);
        prodImagesPager.setAdapter(prodImagePagerAdapter);
        productName.setText(selProdItem.getDisplayProdName());
        prod_price.setText(" " + Utility.getFormattedPrice(selProdItem.getMRP()) + " ");
        prod_online_price.setText(Utility.getFormattedPrice(Double.parseDouble(selProdItem.getOnlinePrice())));
        try{
            if(Integer.parseInt(categoryId) == 119 || (Integer.parseInt(categoryId) == 120 && selProdItem.getOnlinePrice()!= null && Integer.parseInt(selProdItem.getOnlinePrice()) == 0)) {
                prod_price.setVisibility(View.GONE);
                prod_online_price.setVisibility(View.INVISIBLE);
            }else if ( selProdItem.getOnlinePrice()!= null && selProdItem.getMRP() == Float.parseFloat(selProdItem.getOnlinePrice())) {
                prod_price.setVisibility(View.GONE);
                prod_online_price.setText(Utility.getFormattedPrice(selProdItem.getMRP()));
            }

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Runs only when ImageUrlPath is non-empty. Each non-blank video entry is inserted at index 0,
     * so videos come before images and in reverse order: images [a, b] and videos [v1, v2] give
     * [v2, v1, a, b]. The last item's image becomes the product's image path, which the share
     * uses. Page dots are set up only when there is more than one page.
     */
    private void renderProdImages(JSONObject response) {
        List<CarouselBannerModel> list = new ArrayList<>();
        try {
            if (response.getJSONArray("ImageUrlPath").length() > 0) {

                Gson gson = new GsonBuilder().create();
                BZLiveStock liveStock = gson.fromJson(String.valueOf(response), BZLiveStock.class);
                list = liveStock.getImageUrlPath();
                for (int i = 0; i < liveStock.getVideoUrlPath().size(); i++) {
                    CarouselBannerModel model = new CarouselBannerModel();
                    if (liveStock.getVideoUrlPath() != null && !liveStock.getVideoUrlPath().get(i).getVideoUrl().equalsIgnoreCase("") && !liveStock.getVideoUrlPath().get(i).getVideoUrl().equalsIgnoreCase("null")) {
                        model.setVideoUrl(liveStock.getVideoUrlPath().get(i).getVideoUrl());
                        model.setHasVideo(true);
                        model.setImagePath(liveStock.getVideoUrlPath().get(i).getImagePath());
                        list.add(0, model);
                    }
                }
                ProdImagePagerAdapter prodImagePagerAdapter = new ProdImagePagerAdapter(this, list);
                prodImagesPager.setAdapter(prodImagePagerAdapter);
                if(list.size() >0) {
                    selProdItem.setImagePath(list.get(list.size() - 1).getImagePath());
                }
                if (list.size() > 1) {
                    TabLayout tabs = findViewById(R.id.tab_layout);
                    tabs.setupWithViewPager(prodImagesPager, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description is parsed as its own JSON object and feeds the feature list. The name comes from
     * it only when the product has no display name. If MRP equals the online price, the MRP label
     * is hidden, and the two setText calls after the check refill the text but do not change that
     * visibility.
     */
    private void renderProdDetail(JSONObject jObj) {
        try {
            JSONObject descObj = new JSONObject(jObj.get("Description").toString());
            String isKGP = jObj.get("isKGP").toString();
            renderProdFeatures(descObj);
            renderLanguageOfDetails(isKGP.equals("1") ? true : false, selProdItem.getUnitName());

            if (selProdItem.getDisplayProdName() == null)
                productName.setText(descObj.getString("नाम"));
            String mrp = descObj.getString("एमआरपी");
            String onlineMrp = descObj.getString("ऑनलाइन मूल्य");
            if (onlineMrp != null && mrp.equals(onlineMrp)) {
                prod_price.setVisibility(View.GONE);
                prod_online_price.setText(Utility.getFormattedPrice(Double.parseDouble(mrp)));
            }
            prod_price.setText(Utility.getFormattedPrice(Double.parseDouble(mrp)));
            prod_online_price.setText(Utility.getFormattedPrice(Double.parseDouble(onlineMrp)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects the description fields to display, skipping name, price, weight and flag keys and
     * values reading "null" in any case. The discount is shown only when neither discount key is
     * "0%". LinkedHashMap keeps the fields in the order the iterator returns them.
     */
    private void renderProdFeatures(JSONObject jObj) {
        LinkedHashMap<String, String> prodDetails = new LinkedHashMap<>();
        Iterator<String> iterator = jObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                if (!key.equals("नाम") && !key.equals("डिलवरी पर नकदी") && !key.equals("ऑनलाइन मूल्य") && !key.equals("वजन") && !key.equals("एमआरपी") && !key.equals("isKGP") && !jObj.getString(key).equalsIgnoreCase("null")) {
                    if(key.equalsIgnoreCase("छुट") || key.equalsIgnoreCase("Discount")) {
                        if (!jObj.optString("Discount").equals("0%") && !jObj.optString("छुट").equals("0%")) {
                            prodDetails.put(key, jObj.getString(key));
                        }
                    }else {
                        prodDetails.put(key, jObj.getString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ProductDetailAdapter productDetailAdapter = new ProductDetailAdapter(ProductDetailActivity.this, prodDetails);
        rvProdFeatures.setAdapter(productDetailAdapter);

    }

    /**
     * Copies the detail reply into selProdItem so the cart gets server prices and ids. The name is
     * read from productName, which the caller set just before. optString returns "" for a missing
     * MRP, and Float.parseFloat then throws; the caller's catch skips the rest of this method and
     * the demo check after it.
     */
    private void setProductDtoForPurchase(JSONObject productDetailObj) {
        selProdItem.setProductHindiName(productName.getText().toString());
        selProdItem.setProductName(productName.getText().toString());
        selProdItem.setDisplayProdName(productName.getText().toString());
        selProdItem.setMRP(Float.parseFloat(productDetailObj.optString("MRP")));
        selProdItem.setCOD(productDetailObj.optString("COD"));
        selProdItem.setAdvanceCOD(productDetailObj.optString("advanceCOD"));
        selProdItem.setOnlinePrice(productDetailObj.optString("OnlinePrice"));
        selProdItem.setRecordID(productDetailObj.optInt("RecordID"));
        selProdItem.setBzProductId(productDetailObj.optInt("BzProductId"));
        selProdItem.setPackageId(productDetailObj.optInt("PackageID"));
        selProdItem.setCategoryID(productDetailObj.optInt("CategoryID"));

        FacebookEventLogger.getInstance(ProductDetailActivity.this).sendEvent("Product Details Opened",selProdItem.getPackageId(),selProdItem.getDisplayProdName());
    }


    /**
     * Sends one GET request off the main thread. The body is read line by line only on HTTP 200,
     * and onPostExecute prints it. Any other status, or an exception, gives null.
     */
    class SendSmsTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            BufferedReader reader = null;
            StringBuilder sb = null;
            String forReturn = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                huc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Limits only the connect phase to 5000 ms; reading the reply has no timeout set
                // here.
                huc.setConnectTimeout(5000);
                huc.setRequestMethod("GET");
                huc.connect();
                if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(huc.getInputStream()));
                    String tmp;
                    while ((tmp = reader.readLine()) != null) sb.append(tmp + "\n");
                }
                huc.disconnect();
                if (sb != null)
                    forReturn = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return forReturn;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println(s);
        }
    }

}
