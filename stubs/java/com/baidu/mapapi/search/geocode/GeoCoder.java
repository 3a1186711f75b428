// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.List;

/** Hands reverse geocoding on to the host's Geocoder; answers on the main thread. */
public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		SDKInitializer.getGeocoder().getFromLocation(option.location.latitude, option.location.longitude, 1,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						answer(addresses.isEmpty()
								? new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null)
								: new ReverseGeoCodeResult(ERRORNO.NO_ERROR, addresses.get(0).getAddressLine(0), option.location));
					}

					@Override
					public void onError(String message) {
						answer(new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null));
					}
				});
		return true;
	}

	private void answer(final ReverseGeoCodeResult result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}
}
