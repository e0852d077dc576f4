/*
 * Exercises the product page opened three ways: from the home top-selling list, from the second
 * row of CategoryProductsTest.seeds(), and directly with the notification-style intent built by
 * fromNotification. The tests check the detail request and fields, the pager's video, buying after
 * login, and sharing after a refused and then granted permission. They also cover the dealer list
 * and the no-dealer message for a product not sold in the district, and the used-tractor quote
 * form. lastSent reads the final entry of a kind from Store's recorded submissions, and
 * Host.started() and ShadowLog expose launched intents and logged events.
 */
package com.bririren.consumer.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bririren.backend.Store;
import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.YoutubeActivityDialog;
import com.bririren.consumer.dto.lifecycle.ProductDto;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class ProductDetailTest extends Farmer {

    /** The product page as a push notification about the product opens it over the home screen. */
    private static ProductDetailActivity fromNotification(String productId, String categoryId) {
        // Every caller gets showPurBtn true, yet the not-sold tests still expect the purchase
        // button GONE.
        return open(ProductDetailActivity.class, new Intent(Host.front(), ProductDetailActivity.class)
                .putExtra("package_id", productId).putExtra("catgeory_id", categoryId).putExtra("showPurBtn", true));
    }

    /** The soybean seed's page as its row in the seeds category opens it. */
    private static ProductDetailActivity soybean() {
        // Row index 1 of the seeds list is the soybean; its image is tapped, not the whole row.
        tap(row(CategoryProductsTest.seeds().findViewById(R.id.recyclerViewProducts), 1).findViewById(R.id.img_product));
        return screen(ProductDetailActivity.class);
    }

    private static JsonObject lastSent(String kind) {
        // Takes the final element of the kind's list; when nothing of that kind was sent, get(-1)
        // throws IndexOutOfBoundsException instead of returning null.
        return Store.submissions(kind).get(Store.submissions(kind).size() - 1);
    }

    @Test
    public void productPageShowsTheDetailsAndReviewsAndPlaysTheVideoAmongItsImages() {
        tap((RecyclerView) section(home(), "top_selling_prod_list").findViewById(R.id.rv_list), "गेहूं बीज HD-2967");
        ProductDetailActivity page = screen(ProductDetailActivity.class);

        assertTrue(asked("api/Product/GetProductDetail?Version=1&ProductId=101&DistrictId=431&") > 0);
        assertEquals("गेहूं बीज HD-2967", text(page, R.id.productName));
        // The price shows with the rupee sign, a space and a thousands separator, e.g. 1650 as "₹
        // 1,650".
        assertEquals("₹ 1,650", text(page, R.id.prod_online_price));
        assertEquals(List.of("छुट", "ब्रांड", "किस्म", "बुवाई का समय", "उपज"), column(page.findViewById(R.id.recyclerViewProduct), R.id.text_key));
        assertEquals(List.of("रमेश पटेल", "सुरेश यादव"), column(page.findViewById(R.id.recyclerViewReview), R.id.txt_farmer_name));

        // the video (the second in the list; the first has no address) before the two images,
        // played when its page is tapped, not before
        ViewPager pager = page.findViewById(R.id.productPager);
        assertEquals(3, pager.getAdapter().getCount());
        // No video dialog is open before the page tap, so the one found after it came from that
        // tap.
        assertNull(Host.find(YoutubeActivityDialog.class));
        // findViewWithTag(0) reaches the pager's first page, which is the video.
        tap(pager.findViewWithTag(0).findViewById(R.id.banner));
        YoutubeActivityDialog video = screen(YoutubeActivityDialog.class);
        until(() -> Host.texts(video).contains("▶ hd2967Sowing"));
        // The analytics event is matched in the log under the AppEventsLogger tag, with the video
        // id as its only parameter.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .anyMatch(item -> item.msg.equals("logEvent name=Video Played params=Bundle{video_id=hd2967Sowing}")));
    }

    @Test
    public void buyAsksToLogInFirstAndThenOpensTheCartWithTheProduct() {
        ProductDetailActivity page = soybean();

        // Buying while logged out goes through logIn; only after it does the cart open, with the
        // product serialised in the "product" extra.
        tap(page, R.id.prod_purchase);
        logIn(page, "5000000021");
        ProductDto product = (ProductDto) screen(CartActivity.class).getIntent().getSerializableExtra("product");
        assertEquals(102, product.getRecordID());
        // The record id travels as an int while the online price is a string.
        assertEquals("2700", product.getOnlinePrice());
    }

    @Test
    public void shareSendsTheProductToWhatsAppOnceStorageIsAllowed() {
        ProductDetailActivity page = soybean();

        // Each share first shows an alert; its positive button leads to the runtime permission
        // request that Host.answerPermissions then answers.
        tap(page, R.id.btn_share_whatsapp);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        tap(asked.getButton(AlertDialog.BUTTON_POSITIVE));
        Host.answerPermissions(page, false);
        // refused: nothing more is asked until the farmer shares again
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        tap(page, R.id.btn_share_whatsapp);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Host.answerPermissions(page, true);
        // The send intent is found by the WhatsApp package among all started intents and must be
        // an ACTION_SEND of an image whose text starts with the product name between asterisks.
        until(() -> Host.started().stream().anyMatch(intent -> "com.whatsapp".equals(intent.getPackage())));

        Intent share = Host.started().stream().filter(intent -> "com.whatsapp".equals(intent.getPackage())).findFirst().get();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("*सोयाबीन बीज JS-9560*"));
    }

    @Test
    public void productNotSoldInTheDistrictOffersItsDealersForBuyAndBestDeal() throws Exception {
        // With a farmer logged in, the detail request takes the ByFarmerId form and ends with the
        // stored farmer id.
        loggedIn("5000000031");
        home();
        ProductDetailActivity page = fromNotification("103", "1");
        RecyclerView dealers = page.findViewById(R.id.recyclerViewdelear);

        assertTrue(Host.backend().requests().stream().anyMatch(request -> request.contains(
                "api/Product/GetProductDetailByFarmerId?Version=1&ProductId=103&DistrictId=431&")
                && request.endsWith("&FarmerId=" + SharedPreferenceUtil.getFarmerId())));
        // Product 103 hides the purchase button and lists two dealers instead; the first row shows
        // a distance ending in " KM" and a visible buy button.
        assertEquals(View.GONE, page.findViewById(R.id.prod_purchase).getVisibility());
        assertEquals(List.of("पटेल कृषि सेवा केंद्र", "मालवा बीज भंडार"), column(dealers, R.id.delear_name));
        assertTrue(text(row(dealers, 0), R.id.distance).endsWith(" KM"));
        assertEquals(View.VISIBLE, row(dealers, 0).findViewById(R.id.buy_now).getVisibility());

        // Best deal on the second dealer sends a bestDeal with the farmer as BuyerID and that
        // dealer, 7302, as SellerID.
        tap(row(dealers, 1).findViewById(R.id.get_best_deal));
        assertTrue(toast(), toast().startsWith("आपका अनुरोध मालवा बीज भंडार को भेज दिया गया है"));
        assertEquals(SharedPreferenceUtil.getFarmerId(), lastSent("bestDeal").get("BuyerID").getAsString());
        assertEquals("7302", lastSent("bestDeal").get("SellerID").getAsString());

        // The help button sends an expertAdvice carrying the logged-in mobile number.
        tap(page, R.id.prod_help);
        assertTrue(toast(), toast().startsWith("धन्यवाद, हमारे प्रतिनिधि"));
        assertEquals("5000000031", lastSent("expertAdvice").get("Mobile").getAsString());

        // Buy on the first dealer opens the cart with dealer 7301 and an online price of 820.
        tap(row(dealers, 0).findViewById(R.id.buy_now));
        Intent cart = screen(CartActivity.class).getIntent();
        assertEquals(7301, cart.getIntExtra("dealerId", 0));
        assertEquals("820", ((ProductDto) cart.getSerializableExtra("product")).getOnlinePrice());
    }

    @Test
    public void productNotSoldInTheDistrictWithoutADealerSaysItCantBeDelivered() {
        // At these coordinates the same product 103 shows the no-dealer text in place of both the
        // dealers and the purchase button.
        homeAt(23.1765, 75.7885);
        ProductDetailActivity page = fromNotification("103", "1");

        assertEquals(View.VISIBLE, page.findViewById(R.id.no_dealer).getVisibility());
        assertEquals("यह उत्पाद आपके क्षेत्र में डिलीवर नहीं हो सकता और यहाँ कोई विक्रेता नहीं है", text(page, R.id.no_dealer));
        assertEquals(View.GONE, page.findViewById(R.id.prod_purchase).getVisibility());
    }

    @Test
    public void usedTractorQuoteIsSentWithAnSmsToTheFarmerThroughTheBackend() {
        home();
        ProductDetailActivity page = fromNotification("116", "120");
        // Product 116 in category 120 shows the quote form on the page itself.
        assertEquals(View.VISIBLE, page.findViewById(R.id.get_quote_form).getVisibility());

        type(page, R.id.edit_contactno, "5100000003");
        // With only a contact number entered, submit gives the name prompt; once name and
        // quotation are filled it thanks the farmer, finishes the page and sends the quote.
        tap(page, R.id.prod_purchase);
        assertEquals("Please enter your name", toast());
        type(page, R.id.edit_name, "Mohan Lal");
        type(page, R.id.edit_quotation, "300000");
        tap(page, R.id.prod_purchase);
        assertTrue(toast(), toast().startsWith("धन्यवाद Mohan Lal"));
        assertTrue(page.isFinishing());
        assertEquals(116, lastSent("quote").get("BzProductId").getAsInt());
        assertEquals("120", lastSent("quote").get("CategoryId").getAsString());

        // The SMS is looked for after the quote and must be the only one to this number, naming
        // the used tractor and a contact number.
        until(() -> Store.submissions("sms").stream().anyMatch(sms -> sms.get("to").getAsString().equals("5100000003")));
        // only the quote that was sent brought an SMS
        assertEquals(1, Store.submissions("sms").stream().filter(s -> s.get("to").getAsString().equals("5100000003")).count());
        JsonObject sms = Store.submissions("sms").stream().filter(s -> s.get("to").getAsString().equals("5100000003")).findFirst().get();
        assertTrue(sms.get("message").getAsString(), sms.get("message").getAsString().contains("पुराना ट्रैक्टर 35 एचपी (2016)"));
        assertTrue(sms.get("message").getAsString(), sms.get("message").getAsString().contains("9425000202"));
    }
}
