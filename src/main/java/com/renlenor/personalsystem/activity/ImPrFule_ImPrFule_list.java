/*
 * Lists the ImPrFule entries of a FuelStatistics passed as the "mileage" intent extra, 20 at first
 * and 10 more per tap of the footer's load button. list_data holds the shown prefix of
 * listImPrFule, and the adapter reads only list_data, so its count is also the next index
 * loadMoreDate copies from. setupView must run before setListener, which adds the footer before
 * setAdapter, and both must run before the first-page loop in onCreate. The footer is removed once
 * the end of the list is reached. Each row shows an entry's time, formatted by TimeTool, and its
 * getI value.
 */
package com.renlenor.personalsystem.activity;

import android.annotation.SuppressLint;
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
import com.renlenor.personalsystem.beans.ImPrFule;
import com.renlenor.personalsystem.utills.TimeTool;

import java.util.ArrayList;
import java.util.List;

public class ImPrFule_ImPrFule_list extends BaseActivity implements View.OnClickListener  {
	 private Button bt;  
	    private ProgressBar pg; 
	    private int lastVisibleIndex;
	    public View moreView;//加载更多的view对象
	    public myImPrFulelAdapter ImPrFulelAdapte;
	    private FuelStatistics fuelStatistics;
	    private List<ImPrFule> listImPrFule;

	    private ListView listView;
	    private int Count;
	    
	    /**
	     * Set in onCreate to the full entry count; loadMoreDate never copies past this index.
	     */
	    public int MaxDateNum;//最大显示数量

	    /**
	     * The prefix of listImPrFule now on screen; its size is both the visible row count and the
	     * next index to load.
	     */
	    List<ImPrFule> list_data = new ArrayList<ImPrFule>(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 setContentView(R.layout.fuel_list); 
		super.onCreate(savedInstanceState);
		fuelStatistics = (FuelStatistics) getIntent().getSerializableExtra("mileage");
	
		listImPrFule=fuelStatistics.getImPrFules();
		Count=listImPrFule.size();
		MaxDateNum=Count;
	
        setupView();
        setListener();
        // Copies up to 20 entries. With 25 entries it adds 0–19 and keeps the footer; with 5 it
        // adds 0–4, then at i = 5 removes the footer and stops. With exactly 20 the footer stays
        // until the next tap finds nothing left.
        for (int i = 0; i < 20; i++) {
            if (listImPrFule.size() > 0 && i < listImPrFule.size()) {
                list_data.add(listImPrFule.get(i));
            } else {
                // 数据加载完后，移除列表底部视图
                listView.removeFooterView(moreView);
                break;
            }
        }
	}
	

	@Override
	public void setupView() {
		moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        bt = (Button) moreView.findViewById(R.id.bt_load);
        pg = (ProgressBar) moreView.findViewById(R.id.pg);
        listView = (ListView) findViewById(R.id.fuel_list_prpor);
        mImageBack=(ImageButton) findViewById(R.id.back_button);
        mImageBack.setOnClickListener(this);
        bt.setOnClickListener(this);

	}

	@Override
	public void setListener() {
		ImPrFulelAdapte = new myImPrFulelAdapter();
        listView.addFooterView(moreView);// 为listview添加底部的“更多”，在setAdapter前面添加
        listView.setAdapter(ImPrFulelAdapte);
	}

	@Override
	public void fillData() {
				
	}
    /**
     * Appends up to 10 entries starting at the adapter's count. With 35 entries and 20 shown, 30 <
     * 35, so entries 20–29 are added. With 25 entries the else branch adds 20–24, shows the toast
     * and drops the footer. When count + 10 equals the total, the else branch also runs, so the
     * last full page removes the footer too.
     */
    private void loadMoreDate() {
        int count = ImPrFulelAdapte.getCount();
        if (count + 10 < MaxDateNum) {
            for (int i = count; i < count + 10; i++) {
                list_data.add(listImPrFule.get(i));
            }
        } else {
            for (int i = count; i < MaxDateNum; i++) {
            	list_data.add(listImPrFule.get(i));
            }
            Toast.makeText(this, "数据加载到最后", Toast.LENGTH_SHORT).show();
            listView.removeFooterView(moreView);
        }
    }

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
    	case R.id.back_button:
    		finish();
    		break;
      
        case R.id.bt_load:
            pg.setVisibility(ProgressBar.VISIBLE);
            bt.setVisibility(Button.GONE);
            loadMoreDate();
            bt.setVisibility(Button.VISIBLE);
            pg.setVisibility(ProgressBar.GONE);
            // Makes the ListView re-read getCount so the appended rows appear.
            ImPrFulelAdapte.notifyDataSetChanged();
            break;
    	}
	}
	public class myImPrFulelAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// 使用adapter来控制listview的显示行数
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(ImPrFule_ImPrFule_list.this).inflate(R.layout.imprfule_imprfule_item, null);
            ImPrFule mi = list_data.get(position);
               if(mi != null){
               TextView TouYou_Time = (TextView) view.findViewById(R.id.TouYou_Time);
               // getT must hold a decimal long; any other text makes Long.parseLong throw
               // NumberFormatException.
               TouYou_Time.setText(TimeTool.getTime(Long.parseLong(mi.getT())));
               TextView TouYou_Total=(TextView) view.findViewById(R.id.TouYou_Total);
              
               TouYou_Total.setText(mi.getI());
               }else {
            	   TextView TouYou_Time = (TextView) view.findViewById(R.id.TouYou_Time);
            	   TouYou_Time.setText("0");
            	   TextView TouYou_Total=(TextView) view.findViewById(R.id.TouYou_Total);
            	   TouYou_Total.setText("0");
				}
			
            return view;
		}
		
	}
}
