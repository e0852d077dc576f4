/*
 * Stand-in for the device's geocoding service (Robolectric's Geocoder answers nothing by itself):
 * turns a latitude and longitude into the nearest known district of a small gazetteer, within
 * 60 km, as an Address with locality (district), sub-admin area, admin area (state) and country.
 */
package com.bririren.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Replaces Geocoder under Robolectric: isPresent always reports true, and getFromLocation gives at
 * most one Address, for the nearest gazetteer place by great-circle distance within 60 km, and
 * otherwise an empty list.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /** district, state, latitude, longitude */
    private static final Object[][] PLACES = {
            {"Indore", "Madhya Pradesh", 22.7196, 75.8577},
            {"Bhopal", "Madhya Pradesh", 23.2599, 77.4126},
            {"Ujjain", "Madhya Pradesh", 23.1765, 75.7885},
            {"Jaipur", "Rajasthan", 26.9124, 75.7873},
            {"Kota", "Rajasthan", 25.2138, 75.8648},
            {"Jaisalmer", "Rajasthan", 26.9157, 70.9083},
    };

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        List<Address> addresses = new ArrayList<>();
        Object[] nearest = null;
        double nearestKm = 60;
        for (Object[] place : PLACES) {
            double km = distanceKm(latitude, longitude, (double) place[2], (double) place[3]);
            // With "<=", a later place at exactly the same distance replaces an earlier one.
            if (km <= nearestKm) {
                nearest = place;
                nearestKm = km;
            }
        }
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLocality((String) nearest[0]);
            address.setSubAdminArea((String) nearest[0]);
            address.setAdminArea((String) nearest[1]);
            address.setCountryName("India");
            address.setCountryCode("IN");
            address.setAddressLine(0, nearest[0] + ", " + nearest[1] + ", India");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            addresses.add(address);
        }
        return addresses;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
