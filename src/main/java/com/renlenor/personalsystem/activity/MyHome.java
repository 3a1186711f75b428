/*
 * Shows the user's name, address and a vehicle owner phone number from a User passed in the Intent
 * under "user", and closes the screen only on a second back press within two seconds. onCreate
 * reads the user and its vehicle list, then setupView finds the text views that fillData fills.
 */
package com.renlenor.personalsystem.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.beans.Vechile;

import java.util.List;

/**
 * 我的車車-基本信息
 */
public class MyHome extends BaseActivity{
	
	public TextView OWNERTEL;
	public TextView License;
	public User user = null;
	public TextView Teuid;
	public TextView TETEL;
	public TextView mTv_UserAddr;
	private TextView mTv_UserName;
	private List<Vechile> listVechiles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.my_info);
		
		super.onCreate(savedInstanceState);

		user = (User) getIntent().getSerializableExtra("user");
		
		listVechiles = user.getVechile();
		
		setupView();
		
		setListener();
		
		fillData();
	}

	@Override
	public void setupView() {
		mTv_UserName = (TextView) findViewById(R.id.txtUserName);	
		mTv_UserAddr = (TextView) findViewById(R.id.txtUserAddress);
		OWNERTEL = (TextView) findViewById(R.id.OWNERTEL);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void fillData() {
		
		if (user !=null) {
			String username = user.getUserName();
			String userAddr = user.getAddr();
			
			// A null or empty name or address leaves the layout's own text in place.
			if (username != null && !username.equals("")) {
				mTv_UserName.setText(username);
			}
			
			if (userAddr != null && !userAddr.equals("")) {
				mTv_UserAddr.setText(userAddr);
			}
			
			if (listVechiles != null) {
				// Every vehicle writes to the same view, so the last vehicle's owner phone is what
				// stays shown; an empty list leaves the view unchanged.
				for (Vechile Vechile_element : listVechiles) {
					OWNERTEL.setText(Vechile_element.getOwnerTel());
				}
			}
		}
	}	
	
	/** 保存上一次点击back键的时间  */
	private long currentBackPressedTime = 0;
	/** 两次点击back键事件的最短间隔  */
	private static final int BACK_PRESSED_INTERVAL = 2000;
	
	/**
	 * 
	 * 双击返回键退出应用程序
	 * 
	 */
	@Override
	public void onBackPressed() {
			// A first press, or one more than 2000 ms after the recorded one, stores the time and
			// shows a hint; a press within 2000 ms finishes the activity.
			if ( System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
				currentBackPressedTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
			}else {
				finish();	
			}
	}
}
