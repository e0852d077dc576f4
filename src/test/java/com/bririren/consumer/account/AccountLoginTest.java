/*
 * Exercises the login popup from the home screen's entry points. A nine-digit number is refused
 * with a field error and sends no login request, while a valid number goes on to the action that
 * raised the popup. For each drawer entry, the loop logs out, taps and checks the home screen
 * stays in front. It then logs in and checks the screen opened and the farmer id, and taps again
 * while logged in, expecting no popup. Refer-and-earn and video call are checked outside the loop
 * because they end in a dialog rather than a screen.
 */
package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.CartListActivity;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.MyCouponDetails;
import com.bririren.consumer.activity.NewOrderDetails;
import com.bririren.consumer.activity.ProfileActivity;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Logging in with a mobile number where something needs a login, and going on with it. */
public class AccountLoginTest extends Farmer {

    /**
     * Empties the stored farmer id, share URL and number, which the entry points read as logged
     * out.
     */
    private static void logOut(KisanBazaarActivity home) {
        backTo(home);
        SharedPreferenceUtil.setFarmerIdShareUrl("", "");
        SharedPreferenceUtil.setFarmerNo("");
    }

    @Test
    public void shortNumberIsRefusedAndLoginGoesOnWithTheActionTappedAtEachEntryPoint() {
        KisanBazaarActivity home = home();
        tap(home, R.id.cart);
        View popup = shown(home, LoginPopup.class).getView();
        // Login request count before the short number; unchanged after the tap, it shows the check
        // stopped the call.
        long logins = asked("api/Farmer/Login");
        type(popup, R.id.mobile_no, "941000001");
        tap(popup.findViewById(R.id.login));
        assertEquals(home.getString(R.string.enter_correct_mobile_no), String.valueOf(((EditText) popup.findViewById(R.id.mobile_no)).getError()));
        assertEquals(logins, asked("api/Farmer/Login"));
        logIn(home, "9410000002");
        assertSame(CartListActivity.class, Host.front().getClass());
        String farmerId = SharedPreferenceUtil.getFarmerId();
        assertFalse(farmerId.isEmpty());

        // Logged out, each entry point asks for the login and goes on; logged in, it goes on at once.
        Map<Integer, Class<? extends Activity>> opens = new LinkedHashMap<>();
        // LinkedHashMap keeps the taps in insertion order; two entries lead to the profile and the
        // mandi entry leads back to the home activity class itself.
        opens.put(R.id.layout_my_orders, NewOrderDetails.class);
        opens.put(R.id.layout_my_coupons, MyCouponDetails.class);
        opens.put(R.id.ll_profile, ProfileActivity.class);
        opens.put(R.id.layout_top_view, ProfileActivity.class);
        opens.put(R.id.layout_mandi_bhav, KisanBazaarActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> entry : opens.entrySet()) {
            String name = home.getResources().getResourceEntryName(entry.getKey());
            logOut(home);
            tap(home, entry.getKey());
            // Logged out, the tap leaves the home screen in front under the login popup.
            assertSame(name, home, Host.front());
            logIn(home, "9410000002");
            assertSame(name, entry.getValue(), Host.front().getClass());
            // Logging in with the same number must give back the farmer id of the first login.
            assertEquals(name, farmerId, SharedPreferenceUtil.getFarmerId());
            backTo(home);
            tap(home, entry.getKey());
            // Logged in now, the same tap must open its screen without any popup.
            assertNull(name, shown(home, LoginPopup.class));
            assertSame(name, entry.getValue(), Host.front().getClass());
        }

        logOut(home);
        tap(home, R.id.layout_refer_earn);
        logIn(home, "9410000002");
        // The dialog's positive button starts an intent that wraps another under EXTRA_INTENT,
        // whose text must be the saved, non-empty share URL.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent share = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(SharedPreferenceUtil.getShareUrl().isEmpty());
        assertEquals(SharedPreferenceUtil.getShareUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        logOut(home);
        tap(home, R.id.videoCall);
        logIn(home, "9410000002");
        // For video call, the login goes on to a dialog asking for permission.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_give_permission));
    }
}
