/*
 * Hosts the main web page in a WebView and acts as its native side: the page sends commands by
 * calling alert() with fixed strings, the chrome client turns them into native actions, and the
 * activity answers by loading javascript: URLs that call page functions such as setAddress,
 * updateFromAndroid and getUserDataFromAndroid. On the first page start it asks for location and
 * fetches a header reply; the MSISDN taken from that reply becomes the stored mobile number and is
 * then posted with device details. The reply to that post sets the cache version, suggestions,
 * district and state ids and the update prompts. Location comes from a GoogleApiClient reading
 * that is reverse-geocoded through FetchAddressIntentService into ApplicationClass, which then
 * feeds the page. Network state and OTP broadcasts are watched by two receivers registered in
 * onResume and removed in onPause, and Volley replies return through onJsonResponse,
 * onStringResponse or onError, keyed by integer request tags.
 */
package com.bririren.consumer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bririren.consumer.R;
import com.bririren.consumer.activities.video.CallActivity;
import com.bririren.consumer.activities.video.RequestPermissionActivity;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.dto.lifecycle.OfferItem;
import com.bririren.consumer.other.FetchAddressIntentService;
import com.bririren.consumer.other.PermissionListAdapter;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class extends RequestPermissionActivity and overrides its onPermissionsGranted callback. It
 * also implements the Volley response interface and the location callbacks, so this one object
 * receives every asynchronous result it starts.
 */
public class WebViewActivity extends RequestPermissionActivity implements View.OnClickListener, VolleyResponseInterface, GoogleApiClient.ConnectionCallbacks, LocationListener {
    private WebView mBZWebView;
    /**
     * Static, so one instance is shared. It is created in onCreate and shown by postQuery and
     * sendDatatoServer. The reply branches for those two requests dismiss it, and onError
     * dismisses it for any tag if it is showing.
     */
    public static ProgressDialog progressDialog;
    private AlertDialog mAlertDialogue;
    private LinearLayout mBackLayout;
    private ImageView mBackArrow;
    /**
     * Request tags are passed to hitWebService and handed back to onJsonResponse, onStringResponse
     * and onError, which branch on them. Each request kind needs its own value, or its reply would
     * be routed to another branch.
     */
    private int HEADER_TAG = 100;
    private int HEADER_RESUME_TAG = 102;
    private int UPDATE_DEVICE_INFO_TAG = 101;
    private int POST_QUERY_TAG = 103;
    private int WEB_QUERY_TAG = 276;
    public boolean permissionRationale = false;
    /**
     * Request code passed to ActivityCompat.requestPermissions in requestPermission.
     * onRequestPermissionsResult does not check it; it branches on the name of the first
     * permission instead.
     */
    private int requestCode = 5000;
    private ApplicationClass mInstance;
    private MediaPlayer mMediaPlayer;
    private boolean normalUpdate, forcedUpdate;
    private boolean homePage = true;
    private boolean pageFinished = false;
    /**
     * Cleared after the first 'play Audio' command, so the intro clip plays at most once per
     * activity instance.
     */
    private boolean firstTime = true;
    private ImageView splashLogo;
    private RelativeLayout bgLogoLayout;
    /**
     * Guards the one-time setup in onPageStarted and is cleared there. Later navigations only
     * re-send the address and mobile number.
     */
    private boolean firstPageLoad = true;
    private boolean ourAppUrl = true;
    /**
     * True while networkReceiver has the no-network dialog showing; it is reset when connectivity
     * returns.
     */
    private boolean receiverWebView = false;
    /**
     * Tracks whether smsReceiver is registered, so onResume and onRequestPermissionsResult don't
     * register it twice. onPause clears it after unregistering.
     */
    private boolean isSMSReceiverRegistered = false;
    private AddressResultReceiver mResultReceiver;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    private Location mDummyLastLocation;
    private static final int REQUEST_CODE_ENABLE_LOCATION = 1001;
    private static final int REQUEST_PERMISSIONS = 20;
    private Dialog contactDialog;
    /**
     * Set when the page reports 'dialog open'. The next back press then closes that page dialog
     * through dialogDismiss() instead of navigating back or starting the exit sequence.
     */
    private boolean mDialogDismiss = false;
    private Dialog dialog_custom;
    private ImageView closepopup;
    private EditText text_value;
    private RelativeLayout text_add, text_minus;
    private TextView text_heading, text_ok;
    private EditText phone_number, address;
    private ProgressBar progressBar;
    /**
     * Registered for connectivity changes in onResume. It builds the shared no-network dialog on
     * the first broadcast. After that it dismisses the dialog when connected and shows it when
     * not, checking isFinishing so no dialog window is shown or removed on an activity that is
     * going away.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Keeping the dialog in a field means every broadcast toggles the same instance
                // instead of stacking new windows.
                if (dialog == null) {
                    dialog = openNoNetworkDialog(WebViewActivity.this); // global dialog
                }
                if (Constants.isConnected(ApplicationClass.getInstance().getApplicationContext())) {
                    Log.d("smsReceiver", "smsReceiver if");
                    if (receiverWebView) {
                        receiverWebView = false;
                    }
                    if (dialog != null && dialog.isShowing() && !isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null && !dialog.isShowing() && !isFinishing()) {
                        dialog.show();
                        receiverWebView = true;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listens on the local broadcast action 'otp' and is registered only while RECEIVE_SMS is
     * granted. It hands the extracted code to the page's getDeviceOTP function so the page can
     * fill it in without typing.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose action is 'otp' (in any case) are handled. The 'sender' extra is
            // read but not used.
            if ((intent != null) && (intent.getAction() != null) && intent.getAction().equalsIgnoreCase("otp")) {
                //get otp and sender phone number
                String otp = intent.getStringExtra("message");
                intent.getStringExtra("sender");
                // Spaces are stripped before the marker check and the cut, so the code has to be
                // the first six characters once spaces are gone. For example, '123 456 code from
                // <marker>' becomes '123456codefrom<marker>', contains the marker, and yields
                // '123456'.
                otp = otp.replace(" ", "");
                if (!TextUtils.isEmpty(otp) && otp.contains("BririRen")) {
                    otp = otp.substring(0, 6);
                    // JSONObject.quote wraps the value in double quotes and escapes it, so it
                    // reaches the script as a single JavaScript string literal. The other
                    // javascript: calls in this class use the same pattern.
                    mBZWebView.loadUrl("javascript: getDeviceOTP(" + JSONObject.quote(otp) + ")");
                }
            }
        }
    };
    /**
     * Shared no-network dialog. It is built lazily by networkReceiver, toggled there, and also
     * dismissed in doubleTapExit.
     */
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mBZWebView = findViewById(R.id.web);
        pageFinished = false;
        // When Constants.NO_ADVISARY_AVAILABLE is set, the WebView is not configured or loaded
        // here, and onResume shows the contact-us dialog instead.
        if (!Constants.NO_ADVISARY_AVAILABLE)
            setupWebView();

