/*
 * Drives the locate, track-history and real-time position screens under Robolectric and checks
 * what each one draws on its Baidu map. Every test gets its map from a MapView by id and picks the
 * Marker overlays out of it. The shared App helpers do the rest: they build tab hosts and intents,
 * type text, pick dates, read toasts and wait for conditions. Location fixes and geocoder results
 * are set through Robolectric shadows before a screen starts. The tests then wait on the map or on
 * worker threads, because positions arrive asynchronously.
 */
package com.renlenor.personalsystem;

import static com.renlenor.personalsystem.App.idle;
import static com.renlenor.personalsystem.App.next;
import static com.renlenor.personalsystem.App.text;
import static com.renlenor.personalsystem.App.toast;
import static com.renlenor.personalsystem.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.renlenor.personalsystem.activity.HistoricalTrajectory;
import com.renlenor.personalsystem.activity.HistoricalTrajectoryGPS;
import com.renlenor.personalsystem.activity.Locate;
import com.renlenor.personalsystem.activity.Main_Tab;
import com.renlenor.personalsystem.activity.RollCallGPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs 9, 10 and 12: locate, history with playback, real-time location; and job 8's effect on them. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Before
	public void setUp() throws Exception {
		App.phone();
	}

	/**
	 * Casts the view found by id to MapView, so an id that names any other kind of view fails with
	 * ClassCastException.
	 */
	private static BaiduMap map(android.app.Activity activity, int id) {
		return ((MapView) activity.findViewById(id)).getMap();
	}

	/**
	 * Keeps only the Marker overlays, in the order getOverlays returns them, so get(0) further
	 * down means the first marker in that order.
	 */
	private static List<Marker> markers(BaiduMap map) {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker) {
				markers.add((Marker) o);
			}
		}
		return markers;
	}

	/**
	 * Uses the same text for the address line and the feature name, so a screen that reads either
	 * field shows the same place.
	 */
	private static Address address(String line, String city, double lat, double lng) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setLocality(city);
		a.setFeatureName(line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	@Test
	public void locateShowsTheVehicleTheCityAndFoundPlacesOnTheChosenMap() {
		Main_Tab tabs = App.personalTabs();
		// Toggles both switches on tab 2 before Locate exists, so the map settings asserted below
		// can only come from those clicks.
		tabs.getTabHost().setCurrentTab(2);
		tabs.getCurrentActivity().findViewById(R.id.switchview1).performClick();
		tabs.getCurrentActivity().findViewById(R.id.switchview2).performClick();
		// Lets the work posted by the clicks run before the tab changes back.
		idle();
		tabs.getTabHost().setCurrentTab(0);
		// This fix is deliberately different from the geocoded address, so the marker asserts
		// below can tell which source the screen used.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.17);
		fix.setLongitude(112.97);
		shadowOf((LocationManager) App.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// Only create() runs here, so the geocoder result set on the next line is in place before
		// start and resume.
		ActivityController<Locate> controller = Robolectric.buildActivity(Locate.class, App.open(tabs, 0)).create();
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(address("湖南省长沙市天心区书院路9号", "长沙市", 28.1356, 112.9842)));
		Locate locate = controller.start().postCreate(null).resume().visible().get();
		BaiduMap map = map(locate, R.id.locate_mapview);
		// Satellite type and traffic are the effect of the two switches clicked on tab 2.
		assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMapType());
		assertTrue(map.isTrafficEnabled());
		idle();
		assertEquals("定位", text(locate, R.id.myTitle));

		// The MapView's first child is the info button read below, so a child count above zero
		// shows that the position has been drawn.
		until(() -> ((ViewGroup) locate.findViewById(R.id.locate_mapview)).getChildCount() > 0, 10000);
		// The marker and the map centre sit at the geocoded 28.1356/112.9842, not at the fix
		// 28.17/112.97.
		Marker car = markers(map).get(0);
		assertEquals(28.1356, car.getPosition().latitude, 1e-9);
		assertEquals(112.9842, car.getPosition().longitude, 1e-9);
		assertEquals(28.1356, map.getMapStatus().target.latitude, 1e-9);
		Button info = (Button) ((ViewGroup) locate.findViewById(R.id.locate_mapview)).getChildAt(0);
		assertEquals("设备名：湘A20001\n 时间：2026-11-25 18:30:00\n 地址：湖南省长沙市天心区书院路9号", info.getText().toString());

		App.type(locate, R.id.edit, "书院路");
		// The search button is located as the second child of the edit box's parent.
		Button search = (Button) ((ViewGroup) locate.findViewById(R.id.edit).getParent()).getChildAt(1);
		search.performClick();
		idle();
		// Two markers after the search: the vehicle and the one place the geocoder returned.
		assertEquals(2, markers(map).size());
		// An empty geocoder list makes the same search end in the no-data toast instead of a
		// marker.
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(new ArrayList<Address>());
		search.performClick();
		idle();
		assertEquals("沒有搜索到數據", toast());
	}

	@Test
	public void locateOfAVehicleTheServerRefusesSaysSo() {
		Main_Tab tabs = App.enterpriseTabs(0);
		// The saved teupwd value has to be in the config preferences before the screen opens,
		// because setup() starts the request.
		App.app().getSharedPreferences("config", 0).edit().putString("teupwd", "0000").commit();
		Locate locate = Robolectric.buildActivity(Locate.class, App.open(tabs, 0)).setup().get();
		String error = locate.getString(R.string.Locate_Error);
		until(() -> error.equals(toast()), 10000);
		assertTrue(markers(map(locate, R.id.locate_mapview)).isEmpty());
	}

	@Test
	public void realTimeLocationShowsThePositionAndFetchesItAgain() throws Exception {
		Main_Tab tabs = App.enterpriseTabs(0);
		ActivityController<RollCallGPS> controller = Robolectric.buildActivity(RollCallGPS.class, App.open(tabs, 3)).setup();
		RollCallGPS roll = controller.get();
		BaiduMap map = map(roll, R.id.rollcall_mapview);
		// the timer's own thread fires before the first position has come
		List<Throwable> errors = new ArrayList<Throwable>();
		// Runs the timer task on a plain thread so that an uncaught exception lands in errors and
		// is not lost.
		Thread timer = new Thread(roll.task);
		timer.setUncaughtExceptionHandler((thread, e) -> errors.add(e));
		timer.start();
		timer.join();
		// Comparing with an empty list puts any caught exception into the failure message.
		assertEquals(new ArrayList<Throwable>(), errors);
		until(() -> !markers(map).isEmpty(), 10000);
		assertEquals(28.2882, markers(map).get(0).getPosition().latitude, 1e-9);
		assertEquals(15f, map.getMapStatus().zoom, 0);
		// Waits for the screen's threads to end before map.clear(), so a late result from the
		// first fetch cannot add a marker after the clear.
		App.threadsEnd(RollCallGPS.class, 10000);
		map.clear();
		// A second run on the test thread must fetch again, because the clear left no marker.
		roll.task.run();
		until(() -> !markers(map).isEmpty(), 10000);
		assertEquals(113.0258, markers(map).get(0).getPosition().longitude, 1e-9);
		roll.findViewById(R.id.back_button).performClick();
		assertTrue(roll.isFinishing());
		controller.pause().stop().destroy();
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// this proves destroy stopped the timer.
		assertThrows(IllegalStateException.class, () -> roll.timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	/**
	 * The month is fixed at 11; the hours are typed as text and can be empty.
	 */
	private static void query(HistoricalTrajectory screen, int startDay, String startHour, int endDay, String endHour) {
		App.pickDate(screen, R.id.star_time_btn, 2026, 11, startDay);
		App.pickDate(screen, R.id.end_time_btn, 2026, 11, endDay);
		App.type(screen, R.id.star_time_hh, startHour);
		App.type(screen, R.id.end_time_hh, endHour);
		screen.findViewById(R.id.fix).performClick();
	}

	@Test
	public void historyPlaysTheTrackBackOnePointASecond() {
		HistoricalTrajectory screen = Robolectric.buildActivity(HistoricalTrajectory.class, App.open(App.enterpriseTabs(0), 1)).setup().get();
		query(screen, 20, "9", 20, "10");
		assertEquals("2026-11-20", text(screen, R.id.star_time));
		assertEquals("2026-11-20", text(screen, R.id.end_time));
		HistoricalTrajectoryGPS play = next(HistoricalTrajectoryGPS.class, 15000);
		BaiduMap map = map(play, R.id.historical_mapview);
		// The polyline is the first overlay, added before any marker.
		Polyline track = (Polyline) map.getOverlays().get(0);
		assertEquals(4, track.getPoints().size());
		long begin = System.currentTimeMillis();
		until(() -> markers(map).get(0).getPosition().latitude == 28.2762, 10000);
		// More than 1.5 s passes before the marker reaches 28.2762, which fits one step a second
		// over the four points.
		assertTrue(System.currentTimeMillis() - begin > 1500);
		long reached = System.currentTimeMillis();
		// After another 1.5 s the marker has not moved, and only the polyline and one marker
		// remain.
		until(() -> System.currentTimeMillis() - reached > 1500, 10000);
		assertEquals(28.2762, markers(map).get(0).getPosition().latitude, 1e-9);
		assertEquals(2, map.getOverlays().size());
	}

	@Test
	public void historyKeepsToSeventyTwoHoursAfterTheStart() throws Exception {
		HistoricalTrajectory screen = Robolectric.buildActivity(HistoricalTrajectory.class, App.open(App.enterpriseTabs(0), 1)).setup().get();
		// Day 20 hour 0 to day 23 hour 1 is 73 hours, one over the 72-hour limit.
		query(screen, 20, "0", 23, "1");
		assertEquals("只能查询不超过三天的轨迹记录", toast());
		// An end hour before the start hour on the same day is refused with the same toast.
		query(screen, 21, "5", 21, "4");
		assertEquals("只能查询不超过三天的轨迹记录", toast());
		// Cleared first so that the wait below sees only the flag set by this query's reply.
		Variable.receiveFlag = false;
		// Empty hours on day 20 and day 22 are accepted.
		query(screen, 20, "", 22, "");
		until(() -> Variable.receiveFlag, 10000);
		long sent = System.currentTimeMillis();
		until(() -> System.currentTimeMillis() - sent > 500, 1000);
		// the screen is busy while the reply's poller calls twice: the reply opens one playback
		Thread.sleep(10000);
		// Exactly one start is queued: after it is taken, peekNextStartedActivity is null.
		until(() -> shadowOf(App.app()).peekNextStartedActivity() != null, 1000);
		ActivityController<HistoricalTrajectoryGPS> controller = Robolectric
				.buildActivity(HistoricalTrajectoryGPS.class, shadowOf(App.app()).getNextStartedActivity()).setup();
		assertNull(shadowOf(App.app()).peekNextStartedActivity());
		BaiduMap map = map(controller.get(), R.id.historical_mapview);
		assertEquals(10, ((Polyline) map.getOverlays().get(0)).getPoints().size());
		// playback ends with the screen
		controller.pause().stop().destroy();
		// Lets any step already posted run, so the latitude read next is final for a playback that
		// has stopped.
		Thread.sleep(200);
		idle();
		double at = markers(map).get(0).getPosition().latitude;
		long left = System.currentTimeMillis();
		until(() -> System.currentTimeMillis() - left > 1500, 3000);
		assertEquals(at, markers(map).get(0).getPosition().latitude, 0);
	}
}
