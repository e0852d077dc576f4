/*
 * Checks the in-app web page screen: the URL and title it opens with, and how it answers text
 * commands that the page sends as JavaScript alerts. A page is reached either from the home
 * screen's video tile or by an intent carrying a "url" extra. Each command goes through the alert
 * helper, which calls the screen's WebChromeClient directly and then settles pending work before
 * the effect is checked. The second test removes the network and sends an empty permission answer
 * to show the screen survives both.
 */
package com.bririren.consumer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bririren.consumer.Farmer;
import com.bririren.consumer.R;
import com.bririren.consumer.activities.video.CallActivity;
import com.bririren.consumer.activity.WebViewActivity;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.start.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The web page screen: the page and title it is given, and the commands its page sends. */
public class WebViewActivityTest extends Farmer {

    @Test
    public void showsTheGivenPageAndTitleAndAnswersThePagesCommands() {
        // The home screen's video tile opens the web screen with the video library page and its
        // title.
        tap(home(), R.id.layout_video_collection);
        WebViewActivity page = screen(WebViewActivity.class);
        WebView web = page.findViewById(R.id.web);
        assertEquals("https://agri-portal.example/mobileAppv3/video-library.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(page.getString(R.string.video_collection), text(page, R.id.web_title));

        // The chrome client acts as the bridge: its alert callback reads each alert's text as a
        // command.
        WebChromeClient bridge = shadowOf(web).getWebChromeClient();
        alert(bridge, web, "Call Button");
        assertEquals("tel:9000000000", lastStarted().getDataString());
        alert(bridge, web, "gmail");
        assertEquals("mailto:contact@mail.example", lastStarted().getDataString());
        // farmerInfo carries comma-separated fields: the farmer id, a share link and a phone
        // number, which the screen saves for the commands after it.
        alert(bridge, web, "farmerInfo,F3005,https://shop.example/app?ShareCode=F3005,3000000005");
        assertEquals("F3005", SharedPreferenceUtil.getFarmerId());
        assertEquals("3000000005", SharedPreferenceUtil.getFarmerNO());
        alert(bridge, web, "get user detail");
        // The screen answers by loading a javascript URL that calls the page's
        // getUserDataFromAndroid with the saved number first and the id second.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript: getUserDataFromAndroid(\"3000000005,F3005,"));
        alert(bridge, web, "refer");
        // refer starts a chooser, so the share intent is read from its EXTRA_INTENT; its text is
        // the link saved by farmerInfo.
        Intent share = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://shop.example/app?ShareCode=F3005", share.getStringExtra(Intent.EXTRA_TEXT));
        alert(bridge, web, "stop Animation");
        assertEquals(View.GONE, page.findViewById(R.id.logo_bg).getVisibility());
        // After the page reports an open dialog, back closes that dialog through the page's
        // dialogDismiss instead of leaving the screen.
        alert(bridge, web, "dialog open");
        page.onBackPressed();
        assertEquals("javascript: dialogDismiss()", shadowOf(web).getLastLoadedUrl());
        // logout clears the saved farmer id, checked here as an empty string.
        alert(bridge, web, "logout");
        assertEquals("", SharedPreferenceUtil.getFarmerId());
        assertEquals("Logout Successfully", toast());
    }

    @Test
    public void offlinePageBackArrowAndPermissionAnswersDoNotCrashAndTheCameraAloneStartsTheCall() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back for the second half.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the screen opens in its offline state.
        shadowOf(network).setActiveNetworkInfo(null);
        Intent videos = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "https://agri-portal.example/mobileAppv3/video-library.html");
        WebViewActivity offline = open(WebViewActivity.class, videos);
        // The back arrow on the offline page must close it without a crash.
        tap(offline, R.id.back_arrow);
        // a request interrupted (the screen turned) is answered with no permissions
        offline.onRequestPermissionsResult(5000, new String[0], new int[0]);

        shadowOf(network).setActiveNetworkInfo(connected);
        // Granting storage and audio beforehand leaves the camera as the only permission still to
        // answer, so one granted answer must start the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        WebViewActivity page = open(WebViewActivity.class, videos);
        WebView web = page.findViewById(R.id.web);
        // Video Button shows a dialog, and its give-permission button raises the request.
        alert(shadowOf(web).getWebChromeClient(), web, "Video Button");
        tap(ShadowDialog.getLatestDialog(), R.id.btn_give_permission);
        Host.answerPermissions(page, true);
        screen(CallActivity.class);
    }

    /**
     * Sends one command as the page would: the JsResult's empty handler ignores confirmation, and
     * settling runs the work the command posted.
     */
    private static void alert(WebChromeClient bridge, WebView web, String message) {
        bridge.onJsAlert(web, web.getUrl(), message, new JsResult(result -> { }));
        Host.settle();
    }
}
