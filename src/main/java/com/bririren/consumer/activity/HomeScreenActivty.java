/*
 * Runs the app's main screen: a toolbar with search, cart badge and location label, a navigation
 * drawer built from a cached or fetched menu JSON, a bottom tab bar, and a one-time intro audio
 * clip. Taps go through onClick, which checks the stored farmer id and, when it is empty, sets a
 * Constants flag and shows a login popup; loginCallBack later reads those flags to resume the
 * interrupted action. Network calls go through VolleyInvokeWebService, and their replies come back
 * to onJsonResponse or onError, told apart by an integer tag. onResume sets the startup order: the
 * location popup if no location is stored, otherwise the one-time tour, otherwise a menu fetch
 * whose reply rebuilds the drawer. A video call passes through a permission dialog, a runtime
 * permission request and onRequestPermissionsResult before CallActivity starts.
 */
package com.bririren.consumer.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activities.video.CallActivity;
import com.bririren.consumer.adapter.home_screen.MenuListAdapter;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.dto.LoginDetailModel;
import com.bririren.consumer.dto.home_screen.MenuListItem;
import com.bririren.consumer.dto.lifecycle.OfferItem;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.listeners.LoginListener;
import com.bririren.consumer.listeners.ProfileListener;
import com.bririren.consumer.other.PermissionListAdapter;
import com.bririren.consumer.utils.AffiliateSelectFarmerPopup;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LocationNotFoundPopup;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProfileListener delivers a location string to listenerCallBack, LoginListener delivers the login
 * result to loginCallBack, and VolleyResponseInterface receives the reply to every web request
 * started here, routed by the tag passed to hitWebService.
 */
public class HomeScreenActivty extends AppCompatActivity implements ProfileListener, LoginListener, VolleyResponseInterface {

    public RelativeLayout layoutAppRoot;
    private FrameLayout layoutContainer;
    public LinearLayout header;
    /**
     * Static, so it outlives this instance; the search submit handler writes the query here just
     * before it refreshes or starts SearchListActivity.
     */
    public static String searchText = "";
    public SearchView searchView;
    public RelativeLayout searchBar;
    public ImageView audioMic;
    private ProgressBar progressBar;
    private ImageView imgVolume;
    public ImageView askMe;
    TextView item_count;
    public ImageView cartIcon;
    public TextView editLocation;
    public RelativeLayout rlCount;
    public LinearLayout llJankari, llKisaanBazaar;
    public RelativeLayout bottomSheet;
    /**
     * Kept as a field so the POST_QUERY_TAG reply in onJsonResponse can dismiss the same dialog
     * that openContactUsDialog built.
     */
    private android.app.Dialog contactDialog;

    private static final int REQUEST_CODE_SPEECH_INPUT = 1;
    /**
     * Guard for openLocationPopup: it becomes true as soon as a popup is shown, and while it stays
     * true further calls return without showing another popup.
     */
    public boolean locationPopUpOpen;
    private ProgressDialog progressDialog;
    /**
     * The product passed to purchaseProduct, stored before the login check so that loginCallBack
     * and openCartActivity can still reach it after a login popup returns.
     */
    private ProductDto selProdItem;

    /**
     * Static, so a clip started by one instance of this class can still be stopped or muted from
     * another instance, such as the one that later starts a video call.
     */
    private static MediaPlayer mMediaPlayer;
    private ImageView searchProductIcon;
    private TextView txt_kisan_bazar, txt_jankari,text_profile;
    public LinearLayout llProfile;
    public ImageView img_language,img_kisan_bazzar,img_jankari,img_profile;
    /**
     * Cart count text from the last CART_COUNT_TAG reply. It stays null until such a reply
     * arrives, and gotoCart forwards whatever value it holds.
     */
    private String itemCount;


    /**
     * Written by requestPermission just before the system prompt; onRequestPermissionsResult opens
     * the settings screen only when this is false.
     */
    public boolean permissionRationale = false;
    protected final int APP_STRUCTURE_TAG = 1102;
    /**
     * Each request tag below must stay distinct, since onJsonResponse and onError pick their
     * branch by comparing the tag alone.
     */
    protected static final int POST_QUERY_TAG = 1031;
    protected static final int FETCH_MENU_ITEMS_TAG = 1101;
    protected static final int CART_COUNT_TAG = 1044;
    protected static final int SEARCH_TAG = 1111;
    protected final int MAIN_CAT_TAG = 1104;

