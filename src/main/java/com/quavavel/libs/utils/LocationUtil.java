/*
 * Listens for network-provider location updates and saves each fix through SPUtils.setObject as a
 * LocInfo, with a geocoded city and address line when available. getInstance keeps one listener
 * per application context. startMonitor must be called before any update arrives, and updates are
 * delivered on the main looper.
 */
package com.quavavel.libs.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quavavel.libs.model.LocInfo;

import java.util.List;

/**
 * 定位监听, 每次定位结果以 LocInfo 存入 SPUtils
 */
public class LocationUtil implements LocationListener {

    private static LocationUtil sInstance;
    private final Context mContext;

    private LocationUtil(Context context) {
        mContext = context;
    }

    public static synchronized LocationUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeping only the application context means no activity is held by the static instance; a
        // different application context replaces the instance.
        if (sInstance == null || sInstance.mContext != appContext)
            sInstance = new LocationUtil(appContext);
        return sInstance;
    }

    public void startMonitor() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // At most one update per 60 * 1000 ms and per 100 m of movement; a failure such as a
            // SecurityException without location permission is logged and leaves monitoring off.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 100, this, Looper.getMainLooper());
        } catch (Exception e) {
            L.e(e);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LocInfo locInfo = new LocInfo();
        locInfo.lat = location.getLatitude();
        locInfo.lng = location.getLongitude();
        try {
            // This lookup runs on the main thread because updates use the main looper; if it fails
            // or finds nothing, city and addr stay null but the coordinates are still saved.
            List<Address> list = new Geocoder(mContext).getFromLocation(locInfo.lat, locInfo.lng, 1);
            if (list != null && !list.isEmpty()) {
                locInfo.city = list.get(0).getLocality();
                locInfo.addr = list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            L.e(e);
        }
        // Stored under LocInfo's class name, so each fix overwrites the previous one.
        SPUtils.setObject(mContext, locInfo);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
