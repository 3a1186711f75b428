/*
 * Shows one vehicle's latest reported position on a Baidu map and refreshes it every sixty
 * seconds. Each refresh runs myRollCallGPSAsy, which sends a GetVehicleInfo request through
 * SystemClient. After four seconds a main-thread Handler parses the saved RollCallGPS.xml via
 * findByGPSData, converts the first fix from GPS to map coordinates, drops a marker and starts a
 * reverse geocode. onGetReverseGeoCodeResult then pins an info window with the vehicle name, time
 * and address. The fields gpsData, convertedPoint and firstTime carry state between these steps,
 * and the timer is cancelled on back or destroy to stop further requests.
 */
package com.renlenor.personalsystem.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时定位，定位结果每六十秒刷新一次
 */
public class RollCallGPS extends BaseMapViewActivity implements View.OnClickListener,
        OnGetGeoCoderResultListener {
    /**
     * Posts a new request to the UI thread on each tick; the back button and back key cancel it so
     * no refresh starts after the screen closes.
     */
    public TimerTask task;
    /**
     * Drives task at a fixed 60 s period; onDestroy cancels it.
     */
    public Timer timer;
    private SystemClient client = null;
    /**
     * Created only on the first load, while firstTime is true; the handler dismisses it whenever
     * it is non-null.
     */
    public ProgressDialog progressDialog = null;
    private BaiduMap mBaiduMap;
    /**
     * Last parsed response, read both by the handler that places the marker and by the reverse
     * geocode callback that builds the info window text.
     */
    private GPSData gpsData;
    /**
     * First fix after conversion to map coordinates; it anchors the marker, the reverse geocode
     * query and the info window.
     */
    private LatLng convertedPoint;
    private boolean singCusFlag = false;
    /**
     * Cleared by the handler once the first response is processed, so later timer refreshes run
     * without a progress dialog.
     */
    private boolean firstTime = true;
    public ImageView back_btn;
    /**
     * The "config" preferences that Setup writes; read here for the traffic layer and map type.
     */
    private SharedPreferences sp;
    public TextView myTitle;
    public User user;
    /**
     * Vehicle id and password taken from the launching intent and sent with every request.
     */
    public String teuid,teupwd;
    /**
     * Raw text of the first fix, parsed with Double.parseDouble; a non-numeric value throws and is
     * reported by the parse-error toast.
     */
    String lat;
    String lng;

    public void setview() {
        back_btn = (ImageView) findViewById(R.id.back_button);
        myTitle = (TextView) findViewById(R.id.myTitle);
    }

    public void setClickListener() {

        back_btn.setOnClickListener(this);
    }

    public void setData() {
        myTitle.setText("实时定位");

    }

    @SuppressLint("ShowToast")
    @Override
    public void onCreateMapView() {
        // 获取地图控件引用
        setContentView(R.layout.rollcallgps_map);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Reads the "user" object and the "teuId"/"teupwd" strings, the same key names
        // SearchActivity puts into its outgoing intent.
        Intent intent = this.getIntent();
        user = (User) intent.getSerializableExtra("user");
        teuid = intent.getStringExtra("teuId");
        teupwd = intent.getStringExtra("teupwd");

        // The immediate first request is made only when a user object was passed; the timer below
        // is scheduled either way, so refreshes still start after 60 s.
        if (user != null) {
            new myRollCallGPSAsy(teupwd, teuid,
                    "RollCallGPS.xml").execute();

        } else {
            Toast.makeText(this, "没有获取到数据", Toast.LENGTH_SHORT).show();
        }

        // These use the layout set above, and setData writes into the title view that setview
        // looks up, so the order matters.
        setview();
        setClickListener();
        setData();


        mMapView = (MapView) findViewById(R.id.rollcall_mapview);
        mBaiduMap = mMapView.getMap();
        // Starts at zoom 19; once a fix arrives the handler recentres and zooms out to 15.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(19);
        mBaiduMap.animateMapStatus(u);
        // Traffic layer and satellite view follow the switches saved by Setup, both off when never
        // set.
        mBaiduMap.setTrafficEnabled(sp.getBoolean(ConstantS.road_status,
                false));
        if (sp.getBoolean(ConstantS.satellite_map, false)) {

            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }

        int[] size = ScreenUtil.getScreenSize(this);
        System.out.println("height=" + size[1] + "width=" + size[0]);

        // 延时60秒，每隔60秒执行一次task
        timer = new Timer();
        task = new TimerTask() {
            boolean flag = true;

            @Override
            public void run() {
                // 定时器线程没有Looper，请求交给主线程发出
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new myRollCallGPSAsy(teupwd, teuid,
                                "RollCallGPS.xml").execute();
                    }
                });
            }
        };
        if (gpsData != null) {
            gpsData = null;
        }
        // First tick after 60 s, then every 60 s; the initial load comes from the request made
        // above, not from the timer.
        timer.schedule(task, 60 * 1000, 60 * 1000);

    }

    /**
     * 在地图上添加标记点
     */
    void addPoint(LatLng p) {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.site_icon);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(p)
                .title("item1").icon(bitmap);
        // 在地图上添加Marker，并显示
        mMapView.getMap().clear();
        // The map was cleared just before, which removes the previous marker and any info window,
        // so only the latest position is shown.
        mMapView.getMap().addOverlay(option);
    }

    /**
     * One refresh cycle: doInBackground sends the request, and onPostExecute waits four seconds
     * and hands parsing to a main-thread Handler. Each instance carries its own copy of the
     * credentials and target file name.
     */
    public class myRollCallGPSAsy extends AsyncTask<Void, Void, Void> {
        public String teupwd, teuid, fileName;

        public myRollCallGPSAsy(String teupwd, String teuid, String fileName) {
            this.teupwd = teupwd;
            this.teuid = teuid;
            this.fileName = fileName;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 向服务器发送请求
            Variable.serverName = fileName;
            // Deletes the previous response file first, so if nothing new is written findByGPSData
            // finds no file and returns null instead of parsing old data.
            FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
            client = new SystemClient();

            // Example: vehicle 123 with password abc gives "GET
            // /gps.fo?act=GetVehicleInfo&vehicle=123&uid=&pwd=abc" followed by CRLF; uid is always
            // sent empty.
            String data = "GET /gps.fo?" + "act=GetVehicleInfo" + "&vehicle="
                    + teuid + "&uid=" + "&pwd=" + teupwd + "\r\n";
            client.setInfor(data);

            System.out.println("发送数据：" + client.getInfor() + "文件名称："
                    + fileName);
            // Called on the background thread; onPostExecute runs only after this returns.
            client.init();
            singCusFlag = true;
            return null;
        }

        @Override
        protected void onPreExecute() {
            // 首次加载时显示进度条
            if (firstTime) {
                progressDialog = ProgressDialog.show(
                        RollCallGPS.this, "提示", "正在努力加载数据.  .  .   ");
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // 等待四秒后通知handler读取并解析接收到的数据，
            // handler处理后置空，线程随之结束

            new Thread() {
                // Loop condition; set false once the handler field is seen as null after the
                // message was processed.
                boolean flag = true;

                public void run() {
                    long beginTime = System.currentTimeMillis();

                    Log.i("riable.receiveFlag", Variable.receiveFlag + "");
                    // Until 4000 ms have passed the loop only rechecks the clock; after that it
                    // sends message 1 once per second until the handler nulls itself.
                    while (flag) {
                        long endTime = System.currentTimeMillis();
                        // Copies the volatile field into a local so the null check and the send
                        // use the same reference.
                        Handler handler = this.handler;
                        if (handler != null) {
                            Message m = new Message();
                            if (endTime - beginTime > 4000) {
                                m.what = 1;
                                handler.sendMessage(m);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            flag = false;
                        }
                    }
                }

                // Initialised when the Thread object is constructed inside onPostExecute, on the
                // main thread, so messages are handled on the main looper where map and UI calls
                // are allowed. It is volatile so the loop sees the null written by handleMessage.
                private volatile Handler handler = new Handler() {
                    public void handleMessage(Message msg) {
                        // A message sent during the last sleep may arrive after processing; this
                        // check makes it a no-op, so the file is parsed once per cycle.
                        if (handler == null) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        firstTime = false;
                        switch (msg.what) {

                            case 1:
                                // Nulling first stops the sender loop and makes any further queued
                                // message return early.
                                handler = null;
                                Variable.receiveFlag = false;

                                try {
                                    // Returns null if the file is missing; other read or parse
                                    // exceptions reach the catch below and show the parse-error
                                    // toast.
                                    gpsData = findByGPSData("RollCallGPS.xml");
                                    // Only a response whose result is 1 is drawn, and only its
                                    // first GPS entry is used.
                                    if (gpsData != null && gpsData.getResult() == 1) {

                                        lng = gpsData.getListGps().get(0)
                                                .getLng();

                                        lat = gpsData.getListGps().get(0)
                                                .getLat();

                                        LatLng point = new LatLng(Double
                                                .parseDouble(lat), Double
                                                .parseDouble(lng));
                                        // The raw coordinates are treated as GPS (WGS-84) and
                                        // converted to the Baidu map's coordinate system before
                                        // drawing.
                                        CoordinateConverter converter = new CoordinateConverter();
                                        converter
                                                .from(CoordinateConverter.CoordType.GPS);

                                        converter.coord(point);
                                        convertedPoint = converter
                                                .convert();

                                        addPoint(convertedPoint);

                                        // Recentres on the point and zooms to 15, replacing the
                                        // initial zoom of 19.
                                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(convertedPoint);
                                        mBaiduMap.animateMapStatus(u);
                                        u = MapStatusUpdateFactory.zoomTo(15);
                                        mBaiduMap.animateMapStatus(u);

                                        try {
                                            // 创建地理编码检索实例
                                            GeoCoder mSearch = GeoCoder.newInstance();
                                            // 设置地理编码检索监听者
                                            mSearch.setOnGetGeoCodeResultListener(RollCallGPS.this);
                                            // Asynchronous: the address arrives later in
                                            // onGetReverseGeoCodeResult on this activity, which
                                            // builds the info window.
                                            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                                                    .location(convertedPoint));

                                        } catch (Exception e) {
                                            Toast.makeText(
                                                    RollCallGPS.this.getApplicationContext(),
                                                    "查询出错，请检查您输入的经纬度值！",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Shown when the file was missing or result was not 1.
                                        Toast.makeText(RollCallGPS.this,
                                                "接受不到定位数据", Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            RollCallGPS.this,
                                            "解析数据异常",
                                            Toast.LENGTH_SHORT).show();
                                }

                                break;

                            default:
                                break;
                        }
                    }
                };

            }.start();
        }
    }


    /**
     * Overrides the base activity's location callback with an empty body; positions on this screen
     * come only from the server response.
     */
    @Override
    public void onReceiveLocation(String addstr, String city, double lat, float direction, double lng) {     // 接收定位业务函数
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Cancelling the task stops further ticks from posting requests; the Timer itself
                // is cancelled in onDestroy.
                if (task != null) {
                    task.cancel();
                }
                user = null;
                gpsData = null;
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Relies on onCreateMapView having created the timer.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Do something when back hard key pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (task != null) {
            task.cancel();
        }
        gpsData = null;
        user = null;
        finish();

    }

    /**
     * 读取并解析保存在本地的定位数据文件
     *
     * @param fileName 文件名
     * @return 解析结果，文件不存在时返回null
     */
    public GPSData findByGPSData(String fileName) throws Exception {
        InputStream inStream = null;
        try {
            // Reads from the same directory and name that doInBackground cleared before sending
            // the request.
            inStream = new BufferedInputStream(
                    new FileInputStream(Variable.sdcard_xml + fileName));
            GPSDataPull gpsDataPull = new GPSDataPull();

            // The finally block closes the stream even when parsing throws, and that exception
            // still propagates to the caller.
            return gpsDataPull.findByGPSData(inStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null)
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Reached only after a FileNotFoundException.
        return null;
    }

    /**
     * Only reverse geocoding is requested in this class, so forward results need no handling.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * 反地理编码检索回调
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty search shows a toast and no info window.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RollCallGPS.this, "沒有搜索到數據", Toast.LENGTH_LONG).show();
        } else {
            // 移动地图到搜索点，并显示弹出框

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
                    .getLocation());
            mBaiduMap.animateMapStatus(u);
            String strInfo = result.getAddress();
            // Rechecked because back navigation may have cleared gpsData, or a later refresh
            // replaced it, before this callback arrives.
            if (gpsData != null && gpsData.getResult() == 1) {
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.location_tips);

                // Uses the first entry, the same one whose position was converted and marked.
                button.setText("设备名：" + gpsData.getListGps().get(0).getName()
                        + "\n " + "时间：" + gpsData.getListGps().get(0).getStime()
                        + "\n " + "地址：" + strInfo.toString());
                button.setTextSize(14);
                // Anchored at convertedPoint rather than the returned location, with a y offset of
                // -45.
                InfoWindow mInfoWindow = new InfoWindow(button,
                        convertedPoint, -45);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its own preferred size, lays it out at the
     * origin at that size, builds the drawing cache and returns it as a bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
