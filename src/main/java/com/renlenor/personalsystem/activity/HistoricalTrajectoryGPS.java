/*
 * Replays a track on a Baidu map from the `HistoricalTrajectoryEntity` passed in the intent.
 * `onCreateMapView` converts every GPS fix to Baidu coordinates, draws a blue polyline through
 * them and places a marker at the first point. `addTubiao` then starts a `Timer` that steps `num`
 * through the points and posts each one to `handler`, which recentres the map and moves the marker
 * on the UI thread. The timer stops after the last point, on back, on destroy, or if the handler
 * fails.
 */
package com.renlenor.personalsystem.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.HistoricalTrajectoryEntity;
import com.renlenor.personalsystem.map.baseActivity.MapViewActivity;
import com.renlenor.personalsystem.util.ConstantS;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HistoricalTrajectoryGPS extends MapViewActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	// 设置状态码了
	private static final  int DRAW_POINT = 11;
	private static final  int DRAW_Line = 12;
	private static final  int DRAW_LINE_POINT = 13;
	public    ImageView iv_back;
	public   TextView mytitle;
	private HistoricalTrajectoryEntity HTEntity;
	private BaiduMap mBaiduMap;
	private List<LatLng> list = new ArrayList<LatLng>();
	private List<String> listaddr = new ArrayList<String>();
	/**
	 * Starts at -1 so the first timer tick increments it to index 0.
	 */
	int num = -1;	
	private int size;
	private Timer timer;
	private Marker car;
	private boolean tag = true;
	private SharedPreferences sp;
	private double speed_mid = 0.049;
	/**
	 * 初始化主界面的组件实例对象
	 */
	public void setView() {
		// 初始化地图控件
		mMapView = (MapView) findViewById(R.id.historical_mapview);
		iv_back = (ImageView) findViewById(R.id.back_button);
		mytitle=(TextView)findViewById(R.id.myTitle);
		iv_back.setOnClickListener(this);
	}

	public void setViewData() {
		mytitle.setText("历史轨迹回放");

	}

	
	/**
	 * `speed*speed_mid` comes back to 0.9, so the timer period is (0.1+0.9)*1000 = 1000 ms, one
	 * point per second.
	 */
	private double speed = 0.9/speed_mid;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			if (timer != null) {
				timer.cancel();
			}
			HTEntity=null;
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// 离开界面时停止回放
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onCreateMapView() {
		setContentView(R.layout.historical_trajectory_map);
		sp=getSharedPreferences("config", MODE_PRIVATE);
		setView();
		setViewData();
		Intent intent = getIntent();
		HTEntity = (HistoricalTrajectoryEntity) intent.getSerializableExtra("HTEntity");
		mMapView=(MapView) findViewById(R.id.historical_mapview);
		mBaiduMap = mMapView.getMap();	
		// Zoom level 18 is applied first; the centre is moved to the first point once the
		// coordinates are converted.
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(18);
		mBaiduMap.animateMapStatus(status);
		// Traffic layer and satellite view follow the saved preferences in "config", both off by
		// default.
		mBaiduMap.setTrafficEnabled(sp.getBoolean(ConstantS.road_status, false)); 
		if(sp.getBoolean(ConstantS.satellite_map, false)){
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		}else{
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		}
		try{
			// `list` and `listaddr` are filled in step, so index i of each refers to the same fix.
			for(com.renlenor.personalsystem.beans.HistoricalTrajectoryGPS HTGPS:HTEntity.getHistoricalTrajectoryGPSs()){
				LatLng pt =new LatLng(Double.parseDouble(HTGPS.getLat()),Double.parseDouble(HTGPS.getLng()));
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.GPS);
				// pt 待转换坐标
				converter.coord(pt);
				LatLng p2 = converter.convert();
				listaddr.add(HTGPS.getStime());
				list.add(p2);
			}

			// An empty point list or a missing entity throws here or in the loop, and the catch
			// shows the parse-error toast without starting replay.
			status = MapStatusUpdateFactory.newLatLng(list.get(0));
			mMapView.getMap().animateMapStatus(status);
			OverlayOptions ooPolyline = new PolylineOptions().width(8)
					.color(Color.BLUE).points(list);
			mBaiduMap.addOverlay(ooPolyline);
			MarkerOptions item1 = new MarkerOptions().position(list.get(0)).title("item1").icon(BitmapDescriptorFactory.fromResource(R.drawable.site_icon));
			car = (Marker) mMapView.getMap().addOverlay(item1);
			addTubiao();
		}catch (Exception e) {
			Toast.makeText(this, "解析数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void addTubiao() {
		size = list.size();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public synchronized void run() {
				try{
					num ++;
					// With 5 points, ticks see num 0 to 4 and the timer is cancelled at 4; that
					// tick still posts the last point.
					if (num>=size-1) {
						timer.cancel();
					}
					LatLng geoPoint = list.get(num);	
					LatLng p1=null,p2=null;
					// On the first tick the previous point is the current one.
					if (num==0) {
						 p1 = list.get(0);
					}else {
						 p1 = list.get(num-1);
					}
					p2 = list.get(num);
					LatLng [] p =new LatLng[]{p1,p2};
					// From here `list` is the local payload, shadowing the field of points. The
					// handler uses only index 2, and prints indices 0 and 1.
					List<Object> list = new ArrayList<Object>();
					list.add(geoPoint);
					list.add(p);
					list.add(p2);
					handler.obtainMessage(DRAW_Line,list).sendToTarget();
				}catch (Exception e) {
				 e.printStackTrace();
				}
			}
		}, new Date(), (int) ((0.1+speed*speed_mid)*1000));
	}
	/**
	 * 添加车辆图标 
	 * @param p 车辆当前位置
	 * 
	 */
	void addPoint(LatLng p) {
		// The old marker is removed before a new one is added at the new position, so only one
		// marker is shown.
		car.remove();		
		MarkerOptions item1 = new MarkerOptions().position(p).title("item1").icon(BitmapDescriptorFactory.fromResource(R.drawable.site_icon));
		car = (Marker) mMapView.getMap().addOverlay(item1);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings({"unchecked" })
		public void handleMessage(Message msg) {		
			switch (msg.what) {
			case DRAW_Line:				
				try {
						List list =(List<?>)msg.obj;
						System.out.println("接受数据0："+list.get(0)+"接受数据1："+list.get(1));
						LatLng geoPoint  = (LatLng) list.get(2);
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(geoPoint);
						mMapView.getMap().animateMapStatus(u);
						addPoint(geoPoint);
					tag = true;
				} catch (Exception e) {
					e.printStackTrace();
					timer.cancel();
					HTEntity=null;
					finish();
				}
				break;
			default:
				break;
			}

		}
	};
}
