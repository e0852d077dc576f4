package com.bririren.consumer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bririren.consumer.R;
import com.bririren.consumer.analytics.FirebaseTracker;
import com.bririren.consumer.analytics.GoogleTracker;
import com.bririren.consumer.listeners.LocationChangedReceiver;
import com.bririren.consumer.utils.ApplicationClass;
import com.bririren.consumer.utils.Constants;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.bririren.consumer.utils.Utility;
import com.bririren.consumer.volley.VolleyInvokeWebService;
import com.bririren.consumer.volley.VolleyResponseInterface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements LocationListener,
		LocationChangedReceiver.LocationChangedListener, GoogleApiClient.
		ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		VolleyResponseInterface {

	// Fields for location support
	private static final int REQ_CODE_LOCATION_PERMISSION = 100;
	private static final int REQ_CODE_ENABLE_LOCATION = 101;
	private LocationRequest mLocationRequest;
	private GoogleApiClient mGoogleApiClient;
	private static final long INTERVAL = 5000;
	private static final long FASTEST_INTERVAL = 1000;
	private static final long MAX_WAIT_TIME = 8000;
	private static final long MAX_API_WAIT_TIME = 5000;
	private String productId;
	private String categoryId;
	private boolean redirectedFromSettings = false;

	// Handler for method executed after stipulated time interval
	// such that splash screen elements are visible for only that many seconds
	private Handler handler;

	private boolean isUpdate;
	private boolean forcedUpdate;

	private static final int FETCH_MENU_ITEMS_TAG = 1101;
	private static final int HEADER_TAG = 191;
	private AlertDialog mAlertDialogue;

	/**
	 * check hash of application
	 */
	private void getHashOfApplication() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.bririren.consumer",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Activity lifecycle method - specifies tasks when activity is created
	 *
	 * @param savedInstanceState bundle
	 */
	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		//Firebase tracking screen view
		FirebaseTracker.getInstance(this).sendScreenView("splash_screen");
		//Google Analytics tracking screen view
		GoogleTracker.getInstance(this).sendScreenView("splash_screen");
		getHashOfApplication();
		registerAppsFlyerTracker();
		registerForDeepLinkHnadling();
		getHeaders();

		// Initialize the handler for splash screen
		handler = new Handler();
		SharedPreferenceUtil.setState("");
		SharedPreferenceUtil.setDistrict("");

		checkForUpdates(ApplicationClass.getInstance().getSharedPreferences().getString("mobile", "0"));
	}

	private void registerForDeepLinkHnadling() {
		Intent appLinkIntent = getIntent();
		appLinkIntent.getAction();
		Uri appLinkData = appLinkIntent.getData();
		if( appLinkData != null && appLinkData.toString().contains("ShareCode") ) {
			String referrerId = appLinkData.toString();
			String restOfTheUrl = referrerId.substring(referrerId.lastIndexOf("=") + 1, referrerId.length());
			Log.d("#tag", "Share Code: "+restOfTheUrl);
			SharedPreferenceUtil.setShareId(restOfTheUrl);
		} else if (appLinkData != null && appLinkData.toString().contains("Campaign") ){
			try {
				String referrerId = appLinkData.toString();
				String restOfTheUrl = referrerId.substring(referrerId.indexOf("=") + 1, referrerId.length());
				Log.d("#tag", "Campaign Code: "+restOfTheUrl);
				if(restOfTheUrl.contains("PRODUCT_DETAIL_PAGE") && restOfTheUrl.contains("productid")){
					restOfTheUrl = restOfTheUrl.substring(restOfTheUrl.indexOf("=") + 1, restOfTheUrl.length());
					productId = restOfTheUrl.split("&")[0];
					if(restOfTheUrl.contains("catid"))
						categoryId = restOfTheUrl.substring(restOfTheUrl.indexOf("=") + 1, restOfTheUrl.length());
					Log.d("#tag", "open Activity code Product Id: "+productId+" Category Id: "+categoryId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (appLinkData != null && appLinkData.toString().contains("product-detail")) {
			productId = appLinkData.getLastPathSegment();
			categoryId = "0";
		}

		Log.v("#tag", appLinkData != null ? appLinkData.toString() : "null");
	}

	private void getDataFromFCM(Intent mainIntent) {
		if (getIntent().getExtras() != null) {
			Bundle data = getIntent().getExtras();
			boolean notificationKey = data.getBoolean(Constants.FROM_GCM);
			notificationKey = notificationKey || data.containsKey("google.sent_time");
			mainIntent.putExtra(Constants.FROM_GCM, notificationKey);
			mainIntent.putExtra(Constants.NOTIFICATION_ID, data.getString("notificationId"));
			mainIntent.putExtra(Constants.NOTIFICATION_DATA, data.getString("data"));
			mainIntent.putExtra(Constants.LANDING_SCREEN, data.getString("screenId"));
		}
	}

	private void registerAppsFlyerTracker(){
		AppsFlyerLib.getInstance().registerConversionListener(this, new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> conversionData) {
				for (String attrName : conversionData.keySet())
					Log.d("appsflyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
			}

			@Override
			public void onConversionDataFail(String errorMessage) {
				Log.d("appsflyer", "error onInstallConversionFailure : " + errorMessage);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> conversionData) {
				String attributionData = "Attribution Data: \n";
				for (String attrName : conversionData.keySet()) {
					Log.d("appsflyer", "attribute: " + attrName + " = " + conversionData.get(attrName));
					attributionData += conversionData.get(attrName) + "\n";
				}
				setAttributionText(attributionData);
			}

			@Override
			public void onAttributionFailure(String errorMessage) {
				Log.d("appsflyer", "error onAttributionFailure : " + errorMessage);
			}
		});
	}

	public void setAttributionText(final String data) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d("appsflyer", data);
				Toast.makeText(SplashActivity.this, data, Toast.LENGTH_LONG).show();
			}
		}, 2500);
	}

	private void updateDeviceInfo(String mobileNo){
		VolleyInvokeWebService optService = new VolleyInvokeWebService(Request.Method.POST, SplashActivity.this, VolleyInvokeWebService.JSON_BODY);
		optService.hitWebService(Constants.UPDATE_DEVICE_URL, jsonRequest(this, mobileNo), 11111);
	}

	/**
	 * Attempt check for updates
	 */
	private void checkForUpdates(String mobileNo){
		VolleyInvokeWebService optService = new VolleyInvokeWebService(Request.Method.POST, SplashActivity.this, VolleyInvokeWebService.JSON_BODY);
		optService.hitWebService(Constants.CHECK_FOR_UPDATE_URL, jsonRequest(this, mobileNo), 11112);
	}

	/** the device registration's request, also sent by LocationNotFoundPopup for a place the farmer picks */
	public static JSONObject jsonRequest(Context context, String mobileNo){
		JSONObject parent = new JSONObject();
		JSONObject requestObj = new JSONObject();
		try {
			requestObj.put("deviceId", SharedPreferenceUtil.getUniqueDeviceId(context));
			requestObj.put("mobile", mobileNo);
			requestObj.put("gcmId", SharedPreferenceUtil.getFCMTokenFromPreference());
			requestObj.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			requestObj.put("lat", String.valueOf(ApplicationClass.getInstance().getLatitude()));
			requestObj.put("longitude", String.valueOf(ApplicationClass.getInstance().getLongitude()));
			if(ApplicationClass.getInstance().getLatitude() == 0) {
				requestObj.put("districtId", ApplicationClass.getInstance().getDistrictId());
				requestObj.put("stateId", ApplicationClass.getInstance().getStateId());
			} else {
				requestObj.put("districtId", "0");
				requestObj.put("stateId", "0");
			}
			requestObj.put("appVersion", String.valueOf(180000055));
			parent.putOpt("Data", requestObj);
			parent.putOpt("cacheVersion", SharedPreferenceUtil.getCacheVersion());

		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("updateDevice", parent.toString());
		return parent;
	}

	/**
	 * send service call for getting menu items
	 */
	private void fetchMenuItems() {

		// Post a runnable with the delayed time
		handler.postDelayed(apiTimeout,
				MAX_API_WAIT_TIME);

		VolleyInvokeWebService optService = new VolleyInvokeWebService(Request.Method.GET, this, 0);
		optService.hitWebService(Constants.FETCH_MENU_ITEMS_URL + "?Version=1", null, FETCH_MENU_ITEMS_TAG);
	}

	@Override
	protected void onResume () {
		super.onResume();
	}

	/**
	 * back from the app's settings page (the permission was refused for good): go on as the permission's
	 * answer would, the location settings checked once the client that onStop disconnected is connected
	 * again (onConnected). Not in onResume, which also follows the permission's answer before the page opens.
	 */
	@Override
	protected void onRestart () {
		super.onRestart();
		if (redirectedFromSettings) {
			redirectedFromSettings = false;
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				mGoogleApiClient.connect();
			} else {
				goToHomeScreen();
			}
		}
	}

	/**
	 * create request for location for GPS
	 */
	protected void createLocationRequest () {
		mLocationRequest = new LocationRequest();

		mLocationRequest.setInterval(INTERVAL);

		// Set the fastest update interval to 1 second
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

		// Set the expiry time for location request and when this request should be matched
		mLocationRequest.setExpirationDuration(MAX_WAIT_TIME);

		// Use high accuracy
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * check whether permissions for fetching location is allowed or not and send to settings if not allowed
	 */
	private void checkLocationSettings () {

		// Before making request for location settings request for location permissions
		if (!isLocationPermissionGranted()) {
			return;
		}

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
		builder.setAlwaysShow(true);
		PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override
			public void onResult ( LocationSettingsResult result ) {
				final Status status = result.getStatus();
				final LocationSettingsStates state = result.getLocationSettingsStates();
				switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:
					// All location settings are satisfied.
					// You can initialize location requests here.
					startLocationUpdates();
					break;
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					// Location settings are not satisfied.
					// But could be fixed by showing the user a dialog.
					try {
						// Show the dialog by calling startResolutionForResult(),
						// and check the result in onActivityResult().
						status.startResolutionForResult(SplashActivity.this, REQ_CODE_ENABLE_LOCATION);
					} catch (IntentSender.SendIntentException e) {
						// The dialog could not be shown: go on without the location.
						goToHomeScreen();
					}
					break;
				case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
					// Location settings are not satisfied.
					// However, we have no way to fix the
					// settings so we won't show the dialog and go on without the location.
					goToHomeScreen();
					break;
				}
			}
		});
	}

	/**
	 * check result of GPS opening request from settings
	 * @param requestCode requestCode
	 * @param resultCode result code
	 * @param data intent
	 */
	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
		// Check request code of the request for enabling location settings
		if (requestCode == REQ_CODE_ENABLE_LOCATION) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				checkLocationSettings();
				break;
			case Activity.RESULT_CANCELED:
				goToHomeScreen();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * check whether google play services are supported on device or not
	 * @param activity activity
	 * @return boolean
	 */
	public boolean checkGooglePlayServices ( Activity activity ) {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(resultCode)) {
				googleApiAvailability.getErrorDialog(activity, resultCode,
						24).show();
			}
			return false;
		}
		return true;
	}

	@Override
	public void onConnected ( @Nullable Bundle bundle ) {
		Log.d("#tag", "startLocationUpdates called from onConnected");
		checkLocationSettings();
	}

	@Override
	public void onConnectionSuspended ( int i ) {

	}

	/**
	 * check for the permission request and if GPS to be enabled or not
	 * @param requestCode request code
	 * @param permissions permissions for execution
	 * @param grantResults result of permissions request
	 */
	@Override
	public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
		// This implements callback that we get after request for permission has been made successfully
		if (requestCode == REQ_CODE_LOCATION_PERMISSION) {
			try {
				if (grantResults.length == 0) {
					return;
				}
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkLocationSettings();
				} else {
					// If a rationale can still be shown, explain and ask again
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
						locationShowMessageOKCancel(getResources().getString(R.string.allow_access_to_location));
					} else {
						// Otherwise the user chose "don't ask again", so open the app's permission settings
						redirectedFromSettings = true;
						Intent i = new Intent();
						i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						i.addCategory(Intent.CATEGORY_DEFAULT);
						i.setData(Uri.parse("package:" + getPackageName()));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * checks if the location is already granted
	 * @return if the app has permission or not
	 */
	private boolean isLocationPermissionGranted () {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				// Show an expanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				locationShowMessageOKCancel(getResources().getString(R.string.allow_access_to_location));

			} else {
				// No explanation needed; request the permission
				redirectedFromSettings = false;
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
						REQ_CODE_LOCATION_PERMISSION);
			}
			return false;
		} else {
			// Permission has already been granted
			return true;
		}
	}

	/**
	 * show dialog to get permission from user through the applications instructions
	 * @param message message to be displayed
	 */
	private void locationShowMessageOKCancel ( String message ) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick ( DialogInterface dialog, int which ) {
						dialog.dismiss();
						ActivityCompat.requestPermissions(SplashActivity.this,
								new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
								REQ_CODE_LOCATION_PERMISSION);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick ( DialogInterface dialog, int which ) {
						dialog.dismiss();
						goToHomeScreen();
					}
				})
				.setCancelable(false)
				.create()
				.show();
	}

	@Override
	public void onConnectionFailed ( @NonNull ConnectionResult connectionResult ) {
		connectionResult.toString();
		goToHomeScreen();
	}

	/**
	 * save location of the mobile user when location has been detected
	 * @param location location of the mobile
	 */
	@Override
	public void onLocationChanged ( Location location ) {
		if (location != null) {
			try {
				new AsyncTask<Location, Void, Address> () {

					@Override
					protected Address doInBackground ( Location ... locations ) {
						try {
							Geocoder geocoder;
							List<Address> addresses;
							geocoder = new Geocoder(SplashActivity.this, Locale.getDefault());
							addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // Here 1 represent max location result to returned, by documents it recommended 1 to 5
							if (addresses.size() > 0) {
								return addresses.get(0);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute ( Address address ) {
						// Save the address to shared preference if the result was correct
						if (address != null && address.getCountryCode() != null) {
							saveAddress(address);
							ApplicationClass.getInstance().setDistrict(SharedPreferenceUtil.getDistrict());
							ApplicationClass.getInstance().setState(SharedPreferenceUtil.getState());
							ApplicationClass.getInstance().setLatitude(location.getLatitude());
							ApplicationClass.getInstance().setLongitude(location.getLongitude());
						} else {
							SharedPreferenceUtil.setState("");
							SharedPreferenceUtil.setDistrict("");
						}
						goToHomeScreen();
					}
				}.execute(location);
			} catch (Exception e) {
				e.printStackTrace();
				Utility.showToast(this, e.getLocalizedMessage());
				goToHomeScreen();
			}
		} else {
			goToHomeScreen();
		}
	}

	/**
	 * save address in shared preferences during when being called
	 * @param address address
	 */
	private void saveAddress ( Address address ) {
		if (address.getLocality() != null && !address.getLocality().isEmpty()) {
			SharedPreferenceUtil.setDistrict(address.getLocality());
		} else if (address.getSubAdminArea() != null && !address.getSubAdminArea().isEmpty()) {
			SharedPreferenceUtil.setDistrict(address.getSubAdminArea());
		}
		if (SharedPreferenceUtil.getDistrict() != null && !SharedPreferenceUtil.getDistrict().isEmpty()) {
			SharedPreferenceUtil.setState((address.getAdminArea() != null && !address.getAdminArea().isEmpty()) ? address.getAdminArea() : SharedPreferenceUtil.getDistrict());
		}
	}

	/**
	 * check whether GPS is enabled or not
	 * @param isEnabled boolean to store value of GPS
	 */
	@Override
	public void onGPSEnabled ( boolean isEnabled ) {
		if (!isEnabled) {
			checkLocationSettings();
		} else {
			Log.d("#tag", "startLocationUpdates called from onGPSenabled");
			startLocationUpdates();
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (lastLocation != null) {
				onLocationChanged(lastLocation);
			}
		}
	}

	/**
	 * start fetching the location
	 */
	protected void startLocationUpdates () {
		// Check if permission to access fine and coarse location is granted and if granted then start fetching location
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
					mLocationRequest, this);
			// Post a runnable with the delayed time
			handler.postDelayed(runnableTimeout,
					MAX_WAIT_TIME);
			Log.d("#tag", "Location request time-out timer started");
		}
	}

	/**
	 * stop fetching location when api is disconnected or page is running in background
	 */
	protected void stopLocationUpdates () {
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		}
	}

	/**
	 * pause fetching location activity when page is paused
	 */
	@Override
	protected void onPause () {
		super.onPause();
		stopLocationUpdates();
	}

	/**
	 * tasks if activity is stopped
	 */
	@Override
	public void onStop () {
		super.onStop();
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();
	}

	/**
	 * Navigate to the main screen from splash screen
	 */
	private final Runnable runnableLogin = new Runnable() {
		public void run () {
			// posted again by the menu's answer or its timeout: the splash has already moved on
			if (isFinishing()) {
				return;
			}
			ApplicationClass.getInstance().getMenuData();

			Intent intent = new Intent(SplashActivity.this, KisanBazaarActivity.class);

			getDataFromFCM(intent);

			if(intent.getExtras() == null || !intent.getExtras().getBoolean(Constants.FROM_GCM)) {
				if (productId != null && !productId.equalsIgnoreCase("null")) {
					intent.putExtra("type", "deeplink");
					intent.putExtra("ProductId", productId);
					intent.putExtra("CatId", categoryId);
				}
			}

			startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	};

	/**
	 * method which is called when location fetching has timed out, and starts the application without
	 * showing any information about the location of user
	 */
	private final Runnable runnableTimeout = new Runnable() {
		public void run () {
			goToHomeScreen();
		}
	};

	/**
	 * method called when api request for fetching menu items is timed out app flow is continued
	 */
	private final Runnable apiTimeout = new Runnable() {
		public void run () {
			ApplicationClass.getInstance().getRequestQueue().cancelAll(FETCH_MENU_ITEMS_TAG);
			handler.post(runnableLogin);
		}
	};

	/**
	 * stop location fetching, register the device, fetch menu items if a state is known and move on
	 * to the main screen
	 */
	private void goToHomeScreen () {
		if (mAlertDialogue != null && mAlertDialogue.isShowing()) {
			return;
		}
		stopLocationUpdates();
		handler.removeCallbacks(runnableTimeout);
		updateDeviceInfo(ApplicationClass.getInstance().getSharedPreferences().getString("mobile", "0"));
		ApplicationClass.getInstance().setRefreshLoginView(true);
		// track whether the state could be detected
		if(SharedPreferenceUtil.getState().isEmpty())
		{
			FirebaseTracker.getInstance(this).sendEvent("splash_screen", "location_auto_detect_failed");
			GoogleTracker.getInstance(this).sendEvent("splash_screen", "location_auto_detect_failed", "location_auto_detect_failed");
		}
		else
		{
			fetchMenuItems();
			FirebaseTracker.getInstance(this).sendEvent("splash_screen", "location_auto_detect_success");
			GoogleTracker.getInstance(this).sendEvent("splash_screen", "location_auto_detect_success", "location_auto_detect_success");
		}
		handler.post(runnableLogin);

	}

	private void startFetchingLocation () {
		Runnable startRunnable = new Runnable() {
			@Override
			public void run () {
				// Code which once checks whether device supports google play services
				// Add connection callback interfaces and on connection failure listener
				if (checkGooglePlayServices(SplashActivity.this)) {
					mGoogleApiClient = new GoogleApiClient.Builder(SplashActivity.this)
							.addApi(LocationServices.API)
							.addConnectionCallbacks(SplashActivity.this)
							.addOnConnectionFailedListener(SplashActivity.this)
							.build();

					mGoogleApiClient.connect();

					// Create a request for fetching the location
					createLocationRequest();
				}
			}
		};

		handler.postDelayed(startRunnable, 1000);
	}

	private void getHeaders () {

		VolleyInvokeWebService volleyService = new VolleyInvokeWebService(Request.Method.PUT, this, 0);
		volleyService.hitWebService(Constants.onBackend("http://203.0.113.10/bzhd/headers.aspx"), null, HEADER_TAG);
	}

	/**
	 * fetch mobilile number from header response
	 * @param data header response
	 * @return mobile number
	 */
	private String fetchMsisdn ( String data ) {
		String msisdn = "";
		try {
			if (data.contains("MSISDN")) {
				msisdn = data.substring(data.lastIndexOf("MSISDN :") + 9, data.indexOf("MSISDN :") + 21);
				if (msisdn != null && msisdn.length() > 10) {
					// Removing 91 from mobile number
					msisdn = msisdn.substring(2, msisdn.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msisdn;
	}

	/**
	 * method executed on json response from api
	 * @param jsonResponse json response
	 * @param requestCode request code for identifying the api
	 */
	@Override
	public void onJsonResponse(JSONObject jsonResponse, int requestCode) {

		if (requestCode == 11111) {
			try {
				jsonResponse.getBoolean("status");
				String districtId = jsonResponse.getString("districtId");
				String stateId = jsonResponse.getString("stateId");
				String cacheVersion = jsonResponse.getString("cacheVersion");

				SharedPreferenceUtil.setCacheVersion(cacheVersion);
				// receive the suggestions and save to preference
				JSONArray suggestionList = jsonResponse.getJSONArray("suggestionList");
				updateLocalSuggestions(jsonResponse.getBoolean("isUpdated"), suggestionList);

				if (districtId != null)
					ApplicationClass.getInstance().setDistrictId(districtId);
				if (stateId != null)
					ApplicationClass.getInstance().setStateId(stateId);
				SharedPreferenceUtil.setWhatsAppNo(jsonResponse.getString(""));
				SharedPreferenceUtil.setFbLink(jsonResponse.getString(""));
				SharedPreferenceUtil.setYouTubeLink(jsonResponse.getString(""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 11112) {
			try {
				JSONObject objStatus = jsonResponse.optJSONObject("objStatus");
				if (objStatus != null && objStatus.optBoolean("status")) {
					isUpdate = objStatus.optBoolean("isUpdate");
					forcedUpdate = objStatus.optBoolean("forceUpdate");
					String features = objStatus.optString("features");
					if (isUpdate) {
						showExitDialog(!forcedUpdate, features);
					} else {
						getIntoApp();
					}
				} else {
					getIntoApp();
				}
			} catch (Exception e) {
				e.printStackTrace();
				getIntoApp();
			}
		} else if (requestCode == FETCH_MENU_ITEMS_TAG) {
			ApplicationClass.getInstance().setMenuData(jsonResponse);

			try {
				ApplicationClass.getInstance().shareMsg = jsonResponse.getString("ShareMsg");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removes all the callbacks which were going to be executed in case api call timed out
			handler.removeCallbacks(apiTimeout);

			// If forced update then do not execute the elements below
			if (!forcedUpdate && !isUpdate) {
				handler.post(runnableLogin);
			}
		}
	}

	/**
	 * check the flow in which application should go ahead
	 */
	private void getIntoApp() {
		// If state is set previously then goto next activity
		if (!SharedPreferenceUtil.getState().isEmpty()) {
			goToHomeScreen();
		} else {
			startFetchingLocation();
		}
	}

	@Override
	public void onJsonArrayResponse(JSONArray jsonArrayResponse, int requestCode) {

	}

	/**
	 * method executed on string response from api
	 * @param data string response
	 * @param requestCode request code for identifying the api
	 */
	@Override
	public void onStringResponse(String data, int requestCode) {
		if (requestCode == HEADER_TAG)
			ApplicationClass.getInstance().getSharedPreferences().edit().putString("mobile", fetchMsisdn(data)).commit();
	}

	/**
	 * method executed on volley error from api
	 * @param error volley error
	 * @param requestCode request code for identifying the api
	 */
	@Override
	public void onError(VolleyError error, int requestCode) {
		if (requestCode == FETCH_MENU_ITEMS_TAG) {
			// Removes all the callbacks which were going to be executed in case api call timed out
			handler.removeCallbacks(apiTimeout);
			handler.post(runnableLogin);
		} else if (requestCode != HEADER_TAG && requestCode != 11111) {
			ApplicationClass.getInstance().showErrorMsg(this, error);
			// the update check failed: go on as without an update
			getIntoApp();
		}
	}

	private void updateLocalSuggestions(boolean isUpdated, JSONArray suggestionList) {
		String SuggText = Utility.getLocalSuggestionFromPreference();
		if (SuggText.equals("Loading Data")) {
			saveSuggestionsToPreference(suggestionList);
		} else if (isUpdated) {
			saveSuggestionsToPreference(suggestionList);
		}
	}

	private void saveSuggestionsToPreference(JSONArray suggestionList) {
		if (suggestionList != null) {
			ApplicationClass.getInstance().setSuggestionLength(suggestionList.length());
			String SuggText = "";
			for (int i = 0; i < suggestionList.length(); i++) {
				try {
					JSONObject jsonObject = suggestionList.getJSONObject(i);
					SuggText = SuggText + jsonObject.get("suggest");
					if (i != suggestionList.length() - 1) {
						SuggText = SuggText + ",";
					}
				} catch (Exception e) {
					Log.d("#tag", "Exception ist->>" + e.getMessage());
				}

			}
			SharedPreferences pref = ApplicationClass.getInstance().getSharedPreferences();
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("localSuggestions", SuggText);
			editor.commit();
		}
	}

	/**
	 * Shows the app update dialog.
	 *
	 * @param cancellable whether the user may skip the update and continue
	 * @param features description of the new features
	 */
	public void showExitDialog(final boolean cancellable, String features) {
		handler.removeCallbacks(runnableTimeout);
		handler.removeCallbacks(apiTimeout);
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setTitle(getString(R.string.release_msg));
		alt_bld.setMessage(Html.fromHtml("<b><br>लेटेस्ट फीचर्स</b><br><br>" + features));
		alt_bld.setPositiveButton(R.string.yes_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				final String appPackageName = getPackageName();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				mAlertDialogue.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				SplashActivity.this.finish();
			}
		});
		alt_bld.setNegativeButton(R.string.btn_alert_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mAlertDialogue.dismiss();
				if (!cancellable) {
					android.os.Process.killProcess(android.os.Process.myPid());
					SplashActivity.this.finish();
				} else {
					getIntoApp();
				}
			}
		});
		mAlertDialogue = alt_bld.create();
		mAlertDialogue.setCancelable(false);
		mAlertDialogue.setCanceledOnTouchOutside(false);
		alt_bld.setCancelable(false);
		mAlertDialogue.show();
	}
}
