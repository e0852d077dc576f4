package com.bririren.consumer.cart;

import static com.bririren.consumer.Farmer.fetch;
import static com.bririren.consumer.Farmer.post;
import static com.bririren.consumer.Farmer.send;
import static com.bririren.consumer.Farmer.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.bririren.backend.CartRoutes;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.PaymentDialog;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.SharedPreferenceUtil;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What happens around the app in the buying and order tests: requests others make to the
 * backend stand-in (the call centre filling a cart, the profile saving an address, an earlier
 * checkout placing an order) and the WebView running the payment gateway's page.
 */
public final class Shop {

    private Shop() {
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
            gatewayPage(send("txn/transaction4", new JSONObject().put("OrderId", orderId).put("MSISDN", SharedPreferenceUtil.getFarmerNO())), true);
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

    /** The payment dialog the activity shows, once its page is loading. */
    public static PaymentDialog paymentDialog(Activity activity) {
        until(() -> activity.getFragmentManager().findFragmentByTag("paymentDialog") != null
                && ((PaymentDialog) activity.getFragmentManager().findFragmentByTag("paymentDialog")).getDialog() != null);
        return (PaymentDialog) activity.getFragmentManager().findFragmentByTag("paymentDialog");
    }

    /**
     * Runs the gateway page loaded in the payment dialog as the WebView would, the farmer paying
     * there or not: fetches it and hands the outcome its script reports to the page's "Android"
     * interface. Answers the page.
     */
    public static String runGatewayPage(PaymentDialog dialog, boolean pays) throws Exception {
        WebView webView = dialog.getDialog().findViewById(R.id.webView);
        String page = gatewayPage(shadowOf(webView).getLastLoadedUrl(), pays);
        Matcher outcome = Pattern.compile("Android\\.showReturn\\(\"(\\w*)\"\\)").matcher(page);
        if (outcome.find()) {
            ((PaymentDialog.PaymentPageInterface) shadowOf(webView).getJavascriptInterface("Android")).showReturn(outcome.group(1));
        }
        return page;
    }

    /** The gateway's page at this address, once the farmer has paid there or not. */
    private static String gatewayPage(String url, boolean pays) throws Exception {
        CartRoutes.gatewayPays = pays;
        try {
            return fetch(url);
        } finally {
            CartRoutes.gatewayPays = false;
        }
    }
}
