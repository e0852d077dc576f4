/*
 * Logs in from the drawer's profile entry, fills the address through the place pickers and saves
 * twice. Without a name, the save is refused with a toast and no request is sent. With a name, one
 * update is sent. A fresh profile screen must then show each saved value.
 */
package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProfileActivity;

import org.junit.Test;

/** The farmer's profile: his address, chosen place by place, saved and shown again. */
public class AccountProfileTest extends Farmer {

    @Test
    public void chosenAddressIsSavedAndShownOnTheNextVisit() {
        KisanBazaarActivity home = home();
        tap(home, R.id.ll_profile);
        logIn(home, "9420000001");
        ProfileActivity profile = screen(ProfileActivity.class);
        // The district picker fills in after the screen loads, so the picks below wait until it
        // shows text.
        until(() -> !text(profile, R.id.districtSpinner).isEmpty());

        pickPlace(profile, "Madhya Pradesh", "Indore", "Depalpur", "Betma", "Gautampura");
        type(profile, R.id.fullAddress, "वार्ड 5, कुएं के पास");
        type(profile, R.id.farmerpincode, "453001");
        long saves = asked("api/Farmer/UpdateAccountInfo");
        tap(profile, R.id.saveDetails);
        assertEquals(profile.getString(R.string.enter_name), toast());
        // The refused save must not have reached the backend: the count is unchanged.
        assertEquals(saves, asked("api/Farmer/UpdateAccountInfo"));

        type(profile, R.id.farmerName, "मोहन");
        tap(profile, R.id.saveDetails);
        // Exactly one update request for the save that has a name.
        assertEquals(saves + 1, asked("api/Farmer/UpdateAccountInfo"));
        assertEquals("आपकी जानकारी सेव हो गई है", toast());

        // A new screen, so the values below come back from what was saved, not from the first
        // screen's fields.
        ProfileActivity next = open(ProfileActivity.class);
        assertEquals("मोहन", text(next, R.id.farmerName));
        assertEquals("Depalpur", text(next, R.id.blockSpinner));
        assertEquals("Betma", text(next, R.id.villageSpinner));
        assertEquals("Gautampura", text(next, R.id.nearVillageSpinner));
        assertEquals("वार्ड 5, कुएं के पास", text(next, R.id.fullAddress));
        assertEquals("453001", text(next, R.id.farmerpincode));
    }
}