    private ActionBarDrawerToggle toggle;
    public DrawerLayout drawer;
    /**
     * Shared by requestPermission and onRequestPermissionsResult; if the two disagree, the result
     * handler ignores the reply and the call never starts.
     */
    private static final int REQ_CODE_VIDEO_CALL = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen_activty);
        // Created up front so showProgressDialog can reuse one instance instead of building a new
        // dialog on every call.
        progressDialog = new ProgressDialog(this);
        layoutContainer = findViewById(R.id.layout_container);
        header = findViewById(R.id.header);
        searchView = findViewById(R.id.search_view_main);
        searchBar = findViewById(R.id.search_bar);
        audioMic = findViewById(R.id.audio_mic);
        progressBar = findViewById(R.id.progress_bar);
        imgVolume = findViewById(R.id.img_volume);
        askMe = findViewById(R.id.ask_me);
        item_count = findViewById(R.id.count);
        cartIcon = findViewById(R.id.cart);
        editLocation = findViewById(R.id.edit_location);
        bottomSheet = findViewById(R.id.bottomSheet);
        layoutAppRoot = findViewById(R.id.layout_app_root);
        rlCount = findViewById(R.id.rl_count);
        searchProductIcon = findViewById(R.id.search_product);
        txt_kisan_bazar = findViewById(R.id.txt_kisan_bazzar);
        llKisaanBazaar = findViewById(R.id.ll_kisaan_bazaar);
        llJankari = findViewById(R.id.ll_jankari);
        llProfile = findViewById(R.id.ll_profile);
        txt_jankari = findViewById(R.id.txt_jankari);
        text_profile = findViewById(R.id.text_profile);
        img_language = findViewById(R.id.img_language);
        img_kisan_bazzar = findViewById(R.id.img_kisan_bazzar);
        img_jankari = findViewById(R.id.img_jankari);
        img_profile = findViewById(R.id.img_profile);
        // Runs after every findViewById above, because it attaches the drawer toggle to the
        // toolbar and fills drawer views; it may also start the menu request.
        setUpMenuItems();

        // The played flag lives in ApplicationClass and is set to true at once, so the clip plays
        // only while that shared flag is still false. The icon's tag starts as true, which the
        // img_volume branch of onClick reads as the audible state.
        if (!ApplicationClass.getInstance().isVideoPlayed()){
            imgVolume.setVisibility(View.VISIBLE);
            imgVolume.setTag(true);
            playAudio();
            ApplicationClass.getInstance().setVideoPlayed(true);
        }

        // When the soft keyboard closes while the search view is on screen, the search bar
        // collapses back into the header and the query is cleared, so hiding the keyboard also
        // cancels the search.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if(!isOpen && searchView.isShown()) {
                    header.setVisibility(View.VISIBLE);
                    searchBar.setVisibility(View.GONE);
                    searchView.setQuery("",false);
                    searchView.clearFocus();
                }
            }
        });

    }

    /**
     * The layout is inflated with no parent and appended after any views already in the container;
     * the returned value is the id of the inflated root view, or View.NO_ID when that root has no
     * id.
     */
    public int inflateLayout(int resourceId, String screenType){
        View view = getLayoutInflater().inflate(resourceId, null);
        layoutContainer.addView(view);
        return view.getId();
    }

    /**
     * Single click handler for the header, drawer and bottom bar views, chosen by view id.
     * An empty farmer id means nobody is logged in. Before showing
     * the login popup, the branches set a Constants flag so loginCallBack can resume the same
     * action.
     */
    public void onClick(View view) {
        // Read once for the branches that use farmerId; the cart, orders and coupons branches read
        // it again from SharedPreferenceUtil instead.
        String farmerId = SharedPreferenceUtil.getFarmerId();
        switch (view.getId()){
            case R.id.ask_me:

                drawer.closeDrawer(GravityCompat.START);

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","ask_me_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","ask_me_button_clicked","ask_me_button_clicked");
                break;
            case R.id.search_product:
                // Swaps the header for the search bar and forces the keyboard open; searchProducts
                // then attaches the submit listener, replacing any set on an earlier tap.
                header.setVisibility(View.GONE);
                searchBar.setVisibility(View.VISIBLE);
                searchView.requestFocus();
                searchView.setFocusable(true);
                openKeyboard();
                searchProducts();
                drawer.closeDrawer(GravityCompat.START);

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","home_search_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","home_search_button_clicked","home_search_button_clicked");
                break;
            case R.id.cart:
                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","cart_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","cart_button_clicked","cart_button_clicked");
                // A logged-out tap sets GET_CART_DETAILS before showing the popup, so a successful
                // login makes loginCallBack open the cart.
                if (SharedPreferenceUtil.getFarmerId().isEmpty()){
                    FragmentManager manager = getSupportFragmentManager();
                    LoginPopup fragment = new LoginPopup();
                    Bundle bundle = new Bundle();
                    Constants.GET_CART_DETAILS = true;
                    fragment.setArguments(bundle);
                    fragment.show(manager,"");
                }else {
                    gotoCart();
                }
                break;
            case R.id.audio_mic:
                // Free-form recognition in the device's default locale; the spoken text comes back
                // through onActivityResult under REQUEST_CODE_SPEECH_INPUT.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hi Speak Something");
                // startActivityForResult throws when no app can handle speech recognition; the
                // catch only logs it, so the tap does nothing on such devices.
                try {
                    startActivityForResult(intent, REQUEST_CODE_SPEECH_INPUT);
                } catch (Exception e) {
                    Log.e("Speech Error: ", "onClick: "+e.getMessage());
                }
                break;
            case R.id.layout_district:
                drawer.closeDrawer(GravityCompat.START);
                // falls through to open the location popup
            case R.id.img_location:
            case R.id.edit_location:
                openLocationPopup();
                break;
            case R.id.layout_register_seller:
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, RegisterSellerActivity.class));
                break;
            case R.id.videoCall:
                // For a logged-out user VIDEO_CLICK is set, so loginCallBack runs
                // checkVideoCallPermission after login; a logged-in user goes straight to the
                // permission check.
                if (farmerId.isEmpty()){
                    Constants.VIDEO_CLICK = true;
                    openLoginPopup();
                }else {
                    checkVideoCallPermission();

                    FirebaseTracker.getInstance(this).sendEvent("main_menu_items","Video_calling_icon_clicked");
                    GoogleTracker.getInstance(this).sendEvent("main_menu_items","Video_calling_icon_clicked","Video_calling_icon_clicked");
                }
                break;
            case R.id.ll_profile:
            case R.id.layout_top_view:
                // The profile row and the drawer header share this branch. After login, the
                // NAVIGATION_CLICK resume opens the profile only when the stored role is not
                // "Affiliate".
                if (farmerId.isEmpty()){
                    Constants.NAVIGATION_CLICK = true;
                    drawer.closeDrawer(GravityCompat.START);
                    openLoginPopup();
                }else {
                    openProfileScreen();

                    FirebaseTracker.getInstance(this).sendEvent("main_menu_items","profile_screen_opened");
                    GoogleTracker.getInstance(this).sendEvent("main_menu_items","profile_screen_opened","profile_screen_opened");
                }
                break;
            case R.id.layout_refer_earn:
                if (farmerId.isEmpty()){
                    Constants.REFER_EARN_CLICK = true;
                    openLoginPopup();
                }else {
                    shareSupportFunction(SharedPreferenceUtil.getShareUrl());

                    FirebaseTracker.getInstance(this).sendEvent("main_menu_items","app_share_refer_n_earn");
                    GoogleTracker.getInstance(this).sendEvent("main_menu_items","app_share_refer_n_earn","app_share_refer_n_earn");
                }
                break;
            case R.id.layout_mandi_bhav:
                if (farmerId.isEmpty()){
                    Constants.MANDY_BHAV_CLICK = true;
                    openLoginPopup();
                }else {
                    openMandiBhavScreen();
                }
                break;
            case R.id.layout_sarkari_yojna:
                // The tag holds the URL that setSarkariYojnaUrl copied from the menu reply; until
                // that reply is applied the tag is null and the tap does nothing.
                Object url = view.getTag();
                if (view.getTag() != null){
                    String sarkariYojnaUrl = url.toString();
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setData(Uri.parse(sarkariYojnaUrl));
                    startActivity(intent1);
                }
                break;

            case R.id.layout_icon_weather:
            case R.id.layout_weather:

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","weather_icon_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","weather_icon_clicked","weather_icon_clicked");
                break;
            case R.id.layout_kitchen_garden:
                // Several branches share this pattern: if the target screen is already the current
                // activity only the drawer closes; otherwise the screen starts with CLEAR_TOP and
                // no transition animation.
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof KitchenGardenActivity){
                    drawer.closeDrawer(GravityCompat.START);
                }else {
                    Intent intent1 = new Intent(this, KitchenGardenActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // This entry passes the fixed category id 999, whereas taps on menu list items
                    // pass each item's own menu id.
                    intent1.putExtra("main_catgeory_id", 999);
                    startActivity(intent1);
                    overridePendingTransition(0, 0);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.layout_sawal_jabab:
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof TipsFAQActivity){
                    drawer.closeDrawer(GravityCompat.START);
                }else {
                    Intent intent1 = new Intent(this, TipsFAQActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.putExtra("screen_type", "All");
                    intent1.putExtra("main_catgeory_id","0");
                    intent1.putExtra("liveStockId","0");
                    intent1.putExtra("SELECTED_TAB",0);
                    startActivity(intent1);
                    overridePendingTransition(0, 0);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.ll_kisaan_bazaar:
                // Unlike most branches, this one finishes the current activity after starting the
                // tab, so switching bottom tabs replaces the screen instead of stacking a new one
                // on top.
                if (!(ApplicationClass.getInstance().getCurrentActivity() instanceof KisanBazaarActivity)) {
                    Intent intent2 = new Intent(this, KisanBazaarActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    overridePendingTransition(0, 0);
                    finish();
                }
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.ll_jankari:
                if (!(ApplicationClass.getInstance().getCurrentActivity() instanceof JankariActivity)) {
                    Intent intent2 = new Intent(this, JankariActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    overridePendingTransition(0, 0);
                    finish();
                }
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.layout_video_collection:
                // These three drawer rows carry their page URL in the view tag set by
                // setDynamicDrawerData; a row whose tag is null ignores the tap.
                if (view.getTag() != null){
                    openWebViewActivity(view.getTag().toString(),getString(R.string.video_collection));
                }
                break;
            case R.id.layout_testimonial:
                if (view.getTag() != null){
                    openWebViewActivity(view.getTag().toString(),getString(R.string.testimonial));
                }
                break;
            case R.id.layout_contest:
                if (view.getTag() != null){
                    openWebViewActivity(view.getTag().toString(),getString(R.string.contest));
                }
                break;
            case R.id.layout_contact:
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof ContactUsActivity){
                    drawer.closeDrawer(GravityCompat.START);
                }else {
                    Intent intent1 = new Intent(this, ContactUsActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    overridePendingTransition(0, 0);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.about_us:
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof AboutUsActivity){
                    drawer.closeDrawer(GravityCompat.START);
                }else {
                    Intent intent1 = new Intent(this, AboutUsActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    overridePendingTransition(0, 0);
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            case R.id.layout_my_orders:
                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","my_order_screen_opened");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","my_order_screen_opened","my_order_screen_opened");
                if (SharedPreferenceUtil.getFarmerId().isEmpty()) {
                    FragmentManager manager = getSupportFragmentManager();
                    LoginPopup fragment = new LoginPopup();
                    Bundle bundle = new Bundle();
                    Constants.MY_ORDER_CLICK = true;
                    fragment.setArguments(bundle);
                    fragment.show(manager, "");
                } else {
                    openMyOrdersScreen();
                }
                break;
            case R.id.layout_my_coupons:
                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","my_coupon_screen");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","my_coupon_screen","my_coupon_screen");
                if (SharedPreferenceUtil.getFarmerId().isEmpty()){
                    FragmentManager manager = getSupportFragmentManager();
                    LoginPopup fragment = new LoginPopup();
                    Bundle bundle = new Bundle();
                    Constants.MY_COUPON_CLICK = true;
                    fragment.setArguments(bundle);
                    fragment.show(manager,"");
                }else {
                    openMyCouponScreen();
                }
                break;
            case R.id.img_volume:

                // The tag is the Boolean set in onCreate and flipped on each tap. Example: it
                // starts true, so the first tap mutes, shows the speaker-off icon and stores
                // false; the next tap unmutes, shows speaker-on and stores true again.
                boolean isMute = Boolean.parseBoolean(view.getTag().toString());
                if (isMute) {
                    imgVolume.setImageResource(R.drawable.m_icon_speaker_off);
                    mute();
                } else {
                    imgVolume.setImageResource(R.drawable.m_icon_speaker_on);
                    unMute();
                }
                view.setTag(!isMute);
                break;
            case R.id.img_whatsapp:
                checkWhatsappInstalled(SharedPreferenceUtil.getWhatsAppNo());
                drawer.closeDrawer(GravityCompat.START);

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","whatsapp_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","whatsapp_button_clicked","whatsapp_button_clicked");
                break;
            case R.id.img_youtube:
                // An empty link makes onClick return at once, so the drawer stays open and no
                // event is sent; the next branch follows the same rule for its own link.
                if (SharedPreferenceUtil.getYoutubeLink().isEmpty()) {
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPreferenceUtil.getYoutubeLink())));
                drawer.closeDrawer(GravityCompat.START);

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","youtube_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","youtube_button_clicked","youtube_button_clicked");
                break;
            case R.id.img_fb:
                if (SharedPreferenceUtil.getFbLink().isEmpty()) {
                    return;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPreferenceUtil.getFbLink())));
                drawer.closeDrawer(GravityCompat.START);

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","youtube_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","youtube_button_clicked","youtube_button_clicked");
                break;

            case R.id.img_notification:
                // When the notification screen is already in front, onClick returns before the
                // tracking calls, so only real navigations are counted.
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof NewNotificationActivity){
                    drawer.closeDrawer(GravityCompat.START);
                    return;
                }else {
                    startActivity(new Intent(this, NewNotificationActivity.class));
                    overridePendingTransition(0, 0);
                    drawer.closeDrawer(GravityCompat.START);
                }

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","notification_button_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","notification_button_clicked","notification_button_clicked");
                break;

            case R.id.img_language:

                FirebaseTracker.getInstance(this).sendEvent("main_menu_items","language_change_kitchen_garden_clicked");
                GoogleTracker.getInstance(this).sendEvent("main_menu_items","language_change_kitchen_garden_clicked","language_change_kitchen_garden_clicked");
                break;
        }
    }

    /**
     * Closes the drawer before starting the coupon screen; openMyOrdersScreen below follows the
     * same order for the orders screen.
     */
    private void openMyCouponScreen() {
        drawer.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(this, MyCouponDetails.class);
        startActivity(intent);
    }

    private void openMyOrdersScreen() {
        drawer.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(this, NewOrderDetails.class);
        startActivity(intent);
    }

    /**
     * A logged-out user gets a plain login popup with no resume flag set. A logged-in user
     * triggers a POST whose CART_COUNT_TAG reply fills the badge and itemCount; the farmer number
     * is appended to the URL as stored.
     */
    private void getCartDetails(){
        if (SharedPreferenceUtil.getFarmerId().isEmpty()){
            FragmentManager manager = getSupportFragmentManager();
            LoginPopup fragment = new LoginPopup();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fragment.show(manager,"");
        }else {
            VolleyInvokeWebService web = new VolleyInvokeWebService(Request.Method.POST,this,0);
            web.hitWebService(Constants.GET_CART_ITEMS_URL + SharedPreferenceUtil.getFarmerNO(),null, CART_COUNT_TAG);
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so this opens the keyboard only when it
     * is hidden at the time of the call.
     */
    private void openKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Each call registers fresh listeners on the search view, replacing the ones from any earlier
     * call.
     */
    private void searchProducts(){
        searchView.setFocusable(true);
        searchView.setOnSearchClickListener(view -> {
            Toast.makeText(HomeScreenActivty.this, "gsf", Toast.LENGTH_SHORT).show();
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty queries are ignored. If SearchListActivity is already in front, the query
                // goes to searchText and that instance's fatchSearchData is called; otherwise
                // searchText is set and a new SearchListActivity starts. Both paths collapse the
                // bar back into the header.
                if (query.length() > 0) {
                    if (ApplicationClass.getInstance().getCurrentActivity() instanceof SearchListActivity) {
                        drawer.closeDrawer(GravityCompat.START);
                        searchText = query;
                        header.setVisibility(View.VISIBLE);
                        searchBar.setVisibility(View.GONE);
                        searchView.setQuery("", false);
                        searchView.clearFocus();

                        // The cast relies on the instanceof check at the top of this branch; both
                        // read the current activity from ApplicationClass.
                        SearchListActivity activity = (SearchListActivity) ApplicationClass.getInstance().getCurrentActivity();
                        activity.fatchSearchData();
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(HomeScreenActivty.this, SearchListActivity.class);
                        searchText = query;
                        startActivity(intent);
                        header.setVisibility(View.VISIBLE);
                        searchBar.setVisibility(View.GONE);
                        // Submitting the empty query here fires onQueryTextSubmit again with an
                        // empty string, which the length check at the top turns into a no-op.
                        searchView.setQuery("", true);
                        searchView.clearFocus();
                    }
                }

                // Returning false leaves the submit to SearchView's own default handling as well
                // as this listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SPEECH_INPUT: {
                // Only a successful result that carries data is used. The first entry of
                // EXTRA_RESULTS is placed in the search view and submitted, which reaches
                // onQueryTextSubmit when searchProducts has set that listener.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchView.setQuery(result.get(0), true);
                }
                break;
            }
        }
    }

    private void openSearchDialog(){
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.search_dialog, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        EditText editText = dialogView.findViewById(R.id.search_et);
        Button button = dialogView.findViewById(R.id.search);
        button.setOnClickListener(v -> {
            String searchText = editText.getText().toString();
            if (searchText.length() > 0){
                if (ApplicationClass.getInstance().getCurrentActivity() instanceof SearchListActivity) {
                    drawer.closeDrawer(GravityCompat.START);
                    overridePendingTransition(0, 0);
                    return;
                } else {
                    Intent intent = new Intent(HomeScreenActivty.this, SearchListActivity.class);
                    intent.putExtra("SEARCH_TEXT", searchText);
                    startActivity(intent);
                }
            }else {
                Toast.makeText(this, "Please Enter text to search", Toast.LENGTH_SHORT).show();
            }
            alertDialog.dismiss();
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is not installed, so the
     * result is true only when the lookup succeeds.
     */
    private boolean whatsAppInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }

    /**
     * When the app is installed, the intent is pinned to its package and opens a chat link built
     * from the given number and a URL-encoded greeting, started only if some activity resolves it.
     * When it is missing, its store listing page opens instead.
     */
    private void checkWhatsappInstalled(String mobile){
        boolean installed = whatsAppInstalledOrNot("com.whatsapp");
        PackageManager pm = getPackageManager();
        if(installed)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            try {
                String url = "https://api.whatsapp.com/send?phone=" + mobile + "&text=" + URLEncoder.encode("नमस्कार", "UTF-8");
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                if (i.resolveActivity(pm) != null) {
                    startActivity(i);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }

    /**
     * Starts the profile only when it is not already the current activity; the drawer closes in
     * both cases.
     */
    private void openProfileScreen(){
        if (!(ApplicationClass.getInstance().getCurrentActivity() instanceof ProfileActivity)) {
            startActivity(new Intent(this, ProfileActivity.class));
            overridePendingTransition(0, 0);
        }
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Passes the page address and screen title as the "url" and "title" extras, starts the screen
     * with CLEAR_TOP and no animation, and closes the drawer.
     */
    public void openWebViewActivity(String url, String title){
        Log.d("dev","tractor url is-->>"+url);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(0, 0);
        drawer.closeDrawer(GravityCompat.START);
    }

    private void openMandiBhavScreen(){
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * The dialog text is ApplicationClass.shareMsg when that string is non-blank, otherwise the
     * referral string resource, rendered as HTML. Only the positive button shares, sending
     * shareUrl as plain text through a system chooser.
     */
    private void shareSupportFunction(String shareUrl) {
        String msg = getString(R.string.referal_msg);
        if (ApplicationClass.getInstance().shareMsg != null && !ApplicationClass.getInstance().shareMsg.trim().equals(""))
            msg = ApplicationClass.getInstance().shareMsg;

        new AlertDialog.Builder(this).setMessage(Html.fromHtml(msg))
                .setPositiveButton(getString(R.string.yes_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.Email_subject));
                        startActivity(Intent.createChooser(sendIntent, "Share Using"));
                    }
                }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // NO_ADVISARY_AVAILABLE works as a one-shot flag: the contact dialog opens and the flag is
        // cleared, so the next resume does not open it again.
        if(Constants.NO_ADVISARY_AVAILABLE){
            openContactUsDialog();
            Constants.NO_ADVISARY_AVAILABLE = false;
        }
        // A stored farmer number shorter than two characters hides the cart badge; for a logged-in
        // user getCartDetails then requests a fresh count that may show it again.
        if(SharedPreferenceUtil.getFarmerNO().length() < 2){
            rlCount.setVisibility(View.GONE);
        }
        if (!SharedPreferenceUtil.getFarmerId().isEmpty()){
            getCartDetails();
        }

        // Only when district and state are both empty does the location popup open, and then the
        // tour and menu fetch are skipped for this resume. Otherwise the label shows the state
        // alone when district equals state, else "district, state": district "X" with state "Y"
        // gives "X, Y".
        if (SharedPreferenceUtil.getDistrict().isEmpty() && SharedPreferenceUtil.getState().isEmpty()){
            openLocationPopup();
        }else {
            editLocation.setText(SharedPreferenceUtil.getDistrict().equals(SharedPreferenceUtil.getState())?SharedPreferenceUtil.getState():SharedPreferenceUtil.getDistrict()+", "+SharedPreferenceUtil.getState());
            startTourActivity();
        }
    }

    /**
     * The tour flag is saved before the tour starts, so the tour shows once; the menu fetch runs
     * only on resumes after that, not on the resume that launches the tour.
     */
    private void startTourActivity(){
        if (!Constants.isTourTaken(this)){
            Constants.setTourTakenStatus(this,true);
            Intent intent = new Intent(HomeScreenActivty.this,TakeATourActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else {
            fetchMenuItems();
        }
    }

    private void setUpMenuItems(){

        // The toolbar becomes the action bar before the toggle is built, because the toggle draws
        // its drawer indicator on that toolbar; syncState then matches the icon to the drawer's
        // current open or closed state.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(false);
        }
        drawer = findViewById(R.id.drawer_layout);

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){

            public void onDrawerClosed(View view){
                super.onDrawerClosed(view);
            }

            // Opening the drawer hides any open keyboard and, when onPause or loginCallBack has
            // flagged a refresh, redraws the login section once and clears the flag.
            public void onDrawerOpened(View drawerView) {
                // Code here will execute once drawer is opened
                super.onDrawerOpened(drawerView);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if(getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if(ApplicationClass.getInstance().isRefreshLoginView()){
                    setLoggedInUserView();
                    ApplicationClass.getInstance().setRefreshLoginView(false);
                }
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        toggle.syncState();

        setDynamicDrawerData();

    }

    /**
     * Highlights one of the three bottom tabs by screen name, with the selected colour and active
     * icon for that tab; any other name sets all three tabs to inactive.
     */
    protected void setBottomView(String screenName){
        switch (screenName){
            case "jankari_screen":
                txt_jankari.setTextColor(getResources().getColor(R.color.home_btn_selected));
                txt_kisan_bazar.setTextColor(getResources().getColor(R.color.black));
                text_profile.setTextColor(getResources().getColor(R.color.black));
                img_jankari.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.advisory_active));
                img_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_inactive));
                img_kisan_bazzar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_inactive));
                break;
            case "kisan_bazar_screen":
                txt_kisan_bazar.setTextColor(getResources().getColor(R.color.home_btn_selected));
                txt_jankari.setTextColor(getResources().getColor(R.color.black));
                text_profile.setTextColor(getResources().getColor(R.color.black));
                img_jankari.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.advisory_inactive));
                img_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_inactive));
                img_kisan_bazzar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_active));
                break;
            case "profile_screen":
                txt_kisan_bazar.setTextColor(getResources().getColor(R.color.black));
                txt_jankari.setTextColor(getResources().getColor(R.color.black));
                text_profile.setTextColor(getResources().getColor(R.color.home_btn_selected));
                img_jankari.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.advisory_inactive));
                img_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_active));
                img_kisan_bazzar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_inactive));
                break;
            default:
                txt_kisan_bazar.setTextColor(getResources().getColor(R.color.black));
                txt_jankari.setTextColor(getResources().getColor(R.color.black));
                text_profile.setTextColor(getResources().getColor(R.color.black));
                img_jankari.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.advisory_inactive));
                img_profile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.profile_inactive));
                img_kisan_bazzar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_inactive));
        }
    }


    /**
     * The three fixed page URLs go into view tags that onClick reads later. The drawer name falls
     * back to the farmer number when no name is stored. If the cached menu JSON is null or empty,
     * a fetch starts and its reply calls this method again; otherwise the drawer is built from the
     * cache and isMenuConfigured is set.
     */
    protected void setDynamicDrawerData(){
        View testimonial = findViewById(R.id.layout_testimonial);
        testimonial.setTag("http://agri-portal.example/mobileAppv3/testimonials.html");

        View video = findViewById(R.id.layout_video_collection);
        video.setTag("https://agri-portal.example/mobileAppv3/video-library.html");

        View contest = findViewById(R.id.layout_contest);
        contest.setTag("https://agri-portal.example/mobileAppv3/contest.html");

        TextView txtLoc = findViewById(R.id.txt_district);
        txtLoc.setText(SharedPreferenceUtil.getDistrict());

        TextView txtLabel = findViewById(R.id.label_namaskar);
        txtLabel.setText(getString(R.string.namaskar));

        TextView txtUserName = findViewById(R.id.userNameDrawer);
        txtUserName.setText(SharedPreferenceUtil.getFarmerName().isEmpty()? SharedPreferenceUtil.getFarmerNO():SharedPreferenceUtil.getFarmerName());

        TextView txtUserRole = findViewById(R.id.userRoleDrawer);
        txtUserRole.setText(SharedPreferenceUtil.getUserRole().isEmpty()? "":SharedPreferenceUtil.getUserRole());

        JSONObject menuData = ApplicationClass.getInstance().getMenuData();
        if(menuData == null || menuData.length() == 0){
            fetchMenuItems();
        }else {
            setCategoriesWeatherData(menuData);
            ApplicationClass.getInstance().isMenuConfigured = true;
        }
    }

    /**
     * Shows the name block for a logged-in user and the registration block otherwise, always
     * refreshing the district label first.
     */
    protected void setLoggedInUserView(){
        TextView txtLoc = findViewById(R.id.txt_district);
        txtLoc.setText(SharedPreferenceUtil.getDistrict());

        if(SharedPreferenceUtil.getFarmerId().isEmpty()) {
            findViewById(R.id.nameLay).setVisibility(View.GONE);
            findViewById(R.id.layout_register).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.nameLay).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_register).setVisibility(View.GONE);
        }

    }

    /**
     * The reply must hold a BZReponse array with at least two entries: entry 0 carries
     * SarkariYojana, Location and BZLeftMenu, entry 1 the weather. A parse failure is printed and
     * skips the remaining steps, but the list click listener below is still attached.
     */
    private void setCategoriesWeatherData(JSONObject response){
        ListView listView = findViewById(R.id.list_menu_items);
        try {
            JSONArray array = response.getJSONArray("BZReponse");
            if(array.length() < 2){
                return;
            }
            setSarkariYojnaUrl(array.getJSONObject(0).getJSONArray("SarkariYojana").getJSONObject(0));
            // Server location ids are stored only when no district id is saved yet, so a location
            // already chosen by the user is kept.
            if(SharedPreferenceUtil.getDistrictId() == null || SharedPreferenceUtil.getDistrictId().equalsIgnoreCase("")) {
                setLocationData(array.getJSONObject(0).getJSONArray("Location").getJSONObject(0));
            }
            setCategoriesInMenu(listView,array.optJSONObject(0).optJSONArray("BZLeftMenu"));

            JSONObject weatherObject = array.getJSONObject(1);
            // Weather shows only when both Temperature and Image are present; if either is
            // missing, both weather views are hidden.
            if(weatherObject.optString("Temperature").isEmpty() || weatherObject.optString("Image").isEmpty()){
                findViewById(R.id.layout_weather).setVisibility(View.GONE);
                findViewById(R.id.layout_icon_weather).setVisibility(View.GONE);
            }else {
                setWeatherData(weatherObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                MenuListItem item = (MenuListItem) parent.getAdapter().getItem(position);

                    // Menu ids 119, 120 and 129 open a web view: 129 and 120 replace the item's
                    // URL with fixed pages, while 119 keeps getTractorURL. The title switches to
                    // the Hindi name when isKGCategory is 0 and that name exists.
                    if (item.getMenuId() == 119 || item.getMenuId() == 120 || item.getMenuId() == 129) {
                        String url = item.getTractorURL();
                        String title = item.getMenuName();

                        if (item.getIsKGCategory()==0 && item.getMenuHindiName() != null) {
                            title = item.getMenuHindiName();
                        }

                        if (item.getMenuId() == 129) {
                            url = "https://tractor.agri-portal.example/sell";
                        } else if (item.getMenuId() == 120) {
                            url = "https://tractor.agri-portal.example/list?is_old=1";
                        }
                        openWebViewActivity(url, title);
                    } else{
                        // Other items with isKGCategory 0 open CategoryProductActivity with the
                        // Hindi name as screen_type; any other value opens KitchenGardenActivity
                        // with the menu name.
                        if (item.getIsKGCategory() == 0) {
                            Intent intent1 = new Intent(HomeScreenActivty.this, CategoryProductActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("screen_type", item.getMenuHindiName());
                            intent1.putExtra("main_catgeory_id", item.getMenuId());
                            startActivity(intent1);
                            overridePendingTransition(0, 0);
                            drawer.closeDrawer(GravityCompat.START);
                        } else {
                            Intent intent1 = new Intent(HomeScreenActivty.this, KitchenGardenActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("main_catgeory_id", item.getMenuId());
                            intent1.putExtra("main_catgeory_name", item.getMenuName());
                            startActivity(intent1);
                            overridePendingTransition(0, 0);
                            drawer.closeDrawer(GravityCompat.START);
                        }
                    }

        }
        });
    }

    /**
     * Gson maps the array's JSON text to MenuListItem objects through a TypeToken, since a generic
     * List type cannot be named by a class literal. A null or empty array leaves the list's
     * current adapter in place.
     */
    private void setCategoriesInMenu(ListView listView,JSONArray array){
        Gson gson = new GsonBuilder().create();
        Type listType = new TypeToken<List<MenuListItem>>(){}.getType();
        if(array != null && array.length() > 0) {
            List<MenuListItem> postList = gson.fromJson(String.valueOf(array), listType);
            MenuListAdapter adapter =  new MenuListAdapter(this, R.layout.row_menu_list_item, postList);
            listView.setAdapter(adapter);
            Utility.setListViewHeightBasedOnChildren(listView);
        }
    }

    /**
     * Both weather views become visible and share the same temperature text; the small icon image
     * loads only when icon_image is non-empty, otherwise it keeps whatever it showed before.
     * noFade turns off Picasso's fade-in.
     */
    private void setWeatherData(JSONObject object){
        findViewById(R.id.layout_weather).setVisibility(View.VISIBLE);
        TextView txtWeather = findViewById(R.id.txt_weather);
        txtWeather.setText(object.optString("Temperature"));
        ImageView imgWeather = findViewById(R.id.img_weather);
        Picasso.with(this).load(object.optString("Image")).noFade().into(imgWeather);

        findViewById(R.id.layout_icon_weather).setVisibility(View.VISIBLE);
        TextView txtWeatherr = findViewById(R.id.txt_icon_weather);
        txtWeatherr.setText(object.optString("Temperature"));
        if(!object.optString("icon_image").isEmpty()) {
            ImageView imgWeatherr = findViewById(R.id.img_icon_weather);

            Picasso.with(this).load(object.optString("icon_image")).noFade().into(imgWeatherr);
        }
    }

    /**
     * The ids go into ApplicationClass first and are then copied to SharedPreferenceUtil from
     * there; optString gives an empty string for a missing key.
     */
    private void setLocationData(JSONObject object){
        ApplicationClass.getInstance().setDistrictId(object.optString("DistrictId"));
        ApplicationClass.getInstance().setStateId(object.optString("StateId"));
        SharedPreferenceUtil.setDistrictId(ApplicationClass.getInstance().getDistrictId());
        SharedPreferenceUtil.setStateId(ApplicationClass.getInstance().getStateId());
    }

    /**
     * The URL is both set as the drawer row's tag, which onClick opens, and persisted; optString
     * gives an empty string when WebsiteURL is missing.
     */
    private void setSarkariYojnaUrl(JSONObject object) {
        String url = object.optString("WebsiteURL");
        View sarkariLay = findViewById(R.id.layout_sarkari_yojna);
        sarkariLay.setTag(url);
        SharedPreferenceUtil.setSarkariYojnaUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes taps on its own icon to open or close the drawer; other items
        // fall through to the default handling.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // Replies for other request codes are ignored. For this one each permission's current
        // state is summed: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so three
        // permissions with one denied give 0 + -1 + 0 = -1, and only an all-granted set sums to 0.
        if (requestCode == REQ_CODE_VIDEO_CALL) {
            int result = 0;
            boolean denied = false;
            for (String permission:permissions){
                result = result + ContextCompat.checkSelfPermission(this, permission);
                denied = denied || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
            if (result == PackageManager.PERMISSION_GRANTED) {
                startVideoCall();
            } else if (!denied && !permissionRationale) {
                openSettingsScreen();
            }
        }
    }

    /**
     * Opens this app's details page in system settings as a new task that stays out of history and
     * the recents list.
     */
    private void openSettingsScreen(){
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(localIntent);
    }
    /**
     * Shows the location popup and tracks whether it opened automatically, with district and state
     * both empty, or manually from a tap.
     */
    protected void openLocationPopup(){
        if (locationPopUpOpen){
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        LocationNotFoundPopup locationPopup = new LocationNotFoundPopup();
        Bundle bundle = new Bundle();
        locationPopup.setArguments(bundle);
        locationPopup.show(manager, "");
        locationPopUpOpen = true;
        if (SharedPreferenceUtil.getDistrict().isEmpty() && SharedPreferenceUtil.getState().isEmpty()){
            FirebaseTracker.getInstance(this).sendEvent("main_menu_items","location_change_popup_auto_open");
            GoogleTracker.getInstance(this).sendEvent("main_menu_items","location_change_popup_auto_open","location_change_popup_auto_open");
        }else{
            FirebaseTracker.getInstance(this).sendEvent("main_menu_items","location_change_popup_manually_open");
            GoogleTracker.getInstance(this).sendEvent("main_menu_items","location_change_popup_manually_open","location_change_popup_manually_open");
        }
    }

    /**
     * Shows a login popup and tracks it; callers that want an action resumed after login set their
     * Constants flag before calling this.
     */
    protected void openLoginPopup(){
        FragmentManager manager = getSupportFragmentManager();
        LoginPopup loginPopup = new LoginPopup();
        Bundle bundle = new Bundle();
        loginPopup.setArguments(bundle);
        loginPopup.show(manager, "");

        FirebaseTracker.getInstance(this).sendEvent("main_menu_items","open_login_popup");
        GoogleTracker.getInstance(this).sendEvent("main_menu_items","open_login_popup","open_login_popup");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clip stops only when the top task belongs to another app, so moving between this
        // app's own screens keeps it playing; every pause also flags the drawer's login view for a
        // refresh.
        if (isApplicationSentToBackground(this)) {
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
            }
        }
        ApplicationClass.getInstance().setRefreshLoginView(true);
    }

    /**
     * getRunningTasks(1) returns at most the top task; an empty list counts as still in the
     * foreground.
     */
    private boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    //Video Audio
    /**
     * Play Audio
     *
     */
    private void playAudio() {
        // MediaPlayer.create prepares the raw clip synchronously, so start can follow at once;
        // playback begins at half volume, and on completion the volume icon is hidden.
        mMediaPlayer = MediaPlayer.create(this, R.raw.hindi_bz);
        mMediaPlayer.start();
        mMediaPlayer.setVolume(0.5f, 0.5f);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imgVolume.setVisibility(View.GONE);
                ApplicationClass.getInstance().setVideoPlayed(true);
            }
        });

    }

    /**
     * If Player is not null then it will be muted
     *
     */
    private void mute() {
        // Volume 0 keeps the clip playing silently rather than pausing it; unMute below restores
        // full volume 1.0, louder than the 0.5 used at the start.
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * If Player is not null then it will be unmuted
     *
     */
    private void unMute() {
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(1, 1);
        }
    }

    //Video Call
    public void checkVideoCallPermission(){
        // Each of the five permissions is checked, and only those not yet granted go into the
        // request list.
        int perm = ContextCompat.checkSelfPermission(this,android.Manifest.permission.CAMERA);
        int read_storage = ContextCompat.checkSelfPermission(this,android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_storage = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int record_audio = ContextCompat.checkSelfPermission(this,android.Manifest.permission.RECORD_AUDIO);
        int modify_audio_setting = ContextCompat.checkSelfPermission(this,android.Manifest.permission.MODIFY_AUDIO_SETTINGS);

        ArrayList<String> permissionList = new ArrayList<>();

        if (perm != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.CAMERA);
        }
        if (read_storage != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (write_storage != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (record_audio != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.RECORD_AUDIO);
        }
        if (modify_audio_setting != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }

        // Any missing permission opens the explanation dialog with type "VC"; when all five are
        // granted the call starts immediately.
        if (!permissionList.isEmpty()) {
            String[] permission = new String[permissionList.size()];
            permission = permissionList.toArray(permission);
            showPermissionDialog(this,permission,"VC");
            return;
        } else {
            startVideoCall();
        }
    }

    public void startVideoCall() {
        // Without a connected network only a toast is shown; otherwise the intro clip is stopped
        // so it does not play over the call.
        if (isNetworkAvailable()){
            if (null != mMediaPlayer) {
                mMediaPlayer.stop();
            }
            startActivity(new Intent(this, CallActivity.class));
        }else {
            Utility.showToast(this, getString(R.string.connect_to_network));
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The dialog is full width with a transparent window background and lists the explanation
     * items from getPermissionData. The give-permission button runs requestPermission then
     * dismisses; the later button only dismisses. It is shown only while the activity is not
     * finishing.
     */
    public final void showPermissionDialog(Activity context, String[] requestedPermissions, String type) {

        final android.app.Dialog dialog = new android.app.Dialog(context);
        // It must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_permission_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setTitle("");
        dialog.setCancelable(true);
        ListView listView = dialog.findViewById(R.id.list_permissions);
        // A null permission array is passed on as a count of 0.
        PermissionListAdapter adapter = new PermissionListAdapter(context, getPermissionData(type,requestedPermissions != null ? requestedPermissions.length : 0));
        listView.setAdapter(adapter);

        View button = dialog.findViewById(R.id.btn_give_permission);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    requestPermission(requestedPermissions);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(view -> dialog.dismiss());
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Rechecks the permissions with the same summing rule as onRequestPermissionsResult. The
     * stored rationale value is the one for the last permission in the array, since each pass
     * overwrites it.
     */
    private void requestPermission( String[] requestedPermissions) {
        int result;
        boolean rationale = false;
        result = 0;
        for (String permission:requestedPermissions){
            result = result + ContextCompat.checkSelfPermission(this, permission);
            rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        permissionRationale = rationale;
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, requestedPermissions, REQ_CODE_VIDEO_CALL);
        } else {
            startVideoCall();
        }
    }

    /**
     * Returns one explanation item for "VC", "location" or "sms", matched ignoring case; any other
     * type yields an empty list.
     */
    private static List<OfferItem> getPermissionData(String type, int itemCount) {
        List<OfferItem> items = new ArrayList<>();
        if (type.equalsIgnoreCase("VC")) {
            items.add(new OfferItem("मीडिया और संग्रहण","आपके कैमरे, ऑडियो, गैलरी और फाइलों को पढ़ने के लिए एप को अनुमति दे और कृषि विशेषशयो के साथ वीडियो कॉल कनेक्ट करे | हम इसका इस्तेमाल करते हे ताकि आप समस्याओ के बिना एप का उपयोग कर सके"));
        } else if (type.equalsIgnoreCase("location")) {
            items.add(new OfferItem("स्थान","आपके स्थान की अनुमति दे ताकि आप समस्याओ के बिना एप का उपयोग कर सके!"));
        }
        else if (type.equalsIgnoreCase("sms")){
            items.add(new OfferItem("एसएमएस","यह हमें एसएमएस प्राप्त करने और हमारे ऐप में आपको लॉग इन करने की अनुमति देता है"));
        }

        return items;
    }


    @Override
    public void listenerCallBack(Object obj) {
        // The object is cast to String; null, empty and the literal text "null" leave the location
        // label unchanged.
        String location = (String) obj;
        if(location != null && !location.isEmpty() && !location.equalsIgnoreCase("null")){
            editLocation.setText(location);
        }
    }

    private void fetchMenuItems(){
        // The stored scheme URL is cleared before the request so no old value remains;
        // setSarkariYojnaUrl writes the new one when the reply is applied.
        SharedPreferenceUtil.setSarkariYojnaUrl("");
        VolleyInvokeWebService service = new VolleyInvokeWebService(Request.Method.POST,this,  0);
        service.hitWebService(Constants.FETCH_MENU_ITEMS_URL + "?Version=1",null,FETCH_MENU_ITEMS_TAG);
    }


    @Override
    public void loginCallBack(Object obj) {
        // Login details are saved and the drawer is flagged for a refresh. Only the first set flag
        // in the order below runs and is cleared; any other set flags stay set.
        LoginDetailModel model = (LoginDetailModel) obj;
        SharedPreferenceUtil.setFarmerIdShareUrl(model.getFarmerID(),model.getBzShareUrl());
        SharedPreferenceUtil.setFarmerNo(model.getMobileNumber());
        SharedPreferenceUtil.setFarmerName(model.getFirstName());
        SharedPreferenceUtil.setloginType(model.getLoginType());
        ApplicationClass.getInstance().setRefreshLoginView(true);
        if (Constants.VIDEO_CLICK){
            Constants.VIDEO_CLICK = false;
            checkVideoCallPermission();
        }else if(Constants.PROFILE_CLICK){
            Constants.PROFILE_CLICK = false;
            openProfileScreen();
        }else if(Constants.NAVIGATION_CLICK){
            Constants.NAVIGATION_CLICK = false;
            if (!SharedPreferenceUtil.getUserRole().equalsIgnoreCase("Affiliate")) {
                openProfileScreen();
            }
        }else if(Constants.REFER_EARN_CLICK){
            Constants.REFER_EARN_CLICK = false;
            shareSupportFunction(SharedPreferenceUtil.getShareUrl());
        }else if(Constants.MANDY_BHAV_CLICK){
            Constants.MANDY_BHAV_CLICK = false;
            openMandiBhavScreen();
        } else if(Constants.BUY_PRODUCT_CLICK){
            Constants.BUY_PRODUCT_CLICK = false;
            purchaseProduct(selProdItem);
        }else if (Constants.GET_CART_DETAILS){
            Constants.GET_CART_DETAILS = false;
            gotoCart();
        }else if (Constants.MY_ORDER_CLICK){
            Constants.MY_ORDER_CLICK = false;
            openMyOrdersScreen();
        }else if (Constants.MY_COUPON_CLICK){
            Constants.MY_COUPON_CLICK = false;
            openMyCouponScreen();
        }
    }

    /**
     * itemCount is null when no cart count reply has arrived yet.
     */
    private void gotoCart() {
        Intent cart = new Intent(this, CartListActivity.class);
        cart.putExtra("ITEM_COUNT",itemCount);
        startActivity(cart);
    }

    /**
     * Shows the progress bar and closes the drawer; both onJsonResponse and onError hide the bar
     * again.
     */
    private void postQuery(String contact, String question){
        showProgressBar();
        drawer.closeDrawer(GravityCompat.START);
        VolleyInvokeWebService service = new VolleyInvokeWebService(Request.Method.POST,this, VolleyInvokeWebService.JSON_BODY);
        service.hitWebService(Constants.POST_QUESTION, getPostQuesReq(contact,question), POST_QUERY_TAG);
    }

    /**
     * Sends the contact, the question and the device id from SharedPreferenceUtil in one JSON
     * body.
     */
    private JSONObject getPostQuesReq(String contact, String question){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contact", contact);
            jsonObject.put("question", question);
            jsonObject.put("deviceId",SharedPreferenceUtil.getUniqueDeviceId(this));
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * requestFeature must come before setContentView here too. The mobile field is prefilled from
     * the "mobile" preference unless that value is empty or "0", and the window asks for the
     * keyboard to be visible.
     */
    public void openContactUsDialog(){
        contactDialog = new android.app.Dialog(this);
        contactDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        contactDialog.setContentView(R.layout.contact_us_layout);
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contactDialog.getWindow().getAttributes().windowAnimations = R.style.CustomOTPDialog;
        contactDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText etMobile = contactDialog.findViewById(R.id.mobile_no);
        EditText question = contactDialog.findViewById(R.id.question);
        ImageView cancel = contactDialog.findViewById(R.id.cancel);
        TextView submit = contactDialog.findViewById(R.id.submit_query);

        String mobile = ApplicationClass.getInstance().getSharedPreferences().getString("mobile","");
        if(!mobile.isEmpty() && !mobile.equals("0")){
            etMobile.setText(mobile);
        }

        cancel.setOnClickListener(view1 -> contactDialog.dismiss());

        submit.setOnClickListener(view12 -> {
            String mobileNo = etMobile.getText().toString().trim();
            String message = question.getText().toString().trim();
            if(mobileNo.isEmpty()){
                etMobile.setError(getString(R.string.enter_mobile_no));
                etMobile.requestFocus();
            }else if(mobileNo.length() < 10){
                etMobile.setError(getString(R.string.enter_correct_mobile_no));
                etMobile.requestFocus();
            }else {
                FirebaseTracker.getInstance(this).sendEvent("Home Screen","Query Submit- No advisory");
                postQuery(mobileNo,message);
            }
        });
        contactDialog.show();
    }


    @Override
    public void onJsonResponse(JSONObject jsonObject, int volleyTag) {
        if (volleyTag == POST_QUERY_TAG){
            try {
                // A true success dismisses the contact dialog; the server's msg is shown either
                // way, and a missing key throws a JSONException that is printed.
                if (jsonObject.getBoolean("success")){
                    contactDialog.dismiss();
                }
                Utility.showToast(this, jsonObject.getString("msg"));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (volleyTag == FETCH_MENU_ITEMS_TAG){
            // The whole reply is cached in ApplicationClass, then setDynamicDrawerData finds the
            // cache non-empty and builds the drawer from it.
            ApplicationClass.getInstance().setMenuData(jsonObject);
            try {
                ApplicationClass.getInstance().shareMsg = jsonObject.optString("ShareMsg");
            }catch (Exception e){
                e.printStackTrace();
            }
            setDynamicDrawerData();
        } else if(volleyTag == CART_COUNT_TAG){
            try {
                // The badge shows only for a count that is non-null, non-empty and not the literal
                // "null"; a missing ItemCount key throws and leaves the badge unchanged.
                itemCount = jsonObject.getString("ItemCount");
                if(itemCount != null && !itemCount.equalsIgnoreCase("null") && itemCount.length() > 0){
                    item_count.setText(itemCount);
                    rlCount.setVisibility(View.VISIBLE);

                    String jsonCart = jsonObject.getJSONObject("CartApiReponse").toString();
                    jsonCart = jsonCart.replace("CartApiReponse","ProductsApiReponse");
                    jsonCart = jsonCart.replace("Items","Product");
                    // simple parse to check the correctness of JSON.
                    try {
                        JSONObject json = new JSONObject(jsonCart);
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + jsonCart + "\"");
                    }
                }else {
                    rlCount.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after every tag, including ones that match no branch above.
        dismissProgressBar();
    }

    @Override
    public void onError(VolleyError error, int volleyTag) {
        dismissProgressBar();
        // Query failures get their own toast; errors for any other tag except 11111 go to
        // ApplicationClass.showErrorMsg.
        if (volleyTag == POST_QUERY_TAG){
            Utility.showToast(this, getString(R.string.post_query_failed));
        }else if(volleyTag != 11111){
            ApplicationClass.getInstance().showErrorMsg(this, error);
        }
    }

    public void showProgressBar(){
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar(){
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Touching outside the dialog does not close it.
     */
    protected void showProgressDialog(String message){
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    protected void dismissProgressDialog(){
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * A logged-out user sets BUY_PRODUCT_CLICK so loginCallBack calls this again after login; a
     * user with the "Affiliate" role gets the farmer selection popup; anyone else goes straight to
     * the cart screen.
     */
    public void purchaseProduct(ProductDto item){
        selProdItem = item;
        String farmerId = SharedPreferenceUtil.getFarmerId();
        if (farmerId.isEmpty()){
            Constants.BUY_PRODUCT_CLICK = true;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            LoginPopup fragment = new LoginPopup();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fragment.show(supportFragmentManager, "");
        }else if (SharedPreferenceUtil.getUserRole().equalsIgnoreCase("Affiliate")) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            AffiliateSelectFarmerPopup fragment = new AffiliateSelectFarmerPopup();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            fragment.show(supportFragmentManager, "AffiliateSelectFarmerPopup");
        } else {
            openCartActivity();
        }
    }

    private void addToCart(){
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST,this, VolleyInvokeWebService.JSON_BODY);
        webService.hitWebService(Constants.ADD_TO_CART_URL, getJsonPayload(selProdItem.getRecordID(),selProdItem.getQuantity()),CartListActivity.ADD_ITEM_TO_CART_TAG);
    }

    private JSONObject getJsonPayload(int recordID, int itemCount){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("InType", "Add");
            jsonObject.put("CartItemId", "1");
            jsonObject.put("UserId", SharedPreferenceUtil.getFarmerNO());
            jsonObject.put("BzProductId", recordID);
            jsonObject.put("Quantity", itemCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonObject;

    }

    /**
     * The product stored in selProdItem travels as the "product" extra.
     */
    public void openCartActivity(){
        Intent cartIntent = new Intent(this, CartActivity.class);
        cartIntent.putExtra("product", selProdItem);
        startActivity(cartIntent);
    }

    /**
     * Array replies are ignored here.
     */
    @Override
    public void onJsonArrayResponse(JSONArray jsonArray, int volleyType) {

    }

    /**
     * String replies are ignored here.
     */
    @Override
    public void onStringResponse(String jsonString, int volleyTag) {

    }

}
