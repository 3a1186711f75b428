/*
 * Robolectric tests of the screens after login, run against the local test server. They check that
 * each tab receives the tab screen's extras, that the home grid's tiles open the right screens for
 * enterprise and personal users, what the my-info page shows, and that the map switches persist in
 * config.
 */
package com.renlenor.personalsystem;

import static com.renlenor.personalsystem.App.idle;
import static com.renlenor.personalsystem.App.tap;
import static com.renlenor.personalsystem.App.text;
import static com.renlenor.personalsystem.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;

import com.renlenor.personalsystem.activity.AlarmRecording;
import com.renlenor.personalsystem.activity.Company_list_itme;
import com.renlenor.personalsystem.activity.HistoricalTrajectory;
import com.renlenor.personalsystem.activity.Locate;
import com.renlenor.personalsystem.activity.MainHome;
import com.renlenor.personalsystem.activity.Main_Tab;
import com.renlenor.personalsystem.activity.Mileage;
import com.renlenor.personalsystem.activity.MyHome;
import com.renlenor.personalsystem.activity.RollCallGPS;
import com.renlenor.personalsystem.activity.Setup;
import com.renlenor.personalsystem.util.ConstantS;
import com.renlenor.personalsystem.view.SwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 to 8: the main tabs, the home grid, my info and the map settings. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh SD card folder and a config that points at the test server.
		App.phone();
	}

	@Test
	public void eachTabGetsTheTabsExtras() {
		// Row 0 of the vehicle list is picked, so the home tab's LICENSE and teupwd extras name
		// that vehicle.
		Main_Tab tabs = App.enterpriseTabs(0);
		MainHome home = (MainHome) tabs.getCurrentActivity();
		assertEquals("湘A10001", home.getIntent().getStringExtra("LICENSE"));
		assertEquals("8001", home.getIntent().getStringExtra("teupwd"));
		// Switching tabs starts that tab's activity, which gets the same extras that Main_Tab
		// copied.
		tabs.getTabHost().setCurrentTab(1);
		MyHome my = (MyHome) tabs.getCurrentActivity();
		assertEquals("湘A10001", my.getIntent().getStringExtra("teuId"));
		assertEquals("renlenor", text(my, R.id.txtUserName));
		tabs.getTabHost().setCurrentTab(2);
		assertTrue(tabs.getCurrentActivity() instanceof Setup);
	}

	@Test
	public void enterpriseGridOpensEachScreenWithTheChosenVehicle() {
		// Row 1 is picked here, so every opened screen must carry the second vehicle rather than
		// the first.
		MainHome home = (MainHome) App.enterpriseTabs(1).getCurrentActivity();
		// Enterprise users get six tiles, and the last one is for choosing a vehicle.
		assertEquals("[定位, 历史轨迹, 里程统计, 实时定位, 报警记录, 设备选择]", home.title.toString());
		GridView grid = (GridView) home.findViewById(R.id.groupview);
		assertEquals(6, grid.getAdapter().getCount());
		Class<?>[] screens = { Locate.class, HistoricalTrajectory.class, Mileage.class, RollCallGPS.class, AlarmRecording.class };
		// The first five tiles are tapped in order, and each must open its own screen with the
		// chosen vehicle's ids and the same user.
		for (int i = 0; i < screens.length; i++) {
			tap(grid, i);
			Intent intent = shadowOf(App.app()).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("湘A10002", intent.getStringExtra("teuId"));
			assertEquals("8002", intent.getStringExtra("teupwd"));
			assertEquals("renlenor", ((com.renlenor.personalsystem.beans.User) intent.getSerializableExtra("user")).getUserName());
		}
		tap(grid, 5);
		// The sixth tile goes back to the vehicle list.
		assertEquals(Company_list_itme.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void personalGridUsesTheOwnVehicleAndBackTwiceExits() {
		Main_Tab tabs = App.personalTabs();
		MainHome home = (MainHome) tabs.getCurrentActivity();
		GridView grid = (GridView) home.findViewById(R.id.groupview);
		// Personal users get one tile fewer than enterprise users.
		assertEquals(5, grid.getAdapter().getCount());
		// Tile 3 here only checks that the user's own vehicle ids are passed along.
		tap(grid, 3);
		Intent intent = shadowOf(App.app()).getNextStartedActivity();
		assertEquals("湘A20001", intent.getStringExtra("teuId"));
		assertEquals("9001", intent.getStringExtra("teupwd"));
		// The first back press only shows a warning toast, and a second press finishes the screen.
		home.onBackPressed();
		assertEquals("再按一次返回键退出程序", toast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void myInfoShowsTheUserAndTheOwnersPhone() {
		Main_Tab tabs = App.personalTabs();
		tabs.getTabHost().setCurrentTab(1);
		MyHome my = (MyHome) tabs.getCurrentActivity();
		// The my-info tab shows the account name, the address and the owner's phone.
		assertEquals("zhangsan", text(my, R.id.txtUserName));
		assertEquals("湖南省长沙市天心区书院路9号", text(my, R.id.txtUserAddress));
		assertEquals("13800000001", text(my, R.id.OWNERTEL));
	}

	@Test
	public void mapSwitchesAreKeptInConfig() {
		Main_Tab tabs = App.personalTabs();
		tabs.getTabHost().setCurrentTab(2);
		Setup setup = (Setup) tabs.getCurrentActivity();
		// Turning on the satellite and traffic switches writes both flags to config; idle runs
		// pending main-looper tasks before config is read.
		setup.findViewById(R.id.switchview1).performClick();
		setup.findViewById(R.id.switchview2).performClick();
		idle();
		SharedPreferences config = App.app().getSharedPreferences("config", 0);
		assertTrue(config.getBoolean(ConstantS.satellite_map, false));
		assertTrue(config.getBoolean(ConstantS.road_status, false));
		// Turning traffic off stores false, and the check uses a default of true so that a missing
		// key would fail.
		setup.findViewById(R.id.switchview2).performClick();
		idle();
		assertFalse(config.getBoolean(ConstantS.road_status, true));
		// A new Setup reads config when it starts and shows the saved satellite state with the on
		// drawable.
		Setup again = org.robolectric.Robolectric.buildActivity(Setup.class).setup().get();
		SwitchView satellite = (SwitchView) again.findViewById(R.id.switchview1);
		assertEquals(shadowOf(satellite.getDrawable()).getCreatedFromResId(), R.drawable.switch_on);
	}
}
