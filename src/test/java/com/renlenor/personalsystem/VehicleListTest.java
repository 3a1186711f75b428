/*
 * Robolectric tests of the vehicle list and its plate search, run as on a phone after logging in.
 * setUp leaves the list activity in a field, and each test then clicks through it. The checks read
 * the next activity's intent extras and the "config" shared preferences, which hold the picked
 * vehicle's id and password.
 */
package com.renlenor.personalsystem;

import static com.renlenor.personalsystem.App.login;
import static com.renlenor.personalsystem.App.next;
import static com.renlenor.personalsystem.App.tap;
import static com.renlenor.personalsystem.App.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.renlenor.personalsystem.activity.Company_list_itme;
import com.renlenor.personalsystem.activity.Main_Tab;
import com.renlenor.personalsystem.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3, the vehicle list, and job 4, the vehicle search. */
@RunWith(RobolectricTestRunner.class)
public class VehicleListTest {
	/**
	 * The list activity that setUp reaches after login; each test starts from it.
	 */
	private Company_list_itme list;

	@Before
	public void setUp() throws Exception {
		App.phone();
		App.login(login(), R.id.rb1, "renlenor", "123456");
		list = next(Company_list_itme.class, 10000);
	}

	@Test
	public void tenRowsThenLoadMoreAddsTheRest() {
		ListView rows = (ListView) list.findViewById(R.id.Companylist);
		// The list has a footer, so getAdapter returns a HeaderViewListAdapter; the wrapped
		// adapter counts data rows only, ten on the first page.
		assertEquals(10, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		// The load-more button lives in the footer, so it is found through the ListView.
		rows.findViewById(R.id.bt_load).performClick();
		assertEquals(12, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
		assertEquals("数据加载到最后", toast());
		// After the last two rows arrive (12 in all) the footer is removed, so no further load is
		// offered.
		assertEquals(0, rows.getFooterViewsCount());
	}

	@Test
	public void pickingARowKeepsTheVehicleAndOpensTheTabs() {
		// Index 2 is the third row, which the assertions below show is plate 湘A10003 with password
		// 8003.
		tap((ListView) list.findViewById(R.id.Companylist), 2);
		Main_Tab tabs = next(Main_Tab.class, 1000);
		assertEquals("湘A10003", tabs.getIntent().getStringExtra("LICENSE"));
		assertEquals("湘A10003", tabs.getIntent().getStringExtra("teuId"));
		assertEquals("8003", tabs.getIntent().getStringExtra("teupwd"));
		SharedPreferences config = App.app().getSharedPreferences("config", 0);
		assertEquals("湘A10003", config.getString("TEUID", null));
		assertEquals("8003", config.getString("teupwd", null));
		// The list finishes itself once the tabs open.
		assertTrue(list.isFinishing());
	}

	@Test
	public void searchFiltersPlatesAsTypedAndOpensTheTabs() {
		list.findViewById(R.id.actionbar_search_icon).performClick();
		SearchActivity search = next(SearchActivity.class, 1000);
		ListView plates = (ListView) search.findViewById(R.id.list);
		assertEquals(12, plates.getAdapter().getCount());
		SearchView query = (SearchView) search.getActionBar().getCustomView().findViewById(R.id.search_view);
		// Passing false filters without submitting, so the count drops from 12 to 3 as soon as the
		// text changes.
		query.setQuery("A1001", false);
		assertEquals(3, plates.getAdapter().getCount());
		query.setQuery("0001", false);
		assertEquals("湘A10001", plates.getAdapter().getItem(0));
		tap(plates, 0);
		Main_Tab tabs = next(Main_Tab.class, 1000);
		assertEquals("8001", tabs.getIntent().getStringExtra("teupwd"));
		assertEquals("湘A10001", App.app().getSharedPreferences("config", 0).getString("TEUID", null));
	}

	@Test
	public void backFromTheSearchReturnsToTheList() {
		list.findViewById(R.id.actionbar_search_icon).performClick();
		next(SearchActivity.class, 1000).onBackPressed();
		// Back brings up a list again that shows only the first ten rows.
		Company_list_itme again = next(Company_list_itme.class, 1000);
		assertEquals(10, ((HeaderViewListAdapter) ((ListView) again.findViewById(R.id.Companylist)).getAdapter())
				.getWrappedAdapter().getCount());
	}
}
