package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.utils.AffiliateSelectFarmerPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An affiliate buys for a farmer he picks by the farmer's mobile number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountAffiliateTest {

    @Before
    public void newProcess() {
        Account.newProcess();
    }

    @After
    public void buyForHimselfAgain() {
        Utility.setSelectedFarmerId("");
    }

    @Test
    public void affiliateWhoBuysPicksTheFarmerThenGoesOnToThePurchase() {
        KisanBazaarActivity home = Account.start();
        Account.tap(home, R.id.btn_buy);
        Account.logIn(home, "9400000001");
        assertEquals("Affiliate", SharedPreferenceUtil.getUserRole());

        AffiliateSelectFarmerPopup popup = Account.popup(home, AffiliateSelectFarmerPopup.class);
        Account.type(popup.getView(), R.id.mobile_no, "9430000001");
        popup.getView().findViewById(R.id.login).performClick();
        Host.runUntil(() -> Host.front() instanceof CartActivity, 10000);

        assertNotNull(Host.find(CartActivity.class).getIntent().getSerializableExtra("product"));
        assertNotEquals("", Utility.getSelectedFarmerId());
        assertNotEquals(SharedPreferenceUtil.getFarmerId(), Utility.getSelectedFarmerId());
    }
}
