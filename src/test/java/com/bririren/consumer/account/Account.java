package com.bririren.consumer.account;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.TakeATourActivity;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.LoginPopup;
import com.bririren.consumer.utils.ProfileSelectedPopup;
import com.bririren.start.Host;

import org.robolectric.RuntimeEnvironment;

/** The farmer's taps on the account screens and popups, for the account tests. */
final class Account {

    private static final double LATITUDE = 22.7196, LONGITUDE = 75.8577;

    private Account() {
    }

    /** The app starts in a new process (on the backend stand-in): no action is waiting for a login. */
    static void newProcess() {
        Host.backend();
        Constants.BUY_PRODUCT_CLICK = Constants.MY_ORDER_CLICK = Constants.MY_COUPON_CLICK = Constants.VIDEO_CLICK = false;
        Constants.REFER_EARN_CLICK = Constants.NAVIGATION_CLICK = Constants.MANDY_BHAV_CLICK = Constants.PROFILE_CLICK = false;
        Constants.GET_CART_DETAILS = Constants.PRODUCT_QUERY = Constants.PRODUCT_BEST_DEAL = false;
    }

    /** From the launcher to the home screen, the tour skipped. */
    static KisanBazaarActivity start() {
        Host.startApp(LATITUDE, LONGITUDE);
        if (Host.front() instanceof TakeATourActivity) {
            tap(Host.front(), R.id.finishTourText);
        }
        return home();
    }

    /** The home screen as its bottom tab opens it. */
    static KisanBazaarActivity home() {
        KisanBazaarActivity home = Host.launch(KisanBazaarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KisanBazaarActivity.class));
        Host.run(1500);
        return home;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.run(300);
    }

    /** The shown popup of this type. */
    static <T extends DialogFragment> T popup(FragmentActivity host, Class<T> type) {
        T found = null;
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(fragment) && fragment.isAdded() ? type.cast(fragment) : found;
        }
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    /** Types the number into the shown login popup and taps its button until the popup closes. */
    static void logIn(FragmentActivity host, String mobile) {
        LoginPopup popup = popup(host, LoginPopup.class);
        type(popup.getView(), R.id.mobile_no, mobile);
        popup.getView().findViewById(R.id.login).performClick();
        Host.runUntil(() -> !popup.isAdded(), 10000);
        Host.run(500);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Taps the row with this name in the shown address list popup. */
    static void pick(FragmentActivity host, String name) {
        ProfileSelectedPopup popup = popup(host, ProfileSelectedPopup.class);
        RecyclerView list = popup.getView().findViewById(R.id.value_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            row = ((TextView) list.getChildAt(i)).getText().toString().equals(name) ? list.getChildAt(i) : row;
        }
        assertNotNull(name + " not listed", row);
        row.performClick();
        Host.run(1000);
    }

    /** Whether the view is shown (it and its parents visible). */
    static boolean shown(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
