/*
 * Drives the splash screen through its less common start paths and checks where each one leads.
 * Most cases launch the splash as the launcher would and wait until it has asked for location
 * permission. They then answer that request, a dialog or a callback, and wait for the home screen
 * to open and the splash to finish. Update replies are fed in by hand after the queued check is
 * cancelled. Failures come from taking an endpoint down for the length of a block. Deep links
 * arrive as VIEW intents whose query values must end up in preferences or in the product screen's
 * extras.
 */
package com.bririren.consumer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.activity.KisanBazaarActivity;
import com.bririren.consumer.activity.ProductDetailActivity;
import com.bririren.consumer.activity.SplashActivity;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.start.Host;
import com.google.android.gms.common.ConnectionResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start's other ways: an update offered, the location refused or missing, the links the app opens. */
public class SplashActivityTest extends Farmer {

    /**
     * A MAIN intent aimed explicitly at the splash class, so each launch looks like a start from
     * the launcher without needing a launcher category.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    }

    /** Launches the splash from the launcher, answering its update check with an update (forced or not). */
    private static SplashActivity splashWithUpdate(boolean forced) throws Exception {
        SplashActivity splash = Host.launch(SplashActivity.class, launcher());
        // Cancelling the queued request under this tag means only the hand-made reply below
        // reaches the splash.
        ApplicationClass.getInstance().getRequestQueue().cancelAll(11112);
        // The same tag marks the reply as the update check's answer; status and isUpdate both true
        // ask for an update, and forceUpdate decides whether it may be put off.
        splash.onJsonResponse(new JSONObject().put("objStatus", new JSONObject().put("status", true)
                .put("isUpdate", true).put("forceUpdate", forced).put("features", "नए फीचर")), 11112);
        return splash;
    }

    /**
     * An optional update declined with its negative button lets the start go on, while a forced
     * one survives the back key and its negative button closes the app.
     */
    @Test
    public void optionalUpdateCanBeSkippedButForcedUpdateCannot() throws Exception {
        SplashActivity optional = splashWithUpdate(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Reaching the location permission request shows the start got past the update dialog.
        until(() -> shadowOf(optional).getLastRequestedPermission() != null);

        // Clears the killed-process record so the later wasKilled check reflects only the forced
        // dialog.
        ShadowProcess.clearKilledProcesses();
        SplashActivity forced = splashWithUpdate(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not dismiss a forced update dialog, which the next assertion checks.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Declining a forced update must both finish the splash and kill the app's own process.
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(forced.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedUpdateCheckOrLocationClientStillGoesOn() {
        // whileDown makes the check endpoint fail only inside the block, so the splash must reach
        // the permission request without any update answer.
        whileDown("api/App/CheckForUpdate", () -> {
            SplashActivity offline = Host.launch(SplashActivity.class, launcher());
            until(() -> shadowOf(offline).getLastRequestedPermission() != null);
        });

        SplashActivity splash = Host.launch(SplashActivity.class, launcher());
        // Feeds a failed connection result straight into the splash's callback; it must still hand
        // over to home and finish.
        splash.onConnectionFailed(new ConnectionResult(2));
        until(() -> Host.find(KisanBazaarActivity.class) != null && splash.isFinishing());
    }

    @Test
    public void refusedPermissionOrNoLocationStillOpensTheHomeScreen() {
        // A plain start of the app with null arguments has to return something before the refusal
        // case is set up.
        assertNotNull(Host.startApp(null, null));

        // Denying both fine and coarse location makes the splash ask instead of finding them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Host.launch(SplashActivity.class, launcher());
        until(() -> shadowOf(splash).getLastRequestedPermission() != null);
        // Android offers a rationale once the farmer has said no.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // With the rationale flag set, a refusal brings up the splash's explaining dialog, whose
        // negative button skips location and goes on to home.
        Host.answerPermissions(splash, false);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        until(() -> Host.find(KisanBazaarActivity.class) != null && splash.isFinishing());
    }

    /**
     * Without the rationale flag a refusal counts as permanent: the splash sends the farmer to the
     * app's settings page and holds back home until the farmer returns.
     */
    @Test
    public void permissionRefusedForGoodOpensTheSettingsAndComingBackOpensTheHomeScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Host.launch(SplashActivity.class, launcher());
        until(() -> shadowOf(splash).getLastRequestedPermission() != null);
        Host.answerPermissions(splash, false);
        // Lets a second of scheduled work run, so anything the splash posts with a delay has
        // happened before the checks.
        Host.run(1000);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());
        // Home must not open while the farmer is away in settings.
        assertNull(Host.find(KisanBazaarActivity.class));

        // Resuming the splash, as on return from settings, is what lets it go on to home.
        Host.comeBack(splash);
        until(() -> Host.find(KisanBazaarActivity.class) != null && splash.isFinishing());
    }

    @Test
    public void shareCodeLinkKeepsTheShareIdAndProductLinkOpensTheProduct() {
        // A ShareCode link only needs to store its code, so the splash is finished at once instead
        // of being left to run the start.
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?ShareCode=3F9K2"))).finish();
        // The code is kept under "shareId"; the empty default makes a missing value fail the
        // comparison.
        assertEquals("3F9K2", ApplicationClass.getInstance().getSharedPreferences().getString("shareId", ""));

        // A PRODUCT_DETAIL_PAGE campaign link carries the product and category ids as query
        // values.
        SplashActivity splash = Host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/app?Campaign=PRODUCT_DETAIL_PAGE&productid=103&catid=1")));
        until(() -> shadowOf(splash).getLastRequestedPermission() != null);
        // The product screen opens only after location is granted, so the request is answered
        // first.
        Host.answerPermissions(splash, true);
        Intent product = screen(ProductDetailActivity.class).getIntent();
        // productid 103 arrives as the string extra "package_id" and catid 1 as "catgeory_id", the
        // keys the product screen is opened with.
        assertEquals("103", product.getStringExtra("package_id"));
        assertEquals("1", product.getStringExtra("catgeory_id"));
    }
}
