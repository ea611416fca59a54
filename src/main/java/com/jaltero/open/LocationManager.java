/*
 * Keeps the most recent location fix from Android's location service so callers can read it as
 * text. start() seeds `last` with the newest known fix of each enabled provider and registers one
 * shared listener that keeps replacing it. stop() unregisters that same listener instance.
 * getLocation() formats whatever fix is held. One instance per application context is shared
 * through getInstance().
 */
package com.jaltero.open;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

/**
 * 定位: hands on to Android's location service and keeps the last fix.
 */
public class LocationManager {
	private static final String TAG = "LocationManager";
	/**
	 * Updates come at most once per 60 000 ms, and only after a move of at least 100 m.
	 */
	private static final long MIN_TIME = 60 * 1000;
	private static final float MIN_DISTANCE = 100;
	private static LocationManager instance;
	private final Context context;
	private Location last;

	/**
	 * The same listener object is both registered in start() and removed in stop(), which is why
	 * it is a field and not made per call.
	 */
	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				last = location;
			}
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
	};

	private LocationManager(Context context) {
		// Holding the application context means the shared instance never keeps an Activity alive.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static synchronized LocationManager getInstance(Context context) {
		// The instance is rebuilt when a different application context is passed in.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LocationManager(context);
		}
		return instance;
	}

	private android.location.LocationManager service() {
		return (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Asks every enabled provider for updates (when permitted) and takes a known fix at once. */
	public void start() {
		android.location.LocationManager lm = service();
		if (lm == null) {
			return;
		}
		// Only enabled providers are asked. Each one's failure is caught on its own, so a provider
		// without permission does not stop the rest from registering.
		for (String provider : lm.getProviders(true)) {
			try {
				Location known = lm.getLastKnownLocation(provider);
				// Of all the last-known fixes, the one with the latest getTime() wins.
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
				lm.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener);
			} catch (SecurityException e) {
				Log.d(TAG, "no permission for " + provider);
			} catch (IllegalArgumentException e) {
				Log.d(TAG, "provider " + provider + ": " + e);
			}
		}
	}

	public void stop() {
		android.location.LocationManager lm = service();
		if (lm != null) {
			try {
				lm.removeUpdates(listener);
			} catch (SecurityException e) {
				Log.d(TAG, "removeUpdates: " + e);
			}
		}
	}

	/** The last fix as "latitude,longitude", "" when there is none. */
	public String getLocation() {
		if (last == null) {
			return "";
		}
		// Locale.US keeps a dot as the decimal separator. For example, 39.9 and 116.4 give
		// "39.900000,116.400000".
		return String.format(Locale.US, "%.6f,%.6f", last.getLatitude(), last.getLongitude());
	}
}