        progressDialog = new ProgressDialog(this);
        progressBar = findViewById(R.id.progress);
        splashLogo = findViewById(R.id.logo);
        bgLogoLayout = findViewById(R.id.logo_bg);

        mBackLayout = findViewById(R.id.back_layout);

        mBackArrow = findViewById(R.id.back_arrow);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        mInstance = ApplicationClass.getInstance();

        startAnimation();

        Intent intent = getIntent();
        intent.getAction();

        Uri data = intent.getData();
        // Deep links containing ShareCode are reduced to the text after the last '=' and saved as
        // shareId, which the page later receives as the third value of the user data. For example,
        // a link ending '?ShareCode=AB12' stores 'AB12'. A link with no '=' stores the whole URL,
        // because lastIndexOf returns -1 and the cut then starts at 0.
        if (data != null && (data.toString().contains("ShareCode"))) {
            String url = data.toString();
            String code = url.substring(url.lastIndexOf("=") + 1, url.length());
            Log.d("pk", "Share Code: " + code);
            setShareId(code);
        }
        Log.v("#app_link_url", data != null ? data.toString() : "null");


        // The header back arrow only steps back through WebView history; it does not finish the
        // activity.
        mBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBZWebView.goBack();

            }
        });
    }

    /**
     * Configures the WebView and loads the URL from the launching intent's 'url' extra. This
     * happens only when a connection exists at the time of the call; offline, the method returns
     * without loading anything, and networkReceiver only shows the no-network dialog.
     */
    private void setupWebView() {


        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        if (Constants.isConnected(this)) {

            // JavaScript is needed for both the alert() command channel and the javascript: calls
            // back into the page. DOM storage lets the page keep its own local state between
            // loads.
            mBZWebView.getSettings().setJavaScriptEnabled(true);
            mBZWebView.getSettings().setDomStorageEnabled(true);
            mBZWebView.getSettings().setLoadsImagesAutomatically(true);

            mBZWebView.setWebViewClient(new WebViewClient() {


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    Log.d("Constants.TAG: ", "override-->> " + url);
                    return false;
                }

                @Override
                public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d("Constants.TAG: ", "pageStarted-->> " + url);
                    try {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs once, on the first page start. It asks for location, logs the screen
                    // view, creates the AddressResultReceiver and fires the header request that
                    // leads to the device update. Location callbacks arrive later on the main
                    // thread, so mResultReceiver already exists when startIntentService passes it
                    // to the address service.
                    if (firstPageLoad) {
                        checkLocationPermission();
                        FirebaseTracker.getInstance(WebViewActivity.this).sendScreenView("Home Screen");
                        mResultReceiver = new AddressResultReceiver(new Handler());
                        getHeaders();
                        firstPageLoad = false;
                        // The page receives the address and mobile number here, again at every
                        // page finish, and again on 'stop Animation', because a call made before
                        // the page script defines these functions has no effect. If getAddress
                        // returns null, String.valueOf sends the text 'null'.
                        mBZWebView.loadUrl("javascript: setAddress(" + JSONObject.quote(String.valueOf(mInstance.getAddress())) + ")");
                        mBZWebView.loadUrl("javascript: updateFromAndroid(" + JSONObject.quote(mInstance.getSharedPreferences().getString("mobile", "")) + ")");
                    }
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    //This method is called when any resource(Css,images) is loaded on web page
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    Log.d("Constants.TAG: ", "page finish-->> " + url);

                    // Re-sends the address and mobile number after every finished load, so each
                    // new page, and any value that changed since the last load, reaches the page.
                    // pageFinished records that at least one load has completed.
                    mBZWebView.loadUrl("javascript: setAddress(" + JSONObject.quote(String.valueOf(mInstance.getAddress())) + ")");
                    mBZWebView.loadUrl("javascript: updateFromAndroid(" + JSONObject.quote(mInstance.getSharedPreferences().getString("mobile", "")) + ")");
                    pageFinished = true;


                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {


                }

            });


            mBZWebView.setWebChromeClient(new WebChromeClient() {


                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // The alert message is the command channel from the page. It is compared
                    // case-insensitively against fixed names in order, and only a message matching
                    // none of them is tried as the comma-separated farmerInfo form. The alert is
                    // then cancelled and true is returned, which tells the WebView the alert was
                    // handled, so no native alert box appears and the page's alert() call returns.
                    Log.d("pk", "Alert: " + message);
                    super.onJsAlert(view, url, message, result);


                    if (message != null && !message.isEmpty()) {
                        if (message.equalsIgnoreCase("Video Button")) {
                            // A video call needs a connection. Offline, the user gets a toast
                            // instead of the permission flow; online, checkVideoCallPermission
                            // either asks for missing permissions or starts the call at once.
                            if (Constants.isConnected(WebViewActivity.this)) {
                                FirebaseTracker.getInstance(WebViewActivity.this).sendEvent("Home Screen", "Call click");
                                checkVideoCallPermission();
                            } else {
                                Toast.makeText(WebViewActivity.this, R.string.card_internet, Toast.LENGTH_LONG).show();
                            }
                        } else if (message.equalsIgnoreCase("Call Button")) {
                            FirebaseTracker.getInstance(WebViewActivity.this).sendEvent("Home Screen", "Tollfree No");

                            // ACTION_DIAL only opens the dialer with the number filled in, so no
                            // call permission is needed and the user still has to press call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:9000000000"));
                            startActivity(intent);
                        } else if (message.equalsIgnoreCase("WhatsApp")) {

                            checkWhatsappInstalled();

                        } else if (message.equalsIgnoreCase("Mute")) {

                            mute();

                        } else if (message.equalsIgnoreCase("Speaker")) {
                            unMute();

                        } else if (message.equalsIgnoreCase("play Audio")) {
                            // The clip plays only on the first request. Later requests just tell
                            // the page to hide its volume control, which the completion listener
                            // in playAudio also does when the clip ends.
                            if (firstTime) {
                                playAudio();
                                firstTime = false;

                            } else {
                                mBZWebView.loadUrl("javascript: hideVolume()");
                            }

                        } else if (message.equalsIgnoreCase("stop Animation")) {
                            // The visibility check makes this one-shot: once the splash background
                            // is gone, repeated commands are ignored. The address and mobile
                            // number are sent again now that the page is on screen.
                            if (bgLogoLayout != null && bgLogoLayout.getVisibility() == View.VISIBLE) {
                                bgLogoLayout.setVisibility(View.GONE);
                                splashLogo.setAnimation(null);
                                mBZWebView.loadUrl("javascript: setAddress(" + JSONObject.quote(String.valueOf(mInstance.getAddress())) + ")");
                                mBZWebView.loadUrl("javascript: updateFromAndroid(" + JSONObject.quote(mInstance.getSharedPreferences().getString("mobile", "")) + ")");

                            }
                        } else if (message.equalsIgnoreCase("gmail")) {
                            sendMail();

                        } else if (message.equalsIgnoreCase("check permission")) {
                            checkSMSReadPermission();

                        } else if (message.equalsIgnoreCase("get user detail")) {

                            // Four values are joined with commas in a fixed order: farmer number,
                            // farmer id, share id and device id. The page must split on commas in
                            // that order. With nothing stored yet the string looks like
                            // ',,0,<device id>', because farmerNo and farmerId default to empty
                            // and shareId defaults to '0'.
                            mBZWebView.loadUrl("javascript: getUserDataFromAndroid(" + JSONObject.quote(getFarmerNO() + "," + getFarmerId() + "," + getShareId() + "," + getUniqueDeviceId()) + ")");

                        } else if (message.equalsIgnoreCase("refer")) {
                            // Opens the share chooser with the stored share URL, then closes the
                            // page's refer dialog.
                            shareSupportFunction(getShareUrl());
                            mBZWebView.loadUrl("javascript: dialogDismiss()");
                        } else if (message.equalsIgnoreCase("logout")) {
                            // clear() wipes every key in this preference file, including mobile,
                            // cacheVersion, shareId and localSuggestions. commit() writes
                            // synchronously, so the getters in the next line already return their
                            // defaults and the page receives the reset user data.
                            ApplicationClass.getInstance().getSharedPreferences().edit()
                                    .clear().commit();
                            mBZWebView.loadUrl("javascript: getUserDataFromAndroid(" + JSONObject.quote(getFarmerNO() + "," + getFarmerId() + "," + getShareId() + "," + getUniqueDeviceId()) + ")");
                            Toast.makeText(WebViewActivity.this, "Logout Successfully", Toast.LENGTH_LONG).show();
                        } else if (message.equalsIgnoreCase("Get FarmerId")) {
                            mBZWebView.loadUrl("javascript: getFarmerId(" + JSONObject.quote(getFarmerNO() + "," + getFarmerId() + "," + getShareId() + "," + getUniqueDeviceId()) + ")");
                        } else if (message.equalsIgnoreCase("dialog open")) {
                            mDialogDismiss = true;
                        } else if (message.contains(",")) {
                            // Any other message containing a comma is split, and only the form
                            // whose first part is 'farmerInfo' is used. For example,
                            // 'farmerInfo,F12,S34,N56' stores farmerId F12, shareUrl S34 and
                            // farmerNo N56. That form must carry at least four parts.
                            String[] array = message.split(",");
                            if (array[0].equalsIgnoreCase("farmerInfo")) {
                                setFarmerIdShareUrl(array[1], array[2]);
                                setFarmerNo(array[3]);
                            }
                        }
                    }
                    result.cancel();
                    return true;
                }

            });
            // The start URL comes from the launching intent's 'url' extra, matching the 'title'
            // extra that onCreate puts in the header.
            mBZWebView.loadUrl(getIntent().getStringExtra("url"));
        }

    }

    /**
     * Offers the given text through a chooser titled 'Share Using', with the email subject string
     * as subject. An empty shareUrl still opens the chooser, with empty text.
     */
    private void shareSupportFunction(String shareUrl) {
        Intent sendIntent = new Intent();
        String subject = getString(R.string.Email_subject);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(sendIntent, "Share Using"));

    }

    /**
     * Builds an order dialog for productName with a quantity stepper and phone and address fields.
     * Confirming sends the order through sendDatatoServer and closes the dialog. The WEB_QUERY_TAG
     * reply then shows a toast and dismisses the dialog again.
     */
    private void openQuantityDialogue(final String productName) {
        dialog_custom = new Dialog(WebViewActivity.this);
        dialog_custom.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog_custom.setContentView(R.layout.dialog_count_from_home);
        dialog_custom.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_custom.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_custom.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog_custom.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        text_add = dialog_custom.findViewById(R.id.text_add);
        closepopup = dialog_custom.findViewById(R.id.closepopup);
        text_value = dialog_custom.findViewById(R.id.text_value);
        text_minus = dialog_custom.findViewById(R.id.text_minus);
        text_heading = dialog_custom.findViewById(R.id.text_heading);
        text_ok = dialog_custom.findViewById(R.id.text_ok);
        phone_number = dialog_custom.findViewById(R.id.phone_number);
        address = dialog_custom.findViewById(R.id.address);
        CardView cardView = dialog_custom.findViewById(R.id.ok_cardView);
        TextView productName1 = dialog_custom.findViewById(R.id.productName);
        ScrollView scrollView = dialog_custom.findViewById(R.id.scrollbar);

        //product Name
        productName1.setText(productName);
        text_heading.setText(getString(R.string.order_confirmation_msg));

        dialog_custom.show();

        // The phone field is prefilled with the stored mobile number unless that number is empty
        // or '0'.
        String number = mInstance.getSharedPreferences().getString("mobile", "");
        if (!number.isEmpty() && !number.equals("0")) {
            phone_number.setText(number);
        }
        closepopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_custom.dismiss();
            }
        });

        text_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The minus button stops at 1: '3' becomes '2', but '1' stays. Non-numeric
                    // text throws; the exception is caught and the field is left unchanged.
                    if (Integer.parseInt(text_value.getText().toString()) > 1)
                        text_value.setText(String.valueOf(Integer.parseInt(text_value.getText().toString()) - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        text_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The plus button adds one with no upper bound. Non-numeric text makes
                    // parseInt throw, the exception is caught, and the field is left as it is.
                    text_value.setText(String.valueOf(Integer.parseInt(text_value.getText().toString()) + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isConnected(WebViewActivity.this)) {
                    // Checks run in order: a connection, then a non-empty, non-zero quantity, then
                    // a phone number of exactly ten characters. Only when all three pass is the
                    // order sent and the dialog closed.
                    if (!text_value.getText().toString().isEmpty() && Integer.parseInt(text_value.getText().toString()) != 0) {
                        if (phone_number.getText().toString().length() != 10) {
                            phone_number.requestFocus();
                            phone_number.setError(getString(R.string.correct_phone));
                        } else {
                            try {
                                sendDatatoServer(phone_number.getText().toString(), address.getText().toString(), productName, text_value.getText().toString());
                                dialog_custom.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(WebViewActivity.this, getString(R.string.choose_qty), Toast.LENGTH_SHORT).show();
                        text_value.requestFocus();
                    }
                } else {
                    Toast.makeText(WebViewActivity.this, R.string.card_internet, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the shared progress dialog and posts the order as a JSON body under WEB_QUERY_TAG. The
     * matching branch in onJsonResponse or onError hides the dialog again.
     */
    private void sendDatatoServer(String phoneNumber, String address, String productName, String quantity) {
        if (progressDialog != null) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        webService.hitWebService(Constants.WEB_VIEW_QUESTION_URL, getJSOnPayload(phoneNumber, address, productName, quantity), WEB_QUERY_TAG);
    }

    private JSONObject getJSOnPayload(String phoneNumber, String address, String productName, String quantity) {
        JSONObject data = new JSONObject();
        try {
            // All order details go in the single free-text 'question' field next to 'contact'. The
            // tracking address appended last is the reverse-geocoded one held by ApplicationClass,
            // not the address the user typed.
            String question = "App WebSite Query :  Customer Address: " + address + " ,Product Detail: " + productName + ",Quantity:  " + quantity + ",Tracking Address: " + mInstance.getAddress();
            data.put("contact", phoneNumber);
            data.put("question", question);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as current, so the static no-network dialog can start settings
        // from it or finish it through ApplicationClass.
        mInstance.setCurrentActivity(this);
        // Paired with the unregisterReceiver call in onPause, so connectivity is watched only
        // while the activity is in the foreground. CONNECTIVITY_ACTION is sticky, so the current
        // state is delivered on registration and the dialog is updated straight away.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The flag is cleared after the dialog opens, so the contact form appears once, on the
        // first resume after the flag was set.
        if (Constants.NO_ADVISARY_AVAILABLE) {
            openContactUsDialog();
            Constants.NO_ADVISARY_AVAILABLE = false;
        }

        // Register the SMS receiver here if permission is granted
        // and it is not registered yet
        if (ActivityCompat.checkSelfPermission(ApplicationClass.getInstance().getContext(),
                Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                && !isSMSReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver,
                    new IntentFilter("otp"));
            isSMSReceiverRegistered = true;
        }
    }

    /**
     * Collects a mobile number and a question and posts them through postQuery. The dialog stays
     * open until a reply with success true dismisses it in onJsonResponse.
     */
    public void openContactUsDialog() {
        contactDialog = new Dialog(this);
        contactDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        contactDialog.setContentView(R.layout.contact_us_layout);
        contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactDialog.getWindow().getAttributes().windowAnimations = R.style.CustomOTPDialog;
        contactDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText mobile_no = contactDialog.findViewById(R.id.mobile_no);
        final EditText question = contactDialog.findViewById(R.id.question);
        ImageView cancel = contactDialog.findViewById(R.id.cancel);
        TextView submitQuery = contactDialog.findViewById(R.id.submit_query);

        // Same prefill rule as the order dialog: the stored mobile number is used unless it is
        // empty or '0'.
        String contact = mInstance.getSharedPreferences().getString("mobile", "");
        if (!contact.isEmpty() && !contact.equals("0")) {
            mobile_no.setText(contact);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });

        submitQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = mobile_no.getText().toString().trim();
                String askQues = question.getText().toString().trim();
                // The number is trimmed, then rejected if empty or shorter than ten characters.
                // Longer numbers pass, and an empty question is allowed.
                if (mobileNo.isEmpty()) {
                    mobile_no.setError(getString(R.string.enter_mobile_no));
                    mobile_no.requestFocus();
                } else if (mobileNo.length() < 10) {
                    mobile_no.setError(getString(R.string.enter_correct_mobile_no));
                    mobile_no.requestFocus();
                } else {

                    if (Constants.isConnected(WebViewActivity.this)) {
                        FirebaseTracker.getInstance(WebViewActivity.this).sendEvent("Home Screen", "Query Submit- No advisory");
                        postQuery(mobileNo, askQues);
                    } else {
                        Toast.makeText(WebViewActivity.this, com.bririren.consumer.R.string.problem_with_server, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        contactDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering both receivers balances onResume. The flag reset lets the next onResume
        // register the SMS receiver again if permission is still granted.
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        isSMSReceiverRegistered = false;
        if (mMediaPlayer != null)
            mMediaPlayer.stop();
    }

    /**
     * Asks only for fine location, through the app's own explanation dialog, using the location
     * string resource as the screen name. onPermissionsGranted compares against that same
     * resource. When the permission is already granted, fetching starts at once.
     */
    private void checkLocationPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }

        if (!listPermissionsNeeded.isEmpty()) {
            showPermissionDialog(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), getResources().getString(R.string.location));
        } else {
            //Fetch Location and store to local preference
            startLocationFetch();
        }
    }

    /**
     * Only RECEIVE_SMS is needed for OTP auto-fill. When it is already granted, the page is told
     * to continue with nowVerify straight away. Otherwise the page is told after the user answers,
     * either in onRequestPermissionsResult or through the Later button.
     */
    private void checkSMSReadPermission() {
        int smsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (smsPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);

        }

        if (!listPermissionsNeeded.isEmpty()) {
            showPermissionDialog(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), "sms");
        } else {
            mBZWebView.loadUrl("javascript: nowVerify()");
        }
    }

    /**
     * Posts the contact-us query under POST_QUERY_TAG after showing the shared progress dialog
     * with a loading message.
     */
    private void postQuery(String number, String message) {
        if (progressDialog != null) {
            progressDialog.setMessage("loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        webService.hitWebService(Constants.POST_QUESTION, getPostQuesReq(number, message), POST_QUERY_TAG);
    }

    /**
     * The body has three fields: contact, question, and the ANDROID_ID returned by
     * getUniqueDeviceId.
     */
    private JSONObject getPostQuesReq(String number, String message) {
        JSONObject data = new JSONObject();
        try {
            data.put("contact", number);
            data.put("question", message);
            data.put("deviceId", getUniqueDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Called from onStringResponse once the header reply has supplied a mobile number. Its reply
     * is handled in the UPDATE_DEVICE_INFO_TAG branch of onJsonResponse.
     */
    private void updateDeviceInfo(String mobile) {
        VolleyInvokeWebService webService = new VolleyInvokeWebService(Request.Method.POST, this, VolleyInvokeWebService.JSON_BODY);
        webService.hitWebService(Constants.UPDATE_DEVICE_URL, jsonRequest(mobile), UPDATE_DEVICE_INFO_TAG);
    }

    /**
     * A PUT with no body, whose reply arrives as a string in onStringResponse. It starts the chain
     * from header reply to stored mobile number to device update, and is sent once per activity,
     * from the first page start.
     */
    private void getHeaders() {
        VolleyInvokeWebService volleyInvokeWebService = new VolleyInvokeWebService(Request.Method.PUT, this, 0);
        volleyInvokeWebService.hitWebService(Constants.onBackend("http://203.0.113.10/bzhd/headers.aspx"), null, HEADER_TAG);
    }


    /**
     * Wraps the device fields in 'Data' and adds the stored cacheVersion at the top level. The
     * reply carries its own cacheVersion, which onJsonResponse compares with the stored one to
     * decide whether to clear the WebView cache.
     */
    private JSONObject jsonRequest(String mobile) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("deviceId", getUniqueDeviceId());
            data.put("mobile", mobile);
            data.put("gcmId", getFCMTokenFromPreference());
            data.put("imei", "456vspdokfgetb");
            data.put("lat", String.valueOf(mInstance.getLatitude()));
            data.put("longitude", String.valueOf(mInstance.getLongitude()));
            // A latitude of exactly 0 is treated as having no location. In that case the stored
            // district and state ids are sent; otherwise both go out as '0' alongside the real
            // coordinates.
            if (mInstance.getLatitude() == 0) {
                data.put("districtId", mInstance.getDistrictId());
                data.put("stateId", mInstance.getStateId());
            } else {
                data.put("districtId", "0");
                data.put("stateId", "0");
            }
            data.put("appVersion", String.valueOf(getVersionCode()));

            jsonObject.putOpt("Data", data);
            jsonObject.putOpt("cacheVersion", getCacheVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("updateDevice", jsonObject.toString());
        return jsonObject;
    }


    private void setCacheVersion(String cacheVersion) {
        SharedPreferences.Editor editor = ApplicationClass.getInstance().getSharedPreferences().edit();
        editor.putString("cacheVersion", cacheVersion);
        editor.commit();
    }

    /**
     * Defaults to '1.0' until a device update stores a value, and again after logout clears the
     * preferences.
     */
    private String getCacheVersion() {
        return ApplicationClass.getInstance().getSharedPreferences().getString("cacheVersion", "1.0");
    }

    private void setFarmerIdShareUrl(String farmerId, String shareUrl) {
        SharedPreferences.Editor editor = ApplicationClass.getInstance().getSharedPreferences().edit();
        editor.putString("farmerId", farmerId);
        editor.putString("shareUrl", shareUrl);
        editor.commit();
    }

    private void setFarmerNo(String farmerNo) {
        SharedPreferences.Editor editor = ApplicationClass.getInstance().getSharedPreferences().edit();
        editor.putString("farmerNo", farmerNo);
        editor.commit();
    }

    private void setShareId(String id) {
        SharedPreferences.Editor editor = ApplicationClass.getInstance().getSharedPreferences().edit();
        editor.putString("shareId", id);
        editor.commit();
    }

    /**
     * Preference getters and their defaults: shareId '0'; farmerId, shareUrl and farmerNo empty.
     * These defaults are what the page receives until a farmerInfo message or a share link has set
     * the values.
     */
    private String getShareId() {
        return ApplicationClass.getInstance().getSharedPreferences().getString("shareId", "0");
    }

    private String getFarmerId() {
        return ApplicationClass.getInstance().getSharedPreferences().getString("farmerId", "");
    }

    private String getShareUrl() {
        return ApplicationClass.getInstance().getSharedPreferences().getString("shareUrl", "");
    }

    public static String getFarmerNO() {
        return ApplicationClass.getInstance().getSharedPreferences().getString("farmerNo", "");
    }

    /**
     * Reads Settings.Secure.ANDROID_ID, stores it on ApplicationClass as a side effect, and
     * returns it. Each call reads the setting again.
     */
    public String getUniqueDeviceId() {
        mInstance.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Extracts the number from the header text. The cut starts nine characters after the last
     * 'MSISDN :' (the eight-character label plus one more) and ends 21 characters after the first
     * one, so with a single label it takes twelve characters. If more than ten remain, the first
     * two are dropped. For 'MSISDN : 910123456789' the label is at index 0, the cut covers
     * characters 9 to 21 ('910123456789'), and the result is '0123456789'. Text too short for the
     * cut throws; the exception is caught and '' is returned.
     */
    private String fetchMsisdn(String key) {
        String nuber = "";
        try {

            if (key.contains("MSISDN")) {
                nuber = key.substring(key.lastIndexOf("MSISDN :") + 9, key.indexOf("MSISDN :") + 21);
                if (nuber != null && nuber.length() > 10) {
                    nuber = nuber.substring(2, nuber.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nuber;
    }

    /**
     * Returns the stored FCM token, or 'NoToken' if none has been saved, for the gcmId field of
     * the device update.
     */
    private String getFCMTokenFromPreference() {
        return mInstance.getSharedPreferences().getString("fcmToken", "NoToken");
    }

    @Override
    public void onPermissionsGranted(int requestCode, String screenName) {
        if (screenName != null && screenName.equalsIgnoreCase(getString(R.string.location)))
            startLocationFetch();
        else
            startVideoCall();
    }

    /**
     * With GPS on, it only makes sure the client connects, leaving onConnected to read the last
     * known location. With GPS off, it requests updates at once if the client is connected,
     * otherwise it connects. getGoogleApiClient itself starts a connection when the client is
     * idle, so even the isConnected check can start one.
     */
    private void startLocationFetch() {
        if (checkGPS()) {
            enableLoc();
        } else {
            if (getGoogleApiClient().isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(getGoogleApiClient(), createLocationRequest(), this);
            } else
                enableLoc();
        }
    }

    /**
     * Built once and reused by every update request and by the settings check. 1000 * 60 gives
     * 60000 ms, so updates come about once a minute at high accuracy with no minimum movement.
     * onLocationChanged removes updates after the first reading, so each request yields one
     * position.
     */
    protected LocationRequest createLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(1000 * 60);
            locationRequest.setFastestInterval(1000 * 60);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setSmallestDisplacement(0);
        }
        return locationRequest;
    }

    /**
     * Connects only when the client is neither connecting nor connected, so repeated calls don't
     * restart a connection in progress.
     */
    private void enableLoc() {
        if (!getGoogleApiClient().isConnecting() && !getGoogleApiClient().isConnected()) {
            getGoogleApiClient().connect();
        }
    }

    /**
     * Reports whether the GPS provider is switched on. Network-based location does not count here.
     */
    private boolean checkGPS() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the client lazily, with the location API and this activity as connection callback. On
     * every call it starts connecting if the client is neither connecting nor connected. On a
     * failed connection it retries at once and logs the error code.
     */
    private GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            googleApiClient.connect();
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
        }

        if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
        return googleApiClient;
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            Log.d(" connected", "GPS is on  ");
            // If a last known location is cached, it is used directly. If not, the settings check
            // runs, and its SUCCESS path requests live updates.
            Location LastLoc = LocationServices.FusedLocationApi.getLastLocation(getGoogleApiClient());
            if (LastLoc != null) {
                onLocationChanged(LastLoc);
            } else {

                openGPSSettingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // After a suspension the client is asked to connect again, so onConnected runs once more
        // when it comes back.
        getGoogleApiClient().connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("jits", "Inside Location Changed");

        mDummyLastLocation = location;
        mInstance.setLatitude(location.getLatitude());
        mInstance.setLongitude(location.getLongitude());
        startIntentService(this, location);
        Log.d("jits", "Location from onLocationChanged is-->>" + mInstance.getLatitude() + "---" + mInstance.getLongitude());
        LocationServices.FusedLocationApi.removeLocationUpdates(getGoogleApiClient(), this);
    }

    /**
     * Starts FetchAddressIntentService with the AddressResultReceiver and the location under two
     * extra keys. Results come back to AddressResultReceiver through the Handler created in
     * onPageStarted.
     */
    public void startIntentService(Context mContext, Location location) {
        Intent intent = new Intent(mContext, FetchAddressIntentService.class);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER", mResultReceiver);
        intent.putExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", location);
        mContext.startService(intent);
    }

    /**
     * Checks whether the device settings satisfy createLocationRequest. setAlwaysShow marks
     * location as required for the dialog that the RESOLUTION_REQUIRED branch shows.
     */
    private void openGPSSettingDialog() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest());
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(getGoogleApiClient(), builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        Log.d("jits", "LocationSettingsStatusCodes+ success");
                        LocationServices.FusedLocationApi.requestLocationUpdates(getGoogleApiClient(), createLocationRequest(), WebViewActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            Log.d("jits", "LocationSettingsStatusCodes+ RESOLUTION_REQUIRED");
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(WebViewActivity.this, REQUEST_CODE_ENABLE_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        Log.d("jits", "LocationSettingsStatusCodes+ SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted location-settings dialog is acted on. Live updates are requested if the
        // client is already connected; otherwise nothing more happens here.
        if (requestCode == REQUEST_CODE_ENABLE_LOCATION && resultCode == android.app.Activity.RESULT_OK) {
            if (getGoogleApiClient() != null && getGoogleApiClient().isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(getGoogleApiClient(), createLocationRequest(), this);
            }
        }
    }

    /**
     * Shows an indefinite snackbar whose action opens the system location settings in a new task
     * that is kept out of history and recents.
     */
    public void requestLocation() {
        Snackbar.make(findViewById(android.R.id.content),
                getResources().getString(R.string.onlocation_service), Snackbar.LENGTH_INDEFINITE)
                .setAction(getResources().getString(R.string.enable), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * Creates a new player for the bundled clip at half volume. When the clip completes, the page
     * is told to hide its volume control.
     */
    private void playAudio() {
        mMediaPlayer = MediaPlayer.create(this, R.raw.hindi_bz);
        mMediaPlayer.start();

        mMediaPlayer.setVolume(0.5f, 0.5f);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mBZWebView.loadUrl("javascript: hideVolume()");
            }
        });
    }

    private void mute() {

        // mute sets the volume to 0 and unMute to full; both do nothing until playAudio has
        // created the player.
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(0, 0);
    }

    private void unMute() {
        if (mMediaPlayer != null)
            mMediaPlayer.setVolume(1, 1);
    }


    @Override
    protected void onStop() {
        super.onStop();
        //stopping the media
        if (mMediaPlayer != null)
            mMediaPlayer.stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:

                break;


        }
    }

    /**
     * Collects whichever of the camera, storage read, storage write, record-audio and
     * audio-settings permissions are missing and asks for them under the screen name 'VC'. With
     * all five granted, it starts the call directly.
     */
    public void checkVideoCallPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRecordAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int permissionModifyAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        }
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);

        }
        if (permissionModifyAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);

        }


        if (!listPermissionsNeeded.isEmpty()) {
            showPermissionDialog(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), "VC");
        } else {
            startVideoCall();

        }
    }

    public void startVideoCall() {

        // Offline, only a toast is shown. Online, the intro clip is stopped first so it does not
        // keep playing during the call, then CallActivity is launched.
        if (isNetworkAvailable()) {

            if (mMediaPlayer != null)
                mMediaPlayer.stop();

            Intent intent = new Intent(this, CallActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please Connect Network", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected. A null active network
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onJsonResponse(JSONObject response, int requestFor) {
        if (requestFor == UPDATE_DEVICE_INFO_TAG) {
            // The fields are read with the throwing getters, so a reply missing any of them stops
            // processing at that point, and later steps, including the update prompts, are
            // skipped. A changed cacheVersion (compared ignoring case) clears the WebView cache,
            // disk files included, before the new version is stored.
            try {
                response.getBoolean("status");
                normalUpdate = response.getBoolean("normalUpdate");
                forcedUpdate = response.getBoolean("forceUpdate");
                String districtId = response.getString("districtId");
                String stateId = response.getString("stateId");
                if (!response.getString("cacheVersion").equalsIgnoreCase(getCacheVersion())) {
                    mBZWebView.clearCache(true);
                }
                setCacheVersion(response.getString("cacheVersion"));

                JSONArray suggestionArray = response.getJSONArray("suggestionList");
                updateLocalSuggestions(response.getBoolean("isUpdated"), suggestionArray);

                if (districtId != null)
                    mInstance.setDistrictId(districtId);

                if (stateId != null)
                    mInstance.setStateId(stateId);

                // showExitDialog takes false for the forced update, giving a prompt that cannot be
                // dismissed, and true for the normal one, giving a prompt that can be closed.
                if (forcedUpdate)
                    showExitDialog(false);

                if (normalUpdate)
                    showExitDialog(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestFor == POST_QUERY_TAG) {

            // The contact dialog closes only when the reply has success true. The server's msg is
            // shown as a toast in either case.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    contactDialog.dismiss();
                }
                String message = response.getString("msg");
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestFor == WEB_QUERY_TAG) {
            try {

                // Any JSON reply to an order counts as success; the body is not inspected.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(this, R.string.order_successful, Toast.LENGTH_LONG).show();
                dialog_custom.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Overwrites the stored suggestions when the stored value equals 'Loading Data', or when the
     * server reports through isUpdated that its list changed.
     */
    private void updateLocalSuggestions(boolean isUpdated, JSONArray jsonArray) {
        String localSuggestion = Utility.getLocalSuggestionFromPreference();
        if (localSuggestion.equals("Loading Data")) {
            saveSuggestionsToPreference(jsonArray);
        } else if (isUpdated) {
            saveSuggestionsToPreference(jsonArray);
        }
    }

    /**
     * Joins each element's 'suggest' value with commas and stores the result as localSuggestions.
     * For example, [{'suggest':'rice'},{'suggest':'wheat'}] becomes 'rice,wheat', and an empty
     * array stores '' with length 0. A null array leaves both the stored text and the length
     * unchanged.
     */
    private void saveSuggestionsToPreference(JSONArray jsonArray) {
        String suggestions = "";
        if (jsonArray != null) {
            mInstance.setSuggestionLength(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    suggestions += jsonObject.get("suggest");
                    if (i != jsonArray.length() - 1)
                        suggestions += ",";
                } catch (Exception e) {
                    Log.d("Ris", "Exception ist->>" + e.getMessage());
                }
            }
            SharedPreferences.Editor editor = mInstance.getSharedPreferences().edit();
            editor.putString("localSuggestions", suggestions);
            editor.commit();
        }

    }


    /**
     * With true, the prompt can be dismissed and its cancel button only closes it. With false, it
     * cannot be cancelled and its cancel button finishes the activity, so the user either goes to
     * the store or leaves. The positive button opens the store app, falls back to the store web
     * page if no app handles market: links, and then finishes.
     */
    public void showExitDialog(final boolean hideCancelButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.release_msg));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();

            }
        });
        builder.setNegativeButton(R.string.btn_alert_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialogue.dismiss();
                if (!hideCancelButton) {
                    finish();
                }
            }
        });
        mAlertDialogue = builder.create();

        if (!hideCancelButton) {
            mAlertDialogue.setCancelable(false);
            mAlertDialogue.setCanceledOnTouchOutside(false);
            builder.setCancelable(false);
        }

        mAlertDialogue.show();
    }

    @Override
    public void onJsonArrayResponse(JSONArray response, int requestFor) {

    }

    @Override
    public void onStringResponse(String response, int requestFor) {
        // Only the header reply arrives as a string. The extracted number is stored as mobile even
        // when extraction returns '', and commit runs first so the following getter reads the new
        // value for the device update.
        if (requestFor == HEADER_TAG) {
            mInstance.getSharedPreferences().edit().putString("mobile", fetchMsisdn(response)).commit();
            updateDeviceInfo(mInstance.getSharedPreferences().getString("mobile", "0"));
        }
    }


    @Override
    public void onError(VolleyError error, int requestFor) {
        // The shared progress dialog is dismissed for any failed request, but only the two
        // user-started queries show a toast. A failed header request is only logged, so no device
        // update follows it.
        Log.d("jits", "tag is-->" + requestFor);
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (requestFor == POST_QUERY_TAG) {
            Toast.makeText(this, R.string.post_query_failed, Toast.LENGTH_LONG).show();
        }
        if (requestFor == WEB_QUERY_TAG) {
            Toast.makeText(this, R.string.post_query_failed, Toast.LENGTH_LONG).show();
        }
    }

    //Shows a dialog box take (Activity,Permissions,Screen name )
    public final void showPermissionDialog(final Activity context, final String[] requestedPermission, final String fromScreen) {
        // Shows the app's explanation list for the given screen before the system prompt. 'Give
        // permission' passes the array to requestPermission. 'Later' dismisses the dialog and, for
        // 'sms', also tells the page to run nowVerify, so verification continues without
        // auto-read. The dialog is not shown if the activity is finishing.
        final Dialog dialog;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_permission_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setTitle("");
        dialog.setCancelable(true);
        int size = 0;
        if (requestedPermission != null) {
            size = requestedPermission.length;
        }
        ListView permissionList = dialog.findViewById(R.id.list_permissions);
        PermissionListAdapter adapter = new PermissionListAdapter(context, getPermissionData(fromScreen, size));
        permissionList.setAdapter(adapter);
        dialog.findViewById(R.id.btn_give_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    requestPermission(requestedPermission);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromScreen.equalsIgnoreCase("sms"))
                    mBZWebView.loadUrl("javascript: nowVerify()");
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void requestPermission(String[] permission) {
        // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0 only when
        // every permission is granted. For example, three permissions with two denied give -2,
        // which triggers the system request.
        int result = 0;
        for (String aPermission : permission) {
            result += ContextCompat.checkSelfPermission(this, aPermission);
            //Remember whether a rationale should be shown for the last permission
            permissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, aPermission);
        }

        //If permission not granted Request for the permission
        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permission, requestCode);

        } else {
            startVideoCall();


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an interrupted request is answered with no permissions
        if (permissions.length == 0) {
            return;
        }

        int result = 0;
        //Sum up the permission states and note whether any permission
        //still wants a rationale shown
        boolean permissionNotAskedAgain = false;
        // Once any permission wants a rationale, the flag stays true, so after the loop it is true
        // if at least one permission does.
        for (String aPermissions : permissions) {
            result += ContextCompat.checkSelfPermission(this, aPermissions);
            if (permissionNotAskedAgain || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, aPermissions)) {
                permissionNotAskedAgain = true;
            } else {
                permissionNotAskedAgain = false;
            }
        }

        // An SMS request is recognised by its first permission. Whatever the answer, the page is
        // told to run nowVerify, and the OTP receiver is registered or removed to match the grant.
        if (permissions[0].equals(Manifest.permission.RECEIVE_SMS)) {
            if (ActivityCompat.checkSelfPermission(ApplicationClass.getInstance().getContext(),
                    Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                if (!isSMSReceiverRegistered) {
                    LocalBroadcastManager.getInstance(this)
                            .registerReceiver(smsReceiver, new IntentFilter("otp"));
                    isSMSReceiverRegistered = true;
                }
            } else {
                isSMSReceiverRegistered = false;
                LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
            }
            mBZWebView.loadUrl("javascript: nowVerify()");
            return;
        }

        // Location and video requests share the rest. If all are granted, the flow named by the
        // first permission resumes. If any is denied and the system wants no rationale now and
        // wanted none before the request, the app's settings screen opens so the permission can be
        // granted there.
        if (result == PackageManager.PERMISSION_GRANTED) {
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocationFetch();

            } else {
                startVideoCall();

            }
        } else if (permissionNotAskedAgain == false && permissionRationale == false) {
            openSettingsScreen();
        }
    }

    /**
     * Opens this app's details page in system settings, in a new task kept out of history and
     * recents.
     */
    private void openSettingsScreen() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("package:" + getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(i);
    }


    /**
     * Returns one title-and-description item for 'VC', 'location' or 'sms', matched
     * case-insensitively, and an empty list for any other screen name.
     */
    private static List<OfferItem> getPermissionData(final String fromScreen, int size) {
        List<OfferItem> list = new ArrayList<>();

        if (fromScreen.equalsIgnoreCase("VC")) {
            list.add(new OfferItem(
                    "\u092e\u0940\u0921\u093f\u092f\u093e \u0914\u0930 \u0938\u0902\u0917\u094d\u0930\u0939\u0923", "\u0906\u092a\u0915\u0947 \u0915\u0948\u092e\u0930\u0947, \u0911\u0921\u093f\u092f\u094b, \u0917\u0948\u0932\u0930\u0940 \u0914\u0930 \u092b\u093e\u0907\u0932\u094b\u0902 \u0915\u094b \u092a\u0922\u093c\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u090f\u092a \u0915\u094b \u0905\u0928\u0941\u092e\u0924\u093f \u0926\u0947 \u0914\u0930 \u0915\u0943\u0937\u093f \u0935\u093f\u0936\u0947\u0937\u0936\u092f\u094b \u0915\u0947 \u0938\u093e\u0925 \u0935\u0940\u0921\u093f\u092f\u094b \u0915\u0949\u0932 \u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0947 | \u0939\u092e \u0907\u0938\u0915\u093e \u0907\u0938\u094d\u0924\u0947\u092e\u093e\u0932 \u0915\u0930\u0924\u0947 \u0939\u0947 \u0924\u093e\u0915\u093f \u0906\u092a \u0938\u092e\u0938\u094d\u092f\u093e\u0913 \u0915\u0947 \u092c\u093f\u0928\u093e \u090f\u092a \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0938\u0915\u0947"));

        } else if (fromScreen.equalsIgnoreCase("location")) {
            list.add(new OfferItem(
                    "\u0938\u094d\u0925\u093e\u0928", "\u0906\u092a\u0915\u0947 \u0938\u094d\u0925\u093e\u0928 \u0915\u0940 \u0905\u0928\u0941\u092e\u0924\u093f \u0926\u0947 \u0924\u093e\u0915\u093f \u0906\u092a \u0938\u092e\u0938\u094d\u092f\u093e\u0913 \u0915\u0947 \u092c\u093f\u0928\u093e \u090f\u092a \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0930 \u0938\u0915\u0947!"));
        } else if (fromScreen.equalsIgnoreCase("sms")) {
            list.add(new OfferItem(
                    "\u090f\u0938\u090f\u092e\u090f\u0938", "\u092f\u0939 \u0939\u092e\u0947\u0902 \u090f\u0938\u090f\u092e\u090f\u0938 \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0928\u0947 \u0914\u0930 \u092c\u0947\u0939\u0924\u0930 \u091c\u093c\u093f\u0902\u0926\u0917\u0940 \u092e\u0947\u0902 \u0906\u092a\u0915\u094b \u0932\u0949\u0917 \u0907\u0928 \u0915\u0930\u0928\u0947 \u0915\u0940 \u0905\u0928\u0941\u092e\u0924\u093f \u0926\u0947\u0924\u093e \u0939\u0948"));
        }

        return list;

    }


    @Override
    public void onBackPressed() {
        // Back first closes a page dialog reported by 'dialog open'. Otherwise, when homePage is
        // false it steps back through WebView history while history remains, and every remaining
        // case goes to doubleTapExit.
        if (mDialogDismiss) {
            mBZWebView.loadUrl("javascript: dialogDismiss()");
            mDialogDismiss = false;
        } else if (!homePage) {
            if (mBZWebView.canGoBack()) {
                mBZWebView.goBack();
            } else {
                doubleTapExit();
            }
        } else {
            doubleTapExit();
        }
    }

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later. A second press
     * inside that window ends the process.
     */
    private boolean doubleBackToExitPressedOnce = false;

    private void doubleTapExit() {
        if (doubleBackToExitPressedOnce) {
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onBackPressed();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "press again to exit", Toast.LENGTH_LONG).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that is
     * turned into false.
     */
    private boolean whatsAppInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * When the messaging app is installed, this opens a chat link with a URL-encoded greeting. The
     * intent is tied to that package and started only if an activity resolves it. Otherwise the
     * app's store page is opened.
     */
    private void checkWhatsappInstalled() {
        boolean isWhatsappInstalled = whatsAppInstalledOrNot("com.whatsapp");
        final PackageManager packageManager = getPackageManager();
        if (isWhatsappInstalled) {
            /***
             * below code send text msg
             */

            Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
            String url = null;
            try {
                url = "https://api.whatsapp.com/send?phone=" + "+919000000000" + "&text=" + URLEncoder.encode("\u0928\u092e\u0938\u094d\u0915\u093e\u0930", "UTF-8");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setData(Uri.parse(url));
                if (whatsappIntent.resolveActivity(packageManager) != null) {
                    startActivity(whatsappIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
            startActivity(goToMarket);
        }
    }

    /**
     * Static builder for the offline dialog, which cannot be cancelled by touch or back. Its key
     * listener consumes every key: back finishes whichever activity ApplicationClass holds as
     * current and dismisses the dialog. 'Try again' opens system settings from that activity. The
     * caller decides when to show it.
     */
    public static Dialog openNoNetworkDialog(final Context context) {
        final Dialog slowNetDialog = new Dialog(context);
        slowNetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        slowNetDialog.setContentView(R.layout.no_connection_layout);
        slowNetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView whoops = slowNetDialog.findViewById(R.id.whoops);
        TextView noConnectionText = slowNetDialog.findViewById(R.id.no_connection_txt);
        TextView tryAgain = slowNetDialog.findViewById(R.id.try_again);

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationClass.getInstance().getCurrentActivity().startActivity(intent);
            }
        });


        slowNetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        if (slowNetDialog != null && slowNetDialog.isShowing()) {
                            ApplicationClass.getInstance().getCurrentActivity().finish();
                            slowNetDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });


        slowNetDialog.setCanceledOnTouchOutside(false);
        slowNetDialog.setCancelable(false);
        return slowNetDialog;
    }

    private void startAnimation() {
        RotateAnimation rotate = new RotateAnimation(
                0, 350,
                15, 15
        );
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(1);
        rotate.setDuration(800);
    }

    /**
     * Receives the reverse-geocoding result through the Handler created in onPageStarted. Result
     * code 0 with a bundle copies village, district, state and full address into ApplicationClass,
     * turning missing keys into ''. Any other code leaves the previous values in place.
     */
    class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            if (resultCode == 0 && resultData != null) {
                mInstance.setVillageName(resultData.getString("village") == null ? "" : resultData.getString("village"));
                mInstance.setDistrict(resultData.getString("district") == null ? "" : resultData.getString("district"));
                mInstance.setState(resultData.getString("state") == null ? "" : resultData.getString("state"));
                mInstance.setAddress(resultData.getString("fullAddress") != null ? resultData.getString("fullAddress") : "");
            }
        }
    }


    /**
     * Opens a mailto: link with the email subject string. If no app handles it,
     * ActivityNotFoundException is caught and nothing else happens.
     */
    private void sendMail() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@mail.example"));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Email_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(sendIntent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fixed value that jsonRequest sends as appVersion.
     */
    private int getVersionCode() {

        return 90000048;
    }
}
