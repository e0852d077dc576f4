/*
 * Keeps the farmer's saved state as strings in the app's shared preferences, which are fetched
 * through ApplicationClass on each call. Each getter here answers "" for an absent key, and each
 * setter here stores null as "", so values written through this class read back as non-null.
 * Writes go through apply(), so they take effect in memory at once and reach disk later. The
 * device id is made once and then read back from the same store.
 */
package com.bririren.consumer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The farmer's saved state. Values stay under the keys that other classes also read directly
 * from ApplicationClass.getSharedPreferences().
 */
public class SharedPreferenceUtil {

    private static SharedPreferences prefs() {
        return ApplicationClass.getInstance().getSharedPreferences();
    }

    /**
     * An absent key reads as "", so callers test isEmpty() rather than null, as getUniqueDeviceId
     * does.
     */
    private static String get(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Storing null as "" means get() cannot tell a cleared value from one that was never set.
     */
    private static void set(String key, String value) {
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getFarmerId() { return get("farmerId"); }

    public static String getShareUrl() { return get("shareUrl"); }

    /**
     * Both keys go into one editor and one apply(), so the new farmer id and share URL are stored
     * together.
     */
    public static void setFarmerIdShareUrl(String farmerId, String shareUrl) {
        prefs().edit().putString("farmerId", farmerId == null ? "" : farmerId)
                .putString("shareUrl", shareUrl == null ? "" : shareUrl).apply();
    }

    public static String getFarmerNO() { return get("farmerNo"); }

    public static void setFarmerNo(String farmerNo) { set("farmerNo", farmerNo); }

    public static String getFarmerName() { return get("farmerName"); }

    public static void setFarmerName(String name) { set("farmerName", name); }

    public static void setloginType(String loginType) { set("loginType", loginType); }

    public static String getUserRole() { return get("userRole"); }

    public static void setUserRole(String role) { set("userRole", role); }

    public static String getState() { return get("state"); }

    public static void setState(String state) { set("state", state); }

    public static String getDistrict() { return get("district"); }

    public static void setDistrict(String district) { set("district", district); }

    public static void setStateId(String stateId) { set("stateId", stateId); }

    public static String getDistrictId() { return get("districtId"); }

    public static void setDistrictId(String districtId) { set("districtId", districtId); }

    public static void setShareId(String shareId) { set("shareId", shareId); }

    public static String getCacheVersion() { return get("cacheVersion"); }

    public static void setCacheVersion(String cacheVersion) { set("cacheVersion", cacheVersion); }

    public static void setSarkariYojnaUrl(String url) { set("sarkariYojnaUrl", url); }

    public static String getWhatsAppNo() { return get("whatsAppNo"); }

    public static void setWhatsAppNo(String number) { set("whatsAppNo", number); }

    public static String getFbLink() { return get("fbLink"); }

    public static void setFbLink(String link) { set("fbLink", link); }

    public static String getYoutubeLink() { return get("youTubeLink"); }

    public static void setYouTubeLink(String link) { set("youTubeLink", link); }

    public static String getFCMTokenFromPreference() { return get("fcmToken"); }

    /** The device's id: Android's id for this app, or one made on first use and kept. */
    public static String getUniqueDeviceId(Context context) {
        // An empty stored id counts as missing, so the lookup below runs again.
        String id = get("deviceId");
        if (id.isEmpty()) {
            // ANDROID_ID can come back null or empty; then a random UUID is used instead, and
            // because it is stored, later calls return that same id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
            }
            set("deviceId", id);
        }
        return id;
    }
}
