/*
 * Shows the app's home grid of feature tiles and opens the matching screen when a tile is tapped.
 * onCreate reads userType from the private "config" preferences, builds parallel lists of icons
 * and labels, and hands them to MainAdapter; a type 1 user gets a sixth tile for device selection.
 * The click listener maps the grid position to a target activity. It passes along the User
 * received in the launching intent, plus a device id and password pair chosen according to
 * userType. Back must be pressed twice within two seconds to close the screen.
 */
package com.renlenor.personalsystem.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.renlenor.personalsystem.Adapter.MainAdapter;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.User;

import java.util.ArrayList;
import java.util.List;

/**
 * app的主界面显示GridView
 */
public class MainHome extends Activity {
	private GridView gridView;
	private MainAdapter mainAdapter;
	//将要显示的图片放到集合中
	public List<Integer> images;
	//图片对应的文字
	public List<String> title;

	/**
	 * Device id and password set by the latest tile click; as fields they keep their last value,
	 * so a userType other than 1 or 2 sends whatever an earlier click left, or null.
	 */
	String teuid = null;
	String teupwd = null;
	private SharedPreferences sp = null;
	public User user = null;
	/**
	 * Zero when the preferences hold no value; 1 reads the device from preferences and adds the
	 * device-selection tile, 2 takes the first vehicle of the User.
	 */
	public int userType = 0;
	// 点击back间隔时间
	private static final int BACK_PRESSED_INTERVAL = 2000;
	// 记录上次点击back的时间
	private long currentBackPressedTime = 0;
	private final String ACTION_NAME = "发送广播";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainhome);
		sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		userType = sp.getInt("userType", 0);
		// images and title are parallel lists: index i of each forms tile i, and the click switch
		// relies on this order, so position 0 is 定位 and position 4 is 报警记录.
		images = new ArrayList<Integer>();
		images.add(R.drawable.dw);
		images.add(R.drawable.lsgj);
		images.add(R.drawable.lc);
		images.add(R.drawable.ssdw);
		images.add(R.drawable.alarm_icon);
		title = new ArrayList<String>();
		title.add("定位");
		title.add("历史轨迹");
		title.add("里程统计");
		title.add("实时定位");
		title.add("报警记录");
		
		// Appended after the five fixed tiles so it lands at position 5, matching case 5 in the
		// click listener.
		if (userType == 1) {
			images.add(R.drawable.btn_car_pressed);
			title.add("设备选择");
		}
		mainAdapter = new MainAdapter(MainHome.this, images, title);
		gridView = (GridView) findViewById(R.id.groupview);
		gridView.setAdapter(mainAdapter);
		
		// 接受User
		user = (User) this.getIntent().getSerializableExtra("user");
		gridView.setOnItemClickListener(new MyOnItemClickListener());

	}

	private final class MyOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position is the tile index from the adapter, so cases 0 to 5 follow the order in
			// which onCreate filled the lists.
			switch (position) {
			case 0:// 定位
				Intent intent0 = new Intent(MainHome.this, Locate.class);
				Bundle mBundleLocate = new Bundle();
				mBundleLocate.putSerializable("user", user);
				// Type 1 reads the device chosen earlier from preferences under TEUID and teupwd;
				// type 2 uses the first vehicle in the User's list, which must be non-empty or
				// get(0) throws.
				if (userType == 1) {
					teuid = sp.getString("TEUID", null);
					teupwd = sp.getString("teupwd", null);
				} else if (userType == 2) {
					teuid = user.getVechile().get(0).getTeuid();
					teupwd =user.getVechile().get(0).getPwd();
				}
				// The keys teuId and teupwd are the ones the target screens read back, as Mileage
				// does in its onCreate.
				mBundleLocate.putString("teuId", teuid);
				mBundleLocate.putString("teupwd", teupwd);
				intent0.putExtras(mBundleLocate);
				startActivity(intent0);

				break;
			case 1:// 历史轨迹
				Intent intent1 = new Intent(MainHome.this, HistoricalTrajectory.class);
				Bundle mbundleHistoricalTrajectory = new Bundle();
				mbundleHistoricalTrajectory.putSerializable("user", user);
				if (userType == 1) {
					teuid = sp.getString("TEUID", null);
					teupwd = sp.getString("teupwd", null);
				} else if (userType == 2) {
					teuid = user.getVechile().get(0).getTeuid();
					teupwd =user.getVechile().get(0).getPwd();
				}
				mbundleHistoricalTrajectory.putString("teuId", teuid);
				mbundleHistoricalTrajectory.putString("teupwd", teupwd);
				intent1.putExtras(mbundleHistoricalTrajectory);
				startActivity(intent1);
				break;
			case 2:// 里程统计
				Intent intent2 = new Intent(MainHome.this, Mileage.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("user", user);
				if (userType == 1) {
					teuid = sp.getString("TEUID", null);
					teupwd = sp.getString("teupwd", null);
				} else if (userType == 2) {
					teuid = user.getVechile().get(0).getTeuid();
					teupwd =user.getVechile().get(0).getPwd();
				}
				mBundle.putString("teuId", teuid);
				mBundle.putString("teupwd", teupwd);
				intent2.putExtras(mBundle);
				startActivity(intent2);
				break;
			case 3:// 实时定位
				Bundle mBundleRollCallGPS = new Bundle();
				mBundleRollCallGPS.putSerializable("user", user);
				if (userType == 1) {
					teuid = sp.getString("TEUID", null);
					teupwd = sp.getString("teupwd", null);
				} else if (userType == 2) {
					teuid = user.getVechile().get(0).getTeuid();
					teupwd =user.getVechile().get(0).getPwd();
				}
				mBundleRollCallGPS.putString("teuId", teuid);
				mBundleRollCallGPS.putString("teupwd", teupwd);
				Intent intentRollCallGPS = new Intent(MainHome.this, RollCallGPS.class);
				intentRollCallGPS.putExtras(mBundleRollCallGPS);
				startActivity(intentRollCallGPS);
				break;
			case 4:// 报警记录
				Bundle mBundleAlarmRecording = new Bundle();
				mBundleAlarmRecording.putSerializable("user", user);
				if (userType == 1) {
					teuid = sp.getString("TEUID", null);
					teupwd = sp.getString("teupwd", null);
				} else if (userType == 2) {
					teuid = user.getVechile().get(0).getTeuid();
					teupwd =user.getVechile().get(0).getPwd();
				}
				mBundleAlarmRecording.putString("teuId", teuid);
				mBundleAlarmRecording.putString("teupwd", teupwd);
				Intent intentAlarmRecording = new Intent(MainHome.this, AlarmRecording.class);
				intentAlarmRecording.putExtras(mBundleAlarmRecording);
				startActivity(intentAlarmRecording);
				break;
			case 5:// 设备选择
				Intent intentCompany_list_itme = new Intent(MainHome.this,
						Company_list_itme.class);
				Bundle mBunle = new Bundle();
				mBunle.putSerializable("user", user);
				intentCompany_list_itme.putExtras(mBunle);
				startActivity(intentCompany_list_itme);
				// Closes the home screen so it is not left beneath the device list.
				finish();
				break;
			case 12:// 油耗统计
				Intent intent12 = new Intent(MainHome.this,
						FuelConsumptionStatistics.class);
				Bundle mbundle = new Bundle();
				mbundle.putSerializable("user", user);
				if (userType == 1) {
					teuid = sp.getString("TEUID", null);
					teupwd = sp.getString("teupwd", null);
				} else if (userType == 2) {
					teuid = user.getVechile().get(0).getTeuid();
				}
				mbundle.putString("teuId", teuid);
				mbundle.putString("teupwd", teupwd);
				intent12.putExtras(mbundle);
				startActivity(intent12);
				break;

			}
		}
	}

	//2秒内连按两次back才会退出
	@Override
	public void onBackPressed() {
		// With currentBackPressedTime still 0, a press at 10000 ms differs by more than 2000, so
		// it shows the toast and records 10000; a second press at 11500 differs by 1500 and
		// finishes.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			Toast.makeText(MainHome.this, "再按一次返回键退出程序",
					Toast.LENGTH_SHORT).show();

		} else {
			finish();
		}
	}
}
