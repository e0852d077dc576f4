/*
 * Holds the app-wide state of one process. A single instance is reachable through getInstance once
 * onCreate has run. It also keeps a lazily built Volley queue whose cancelAll matches tags by
 * equality, one private preferences file, and the location, menu and flags that screens set and
 * read while the app runs. Lifecycle callbacks registered in onCreate keep the list of live
 * BaseUIListener screens current and forget the current activity when it is destroyed, so
 * getUIListeners and getCurrentActivity only reach screens that still exist. A payment needs
 * setTxnUrl before initiatePayment.
 */
package com.bririren.consumer.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.bririren.consumer.R;
import com.bririren.consumer.activity.PaymentDialog;
import com.bririren.consumer.listeners.BaseUIListener;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the Volley queue, the saved preferences and what the app knows while it runs
 * (current screen, location, menu, the screens that listen for UI events).
 */
public class ApplicationClass extends Application {

    /**
     * Name of the one preferences file that getSharedPreferences() always opens; renaming it would
     * leave values saved earlier, such as the push token and the tour flag, in the old file.
     */
    private static final String PREFERENCES = "BririRenPreferences";

    /**
     * Set in onCreate, so getInstance returns null for code that runs before the Application is
     * created.
     */
    private static ApplicationClass mInstance;

    private RequestQueue requestQueue;
    private Activity currentActivity;
    /**
     * Filled and emptied only by the lifecycle callbacks below; it holds the activities
     * themselves, so an entry must be removed on destroy or the screen would stay reachable.
     */
    private final List<BaseUIListener> uiListeners = new ArrayList<>();

    /**
     * Ids are kept as strings, with "0" meaning nothing chosen yet, and names start empty; nothing
     * in this class changes blockId or villageId from "0".
     */
    private String state = "";
    private String district = "";
    private String stateId = "0";
    private String districtId = "0";
    private String blockId = "0";
    private String villageId = "0";
    private String villageName = "";
    private String address = "";
    /**
     * Stay 0.0 until setLatitude and setLongitude are called.
     */
    private double latitude;
    private double longitude;
    private String deviceId = "";
    private String fcmToken = "";
    private String txnUrl;

    private JSONObject menuData;
    public boolean isMenuConfigured;
    public String shareMsg;
    private boolean refreshLoginView;
    private boolean videoPlayed;
    private int suggestionLength;

    public static synchronized ApplicationClass getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Every live screen that listens for UI events (GPS switched on or off...) is registered
        // while it exists.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseUIListener) {
                    uiListeners.add((BaseUIListener) activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove is a no-op for activities that were never added; the check on
                // currentActivity drops the reference only if no other screen has replaced it
                // meanwhile.
                uiListeners.remove(activity);
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The app's Volley queue; cancelAll(tag) cancels the requests whose tag equals it. */
    public RequestQueue getRequestQueue() {
        // Built on first use with a disk cache in a "volley" folder of the cache directory and an
        // HttpURLConnection network stack; later calls return the same queue.
        if (requestQueue == null) {
            // Request codes are boxed anew for each call, so tags are compared by equals.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack())) {
                @Override
                public void cancelAll(final Object tag) {
                    // Calls the RequestFilter overload, not this method again, so there is no
                    // recursion; a request with a null tag does not match.
                    cancelAll(new RequestFilter() {
                        @Override
                        public boolean apply(Request<?> request) {
                            return tag.equals(request.getTag());
                        }
                    });
                }
            };
            // A queue built by hand does no work until started; without this, added requests would
            // never be sent.
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /** The registered UI listeners of the given kind. */
    public <T extends BaseUIListener> List<T> getUIListeners(Class<T> type) {
        // A new list on each call, filtered with isInstance, so callers may keep or walk it even
        // if screens are created or destroyed meanwhile.
        List<T> listeners = new ArrayList<>();
        for (BaseUIListener listener : uiListeners) {
            if (type.isInstance(listener)) {
                listeners.add(type.cast(listener));
            }
        }
        return listeners;
    }

    /** Tells the farmer why a web service call failed. */
    public void showErrorMsg(Context context, VolleyError error) {
        // A missing connection or a timeout asks the farmer to connect to a network; any other
        // failure, such as a server or parse error, gets the generic API message.
        int message = error instanceof NoConnectionError || error instanceof TimeoutError
                ? R.string.connect_to_network : R.string.api_error_msg;
        Utility.showToast(context, context.getString(message));
    }

    /** Opens the payment gateway's page (the transaction URL set before) over the activity. */
    public void initiatePayment(Activity activity) {
        PaymentDialog payment = new PaymentDialog();
        Bundle bundle = new Bundle();
        // txnUrl is whatever the last setTxnUrl stored; if none was set, the dialog gets a null
        // url.
        bundle.putString("url", txnUrl);
        payment.setArguments(bundle);
        // Uses the activity's platform fragment manager, not a support one.
        payment.show(activity.getFragmentManager(), "paymentDialog");
    }

    public void setTxnUrl(String txnUrl) { this.txnUrl = txnUrl; }

    public Activity getCurrentActivity() { return currentActivity; }

    public void setCurrentActivity(Activity activity) { this.currentActivity = activity; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }

    public String getDistrict() { return district; }

    public void setDistrict(String district) { this.district = district; }

    public String getStateId() { return stateId; }

    public void setStateId(String stateId) { this.stateId = stateId; }

    public String getDistrictId() { return districtId; }

    public void setDistrictId(String districtId) { this.districtId = districtId; }

    public String getBlockId() { return blockId; }

    public String getVillageId() { return villageId; }

    public String getNearVillageName() { return villageName; }

    public void setVillageName(String villageName) { this.villageName = villageName; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    /** A new push token: kept for this run and saved under "fcmToken" for device registration. */
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
        // apply saves in the background without blocking the caller, and later reads of the same
        // preferences see the new value at once.
        getSharedPreferences().edit().putString("fcmToken", fcmToken).apply();
    }

    public JSONObject getMenuData() { return menuData; }

    public void setMenuData(JSONObject menuData) { this.menuData = menuData; }

    public boolean isRefreshLoginView() { return refreshLoginView; }

    /**
     * LocationNotFoundPopup sets this after a new district is chosen so the drawer is rebuilt; the
     * flag stays true until something sets it back.
     */
    public void setRefreshLoginView(boolean refreshLoginView) { this.refreshLoginView = refreshLoginView; }

    public boolean isVideoPlayed() { return videoPlayed; }

    public void setVideoPlayed(boolean videoPlayed) { this.videoPlayed = videoPlayed; }

    public void setSuggestionLength(int suggestionLength) { this.suggestionLength = suggestionLength; }
}
