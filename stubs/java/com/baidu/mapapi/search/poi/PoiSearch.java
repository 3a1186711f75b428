// Stand-in for the Baidu map SDK, which no registry serves: a plain replacement that lets the app run.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.List;

/** Hands a place search in a city on to the host Geocoder's search by name; answers on the main thread. */
public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		SDKInitializer.getGeocoder().getFromLocationName(option.city + " " + option.keyword, 10,
				new Geocoder.GeocodeListener() {
					@Override
					public void onGeocode(List<Address> addresses) {
						List<PoiInfo> pois = new ArrayList<PoiInfo>();
						for (Address address : addresses) {
							PoiInfo poi = new PoiInfo();
							poi.name = address.getFeatureName();
							poi.address = address.getAddressLine(0);
							poi.location = new LatLng(address.getLatitude(), address.getLongitude());
							pois.add(poi);
						}
						answer(new PoiResult(pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR, pois));
					}

					@Override
					public void onError(String message) {
						answer(new PoiResult(ERRORNO.RESULT_NOT_FOUND, null));
					}
				});
		return true;
	}

	private void answer(final PoiResult result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
	}
}
