/*
 * Shows a paged list of refuel records from a FuelStatistics passed in the Intent under the key
 * "mileage". onCreate copies up to 20 records into list_data, the inner adapter draws list_data,
 * and the footer button appends up to 10 more per click from listReFuels until MaxDateNum is
 * reached and the footer is removed. Click listeners are set inside setupView, after its view
 * lookups; setListener then builds the adapter and attaches the footer before the adapter.
 */
package com.renlenor.personalsystem.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.ReFuel;
import com.renlenor.personalsystem.utills.TimeTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示加油list列表
 */
public class ReFuel_ReFuel_list extends BaseActivity implements View.OnClickListener {

	/**
	 * Rows the adapter shows; a prefix of listReFuels that grows with each load.
	 */
	List<ReFuel> list_data = new ArrayList<ReFuel>();
	public List<ReFuel> listReFuels;
	public int MaxDateNum;//数据总数
	private myReFuelAdapter ReFuel_Adapter;
	public int Count;
	private ListView listView;
	private FuelStatistics fuelStatistics;
	private int lastVisibleIndex;//最后一列下标
	public View moreView;//加载更多的View
	private Button bt;//更多数据
	private ProgressBar pg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.fuel_list);
		
		super.onCreate(savedInstanceState);
		
		fuelStatistics = (FuelStatistics) getIntent().getSerializableExtra("mileage");
		
		listReFuels = fuelStatistics.getReFuels();
		
		Count = listReFuels.size();
		
		MaxDateNum = Count;
	
		setupView();
		
		setListener();
		
		// With 12 records the loop adds indexes 0..11, then at i=12 removes the footer; with 20 or
		// more the footer stays so more can be loaded.
		for (int i = 0; i < 20; i++) {
			if (listReFuels.size() > 0 && i < listReFuels.size()) {
				list_data.add(listReFuels.get(i));
			} else {
				listView.removeFooterView(moreView);
				break;
			}
		}		
	}

	@Override
	public void setupView() {
		// 初始化，加入布局
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);

		bt = (Button) moreView.findViewById(R.id.bt_load);
		pg = (ProgressBar)moreView.findViewById(R.id.pg);

		listView = (ListView) findViewById(R.id.fuel_list_prpor);
		
		mImageBack = (ImageButton) findViewById(R.id.back_button);
		
		mImageBack.setOnClickListener(this);
		
		bt.setOnClickListener(this);
	}

	@Override
	public void setListener() {
		ReFuel_Adapter = new myReFuelAdapter();
		
		listView.addFooterView(moreView);
		
		listView.setAdapter(ReFuel_Adapter);	
	}
	
	/**
	 * 更多数据
	 */
	private void loadMoreDate() {
		// The next index equals the rows already shown. With 25 records, 20+10 is not below 25, so
		// indexes 20..24 are added, the end hint is shown and the footer is removed in one click.
		int count = ReFuel_Adapter.getCount();
		if (count + 10 < MaxDateNum) {
			for (int i = count; i < count + 10; i++) {
				list_data.add(listReFuels.get(i));
			}
		} else {
			for (int i = count; i < MaxDateNum; i++) {
				list_data.add(listReFuels.get(i));
			}
			Toast.makeText(this, "数据加载到最后", Toast.LENGTH_SHORT).show();
			listView.removeFooterView(moreView);
		}
	}

	@Override
	public void fillData() {
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		// Loading happens inline, so the progress bar and button are back in their prior state
		// before notifyDataSetChanged redraws the list.
		case R.id.bt_load:
			pg.setVisibility(View.VISIBLE);
			bt.setVisibility(View.GONE);
			loadMoreDate();
			bt.setVisibility(View.VISIBLE);
			pg.setVisibility(View.GONE);
			ReFuel_Adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
		
	public class myReFuelAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list_data.size();
		}

		@Override
		public Object getItem(int position) {
			return list_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on each call, ignoring convertView. The record's time string
			// must parse as a long, or Long.parseLong throws; a null record shows "0" in both
			// fields.
			View view = LayoutInflater.from(ReFuel_ReFuel_list.this).inflate(
					R.layout.refue_refue_item, null);
			ReFuel data = list_data.get(position);
			if (data != null) {
				TextView Come_Statistics = (TextView) view
						.findViewById(R.id.Come_Statistics);

				Come_Statistics.setText(TimeTool.getTime(Long.parseLong(data.getT())));

				TextView Come_Total = (TextView) view
						.findViewById(R.id.Come_Total);

				Come_Total.setText(data.getR());
			} else {
				((TextView) view.findViewById(R.id.Come_Statistics))
						.setText("0");

				((TextView) view.findViewById(R.id.Come_Total)).setText("0");
			}
			return view;
		}

	}
}
