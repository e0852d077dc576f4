/*
 * Collects the backend endpoints as strings built once from BASE_URL, the intent keys of a push
 * notification, and static flags that remember which tapped action a login should resume. Callers
 * append query values directly: addresses ending in "?" take the first parameter with no leading
 * "&", those ending in "=" take just the value, and those with "?Version=1" take further
 * "&Key=value" pairs. The static helpers check connectivity and read the package version. They
 * also keep the tour flag in ApplicationClass's preferences, move other hosts' addresses onto the
 * backend, and format prices and times.
 */
package com.bririren.consumer.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bririren.consumer.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Web service addresses, intent keys and the flags that remember which action a login resumes.
 * Every address is built on BASE_URL, the backend's address: the system property
 * "bririren.backend", by default the backend on this machine.
 */
public class Constants {

    public static final String TAG = "BririRen";
    /**
     * True only in debug builds, because BuildConfig.DEBUG is fixed when the app is built.
     */
    public static final boolean isTestingBuild = BuildConfig.DEBUG;

    /**
     * Read once when Constants is first loaded; setting the property later changes neither
     * BASE_URL nor any address built from it.
     */
    public static final String BASE_URL = System.getProperty("bririren.backend", "http://localhost:8765/");

    // Start and home screen
    public static final String CHECK_FOR_UPDATE_URL = BASE_URL + "api/App/CheckForUpdate";
    public static final String UPDATE_DEVICE_URL = BASE_URL + "api/App/UpdateDevice";
    public static final String FETCH_MENU_ITEMS_URL = BASE_URL + "api/App/GetMenuItems";
    public static final String GET_APP_STRUCTURE_URL = BASE_URL + "api/App/GetAppStructure";
    public static final String GAT_MAIN_CAT = BASE_URL + "api/Category/GetMainCategory";
    /**
     * The caller appends the search text right after "SearchText=".
     */
    public static final String SEARCH_URL = BASE_URL + "api/Product/Search?Version=1&SearchText=";
    public static final String POST_QUESTION = BASE_URL + "api/Query/PostQuestion";
    public static final String WEB_VIEW_QUESTION_URL = BASE_URL + "api/Query/PostWebQuestion";
    /**
     * Takes "&Id=" and "&Type=" after Version=1. LocationNotFoundPopup first asks for states with
     * Id 0 and Type "S", giving BASE_URL followed by
     * api/Location/GetStateDistrictBlockVillage?Version=1&Id=0&Type=S. It then asks for districts
     * with the state's id and Type "D".
     */
    public static final String GET_STATE_DISTRICT_BLOCK_VILLAGE = BASE_URL + "api/Location/GetStateDistrictBlockVillage?Version=1";

    // Account
    public static final String LOGIN_URL = BASE_URL + "api/Farmer/Login";
    public static final String GET_ADDRESS = BASE_URL + "api/Farmer/GetAddress";
    public static final String UPDATE_ACCOUNT_INFO = BASE_URL + "api/Farmer/UpdateAccountInfo";
    public static final String REGISTER_AS_SELLER = BASE_URL + "api/Farmer/RegisterAsSeller";
    /**
     * Like the other addresses ending in "FarmerId=" or "UserId=", the id is appended as the last
     * value, e.g. appending 42 here ends the address in
     * "GetUserCouponDetails?Version=1&FarmerId=42".
     */
    public static final String GET_USER_COUPON_DETAILS = BASE_URL + "api/Farmer/GetUserCouponDetails?Version=1&FarmerId=";
    public static final String GET_NOTIFICATION_NEW = BASE_URL + "api/Farmer/GetNotifications?Version=1&FarmerId=";

    // Catalogue
    public static final String GET_CATEGORY = BASE_URL + "api/Category/GetCategory?Version=1";
    public static final String GET_SUB_CATEGORY = BASE_URL + "api/Category/GetSubCategory?Version=1";
    public static final String GET_SUB_CAT = BASE_URL + "api/KitchenGarden/GetSubCategory?Version=1";
    /**
     * Addresses ending in a bare "?" carry no Version, so the caller supplies the whole query,
     * starting without "&".
     */
    public static final String GET_CATEGORY_WISE_PRODUCT = BASE_URL + "api/Product/GetCategoryWiseProduct?";
    public static final String GET_OFFERED_PRODUCT_URL = BASE_URL + "api/Product/GetOfferedProduct?Version=1";
    public static final String GET_BRANDS = BASE_URL + "api/Brand/GetBrands?";
    public static final String GetBrandWiseCategory = BASE_URL + "api/Brand/GetBrandWiseCategory?Version=1";
    public static final String GET_BRAND_WISE_PRODUCT = BASE_URL + "api/Brand/GetBrandWiseProduct?";
    public static final String GET_FILTER_DATA = BASE_URL + "api/KitchenGarden/GetFilterData?Version=1";
    public static final String GET_FILTERED_PRODUCT_LIST = BASE_URL + "api/KitchenGarden/GetFilteredProductList";
    public static final String GET_PRODUCT_DETAIL = BASE_URL + "api/Product/GetProductDetail?";
    public static final String GET_PRODUCT_DETAIL_BY_FARMERID = BASE_URL + "api/Product/GetProductDetailByFarmerId?";
    public static final String GET_PRODUCT_REVIEWS = BASE_URL + "api/Product/GetProductReviews?";
    public static final String INSERT_BEST_DEAL = BASE_URL + "api/Product/InsertBestDeal?";
    public static final String INSERT_EXPERT_ADVICE = BASE_URL + "api/Product/InsertExpertAdvice";
    public static final String SUBMIT_QUOTE_URL = BASE_URL + "api/Product/SubmitQuote";

