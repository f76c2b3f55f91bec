package com.altevia.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.altevia.global.AppConstants;
import com.altevia.utils.AppLog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The device's location (AMap): once started it keeps the last fix and posts every fix
 * (AMapLocation, with an empty city when locating failed) on EventBus.
 */
public class LocationSvc implements AMapLocationListener {
    /** Ten minutes between fixes. */
    private static final long INTERVAL_MS = 10 * 60 * 1000;
    private static LocationSvc instance;

    private final Context appContext;
    private AMapLocationClient client;
    private AMapLocation lastLocation;
    private boolean cityLocated;

    /** The running service, or null before start. */
    public static synchronized LocationSvc getInstance() {
        return instance;
    }

    /**
     * Starts the service, and locating once the app may read the location (call again after the
     * permission is granted).
     */
    public static synchronized LocationSvc start(Context context) {
        Context app = context.getApplicationContext();
        // The service belongs to the application that started it.
        if (instance == null || instance.appContext != app) instance = new LocationSvc(app);
        if (instance.client == null && (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            instance.startClient(app);
        }
        return instance;
    }

    private LocationSvc(Context appContext) {
        this.appContext = appContext;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private void startClient(Context context) {
        try {
            client = new AMapLocationClient(context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.setNeedAddress(true);
            option.setInterval(INTERVAL_MS);
            client.setLocationOption(option);
            client.setLocationListener(this);
            client.startLocation();
        } catch (Throwable e) {
            // No location service on this device: fixes only come in through onLocationChanged.
            AppLog.log(LocationSvc.class, "location unavailable: %s", e);
            client = null;
        }
    }

    /** The last fix of this run, else the AMap client's last known location (from an earlier run). */
    public AMapLocation getLastLocation() {
        return lastLocation != null || client == null ? lastLocation : client.getLastKnownLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) return;
        lastLocation = location;
        // The first city located in a run may ask the user once to switch to it.
        if (!cityLocated && location.getCity() != null && !location.getCity().isEmpty()) {
            cityLocated = true;
            AppConstants.isCitySwitchPending = true;
        }
        EventBus.getDefault().post(location);
    }
}
