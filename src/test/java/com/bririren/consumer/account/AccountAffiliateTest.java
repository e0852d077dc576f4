/*
 * Checks a buy tapped before login with a number whose account has the Affiliate role. The app
 * must first ask for the farmer to buy for, and only then open the cart with the product.
 */
package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.utils.AffiliateSelectFarmerPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;

import org.junit.Test;

/** An affiliate buys for a farmer he picks by the farmer's mobile number. */
public class AccountAffiliateTest extends Farmer {

    @Test
    public void affiliateWhoBuysPicksTheFarmerThenGoesOnToThePurchase() {
        KisanBazaarActivity home = home();
        tap(home, R.id.btn_buy);
        logIn(home, "9400000001");
        assertEquals("Affiliate", SharedPreferenceUtil.getUserRole());

        assertNotNull(shown(home, AffiliateSelectFarmerPopup.class));
        // The second login goes through the farmer popup: its number picks the farmer, so the
        // selected farmer id must be set and differ from the affiliate's own id.
        logIn(home, "9430000001");
        assertNotNull(screen(CartActivity.class).getIntent().getSerializableExtra("product"));
        assertNotEquals("", Utility.getSelectedFarmerId());
        assertNotEquals(SharedPreferenceUtil.getFarmerId(), Utility.getSelectedFarmerId());
    }
}
