/*
 * Runs the mileage, alarm and fuel screens and checks the list rows they show from the local
 * server. The helpers unwrap the footer adapter to count rows, build single row views, and click
 * the footer's load-more button. A query picks dates, presses the query button and then waits for
 * the next started list screen. A first page holds at most 20 rows, and load-more adds the rest.
 */
package com.renlenor.personalsystem;

import static com.renlenor.personalsystem.App.idle;
import static com.renlenor.personalsystem.App.next;
import static com.renlenor.personalsystem.App.pickDate;
import static com.renlenor.personalsystem.App.text;
import static com.renlenor.personalsystem.App.toast;
import static com.renlenor.personalsystem.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.renlenor.personalsystem.Service.CarQueryService;
import com.renlenor.personalsystem.activity.AlarmRecording;
import com.renlenor.personalsystem.activity.FuelConsumptionStatistics;
import com.renlenor.personalsystem.activity.Fuel_Fuel_list;
import com.renlenor.personalsystem.activity.ImPrFule_ImPrFule_list;
import com.renlenor.personalsystem.activity.Main_Tab;
import com.renlenor.personalsystem.activity.Mileage;
import com.renlenor.personalsystem.activity.Mileage_Mileage_List;
import com.renlenor.personalsystem.activity.ReFuel_ReFuel_list;
import com.renlenor.personalsystem.beans.FuelStatistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 13 and 14: mileage, alarms and fuel with its three lists. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Before
	public void setUp() throws Exception {
		App.phone();
	}

	/** The rows a list shows now, without its footer. */
	private static ListAdapter rows(Activity screen, int list) {
		ListAdapter adapter = ((ListView) screen.findViewById(list)).getAdapter();
		// A list with a footer wraps its adapter, so counting the outer adapter would include the
		// footer.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static View row(Activity screen, int list, int position) {
		// Passes null as convertView, so every call inflates a fresh row.
		return rows(screen, list).getView(position, null, (ListView) screen.findViewById(list));
	}

	/**
	 * The load-more button is looked up inside the ListView because it lives in the list's footer.
	 */
	private static void loadMore(Activity screen, int list) {
		((ListView) screen.findViewById(list)).findViewById(R.id.bt_load).performClick();
	}

	@Test
	public void mileageListsTheDaysOfAtMostThirtyOneDays() {
		Mileage mileage = Robolectric.buildActivity(Mileage.class, App.open(App.enterpriseTabs(0), 2)).setup().get();
		mileage.findViewById(R.id.fix).performClick();
		assertEquals("请选择日期", toast());
		pickDate(mileage, R.id.star_time_btn, 2026, 11, 1);
		// The first of one month to the third of the next is 33 days, over the limit of 31.
		pickDate(mileage, R.id.exit_time_btn, 2026, 12, 3);
		mileage.findViewById(R.id.fix).performClick();
		assertEquals("只能统计不超过31天的里程", toast());
		// The first to the 25th is 25 days, which is accepted; 20 rows show first and load-more
		// brings the total to 25.
		pickDate(mileage, R.id.exit_time_btn, 2026, 11, 25);
		assertEquals("2026-11-01", text(mileage, R.id.star_time));
		mileage.findViewById(R.id.fix).performClick();
		Mileage_Mileage_List list = next(Mileage_Mileage_List.class, 15000);
		assertEquals(20, rows(list, R.id.mileage_list).getCount());
		assertEquals("2026-11-01", text(row(list, R.id.mileage_list, 0), R.id.mileage_Time));
		assertEquals("62.5公里", text(row(list, R.id.mileage_list, 0), R.id.mileage_Total));
		loadMore(list, R.id.mileage_list);
		assertEquals(25, rows(list, R.id.mileage_list).getCount());
		assertEquals("数据加载到最后", toast());
	}

	@Test
	public void alarmTaskFetchesTheVehiclesAlarms() {
		AlarmRecording alarms = Robolectric.buildActivity(AlarmRecording.class, App.open(App.enterpriseTabs(0), 4)).setup().get();
		// Runs the screen's task directly instead of waiting for its timer.
		alarms.task.run();
		until(() -> rows(alarms, R.id.alarm_listview) != null, 10000);
		assertEquals(4, rows(alarms, R.id.alarm_listview).getCount());
		View first = row(alarms, R.id.alarm_listview, 0);
		assertEquals("湘A10001", text(first, R.id.name));
		assertEquals("车速过快", text(first, R.id.alarmType));
		assertEquals("2026-11-18 07:42:10", text(first, R.id.time));
		assertEquals("96km/h", text(first, R.id.qianmi));
		ListAdapter shown = rows(alarms, R.id.alarm_listview);
		alarms.task.run();
		// The wait compares adapter objects, so it passes once the second run has set a new
		// adapter, even though the count stays 4.
		until(() -> rows(alarms, R.id.alarm_listview) != shown, 10000);
		assertEquals(4, rows(alarms, R.id.alarm_listview).getCount());
		// Lets the fetch threads end before back is pressed.
		App.threadsEnd(AlarmRecording.class, 3000);
		alarms.findViewById(R.id.back_button).performClick();
		assertTrue(alarms.isFinishing());
	}

	/** Opens the fuel screen with the extras that the home grid gives the other screens. */
	private static FuelConsumptionStatistics fuel(Main_Tab tabs) {
		Intent extras = App.open(tabs, 2);
		// The extras come from the home grid's intent for position 2, but the target class is set
		// explicitly.
		Intent intent = new Intent(App.app(), FuelConsumptionStatistics.class).putExtras(extras);
		FuelConsumptionStatistics fuel = Robolectric.buildActivity(FuelConsumptionStatistics.class, intent).setup().get();
		pickDate(fuel, R.id.star_time_btn, 2026, 11, 1);
		pickDate(fuel, R.id.exit_time_btn, 2026, 11, 25);
		return fuel;
	}

	private static <T extends Activity> T query(FuelConsumptionStatistics fuel, int type, Class<T> list) {
		((Spinner) fuel.findViewById(R.id.planets_spinner)).setSelection(type);
		// Lets the spinner's selection listener run before the query button is clicked.
		idle();
		fuel.findViewById(R.id.fix).performClick();
		return next(list, 10000);
	}

	@Test
	public void fuelTypesOpenTheirListsWithTheServersRows() {
		FuelConsumptionStatistics fuel = fuel(App.enterpriseTabs(0));
		Fuel_Fuel_list used = query(fuel, 0, Fuel_Fuel_list.class);
		assertEquals(20, rows(used, R.id.fuel_list_prpor).getCount());
		assertEquals("6.9", text(row(used, R.id.fuel_list_prpor, 0), R.id.fuel_total));
		assertEquals("62.5", text(row(used, R.id.fuel_list_prpor, 0), R.id.Mileage));
		assertEquals("2026-11-01 00:00:00", text(row(used, R.id.fuel_list_prpor, 0), R.id.fuel_time));
		loadMore(used, R.id.fuel_list_prpor);
		assertEquals(25, rows(used, R.id.fuel_list_prpor).getCount());
		// The file saved by the fuel query holds all 25 rows, not just the 20 shown first.
		FuelStatistics saved = new CarQueryService().setAccessTokenMileage("FuelData.xml");
		assertEquals(25, saved.getFuelDatas().size());

		ReFuel_ReFuel_list refuel = query(fuel, 1, ReFuel_ReFuel_list.class);
		assertEquals(3, rows(refuel, R.id.fuel_list_prpor).getCount());
		assertEquals("45.5", text(row(refuel, R.id.fuel_list_prpor, 1), R.id.Come_Total));
		assertEquals("2026-11-12 16:20:00", text(row(refuel, R.id.fuel_list_prpor, 1), R.id.Come_Statistics));

		ImPrFule_ImPrFule_list theft = query(fuel, 2, ImPrFule_ImPrFule_list.class);
		assertEquals(2, rows(theft, R.id.fuel_list_prpor).getCount());
		assertEquals("2026-11-22 03:40:00", text(row(theft, R.id.fuel_list_prpor, 1), R.id.TouYou_Time));
	}

	@Test
	public void shortFuelListsShowEachRowOnceAndTheftListLoadsMore() {
		FuelConsumptionStatistics fuel = fuel(App.personalTabs());
		Fuel_Fuel_list used = query(fuel, 0, Fuel_Fuel_list.class);
		// With two rows in the reply, the list shows exactly two, with no duplicates.
		assertEquals(2, rows(used, R.id.fuel_list_prpor).getCount());
		assertEquals("34.5", text(row(used, R.id.fuel_list_prpor, 1), R.id.Mileage));

		FuelConsumptionStatistics other = fuel(App.enterpriseTabs(1));
		ImPrFule_ImPrFule_list theft = query(other, 2, ImPrFule_ImPrFule_list.class);
		assertEquals(20, rows(theft, R.id.fuel_list_prpor).getCount());
		loadMore(theft, R.id.fuel_list_prpor);
		// A different vehicle has 24 theft rows: 20 on the first page and 4 more after load-more.
		assertEquals(24, rows(theft, R.id.fuel_list_prpor).getCount());
	}

	@Test
	public void fuelWithoutDatesIsRefused() {
		Intent intent = new Intent(App.app(), FuelConsumptionStatistics.class).putExtras(App.open(App.personalTabs(), 2));
		FuelConsumptionStatistics fuel = Robolectric.buildActivity(FuelConsumptionStatistics.class, intent).setup().get();
		fuel.findViewById(R.id.fix).performClick();
		assertEquals("请选择日期", toast());
		// Clears the toasts shown so far, so the next assertion is about a new toast.
		ShadowToast.reset();
		pickDate(fuel, R.id.star_time_btn, 2026, 11, 1);
		// A start date alone is still refused.
		fuel.findViewById(R.id.fix).performClick();
		assertEquals("请选择日期", toast());
	}
}
