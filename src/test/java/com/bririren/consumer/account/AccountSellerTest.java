package com.bririren.consumer.account;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.RegisterSellerActivity;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A farmer registers as a seller from the drawer: the address form with his shop's name and GST number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountSellerTest {

    @Before
    public void newProcess() {
        Account.newProcess();
    }

    @Test
    public void sellerRegistrationSendsTheShopAndShowsTheAnswer() {
        KisanBazaarActivity home = Account.start();
        Account.tap(home, R.id.layout_register_seller);
        Host.runUntil(() -> Host.front() instanceof RegisterSellerActivity, 10000);
        RegisterSellerActivity seller = (RegisterSellerActivity) Host.front();
        View form = seller.getWindow().getDecorView();
        Account.type(form, R.id.farmerName, "गोपाल");
        Account.type(form, R.id.farmerMobile, "9440000001");
        Account.type(form, R.id.farmershop_name, "गोपाल बीज भंडार");
        Account.type(form, R.id.farmergstin, "23ABCDE1234F1Z5");
        Account.tap(seller, R.id.stateSpinner);
        Host.run(1000);
        Account.tap(seller, R.id.districtSpinner);
        Account.pick(seller, "Ujjain");
        Account.tap(seller, R.id.blockSpinner);
        Account.pick(seller, "Tarana");
        Account.tap(seller, R.id.villageSpinner);
        Account.pick(seller, "Makdon");
        Account.tap(seller, R.id.nearVillageSpinner);
        Account.pick(seller, "Makdon");
        Account.type(form, R.id.fullAddress, "मुख्य बाज़ार");
        Account.type(form, R.id.farmerpincode, "456665");
        Account.tap(seller, R.id.saveDetails);
        Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10000);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("गोपाल बीज भंडार"));
    }
}
