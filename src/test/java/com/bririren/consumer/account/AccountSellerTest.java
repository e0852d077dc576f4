/*
 * Fills the seller form, including the shop name, GST number and place chosen through the pickers.
 * It then saves the form and checks that the dialog shown afterwards names the shop.
 */
package com.bririren.consumer.account;

import static org.junit.Assert.assertTrue;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.RegisterSellerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A farmer registers as a seller from the drawer: the address form with his shop's name and GST number. */
public class AccountSellerTest extends Farmer {

    @Test
    public void sellerRegistrationSendsTheShopAndShowsTheAnswer() {
        tap(home(), R.id.layout_register_seller);
        RegisterSellerActivity seller = screen(RegisterSellerActivity.class);
        type(seller, R.id.farmerName, "गोपाल");
        type(seller, R.id.farmerMobile, "9440000001");
        type(seller, R.id.farmershop_name, "गोपाल बीज भंडार");
        type(seller, R.id.farmergstin, "23ABCDE1234F1Z5");
        pickPlace(seller, "Madhya Pradesh", "Ujjain", "Tarana", "Makdon", "Makdon");
        type(seller, R.id.fullAddress, "मुख्य बाज़ार");
        type(seller, R.id.farmerpincode, "456665");
        tap(seller, R.id.saveDetails);

        // Read from the latest dialog's standard message view; only the shop name in it is
        // checked, not the full wording.
        String message = text(ShadowDialog.getLatestDialog(), android.R.id.message);
        assertTrue(message, message.contains("गोपाल बीज भंडार"));
    }
}
