/*
 * Shows a paged list of mileage records taken from a MileageStatistics passed in the launching
 * Intent under "mileageStatistics". onCreate copies the first 20 records into list_data, which
 * backs the inner adapter, and a footer button appends up to 10 more per click from listMileage
 * until all MaxDateNum records are shown. setupView must run before setListener, because
 * setListener attaches the footer and listeners to the views setupView looks up.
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
import com.renlenor.personalsystem.beans.Mileage;
import com.renlenor.personalsystem.beans.MileageStatistics;

import java.util.ArrayList;
import java.util.List;

public class Mileage_Mileage_List extends BaseActivity implements View.OnClickListener {

	public List<Mileage> listMileage;
	public MileageStatistics mileageStatistics;
	/**
	 * Rows currently shown by the adapter; always a prefix of listMileage that grows from the
	 * front and never exceeds MaxDateNum.
	 */
	List<Mileage> list_data = new ArrayList<Mileage>();
	public int MaxDateNum;//数据总数
	private  myMileageAdapter MileageAdapter;
	public  ListView listview;
	public View moreView;//加载更多的View
	private Button bt;//更多数据
	public int count = 0;
	private ProgressBar pg;
	private int lastVisibleIndex;//最后一列下标


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.mileage_mileage_list);
		
		super.onCreate(savedInstanceState);
		
		mileageStatistics = (MileageStatistics) getIntent().getSerializableExtra("mileageStatistics");
		
		listMileage = mileageStatistics.getMileages();
		
		count = listMileage.size();
		
		MaxDateNum = count;
		
		setupView();
		
		setListener();
		
		fillData();
		
		// Fills at most 20 rows. With 7 records the loop adds indexes 0..6, reaches i=7, removes
		// the footer and stops; with exactly 20 the footer stays and the first click adds nothing
		// and removes it.
		for (int i = 0; i < 20; i++) {
			if (listMileage.size() > 0 && i < listMileage.size()) {
				list_data.add(listMileage.get(i));
			} else {
				listview.removeFooterView(moreView);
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

		listview = (ListView) findViewById(R.id.mileage_list);
		
		mImageBack = (ImageButton) findViewById(R.id.back_button);
		
		mTextViewTitle = (TextView) findViewById(R.id.myTitle);
	}

	@Override
	public void setListener() {
		MileageAdapter = new myMileageAdapter();
		
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to show.
		listview.addFooterView(moreView);
		
		listview.setAdapter(MileageAdapter);
		
		mImageBack.setOnClickListener(this);
		
		bt.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		mTextViewTitle.setText("里程統計");
	}
	
	/**
	 * 更多数据
	 */
	private void loadMoreDate() {
		// The adapter count is the next index to copy. With 45 records clicks go 20→30 and 30→40,
		// then 40+10 is not below 45, so indexes 40..44 are added, the footer is removed and the
		// end hint appears.
		int count = MileageAdapter.getCount();
		if (count + 10 < MaxDateNum) {
			for (int i = count; i < count + 10; i++) {
				list_data.add(listMileage.get(i));
			}
		} else {
			for (int i = count; i < MaxDateNum; i++) {
				list_data.add(listMileage.get(i));
			}
			listview.removeFooterView(moreView);
			Toast.makeText(this, "数据加载到最后", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.bt_load:
			// loadMoreDate runs synchronously between these visibility swaps, so the button is
			// restored within this same call.
			pg.setVisibility(View.VISIBLE);
			bt.setVisibility(View.GONE);
			loadMoreDate();
			bt.setVisibility(View.VISIBLE);
			pg.setVisibility(View.GONE);
			// Tells the list view that list_data grew so the appended rows are drawn.
			MileageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}	
		


	public class myMileageAdapter extends BaseAdapter{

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

		/**
		 * Inflates a new row on every call and ignores convertView; the time is shown exactly as
		 * getT returns it and the distance gets a kilometre suffix.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Mileage mileage = list_data.get(position);
			View view = LayoutInflater.from(Mileage_Mileage_List.this).inflate(
					R.layout.mileage_mileage_item, null);

				TextView mileage_Time = (TextView) view.findViewById(R.id.mileage_Time);

				mileage_Time.setText(mileage.getT());
				
				TextView mileage_Total = (TextView) view.findViewById(R.id.mileage_Total);
				
				mileage_Total.setText(mileage.getM()+"公里");			
			return view;
		}		
	}	
}
