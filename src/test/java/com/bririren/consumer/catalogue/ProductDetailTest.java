package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririren.backend.Store;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.CategoryProductActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.YoutubeActivityDialog;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class ProductDetailTest {

    /** The product page as a push notification about the product opens it. */
    private static ProductDetailActivity openFromNotification(KisanBazaarActivity home, String productId, String categoryId) {
        ProductDetailActivity page = Host.launch(ProductDetailActivity.class, new Intent(home, ProductDetailActivity.class)
                .putExtra("package_id", productId).putExtra("catgeory_id", categoryId).putExtra("showPurBtn", true));
        RecyclerView features = page.findViewById(R.id.recyclerViewProduct);
        Host.runUntil(() -> features.getAdapter() != null, 30000);
        return page;
    }

    private static ProductDetailActivity openSoybeanFromItsCategory(KisanBazaarActivity home) {
        Screen.tap(Screen.text(home.findViewById(R.id.layout_container), "बीज"));
        Host.runUntil(() -> Host.find(CategoryProductActivity.class) != null, 30000);
        RecyclerView products = Host.find(CategoryProductActivity.class).findViewById(R.id.recyclerViewProducts);
        Host.runUntil(() -> products.getAdapter().getItemCount() == 2, 30000);
        Screen.row(products, 1).findViewById(R.id.img_product).performClick();
        Host.runUntil(() -> Host.find(ProductDetailActivity.class) != null, 30000);
        ProductDetailActivity page = Host.find(ProductDetailActivity.class);
        RecyclerView features = page.findViewById(R.id.recyclerViewProduct);
        Host.runUntil(() -> features.getAdapter() != null, 30000);
        return page;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void productPageShowsTheDetailsAndReviewsAndPlaysTheVideoAmongItsImages() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        RecyclerView topSelling = Screen.homeSection(home, "top_selling_prod_list", null).findViewById(R.id.rv_list);
        Screen.tap(Screen.textInRows(topSelling, "गेहूं बीज HD-2967"));
        Host.runUntil(() -> Host.find(ProductDetailActivity.class) != null, 30000);
        ProductDetailActivity page = Host.find(ProductDetailActivity.class);
        RecyclerView reviews = page.findViewById(R.id.recyclerViewReview);
        Host.runUntil(() -> reviews.getAdapter() != null, 30000);

        assertTrue(Host.backend().requests().toString(), Host.backend().requests().stream()
                .anyMatch(request -> request.contains("api/Product/GetProductDetail?Version=1&ProductId=101&DistrictId=431&")));
        assertEquals("गेहूं बीज HD-2967", text(page.findViewById(R.id.productName)));
        assertEquals("₹ 1,650", text(page.findViewById(R.id.prod_online_price)));
        assertEquals(List.of("छुट", "ब्रांड", "किस्म", "बुवाई का समय", "उपज"),
                Screen.column(page.findViewById(R.id.recyclerViewProduct), R.id.text_key));
        assertEquals(List.of("रमेश पटेल", "सुरेश यादव"), Screen.column(reviews, R.id.txt_farmer_name));

        // the video (the second in the list; the first has no address) before the two images
        assertEquals(3, ((ViewPager) page.findViewById(R.id.productPager)).getAdapter().getCount());
        Host.runUntil(() -> Host.find(YoutubeActivityDialog.class) != null, 30000);
        YoutubeActivityDialog video = Host.find(YoutubeActivityDialog.class);
        Host.runUntil(() -> Host.texts(video).contains("▶ hd2967Sowing"), 30000);
    }

    @Test
    public void buyAsksToLogInFirstAndThenOpensTheCartWithTheProduct() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        ProductDetailActivity page = openSoybeanFromItsCategory(home);

        page.findViewById(R.id.prod_purchase).performClick();
        Host.run(300);
        assertTrue(page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginPopup));

        Screen.loggedIn("F5000000021", "5000000021", "Ramesh Patel");
        page.findViewById(R.id.prod_purchase).performClick();
        Host.runUntil(() -> Host.find(CartActivity.class) != null, 30000);
        ProductDto product = (ProductDto) Host.find(CartActivity.class).getIntent().getSerializableExtra("product");
        assertEquals(102, product.getRecordID());
        assertEquals("2700", product.getOnlinePrice());
    }

    @Test
    public void shareSendsTheProductToWhatsAppOnceStorageIsAllowed() {
        Screen.newPicasso();
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        ProductDetailActivity page = openSoybeanFromItsCategory(home);

        page.findViewById(R.id.btn_share_whatsapp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(300);
        Host.answerPermissions(page, true);
        Host.runUntil(() -> Host.started().stream().anyMatch(intent -> "com.whatsapp".equals(intent.getPackage())), 60000);

        Intent share = Host.started().stream().filter(intent -> "com.whatsapp".equals(intent.getPackage())).findFirst().get();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("*सोयाबीन बीज JS-9560*"));
    }

    @Test
    public void productNotSoldInTheDistrictOffersItsDealersForBuyAndBestDeal() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        Screen.loggedIn("F5000000031", "5000000031", "Suresh Yadav");
        ProductDetailActivity page = openFromNotification(home, "103", "1");
        RecyclerView dealers = page.findViewById(R.id.recyclerViewdelear);
        Host.runUntil(() -> dealers.getAdapter() != null, 30000);

        assertTrue(Host.backend().requests().stream().anyMatch(request -> request.contains(
                "api/Product/GetProductDetailByFarmerId?Version=1&ProductId=103&DistrictId=431&") && request.endsWith("&FarmerId=F5000000031")));
        assertEquals(View.GONE, page.findViewById(R.id.prod_purchase).getVisibility());
        assertEquals(List.of("पटेल कृषि सेवा केंद्र", "मालवा बीज भंडार"), Screen.column(dealers, R.id.delear_name));
        assertTrue(text(Screen.row(dealers, 0).findViewById(R.id.distance)).endsWith(" KM"));
        assertEquals(View.VISIBLE, Screen.row(dealers, 0).findViewById(R.id.buy_now).getVisibility());

        Screen.row(dealers, 1).findViewById(R.id.get_best_deal).performClick();
        Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("आपका अनुरोध मालवा बीज भंडार को भेज दिया गया है"), 30000);
        JsonObject bestDeal = Store.submissions("bestDeal").get(Store.submissions("bestDeal").size() - 1);
        assertEquals("F5000000031", bestDeal.get("BuyerID").getAsString());
        assertEquals("7302", bestDeal.get("SellerID").getAsString());

        page.findViewById(R.id.prod_help).performClick();
        Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("धन्यवाद, हमारे प्रतिनिधि"), 30000);
        assertEquals("5000000031", Store.submissions("expertAdvice").get(Store.submissions("expertAdvice").size() - 1).get("Mobile").getAsString());

        Screen.row(dealers, 0).findViewById(R.id.buy_now).performClick();
        Host.runUntil(() -> Host.find(CartActivity.class) != null, 30000);
        Intent cart = Host.find(CartActivity.class).getIntent();
        assertEquals(7301, cart.getIntExtra("dealerId", 0));
        assertEquals("820", ((ProductDto) cart.getSerializableExtra("product")).getOnlinePrice());
    }

    @Test
    public void productNotSoldInTheDistrictWithoutADealerSaysItCantBeDelivered() {
        KisanBazaarActivity home = Host.startApp(23.1765, 75.7885);
        ProductDetailActivity page = openFromNotification(home, "103", "1");
        Host.runUntil(() -> page.findViewById(R.id.no_dealer).getVisibility() == View.VISIBLE, 30000);

        assertEquals("यह उत्पाद आपके क्षेत्र में डिलीवर नहीं हो सकता और यहाँ कोई विक्रेता नहीं है", text(page.findViewById(R.id.no_dealer)));
        assertEquals(View.GONE, page.findViewById(R.id.prod_purchase).getVisibility());
    }

    @Test
    public void usedTractorQuoteIsSentWithAnSmsToTheFarmerThroughTheBackend() {
        KisanBazaarActivity home = Host.startApp(22.7196, 75.8577);
        ProductDetailActivity page = openFromNotification(home, "116", "120");
        Host.runUntil(() -> page.findViewById(R.id.get_quote_form).getVisibility() == View.VISIBLE, 30000);

        page.findViewById(R.id.prod_purchase).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edit_name)).setText("Mohan Lal");
        ((EditText) page.findViewById(R.id.edit_contactno)).setText("5100000003");
        ((EditText) page.findViewById(R.id.edit_quotation)).setText("300000");
        page.findViewById(R.id.prod_purchase).performClick();
        Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("धन्यवाद Mohan Lal"), 30000);
        assertTrue(page.isFinishing());
        JsonObject quote = Store.submissions("quote").get(Store.submissions("quote").size() - 1);
        assertEquals(116, quote.get("BzProductId").getAsInt());
        assertEquals("120", quote.get("CategoryId").getAsString());

        Host.runUntil(() -> Store.submissions("sms").stream().anyMatch(sms -> sms.get("to").getAsString().equals("5100000003")), 60000);
        JsonObject sms = Store.submissions("sms").stream().filter(s -> s.get("to").getAsString().equals("5100000003")).findFirst().get();
        assertTrue(sms.get("message").getAsString(), sms.get("message").getAsString().contains("पुराना ट्रैक्टर 35 एचपी (2016)"));
        assertTrue(sms.get("message").getAsString(), sms.get("message").getAsString().contains("9425000202"));
    }
}
