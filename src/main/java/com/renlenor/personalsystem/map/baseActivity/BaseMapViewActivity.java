/*
 * Adds device location to the map screen that MapViewActivity provides. onCreate sets up a Baidu
 * LocationClient to return full address text and bd09ll coordinates. onStart registers this
 * activity as the listener and starts requests, and onStop unregisters it and stops them. Each fix
 * is split into address, city, latitude, direction and longitude, then handed to the abstract
 * method that subclasses implement.
 */
package com.renlenor.personalsystem.map.baseActivity;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 地图界面的基类：MapViewActivity 的地图生命周期，加上位置服务
 */
public abstract class BaseMapViewActivity extends MapViewActivity implements BDLocationListener{
	protected LocationClient mLocationClient;
	protected LocationClientOption option;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		option = new LocationClientOption();  
		option.setAddrType("all"); 
		mLocationClient = new LocationClient(this);
		
        // "bd09ll" requests latitude and longitude in Baidu's own coordinate system.
        option.setCoorType("bd09ll"); 
        mLocationClient.setLocOption(option);
	}
	
	/**
	 * 接受位置信息回调到这里
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		String addstr=location.getAddrStr();  
		String city=location.getCity();
		double lat= location.getLatitude();
		double lng=location.getLongitude();
		float direction= location.getDirection();
		// The arguments follow the abstract method's order, with direction placed before
		// longitude.
		onReceiveLocation(addstr, city, lat, direction, lng);
	}
	
	/**
	 * 接受位置信息s
	 * @param addstr
	 * @param city
	 */
	public abstract void onReceiveLocation(String addstr,String city,double lat,float direction,double lng);
	
	@Override
	protected void onStart() {
		super.onStart();
		//开启位置服务
		mLocationClient.registerLocationListener(this);
		mLocationClient.requestLocation();
		mLocationClient.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//停止获取位置信息
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
	}
}
