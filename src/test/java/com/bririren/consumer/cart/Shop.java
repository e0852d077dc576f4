package com.bririren.consumer.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.backend.CartRoutes;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.PaymentDialog;
import com.bririren.consumer.activity.TakeATourActivity;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.fragment.ConfirmationFragment;
import com.bririren.consumer.fragment.MakeOrderFragment;
import com.bririren.consumer.fragment.PurchaseFragment;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.ProfileSelectedPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What happens around the app in the buying and order tests: requests others make to the
 * backend stand-in (the call centre filling a cart, the profile saving an address), the farmer
 * logging in through the popup, and the WebView running the payment gateway's page.
 */
public final class Shop {

    private Shop() {
    }

    /**
     * The app starts in a new process: no action waits for a login and the checkout steps'
     * shared fragments are not made yet (the host never destroys an earlier test's screens). The
     * backend stand-in runs before the app reads its address.
     */
    public static void newProcess() throws Exception {
        Host.backend();
        Constants.BUY_PRODUCT_CLICK = Constants.MY_ORDER_CLICK = Constants.MY_COUPON_CLICK = Constants.VIDEO_CLICK = false;
        Constants.REFER_EARN_CLICK = Constants.NAVIGATION_CLICK = Constants.MANDY_BHAV_CLICK = Constants.PROFILE_CLICK = false;
        Constants.GET_CART_DETAILS = Constants.PRODUCT_QUERY = Constants.PRODUCT_BEST_DEAL = false;
        for (Class<?> step : new Class<?>[]{MakeOrderFragment.class, ConfirmationFragment.class, PurchaseFragment.class}) {
            for (Field field : step.getDeclaredFields()) {
                if (field.getType() == step) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * The home screen in front as the farmer has it after the start: the tour skipped, then the
     * home tab tapped (the host does not bring back the screen under one that finishes).
     */
    public static KisanBazaarActivity home() {
        Host.startApp(22.7196, 75.8577);
        if (Host.front() instanceof TakeATourActivity) {
            Host.front().findViewById(R.id.finishTourText).performClick();
        }
        KisanBazaarActivity home = Host.launch(KisanBazaarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KisanBazaarActivity.class));
        Host.run(3000);
        return home;
    }

    /** Sends a JSON body to a path of the stand-in and answers its JSON. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        return new JSONObject(send(path, body));
    }

    private static String send(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.backend().url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    /**
     * Places the logged-in farmer's order of one product to his Sanwer address as checkout does
     * (mode COD or online_payment) and, online, pays it at the gateway; answers the OrderId.
     */
    public static long placeOrder(String mode, int recordId, int quantity) throws Exception {
        String farmerId = SharedPreferenceUtil.getFarmerId();
        JSONObject farmer = new JSONObject().put("FarmerId", farmerId).put("FarmerName", "Ramesh Patel").put("FatherName", "")
                .put("Mobile", SharedPreferenceUtil.getFarmerNO()).put("OtherVillageName", "Dharmpuri").put("Address", "12 Mandi Road")
                .put("VillageId", 431101).put("BlockId", 4311).put("DistrictId", 431).put("StateId", 20);
        long orderId = post("api/Order/CreateOrderV2", new JSONObject().put("apiKey", "123").put("userid", farmerId)
                .put("ModeOfPayment", mode).put("Farmer", farmer).put("Product", new JSONArray()
                        .put(new JSONObject().put("PackageId", 1).put("Quantity", quantity).put("RecordId", recordId))))
                .getLong("OrderId");
        if (!mode.equals("COD")) {
            String page = send("txn/transaction4", new JSONObject().put("OrderId", orderId).put("MSISDN", SharedPreferenceUtil.getFarmerNO()));
            CartRoutes.gatewayPays = true;
            try {
                read((HttpURLConnection) new URL(page).openConnection());
            } finally {
                CartRoutes.gatewayPays = false;
            }
        }
        return orderId;
    }

    /** Puts a product in a farmer's cart as the call centre does during a video call. */
    public static void addToCart(String mobile, int recordId, int quantity) throws Exception {
        post("api/Cart/AddToCart", new JSONObject().put("InType", "Add").put("CartItemId", "1")
                .put("UserId", mobile).put("BzProductId", recordId).put("Quantity", quantity));
    }

    /** Saves an address in Sanwer, Indore for the logged-in farmer, as the profile screen does. */
    public static void saveAddress(String name) throws Exception {
        String farmerId = SharedPreferenceUtil.getFarmerId();
        post("api/Farmer/UpdateAccountInfo", new JSONObject().put("FarmerId", farmerId).put("userid", farmerId)
                .put("Fname", name).put("FatherName", "").put("Mobile", SharedPreferenceUtil.getFarmerNO())
                .put("StateId", 20).put("DistrictId", 431).put("BlockId", 4311).put("VillageId", 431101)
                .put("NearByVillage", "Dharmpuri").put("Address", "12 Mandi Road").put("Landmark", "")
                .put("PinCode", "453551"));
    }

    /** Logs the farmer with this number in at the stand-in and saves him as the app's login does. */
    public static void loginAs(String mobile) throws Exception {
        JSONObject farmer = post("api/Farmer/Login", new JSONObject().put("MobileNumber", mobile));
        SharedPreferenceUtil.setFarmerIdShareUrl(farmer.getString("FarmerID"), farmer.optString("BzShareUrl"));
        SharedPreferenceUtil.setFarmerNo(mobile);
        SharedPreferenceUtil.setFarmerName(farmer.optString("FirstName"));
    }

    /** A product as the home screen's best sellers hand it to the buy button (Indore). */
    public static ProductDto product(int recordId) throws Exception {
        JSONArray products = post("api/Home/GetTopSellingProducts?Version=1&DistrictId=431", new JSONObject())
                .getJSONObject("TrendsProductsApiReponse").getJSONArray("TrendsProducts");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getInt("RecordID") == recordId) {
                return new Gson().fromJson(products.getJSONObject(i).toString(), ProductDto.class);
            }
        }
        throw new AssertionError("not among the best sellers: " + recordId);
    }