    // Cart, checkout and orders
    public static final String GET_CART_ITEMS_URL = BASE_URL + "api/Cart/GetCartItems?Version=1&UserId=";
    public static final String ADD_TO_CART_URL = BASE_URL + "api/Cart/AddToCart";
    public static final String GET_PAYMENT_OPTIONS = BASE_URL + "api/Order/GetPaymentOptions";
    public static final String CREATE_ORDER_URL_V2 = BASE_URL + "api/Order/CreateOrderV2";
    public static final String UPDATE_ORDER_STATUS_URL = BASE_URL + "api/Order/UpdateOrderStatus?Version=1";
    public static final String GET_MY_ORDERS_URL = BASE_URL + "api/Order/GetMyOrders?Version=1&FarmerId=";
    public static final String ORDER_STATUS = BASE_URL + "api/Order/GetOrderStatus?";
    public static final String GET_ORDER_TRACKING_URL = BASE_URL + "api/Order/GetOrderTracking?";
    public static final String GET_ORDER_TRACKING_STATUS_URL = BASE_URL + "api/Order/GetOrderTrackingStatus?";
    public static final String CANCEL_RETURN_REASON = BASE_URL + "api/Order/GetCancelReturnReason?";
    public static final String CANCEL_RETURN_REASON_POST = BASE_URL + "api/Order/CancelReturnOrder";
    public static final String REFUND_ORDER_RAZOR_PAY = BASE_URL + "api/Order/RefundOrder";
    public static final String ENTER_REVIEW = BASE_URL + "api/Order/EnterReview";

    // Advisory
    public static final String GET_ANIMAL_NAMES = BASE_URL + "api/Advisory/GetAnimalNames?";
    public static final String GET_ANIMAL_BREED = BASE_URL + "api/Advisory/GetAnimalBreed?";
    public static final String GET_ANIMAL_LIFECYCLE = BASE_URL + "api/Advisory/GetAnimalLifecycle?";
    public static final String GET_CROP = BASE_URL + "api/Advisory/GetCrop?";
    public static final String GetBZCropBreed = BASE_URL + "api/Advisory/GetCropBreed?";
    public static final String GET_CROP_STAGES = BASE_URL + "api/Advisory/GetCropStages?";
    public static final String GET_CROP_POP_POPUP = BASE_URL + "api/Advisory/GetCropPopPopup";
    public static final String GetBZFAQCategoryList = BASE_URL + "api/Advisory/GetFAQCategoryList?";
    public static final String GetBZFAQ = BASE_URL + "api/Advisory/GetFAQ?";
    public static final String GetBZFAQList = BASE_URL + "api/Advisory/GetFAQList";
    public static final String GETBZTIPS = BASE_URL + "api/Advisory/GetTips?";
    public static final String GetBzTipsData = BASE_URL + "api/Advisory/GetTipsData";

    // Intent keys of a push notification
    public static final String FROM_GCM = "fromGcm";
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String NOTIFICATION_DATA = "notificationData";
    public static final String LANDING_SCREEN = "landingScreen";

    public static final String videoCallCenterName = "किसान कॉल सेंटर";

    // The action a login resumes
    public static boolean BUY_PRODUCT_CLICK = false;
    /**
     * The flags are plain mutable statics: each new process starts with all of them false, and
     * none of the methods here sets or clears them.
     */
    public static boolean MY_ORDER_CLICK = false;
    public static boolean MY_COUPON_CLICK = false;
    public static boolean VIDEO_CLICK = false;
    public static boolean REFER_EARN_CLICK = false;
    public static boolean NAVIGATION_CLICK = false;
    public static boolean MANDY_BHAV_CLICK = false;
    public static boolean PROFILE_CLICK = false;
    public static boolean GET_CART_DETAILS = false;
    public static boolean PRODUCT_QUERY = false;
    public static boolean PRODUCT_BEST_DEAL = false;
    public static boolean NO_ADVISARY_AVAILABLE = false;

    /**
     * Key of the boolean in ApplicationClass's preferences file; when the key is absent, the tour
     * counts as not taken.
     */
    private static final String TOUR_TAKEN = "tourTaken";

    /**
     * The same path and query on the backend: addresses that the code names on other hosts
     * (headers, payment, SMS) are reached through BASE_URL.
     */
    public static String onBackend(String url) {
        Uri uri = Uri.parse(url);
        // Keeps everything after the host. It finds the first occurrence of the encoded path in
        // the string, skips one character for the leading slash, escapes the rest (query included)
        // with Utility.escapeUrl and puts it after BASE_URL. For a path "/gw/start" with query
        // "id=7", the part kept is "gw/start?id=7".
        return BASE_URL + Utility.escapeUrl(url.substring(url.indexOf(uri.getEncodedPath()) + 1));
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTourTaken(Context context) {
        // The context argument is not used; the flag lives in the shared preferences file and
        // reads false until setTourTakenStatus stores true.
        return ApplicationClass.getInstance().getSharedPreferences().getBoolean(TOUR_TAKEN, false);
    }

    public static void setTourTakenStatus(Context context, boolean taken) {
        ApplicationClass.getInstance().getSharedPreferences().edit().putBoolean(TOUR_TAKEN, taken).apply();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the version name fixed at build time is returned
            // instead.
            return BuildConfig.VERSION_NAME;
        }
    }

    public static String getFormattedPrice(double price) {
        // Only forwards to Utility.getFormattedPrice, so the format is decided there.
        return Utility.getFormattedPrice(price);
    }

    public static String getTimeFromMillisectonds(long millis) {
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. Month names and AM/PM are English whatever the device language,
        // the time zone is the device's default, and the result reads day, three-letter month,
        // four-digit year, then a 12-hour time.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }
}
