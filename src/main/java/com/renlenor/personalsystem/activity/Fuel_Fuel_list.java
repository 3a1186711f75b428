/*
 * Shows the per-day fuel records passed in under the "mileage" extra as a list that grows in
 * pages: 20 rows at start, then 10 more each time the footer button is pressed. list_Adapter holds
 * the rows shown so far, taken in order from fuelDatas, and myFuleListData renders only that list.
 * The footer view is built in setupView, attached in setListener and removed once every record is
 * shown.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.beans.Fuel;
import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.utills.TimeTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 油耗列表
 */

public class Fuel_Fuel_list extends BaseActivity  implements View.OnClickListener {


	private   Button bt; //加载更多按钮
	private int lastVisibleIndex;  //最后一个可见项索引
	 private ProgressBar pg;  //进度条

	public Spinner spinner;
	public ListView mFuel_list_prpor=null;
	public  int Count;
	public  int ReFuelsSize;
	public  int ImPrFulesSize;
	public  int MaxDateNum;
	public  myFuleListData FuleAdapter;
	public	FuelStatistics fuelStatistics=null;//传递过来的油耗统计数据
	public View moreView; //加载更多视图
	
	 /**
	  * Prefix of fuelDatas that the adapter shows; its size is the adapter count and the start
	  * index of the next page.
	  */
	 List<Fuel> list_Adapter=new ArrayList<Fuel>();
	 public List<Fuel> fuelDatas=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fuel_list);
		super.onCreate(savedInstanceState);
		//获取传递过来的javabean对象
		fuelStatistics = (FuelStatistics) getIntent().getSerializableExtra("mileage");
		
		//获取指定集
		fuelDatas=fuelStatistics.getFuelDatas();
		// MaxDateNum is the total record count and sets the upper bound for loadMoreDate.
		Count=fuelDatas.size();  //获取集合大小
		MaxDateNum=Count;        //最大项
		System.out.println("油耗对象："+fuelDatas.size());
		setupView();
		setListener();
		fillData();
		
		// Copies up to the first 20 records; with fewer, the first missing index hides the button
		// and removes the footer. For example, with 7 records indices 0 to 6 are added and the
		// footer goes at i = 7, while exactly 20 records keep the footer.
		for (int i = 0; i < 20; i++) {
			if(fuelDatas.size()>0&&i<fuelDatas.size()){
				list_Adapter.add(fuelDatas.get(i));
				}else{
					bt.setVisibility(View.GONE);
					mFuel_list_prpor.removeFooterView(moreView);//移除视图
					break;
				}
		}
		
		
	}
	

	@Override
	public void setupView() {
		moreView= getLayoutInflater().inflate(R.layout.moredata, null);
		 bt=(Button) moreView.findViewById(R.id.bt_load);//获取加载更多按钮
		 pg=(ProgressBar)moreView.findViewById(R.id.pg);
		mFuel_list_prpor = (ListView) findViewById(R.id.fuel_list_prpor); //油耗
		mImageBack=(ImageButton)findViewById(R.id.back_button);    //返回按钮  
	}

	@Override
	public void setListener() {
		mImageBack.setOnClickListener(this); 
		FuleAdapter = new myFuleListData();
	  	// The footer is added before setAdapter and is later taken off with removeFooterView once
	  	// every record is shown.
	  	mFuel_list_prpor.addFooterView(moreView);//设置列表底部视图
	  	mFuel_list_prpor.setAdapter(FuleAdapter);

	}
	
	/**
	 * Adds the next 10 records when more than 10 remain past the shown count, otherwise adds the
	 * rest and drops the footer. For example, with 35 records and 20 shown, 30 < 35 adds indices
	 * 20 to 29; on the next press 40 ≥ 35 adds 30 to 34 and removes the footer. With exactly 10
	 * left, the else branch runs too.
	 */
	private void loadMoreDate(){
		int count=FuleAdapter.getCount();
		if(count+10 < MaxDateNum){
			for (int i = count; i < count+10; i++) {
				list_Adapter.add(fuelDatas.get(i));
			}
			
		}else{
			for (int i = count; i < MaxDateNum; i++) {
				list_Adapter.add(fuelDatas.get(i));
			}
			mFuel_list_prpor.removeFooterView(moreView);
			Toast.makeText(this, "数据加载到最后", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void fillData() {
		bt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.bt_load:
			// These steps all run within one click; notifyDataSetChanged makes the list show the
			// rows just added.
			pg.setVisibility(View.VISIBLE);
			bt.setVisibility(View.GONE);
			loadMoreDate();
			bt.setVisibility(View.VISIBLE);
			pg.setVisibility(View.GONE);
			FuleAdapter.notifyDataSetChanged();
			break;
		}
		
	}
	/**
	 * 加载自定义的适配器类
	 */
	public class myFuleListData extends BaseAdapter {

		@Override
		public int getCount() {
			return list_Adapter.size();
		}

		@Override
		public Object getItem(int position) {
			return fuelStatistics.getFuelDatas().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.out.println(position);
			//得到每个位置的数据
			Fuel fuelData = list_Adapter.get(position);
			// 加载布局为一个视图
			View view = LayoutInflater.from(Fuel_Fuel_list.this).inflate(R.layout.fuel_fuel_item,
					null);
				//油量
				TextView fuel_total = (TextView) view.findViewById(R.id.fuel_total);
				fuel_total.setText(fuelData.getO());
				
				//里程
				TextView Mileage = (TextView) view.findViewById(R.id.Mileage);
				Mileage.setText(fuelData.getM());
				
				//时间
				TextView fuel_time = (TextView) view.findViewById(R.id.fuel_time);
				// getT() must be a numeric string, or Long.parseLong throws NumberFormatException;
				// the parsed number is formatted by TimeTool.getTime.
				fuel_time.setText(TimeTool.getTime(Long.parseLong(fuelData.getT())));
			return view;
		
		}

	}
}
