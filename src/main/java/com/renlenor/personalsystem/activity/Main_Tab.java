/*
 * Builds a three-tab screen with one hosted activity per tab, and passes every extra this activity
 * was started with to each tab's activity.
 */
package com.renlenor.personalsystem.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TextView;

import com.renlenor.personalsystem.R;

/**
 * 主界面的三个标签：首页、我的信息、设置，每个标签都带上本界面收到的数据
 */
public class Main_Tab extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "home", "首页", MainHome.class);
		addTab(tabHost, "myinfo", "我的信息", MyHome.class);
		addTab(tabHost, "setup", "设置", Setup.class);
	}

	private void addTab(TabHost tabHost, String tag, String title, Class<?> cls) {
		// The tab is inflated against the tab widget but not attached, so the widget's layout
		// params apply once addTab attaches it.
		TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_main_nav, tabHost.getTabWidget(), false);
		tab.setText(title);
		Intent intent = new Intent(this, cls);
		// Copying the starting intent's extras gives each tab the same data this screen received.
		intent.putExtras(getIntent());
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tab).setContent(intent));
	}
}
