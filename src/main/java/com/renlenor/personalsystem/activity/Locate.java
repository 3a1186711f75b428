/*
 * Shows the last reported position of one vehicle on a map. onCreateMapView reads the user and
 * device credentials from the intent, starts MyLocateAsy, then sets up the map and the POI and
 * suggestion searches. MyLocateAsy sends a GET request through SystemClient in the background.
 * When that finishes, a poll thread waits over four seconds; its UI-thread handler then parses
 * Locate.xml, converts the first GPS point to map coordinates, centres and marks it, and starts a
 * reverse geocode whose callback shows name, time and address. Separately, the city from
 * onReceiveLocation limits the keyword search in searchPoi.
 */
package com.renlenor.personalsystem.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.GPSData;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.map.baseActivity.BaseMapViewActivity;
import com.renlenor.personalsystem.pull.GPSDataPull;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.util.ConstantS;
import com.renlenor.personalsystem.util.ScreenUtil;
import com.renlenor.personalsystem.utills.FileTool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 设备定位
 */
public class Locate extends BaseMapViewActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

	public User user;
	public String teuID = null, teupwd = null;
	public GPSData gpsData;
	public ProgressDialog progressDialog = null;
	private InfoWindow mPopupOverlay = null;
	private SystemClient client = null;
	private LatLng currentPoint;
	private boolean singCusFlag = false;
	/**
	 * Static, so every Locate instance shares it. It stays null until the first located city
	 * reaches handler.
	 */
	private static String city = null;
	/**
	 * 返回按钮
	 */
	public ImageView back_btn;
	private View mPopupView;
	private View viewCache;
	private TextView title;
	private EditText mEditText;/** 搜索框 */
	private LatLng mGeoPoint;/**经纬度 */
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	private SharedPreferences sp;
	private BaiduMap mBaiduMap;

	/**
	 * Created along with the activity. onReceiveLocation posts code 272 with the city here, so the
	 * field and the title are updated on the thread that owns this handler.
	 */
	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 272:// 收到定位所在城市
				city = (String) msg.obj;
				System.out.println(city);
				title.setText("定位");
				break;
			}
		}
	};

	/**
	 * Blank input sends nothing. Otherwise a keyword search limited to city starts, and its result
	 * comes back to onGetPoiResult.
	 */
	public void searchPoi(View view) {
		String key = mEditText.getText().toString();
		if (!TextUtils.equals(key, "")) {

			mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city)
					.keyword(key));
		}
	}

	@Override
	public void onCreateMapView() {
		setContentView(R.layout.locate_map);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		back_btn = (ImageView) findViewById(R.id.back_button);
		back_btn.setOnClickListener(this);
		Intent intent = getIntent();
		user = (User) intent.getSerializableExtra("user");
		teuID = intent.getStringExtra("teuId");
		teupwd = intent.getStringExtra("teupwd");
		System.out.println("数据" + teuID);
		new MyLocateAsy(teupwd,teuID,"Locate.xml").execute();

		mMapView = (MapView) findViewById(R.id.locate_mapview);
		title=(TextView) findViewById(R.id.myTitle);

		 // 获取地图控制器
        mBaiduMap = mMapView.getMap();
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(19);
		 mBaiduMap.animateMapStatus(u);
		 //获取实时路况
		mBaiduMap.setTrafficEnabled(sp.getBoolean(ConstantS.road_status,false));
		if(sp.getBoolean(ConstantS.satellite_map,false)){
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);//设置为卫星地图
		}else {
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置为普通地图
		}
		int[] size=ScreenUtil.getScreenSize(this);
		System.out.println("height="+size[1]+"width="+size[0]);
		mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
		mEditText = (EditText) findViewById(R.id.edit);
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
	}

	@Override
	public void onReceiveLocation(String addstr, String city, double lat,
									 float direction, double lng) {
		// Only the city is used. A null city shows a toast and leaves the previous city unchanged.
		if (city != null) {
			Message msg = new Message();
			msg.what = 272;
			msg.obj = city;
			handler.sendMessage(msg);
		} else {
			Toast.makeText(getApplicationContext(), "无法定位到周面信息，周边搜索暂时不能使用",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBackPressed() {
		user = null;
		finish();
		super.onBackPressed();
	}

	/**
	 * Fetches the vehicle position: doInBackground sends the request, then onPostExecute waits and
	 * parses Locate.xml onto the map.
	 */
	public class MyLocateAsy extends AsyncTask<Void, Void, Void> {

		public MyLocateAsy(String tpwd, String teuID, String xml) {
			tepwd=tpwd;
			teuid=teuID;
			fileName=xml;

		}

		public String tepwd;
		public String teuid;
		public String fileName;

		@Override
		protected void onPreExecute() {
			// The dialog stays up after doInBackground ends; only the poll thread's handler
			// dismisses it.
			progressDialog = ProgressDialog.show(Locate.this, "提示",
					"正在努力加载数据.  .  .   ");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The loop re-checks the clock until more than 4000 ms have passed since start. It
			// then sends what = 1 and sleeps 1000 ms, and repeats until the handler below sets its
			// own field to null, which ends the loop.
			new Thread() {
				boolean flag = true;
				public void run() {
					long beginTime = System.currentTimeMillis();
					Log.i("riable.receiveFlag",
							Variable.receiveFlag + "");
					while (flag) {
						long time = System.currentTimeMillis();
						Handler handler = this.handler;
						if(handler!=null){
						Message m = new Message();
					    if (time - beginTime > 4000) {
							m.what = 1;
					     	handler.sendMessage(m);

							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					    }
				       } else {
						// 消息已处理，结束轮询
						flag = false;
				       }
					}

				};
				// Initialised while onPostExecute builds the thread, so the handler is bound to
				// the UI thread's looper and handleMessage may touch the map and views. It is
				// volatile because the poll thread reads the field that the UI thread clears.
				private volatile Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						// A what = 1 sent before the poll thread saw the cleared field is dropped
						// here, so the file is parsed only once.
						if (handler == null) {
							return;
						}
						progressDialog.dismiss();
                        switch (msg.what){
							case 1:
								progressDialog.dismiss();
								handler = null;
								Variable.receiveFlag=false;
								try {
									gpsData = findByGPSData("Locate.xml");
									// Only result 1 is drawn, using the first GPS entry alone.
									// Text that does not parse as a number throws into the catch
									// below, which shows a toast instead.
									if (gpsData!=null&&gpsData.getResult()==1) {
										String lng=gpsData.getListGps().get(0).getLng();
										double ln=Double.parseDouble(lng);
										String lat=gpsData.getListGps().get(0).getLat();
										double la=Double.parseDouble(lat);
										String direction=gpsData.getListGps().get(0).getD();
										float dir=Float.parseFloat(direction);

										LatLng point = new LatLng(la,ln);
									     //将GPS设备采集的原始GPS坐标转换成百度坐标
									    CoordinateConverter converter  = new CoordinateConverter();
									    converter.from(CoordinateConverter.CoordType.GPS);
									    // 待转换坐标
									    converter.coord(point);
									    // Kept in the field because onGetReverseGeoCodeResult
									    // anchors its info window at currentPoint.
									    currentPoint = converter.convert();
									    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
									     mBaiduMap.animateMapStatus(u);
									addPoint(currentPoint);
									     // 创建地理编码检索实例
									    GeoCoder mSearch = GeoCoder.newInstance();
									    mSearch.setOnGetGeoCodeResultListener(
									    		Locate.this);
									    // 发起反地理编码请求(经纬度->地址信息)
									    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									            .location(currentPoint));
								} else {
										Toast.makeText(Locate.this,
												getResources().getString(R.string.Locate_Error), Toast.LENGTH_LONG).show();
								}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(Locate.this, "解析数据异常", Toast.LENGTH_LONG).show();
								}
								break;
						}
					};
				};
			}.start();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Sets the shared Variable.serverName, then calls FileTool.delFile on
			// Variable.sdcard_xml plus that name. This is the same path that findByGPSData opens
			// later.
			Variable.serverName=fileName;
			FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
			client = new SystemClient();

			// Built by plain concatenation, with uid left empty. For vehicle "A1" and password "p"
			// it reads "GET /gps.fo?act=GetVehicleInfo&vehicle=A1&uid=&pwd=p", followed by CRLF.
			String data = "GET /gps.fo?act=GetVehicleInfo&vehicle="
					+ teuid + "&uid=&pwd="
					+ tepwd;
			data += "\r\n";
			client.setInfor(data);
			System.out.println("文件名称："+fileName);
			client.init();
			singCusFlag = true;
			return null;
		}

		/**
		 * 这里解析GPS位置信息
		 */
		public GPSData findByGPSData(String fileName) {

			// Returns whatever GPSDataPull parses, or null if the file does not exist. The stream
			// is closed in finally in both cases, and unchecked exceptions pass to the caller's
			// catch.
			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(
						Variable.sdcard_xml + fileName));
				GPSDataPull gpsDataPull = new GPSDataPull();
				return gpsDataPull.findByGPSData(is);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			user = null;
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Because the map is cleared first, earlier markers and any POI overlay vanish, leaving only
	 * this position marked.
	 */
	void addPoint(final LatLng p ) {
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions item1 = new MarkerOptions().position(p)
				.title("item1")
				.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.site_icon));

		// 清除原有覆盖物后添加标记
		mMapView.getMap().clear();
		mMapView.getMap().addOverlay(item1);
	}

	/**
	 * On success, shows the latitude and longitude in a toast. A null result or any error code
	 * shows the not-found toast.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult res) {

		if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {

			Toast.makeText(Locate.this, "沒有搜索到數據", Toast.LENGTH_LONG).show();
		} else {

			// 获取地理编码结果
			String strInfo = String.format("纬度：%f 经度：%f", res.getLocation().latitude,
					res.getLocation().longitude);
			Toast.makeText(Locate.this, strInfo, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * On success, recentres the map on the returned location. The info window appears only when
	 * gpsData holds result 1. It shows the first GPS entry's name and time with the address,
	 * anchored at currentPoint with a y offset of -45.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
		if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {

			Toast.makeText(Locate.this, "沒有搜索到數據", Toast.LENGTH_LONG).show();
		} else {
			// 移动地图到请求点
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(res
					.getLocation());
			mBaiduMap.animateMapStatus(u);

			String strInfo = res.getAddress();
			if(gpsData!=null&&gpsData.getResult()==1){
				Button button=new Button(getApplicationContext());
			    button.setBackgroundResource(R.drawable.location_tips);
			    button.setText("设备名："+ gpsData.getListGps().get(0).getName()+"\n"+" 时间："+gpsData.getListGps().get(0).getStime()+ "\n"+" 地址："+strInfo.toString());
			    button.setTextSize(14);
	            InfoWindow mInfoWindow = new InfoWindow(button, currentPoint, -45);
	            mBaiduMap.showInfoWindow(mInfoWindow);
			}

		}
	}
	/**
	 * Measures with UNSPECIFIED specs so the view takes its own preferred size. It then lays the
	 * view out at the origin with that size and returns its drawing cache as the bitmap.
	 */
	public static Bitmap getBitmapFromView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	/**
	 * onPoiClick returns true, marking the marker tap as handled.
	 */
	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			return true;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		System.out.println("在执行这个方法onGetPoiDetailSearchResult");
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		System.out.println("onGetPoiResult方法");

		// Null or RESULT_NOT_FOUND gives a toast. Only NO_ERROR draws results; any other error
		// code does nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "沒有搜索到數據", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> list = result.getAllPoi();
			System.out.println("onGetPoiResult-------" + list.size());
			// The overlay is also the marker click listener, so taps reach onPoiClick. zoomToSpan
			// fits the view to the returned POIs.
			MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		System.out.println("onGetSuggestionResult方法");
		// A null result or a null suggestion list gives a toast.
		if (res == null || res.getAllSuggestions() == null) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
		}
	}
}
