package com.bririren.consumer.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.bririren.consumer.R;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProfileActivity;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The farmer's profile: his address, chosen place by place, saved and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountProfileTest {

    @Before
    public void newProcess() {
        Account.newProcess();
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private static long saves() {
        return Host.backend().requests().stream().filter(request -> request.contains("api/Farmer/UpdateAccountInfo")).count();
    }

    @Test
    public void chosenAddressIsSavedAndShownOnTheNextVisit() {
        KisanBazaarActivity home = Account.start();
        Account.tap(home, R.id.ll_profile);
        Account.logIn(home, "9420000001");
        Host.runUntil(() -> Host.front() instanceof ProfileActivity, 10000);
        ProfileActivity profile = (ProfileActivity) Host.front();
        Host.runUntil(() -> !text(profile, R.id.districtSpinner).isEmpty(), 10000);

        Account.tap(profile, R.id.stateSpinner);
        Account.pick(profile, "Madhya Pradesh");
        Account.tap(profile, R.id.districtSpinner);
        Account.pick(profile, "Indore");
        Account.tap(profile, R.id.blockSpinner);
        Account.pick(profile, "Depalpur");
        Account.tap(profile, R.id.villageSpinner);
        Account.pick(profile, "Betma");
        Account.tap(profile, R.id.nearVillageSpinner);
        Account.pick(profile, "Gautampura");
        Account.type(profile.getWindow().getDecorView(), R.id.fullAddress, "वार्ड 5, कुएं के पास");
        Account.type(profile.getWindow().getDecorView(), R.id.farmerpincode, "453001");
        long before = saves();
        Account.tap(profile, R.id.saveDetails);
        assertEquals(profile.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
        assertEquals(before, saves());

        Account.type(profile.getWindow().getDecorView(), R.id.farmerName, "मोहन");
        Account.tap(profile, R.id.saveDetails);
        Host.runUntil(() -> saves() > before && "आपकी जानकारी सेव हो गई है".equals(ShadowToast.getTextOfLatestToast()), 10000);

        ProfileActivity next = Host.launch(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        Host.runUntil(() -> !text(next, R.id.fullAddress).isEmpty(), 10000);
        assertEquals("मोहन", text(next, R.id.farmerName));
        assertEquals("Depalpur", text(next, R.id.blockSpinner));
        assertEquals("Betma", text(next, R.id.villageSpinner));
        assertEquals("Gautampura", text(next, R.id.nearVillageSpinner));
        assertEquals("वार्ड 5, कुएं के पास", text(next, R.id.fullAddress));
        assertEquals("453001", text(next, R.id.farmerpincode));
    }
}
