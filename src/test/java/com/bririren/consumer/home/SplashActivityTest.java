package com.bririren.consumer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;

import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SplashActivity;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.DeviceGeocoder;
import com.bririren.start.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

/** The start: update check, location, device registration and the links the app opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class SplashActivityTest {

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    }

    /** Launches the splash from the launcher, answering its update check with an update (forced or not). */
    private static SplashActivity splashWithUpdate(boolean forced) throws Exception {
        SplashActivity splash = Host.launch(SplashActivity.class, launcher());
        ApplicationClass.getInstance().getRequestQueue().cancelAll(11112);
        splash.onJsonResponse(new JSONObject().put("objStatus", new JSONObject().put("status", true)
                .put("isUpdate", true).put("forceUpdate", forced).put("features", "नए फीचर")), 11112);
        return splash;
    }

    @Test
    public void optionalUpdateCanBeSkippedButForcedUpdateCannot() throws Exception {
        Host.backend();
        SplashActivity optional = splashWithUpdate(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.runUntil(() -> shadowOf(optional).getLastRequestedPermission() != null, 5000);

        ShadowProcess.clearKilledProcesses();
        SplashActivity forced = splashWithUpdate(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(100);
        assertTrue(forced.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void firstRunTurnsTheLocationIntoDistrictAndStateAndFetchesTheMenu() {
        int before = Host.backend().requests().size();
        KisanBazaarActivity home = Host.startApp(22.75, 75.9);

        assertNotNull(home);
        assertEquals("Indore", SharedPreferenceUtil.getDistrict());
        assertEquals("Madhya Pradesh", SharedPreferenceUtil.getState());
        assertEquals("Indore, Madhya Pradesh", home.editLocation.getText().toString());
        assertTrue(HomeTests.requestsSince(before).contains("GET api/App/GetMenuItems?Version=1"));
    }

    @Test
    public void deviceIsRegisteredAndHeadersAreAskedThroughTheBackendSetting() {
        int before = Host.backend().requests().size();
        Host.startApp(22.7196, 75.8577);

        List<String> asked = HomeTests.requestsSince(before);
        assertTrue(asked.toString(), asked.contains("PUT bzhd/headers.aspx"));
        assertTrue(asked.toString(), asked.contains("POST api/App/UpdateDevice"));
        // The registration's answer: the district the device stands in and the drawer's links.
        assertEquals("431", ApplicationClass.getInstance().getDistrictId());
        assertEquals("917000012345", SharedPreferenceUtil.getWhatsAppNo());
        assertEquals("https://agri-portal.example/social/youtube", SharedPreferenceUtil.getYoutubeLink());
    }

    @Test
    public void refusedPermissionOrNoLocationStillOpensTheHomeScreen() {
        assertNotNull(Host.startApp(null, null));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Host.launch(SplashActivity.class, launcher());
        Host.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 20000);
        // Android offers a rationale once the farmer has said no.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Host.answerPermissions(splash, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.runUntil(() -> Host.find(KisanBazaarActivity.class) != null && splash.isFinishing(), 10000);
    }

    @Test
    public void shareCodeLinkKeepsTheShareIdAndProductLinkOpensTheProduct() {
        Host.backend();
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?ShareCode=3F9K2"))).finish();
        assertEquals("3F9K2", ApplicationClass.getInstance().getSharedPreferences().getString("shareId", ""));

        SplashActivity splash = Host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?Campaign=PRODUCT_DETAIL_PAGE&productid=103&catid=1")));
        Host.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 20000);
        Host.answerPermissions(splash, true);
        Host.runUntil(() -> Host.find(ProductDetailActivity.class) != null, 30000);
        Intent product = Host.find(ProductDetailActivity.class).getIntent();
        assertEquals("103", product.getStringExtra("package_id"));
        assertEquals("1", product.getStringExtra("catgeory_id"));
    }
}
