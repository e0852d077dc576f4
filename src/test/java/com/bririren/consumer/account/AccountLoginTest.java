package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.CartListActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.MyCouponDetails;
import com.bririren.consumer.activity.NewOrderDetails;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.ProfileActivity;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Logging in with a mobile number where something needs a login, and going on with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountLoginTest {

    @Before
    public void newProcess() {
        Account.newProcess();
    }

    private static long logins() {
        return Host.backend().requests().stream().filter(request -> request.contains("api/Farmer/Login")).count();
    }

    @Test
    public void shortNumberIsRefusedAndLoginFromTheCartOpensTheCart() {
        KisanBazaarActivity home = Account.start();
        Account.tap(home, R.id.cart);
        LoginPopup popup = Account.popup(home, LoginPopup.class);
        EditText mobile = popup.getView().findViewById(R.id.mobile_no);
        long before = logins();

        mobile.setText("941000001");
        popup.getView().findViewById(R.id.login).performClick();
        Host.run(1000);
        assertEquals(home.getString(R.string.enter_correct_mobile_no), String.valueOf(mobile.getError()));
        assertEquals(before, logins());

        Account.logIn(home, "9410000001");
        Host.runUntil(() -> Host.front() instanceof CartListActivity, 10000);
        assertEquals("9410000001", SharedPreferenceUtil.getFarmerNO());
        assertNotEquals("", SharedPreferenceUtil.getFarmerId());
    }

    /**
     * Each entry point in turn (the product's own page first), logged out before it and logging in
     * with the same number; refer and earn shows the share dialog, the video call its permission
     * dialog.
     */
    @Test
    public void loginGoesOnWithTheActionTappedAtEachEntryPoint() {
        Map<Integer, Class<? extends Activity>> opens = new LinkedHashMap<>();
        opens.put(R.id.cart, CartListActivity.class);
        opens.put(R.id.btn_buy, CartActivity.class);
        opens.put(R.id.layout_my_orders, NewOrderDetails.class);
        opens.put(R.id.layout_my_coupons, MyCouponDetails.class);
        opens.put(R.id.ll_profile, ProfileActivity.class);
        opens.put(R.id.layout_top_view, ProfileActivity.class);
        KisanBazaarActivity home = Account.start();
        Account.tap(home, R.id.layout_root);
        ProductDetailActivity detail = Host.find(ProductDetailActivity.class);
        Account.tap(detail, R.id.prod_purchase);
        Account.logIn(detail, "9410000002");
        Host.run(2000);
        assertEquals(CartActivity.class, Host.front().getClass());
        String farmerId = SharedPreferenceUtil.getFarmerId();
        home = Account.home();
        for (Map.Entry<Integer, Class<? extends Activity>> entry : opens.entrySet()) {
            SharedPreferenceUtil.setFarmerIdShareUrl("", "");
            Account.tap(home, entry.getKey());
            Account.logIn(home, "9410000002");
            Host.run(2000);
            assertEquals(home.getResources().getResourceEntryName(entry.getKey()), entry.getValue(), Host.front().getClass());
            assertEquals(farmerId, SharedPreferenceUtil.getFarmerId());
            home = Account.home();
        }
        assertNotNull(Host.find(CartActivity.class).getIntent().getSerializableExtra("product"));

        SharedPreferenceUtil.setFarmerIdShareUrl("", "");
        Account.tap(home, R.id.layout_refer_earn);
        Account.logIn(home, "9410000002");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SharedPreferenceUtil.setFarmerIdShareUrl("", "");
        Account.tap(home, R.id.videoCall);
        Account.logIn(home, "9410000002");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