    /** Logs in with the mobile number through the LoginPopup the activity shows. */
    public static void login(FragmentActivity host, String mobile) {
        Host.runUntil(() -> shown(host, LoginPopup.class) != null && shown(host, LoginPopup.class).getView() != null, 30000);
        LoginPopup popup = shown(host, LoginPopup.class);
        ((EditText) popup.getView().findViewById(R.id.mobile_no)).setText(mobile);
        popup.getView().findViewById(R.id.login).performClick();
        Host.runUntil(() -> mobile.equals(SharedPreferenceUtil.getFarmerNO()), 30000);
    }

    /**
     * Taps a picker field of the address form (again while its list is still loading) and, in the
     * list it opens, the row with this name.
     */
    public static void pick(FragmentActivity host, int field, String name) {
        int[] steps = {0};
        Host.runUntil(() -> {
            if (shown(host, ProfileSelectedPopup.class) == null && steps[0]++ % 20 == 0) {
                host.findViewById(field).performClick();
            }
            return shown(host, ProfileSelectedPopup.class) != null;
        }, 30000);
        RecyclerView list = shown(host, ProfileSelectedPopup.class).getView().findViewById(R.id.value_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        Host.runUntil(() -> shown(host, ProfileSelectedPopup.class) == null, 30000);
    }

    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The payment dialog the activity shows, once its page is loading. */
    public static PaymentDialog paymentDialog(Activity activity) {
        Host.runUntil(() -> activity.getFragmentManager().findFragmentByTag("paymentDialog") != null
                && ((PaymentDialog) activity.getFragmentManager().findFragmentByTag("paymentDialog")).getDialog() != null, 30000);
        return (PaymentDialog) activity.getFragmentManager().findFragmentByTag("paymentDialog");
    }

    /**
     * Runs the gateway page loaded in the payment dialog as the WebView would: fetches it and
     * hands the outcome its script reports to the page's "Android" interface. Answers the page.
     */
    public static String runGatewayPage(PaymentDialog dialog) throws Exception {
        WebView webView = dialog.getDialog().findViewById(R.id.webView);
        String page = read((HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection());
        Matcher outcome = Pattern.compile("Android\\.showReturn\\(\"(\\w*)\"\\)").matcher(page);
        if (outcome.find()) {
            ((PaymentDialog.Wscript) shadowOf(webView).getJavascriptInterface("Android")).showReturn(outcome.group(1));
        }
        return page;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
