/*
 * Lets the user toggle satellite map and traffic display, storing each choice in the "config"
 * preferences that RollCallGPS reads when it builds its map. Both switches start from the stored
 * values, and each change is posted as message 256 or 512 to a main-thread Handler that writes the
 * matching key. Back must be pressed twice within two seconds to close the screen.
 */
package com.renlenor.personalsystem.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.util.ConstantS;
import com.renlenor.personalsystem.view.SwitchView;

/**
 * 
 * 设置的操作
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class Setup extends Activity {
	/**
	 * Time of the last back press that showed the toast; starting at 0 means the first press
	 * always shows it.
	 */
	private long currentBackPressedTime = 0;
	private static final int BACK_PRESSED_INTERVAL = 2000;
	private SwitchView switchView1, switchView2;

	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		sp = getSharedPreferences("config",
				MODE_PRIVATE);
		boolean is_satellite_map = sp.getBoolean(
				ConstantS.satellite_map, false);
		boolean is_road_status = sp.getBoolean(ConstantS.road_status,
				false);

		switchView1 = (SwitchView) findViewById(R.id.switchview1);
		switchView1.setSwitchStatus(is_satellite_map);
		switchView1
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean open, View v) {
						Message message = new Message();
						message.obj = open;
						message.what = 256;
						handler.sendMessage(message);
					}
				});

		switchView2 = (SwitchView) findViewById(R.id.switchview2);
		switchView2.setSwitchStatus(is_road_status);
		switchView2
				.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
					@Override
					public void onSwitchChanged(boolean open, View v) {
						Message message = new Message();
						message.obj = open;
						message.what = 512;
						handler.sendMessage(message);

					}
				});

	}

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast; a second at 11500 ms is 1500 ms later and
		// finishes; one at 12500 ms instead shows the toast again and restarts the window.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			Toast.makeText(Setup.this, "再按一次返回键退出程序",
					Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

	/**
	 * Created with the activity on the main thread; message.obj carries the switch state as a
	 * boxed Boolean, unboxed below.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 256) {
				boolean is = (Boolean) msg.obj;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(ConstantS.satellite_map, is);
				// commit() writes synchronously and returns only after the value is stored.
				editor.commit();
			} else if (msg.what == 512) {
				boolean is = (Boolean) msg.obj;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(ConstantS.road_status, is);
				editor.commit();
			}
		};
	};

}
