/*
 * Base activity that initializes the Baidu map SDK with the application context before calling
 * onCreateMapView. That method must assign mMapView, because onStart, onStop and onDestroy then
 * forward resume, pause and destroy to it.
 */
package com.renlenor.personalsystem.map.baseActivity;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;

public abstract class MapViewActivity extends Activity{
	protected MapView mMapView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		onCreateMapView();
	}
	
	public abstract void onCreateMapView();
	
	
	@Override
	protected void onStart() {
		mMapView.onResume();
		super.onStart();
	}
	
	
	@Override
	protected void onStop() {
		mMapView.onPause();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		super.onDestroy();
	}
}
