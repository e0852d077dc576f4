/*
 * Opens the coupon screen from the drawer twice. The first time is for a farmer with one coupon,
 * checking its code and the product it opens. The second is for a number with none, checking the
 * empty state.
 */
package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.MyCouponDetails;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.utils.SharedPreferenceUtil;

import org.junit.Test;

/** The farmer's coupons for his district, from the drawer. */
public class AccountCouponsTest extends Farmer {

    /**
     * Taps the entry and logs in before looking the screen up, so the screen returned belongs to
     * that login.
     */
    private static MyCouponDetails coupons(KisanBazaarActivity home, String mobile) {
        tap(home, R.id.layout_my_coupons);
        logIn(home, mobile);
        return screen(MyCouponDetails.class);
    }

    @Test
    public void districtsCouponsOpenTheirProductAndNoCouponsShowTheEmptyState() {
        KisanBazaarActivity home = home();
        RecyclerView list = coupons(home, "9400000002").findViewById(R.id.coupon_recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Coupon: SOYA100", text(row(list, 0), R.id.coupon_code));
        Intent opened = opens(row(list, 0));
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The coupon's row opens the detail of package 102, the product the coupon applies to.
        assertEquals("102", opened.getStringExtra("package_id"));

        backTo(home);
        // Clearing the stored farmer id and share URL makes the next tap ask for a login again
        // instead of reusing the first farmer's session.
        SharedPreferenceUtil.setFarmerIdShareUrl("", "");
        MyCouponDetails none = coupons(home, "9450000001");
        assertTrue(none.findViewById(R.id.no_data).isShown());
        assertFalse(none.findViewById(R.id.data_present).isShown());
    }
}
