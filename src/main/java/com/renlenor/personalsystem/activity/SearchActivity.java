/*
 * Lists the license plates of vehicles passed in by the intent and filters them as the user types
 * in a SearchView placed in the action bar. Picking a plate looks up that vehicle's id and
 * password, saves them to the "config" preferences and opens Main_Tab with them. Back returns to
 * Company_list_itme with the same user and vehicle list. mAL holds every plate once loadObjects
 * has run, and each filter builds a fresh adapter from it.
 */
package com.renlenor.personalsystem.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.beans.Vechile;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 用于查询的activity
 */
@SuppressLint("NewApi")
public class SearchActivity extends Activity implements
		SearchView.OnQueryTextListener {
	/**
	 * Elements are cast to Vechile wherever they are read; the intent must supply this list, since
	 * loadObjects iterates it directly.
	 */
	ArrayList vechiles;
	public String teiID, teipwd;
	public User user;
	private ListView mListView;
	private SearchView mSearchView;
	/**
	 * Unfiltered plates in list order; searchItem always filters from this, so clearing the query
	 * restores the full list.
	 */
	private ArrayList<String> mAL = new ArrayList<String>();
	private Object[] name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		Intent intent = this.getIntent();
		vechiles = intent.getParcelableArrayListExtra("vechiles");
		user = (User) intent.getSerializableExtra("user");

		// initial actionBar
		initActionbar();
		// load object
		name = loadObjects();

		// initial listview
		mListView = (ListView) findViewById(R.id.list);
		// simple_list_item_1 rows carry the TextView id text1, which ItemClickEvent reads.
		mListView.setAdapter(new ArrayAdapter(getApplicationContext(),
				android.R.layout.simple_list_item_1, name));

		// add listener to action bar's search view
		mSearchView.setOnQueryTextListener(this);
		// Filtering runs on every text change, so no submit button is needed and onQueryTextSubmit
		// does nothing.
		mSearchView.setSubmitButtonEnabled(false);

		// add click listener to listview's itme
		mListView.setOnItemClickListener(new ItemClickEvent());
	}

	/**
	 * 自定义actionbar
	 */
	public void initActionbar() {
		// Hides the stock icon and title and shows the inflated search layout in their place;
		// mSearchView must be found here before onCreate attaches the listener.
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true); 
		View mTitleView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.search, null);
		getActionBar().setCustomView(mTitleView,
				new android.app.ActionBar.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mSearchView = (SearchView) mTitleView.findViewById(R.id.search_view);
	}

	/**
	 * 根据字符串查找数据中的匹配项
	 */
	public Object[] searchItem(String name) {
		ArrayList<String> mSearchList = new ArrayList<String>();
		for (int i = 0; i < mAL.size(); i++) {
			// Case-sensitive substring match: query "A1" keeps "XA12" but not "xa12", and an empty
			// query keeps every plate because indexOf("") is 0.
			if (mAL.get(i).indexOf(name) != -1) {
				mSearchList.add(mAL.get(i));
			}
		}
		return mSearchList.toArray();
	}

	/**
	 * 更新ListView
	 */
	public void updateLayout(Object[] obj) {
		// Replaces the adapter rather than updating it; simple_expandable_list_item_1 also exposes
		// text1, so item clicks still work on filtered rows.
		mListView
				.setAdapter(new ArrayAdapter(
						getApplicationContext(),
						android.R.layout.simple_expandable_list_item_1, obj));
	}

	/**
	 * 设置search view背景
	 */
	public void setSearchViewBackground(SearchView searchView) {
		try {
			Class<?> argClass = searchView.getClass();
			// mSearchPlate是SearchView控件内的一个内部变量。
			Field ownField = argClass.getDeclaredField("mSearchPlate");
			ownField.setAccessible(true);
			View mView = (View) ownField.get(searchView);

			// 动态修改属性，修改背景
			mView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));

			// 动态修改属性，修改光标样式
			Field mQueryTextView = argClass.getDeclaredField("mQueryTextView");
			mQueryTextView.setAccessible(true);

			// mCursorDrawableRes is looked up three superclasses above the query view's class; if
			// any field is missing the rest of the styling is skipped and the exception is only
			// printed.
			Field mCursorDrawableRes = mQueryTextView.get(searchView)
					.getClass().getSuperclass().getSuperclass().getSuperclass()
					.getDeclaredField("mCursorDrawableRes");

			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(mQueryTextView.get(searchView),
					R.drawable.ic_launcher);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载ListVIew
	 */
	public Object[] loadObjects() {
		// Appends without clearing mAL, so a second call would list each plate twice.
		for (int i = 0; i < vechiles.size(); i++) {
			Vechile vechile = (Vechile) vechiles.get(i);

			mAL.add(vechile.getLucense());

		}
		return mAL.toArray();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Object[] obj = searchItem(newText);
		updateLayout(obj);
		return false;
	}

	@Override
	public void onBackPressed() {
		// Starts Company_list_itme with the same user and vehicle list, then finishes this screen.
		Intent intent = new Intent(SearchActivity.this,
				Company_list_itme.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		intent.putParcelableArrayListExtra("vechiles", vechiles);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the shown plate from the row instead of using position, so it works on
			// filtered lists too.
			TextView tv = (TextView) view.findViewById(android.R.id.text1);

			for (int i = 0; i < vechiles.size(); i++) {
				Vechile vechile = (Vechile) vechiles.get(i);

				// The whole list is scanned without breaking, so with duplicate plates the last
				// match wins; with no match teiID and teipwd keep earlier values, null on the
				// first click.
				if (tv.getText().toString().equals(vechile.getLucense())) {
					teiID = vechile.getTeuid();
					teipwd = vechile.getPwd();

				}
			}
			Intent intent = new Intent(SearchActivity.this, Main_Tab.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("LICENSE", tv.getText().toString());

			mBundle.putSerializable("user", user);
			// Same key names that RollCallGPS reads from its launching intent.
			mBundle.putString("teuId", teiID);
			mBundle.putString("teupwd", teipwd);
			SharedPreferences sp = getSharedPreferences("config",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Also persisted under TEUID and teupwd, beyond this one intent.
			editor.putString("TEUID", teiID);
			editor.putString("teupwd", teipwd);
			editor.commit();
			intent.putExtras(mBundle);
			startActivity(intent);
			finish();

		}
	}

	/**
	 * adapter适配
	 */
	public class SearchAdab extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts the full unfiltered list; getItem and getItemId both return the position
			// itself.
			return vechiles.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call without reusing convertView, showing plate and
			// teuid.
			Vechile vechileEnter = (Vechile) vechiles.get(position);
			View view = LayoutInflater.from(SearchActivity.this).inflate(
					R.layout.fav_item, null);
			TextView fav_title = (TextView) view.findViewById(R.id.fav_title);
			fav_title.setText(vechileEnter.getLucense());
			TextView fav_teuId = (TextView) view.findViewById(R.id.teuid);
			fav_teuId.setText(vechileEnter.getTeuid());
			return view;

		}

	}
}
