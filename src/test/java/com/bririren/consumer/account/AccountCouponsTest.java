package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.MyCouponDetails;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The farmer's coupons for his district, from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountCouponsTest {

    @Before
    public void newProcess() {
        Account.newProcess();
    }

    private static MyCouponDetails coupons(KisanBazaarActivity home, String mobile) {
        SharedPreferenceUtil.setFarmerIdShareUrl("", "");
        Account.tap(home, R.id.layout_my_coupons);
        Account.logIn(home, mobile);
        Host.runUntil(() -> Host.front() instanceof MyCouponDetails, 10000);
        MyCouponDetails coupons = (MyCouponDetails) Host.front();
        Host.runUntil(() -> !Account.shown(coupons.findViewById(R.id.progressBar)), 10000);
        return coupons;
    }

    @Test
    public void districtsCouponsOpenTheirProductAndNoCouponsShowTheEmptyState() {
        MyCouponDetails coupons = coupons(Account.start(), "9400000002");
        RecyclerView list = coupons.findViewById(R.id.coupon_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        Host.run(500);
        assertEquals("Coupon: SOYA100", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_code)).getText().toString());
        list.getChildAt(0).performClick();
        Host.run(500);
        Intent opened = Host.started().get(Host.started().size() - 1);
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("package_id"));

        coupons = coupons(Account.home(), "9450000001");
        assertTrue(Account.shown(coupons.findViewById(R.id.no_data)));
        assertTrue(!Account.shown(coupons.findViewById(R.id.data_present)));
    }
}
