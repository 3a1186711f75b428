/*
 * Base for this program's screens: onCreate checks for a network connection and then an SD card.
 * Only when both are present does it run the subclass's setupView, setListener and fillData, in
 * that order. It also provides a toast helper and show and hide animations for a loading panel.
 */
package com.renlenor.personalsystem.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenor.personalsystem.Service.CarQueryService;
import com.renlenor.personalsystem.utills.FileTool;
import com.renlenor.personalsystem.utills.NetWorkTool;

public abstract class BaseActivity extends Activity {
	public RelativeLayout mRelativeLoading;	
	public CarQueryService myService;
	public ImageButton mImageBack;
	public TextView mTextViewTitle;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isConnection = NetWorkTool.isConnect(this);
		boolean isExsitSdcd = FileTool.isSDCard();
		// Only the first failing check is reported, and in either failure case the three template
		// methods are not called.
		if (!isConnection) {
			showToast("网络连接失败");
		} else if (!isExsitSdcd) {
			showToast("未检查到sd卡");
		} else {
			setupView();
			setListener();
			fillData();
		}
	}
	
	public abstract void setupView();
	public abstract void setListener();
	public abstract void fillData();
	
	/**
	 * mRelativeLoading must be assigned by the subclass before this is called; the panel grows
	 * from zero scale and fades in over one second.
	 */
	public void showLoading() {
		mRelativeLoading.setVisibility(View.VISIBLE);

		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(1000);
		ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1);
		sa.setDuration(1000);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		mRelativeLoading.setAnimation(set);
		mRelativeLoading.startAnimation(set);
	}

	public void hideLoading() {

		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(1000);
		ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0);
		sa.setDuration(1000);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(sa);
		set.addAnimation(aa);
		mRelativeLoading.setAnimation(set);
		mRelativeLoading.startAnimation(set);
		// Visibility becomes INVISIBLE right after the one-second shrink-and-fade animation is
		// started.
		mRelativeLoading.setVisibility(View.INVISIBLE);
	}
	
	/** 显示文本短消息 */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
