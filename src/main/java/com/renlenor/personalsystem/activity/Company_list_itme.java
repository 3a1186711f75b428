/*
 * Lists the logged-in user's vehicles ten at a time and lets the user pick one. onCreate copies up
 * to the first ten vehicles into vechileLists, which backs CompanyListAdapter, and a footer button
 * appends the next ten through loadMoreDate. Picking a row saves that vehicle's id and password in
 * SharedPreferences and opens Main_Tab with them. The search icon opens SearchActivity with the
 * full vehicle list. Both paths finish this activity, and a back press finishes it only when
 * repeated within two seconds.
 */
package com.renlenor.personalsystem.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.beans.Vechile;

import java.util.ArrayList;
import java.util.List;

public class Company_list_itme extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Milliseconds within which a second back press exits.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2000;
	private View moreView;
	private Button bt;
	private ProgressBar pg;
	private ImageButton actionbar_search_icon;
	private ListView mCompanylist;
	private LayoutInflater info;
	private long currentBackPressedTime = 0;
	private User user;
	private int visibleLastIndex = 0;
	public List<Vechile> vechiles;
	private int lastVisibleIndex;
	private int visibleItemCount;
	/**
	 * Total number of the user's vehicles; loadMoreDate stops copying at this count.
	 */
	private int MaxDateNum;
	private List<Vechile> vechileLists = new ArrayList<Vechile>();
	private CompanyListAdapter companyAdapter;
	private Button mBtnMsgEvent = null; // 信息中心按钮
	String teiID;
	String teiPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav);
		info = LayoutInflater.from(this);
		user = (User) getIntent().getSerializableExtra("user");
		vechiles = user.getVechile();
		MaxDateNum = vechiles.size();
		System.out.println("listview=数据：" + MaxDateNum);

		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
		bt = (Button) moreView.findViewById(R.id.bt_load);
		pg = (ProgressBar) moreView.findViewById(R.id.pg);
		// Adds at most ten entries: with 7 vehicles, indices 0 to 6 are copied and the remaining
		// passes add nothing.
		for (int i = 0; i < 10; i++) {
			if (vechiles.size() > 0 && vechiles.size() > i) {
				vechileLists.add(vechiles.get(i));
			}
		}
		actionbar_search_icon = (ImageButton) findViewById(R.id.actionbar_search_icon);
		actionbar_search_icon.setOnClickListener(this);
		mCompanylist = (ListView) findViewById(R.id.Companylist);
		companyAdapter = new CompanyListAdapter(vechileLists);
		// The footer is added before setAdapter, the order older ListView releases require for
		// footers to appear.
		mCompanylist.addFooterView(moreView);
		mCompanylist.setAdapter(companyAdapter);
		mCompanylist.setOnItemClickListener(this);

		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pg.setVisibility(View.VISIBLE);
				bt.setVisibility(View.GONE);
				loadMoreDate();
				bt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				// Makes the list redraw with the entries loadMoreDate appended to vechileLists.
				companyAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadMoreDate() {
		// The adapter's count equals the number of vehicles already copied. With 25 vehicles and
		// 10 shown, 20 < 25 holds, so indices 10 to 19 are copied. On the next click 30 < 25
		// fails, so indices 20 to 24 are copied, a toast shows and the footer is removed. With
		// exactly 20 vehicles, the second branch already runs at count 10.
		int count = companyAdapter.getCount();
		if (count + 10 < MaxDateNum) {
			for (int i = count; i < count + 10; i++) {
				vechileLists.add(vechiles.get(i));
			}
		} else {
			for (int i = count; i < MaxDateNum; i++) {
				vechileLists.add(vechiles.get(i));
			}
			Toast.makeText(this, "数据加载到最后", Toast.LENGTH_SHORT).show();
			mCompanylist.removeFooterView(moreView); // 加载全部数据，隐藏加载按钮
		}
	}

	class CompanyListAdapter extends BaseAdapter {
		private List<Vechile> vechiles;

		public CompanyListAdapter(List<Vechile> vechiles) {
			this.vechiles = vechiles;
		}

		@Override
		public int getCount() {
			return vechiles.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the vehicle; onItemClick reads the chosen vehicle from the
			// row's text views instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Vechile vechileEnter = vechiles.get(position);
			// Each call inflates a fresh row and ignores convertView.
			View view = info.inflate(R.layout.fav_item, null);
			TextView fav_title = (TextView) view.findViewById(R.id.fav_title);
			fav_title.setText(vechileEnter.getLucense());
			TextView fav_teuId = (TextView) view.findViewById(R.id.teuid);
			fav_teuId.setText(vechileEnter.getTeuid());
			TextView fav_teuPwd = (TextView) view.findViewById(R.id.teupwd);
			fav_teuPwd.setText(vechileEnter.getPwd());

			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		TextView fav_title = (TextView) view.findViewById(R.id.fav_title);
		TextView fav_teiID = (TextView) view.findViewById(R.id.teuid);
		TextView fav_teiPwd = (TextView) view.findViewById(R.id.teupwd);
		Intent intent = new Intent(this, Main_Tab.class);
		Bundle mBundle = new Bundle();
		// 获得车牌号
		mBundle.putString("LICENSE", fav_title.getText().toString());
		mBundle.putSerializable("user", user);
		// 保存所选车辆的ID和密码
		teiID = fav_teiID.getText().toString();
		teiPwd = fav_teiPwd.getText().toString();
		// Stores the id under TEUID and the password under teupwd in the private config
		// preferences; commit writes synchronously.
		SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("TEUID", teiID);
		editor.putString("teupwd", teiPwd);
		editor.commit();

		mBundle.putString("teuId", fav_teiID.getText().toString());
		mBundle.putString("teupwd", fav_teiPwd.getText().toString());
		intent.putExtras(mBundle);
		startActivity(intent);
		Company_list_itme.this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_search_icon:
			Intent intent = new Intent(this, SearchActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("user", user);
			intent.putExtras(mBundle);
			// The double cast compiles through erasure, and putParcelableArrayListExtra succeeds
			// only when getVechile returned an ArrayList at runtime.
			intent.putParcelableArrayListExtra("vechiles",
					(ArrayList<? extends Parcelable>) (List<?>) vechiles);
			startActivity(intent);
			Company_list_itme.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// currentBackPressedTime starts at 0, so the first press always takes this branch. For
		// example, presses 1500 ms apart exit. A second press 2500 ms later only shows the toast
		// again and restarts the window.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			Toast.makeText(Company_list_itme.this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
		} else {
			Company_list_itme.this.finish();
		}
	}
}
