// Stand-in for the Baidu location SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives its listeners the device's last known location (the host's LocationManager), with the
 * address and city from the host's Geocoder; nothing when there is no fix.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	/** Answers only while started, as the SDK does. */
	public int requestLocation() {
		if (!started) {
			return 6;
		}
		final Location fix = lastKnownLocation();
		if (fix == null) {
			return 0;
		}
		SDKInitializer.getGeocoder().getFromLocation(fix.getLatitude(), fix.getLongitude(), 1,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						Address a = addresses.isEmpty() ? null : addresses.get(0);
						deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getBearing(),
								a == null ? null : a.getAddressLine(0), a == null ? null : a.getLocality()));
					}

					@Override
					public void onError(String message) {
						deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getBearing(), null, null));
					}
				});
		return 0;
	}

	private Location lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : manager.getAllProviders()) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void deliver(final BDLocation location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
