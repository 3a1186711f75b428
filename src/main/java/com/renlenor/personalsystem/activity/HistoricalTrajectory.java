/*
 * Lets the user pick a start and end day and hour, checks that the span is positive and at most 72
 * hours, then fetches that vehicle's track in the background and opens the map replay screen. The
 * two date buttons share one `dialog`/`wheelMain` pair, and the confirm handler writes whichever
 * picker is open. Clicking fix runs `HistoricalTrajectoryAsy`. It deletes the old
 * `HistoricalTrajectory.xml` and passes the request line to a `SystemClient`. A polling thread
 * then waits 8 seconds and triggers a handler, which parses the file and starts
 * `HistoricalTrajectoryGPS` with the parsed entity.
 */
package com.renlenor.personalsystem.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.su.wheelview.WheelMain;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.HistoricalTrajectoryEntity;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.pull.HistoricalTrajectoryPull;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.utills.FileTool;
import com.renlenor.personalsystem.utills.TimeTool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoricalTrajectory extends BaseActivity implements View.OnClickListener {

	private boolean singCusFlag =false;
	private SystemClient client = null;
	private User user =null;
	public String teuID=null;
	public String teuPwd =null;
	private Button mStar_Time_Btn;//开始时间按钮
	private TextView mStar_Time; //开始时间显示
	private Button mExit_time_btn;//结束时间按钮
	private TextView  mExit_Time;//结束时间显示
	public static int FuelType;
	private  Button mFix;
	private View timePicker1; 
	private WheelMain wheelMain;
	/**
	 * Shared by both date pickers and by the `buttonsure`/`buttoncancle` cases, so these always
	 * act on the most recently opened dialog.
	 */
	private Dialog dialog;
	public EditText star_time_hh,exit_time_hh;
	public ProgressDialog progressDialog  =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.historicaltrajectory);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();	
		// `teuID` and `teuPwd` are later sent as the `vehicle` and `pwd` parameters of the track
		// request.
		user = (User) intent.getSerializableExtra("user");
		teuID = intent.getStringExtra("teuId");
		teuPwd = intent.getStringExtra("teupwd");
		setupView();
		setListener();
		fillData();
	}

	@Override
	public void setupView() {
		mStar_Time_Btn=(Button)findViewById(R.id.star_time_btn);
		mStar_Time=(TextView)findViewById(R.id.star_time);
		mExit_time_btn=(Button)findViewById(R.id.end_time_btn);
		mExit_Time=(TextView)findViewById(R.id.end_time);
		mTextViewTitle=(TextView)findViewById(R.id.myTitle);
		mImageBack=(ImageButton)findViewById(R.id.back_button);
		mFix=(Button)findViewById(R.id.fix);
		star_time_hh=(EditText)findViewById(R.id.star_time_hh);
		exit_time_hh=(EditText)findViewById(R.id.end_time_hh);
		// Defaults: both dates are today, the start hour is 0 and the end hour is the current
		// hour, so at 14:35:10 the end hour field shows 14.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		String[] dateTime =date.split(" ");
		mStar_Time.setText(dateTime[0]);
		mExit_Time.setText(dateTime[0]);
		star_time_hh.setText("0");
		String[] dtT=dateTime[1].split(":");
		exit_time_hh.setText(dtT[0]);
	}

	@Override
	public void setListener() {
		mStar_Time_Btn.setOnClickListener(this);
		mExit_time_btn.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mFix.setOnClickListener(this);

	}

	@Override
	public void fillData() {
		mTextViewTitle.setText("历史轨迹");


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:	
			finish();
			break;
		case R.id.star_time_btn:
			// Start picker: its confirm button is routed back to this listener's `buttonsure`
			// case, which writes into the start date field.
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.time_selecter);
			dialog.show();
			timePicker1 = dialog.findViewById(R.id.timePicker1);
			wheelMain = new WheelMain(timePicker1);
			wheelMain.initDateTimePicker();
			Button Determine=(Button)dialog. findViewById(R.id.buttonsure);
			Button Cancel=(Button)dialog.findViewById(R.id.buttoncancle);
			Determine.setOnClickListener(this);
			Cancel.setOnClickListener(this);
			break;
		case R.id.fix:
			String startime = mStar_Time.getText().toString().trim();
			String endtime = mExit_Time.getText().toString().trim();
			// A date equal to "0000-00-00" is treated as not chosen and only triggers the "please
			// choose a date" toast.
			if(!startime.equals("0000-00-00")&&!endtime.equals("0000-00-00")){
				try {
					String starTime_HH ;
					if(!star_time_hh.getText().toString().equals("")){
						// 校验输入是否为数字
						Integer.parseInt(star_time_hh.getText().toString());
						starTime_HH = star_time_hh.getText().toString()+":00:00";

					}else{

						// An empty start hour means midnight, and an empty end hour means
						// 23:59:59, the last second of the day.
						starTime_HH = "00:00:00";

					}
					String exitTime_HH;
					if(!exit_time_hh.getText().toString().equals("")){
						Integer.parseInt(exit_time_hh.getText().toString());
						exitTime_HH =exit_time_hh.getText().toString()+":00:00";
					}else{
						exitTime_HH = "23:59:59";
					}
					// Pads one-digit hours: "7:00:00" (length 7) becomes "07:00:00". Hours like 25
					// still parse, because `SimpleDateFormat` is lenient by default and rolls them
					// into the next day.
					if(starTime_HH.length()==7){
						starTime_HH="0"+starTime_HH;
					}
					if(exitTime_HH.length()==7){
						exitTime_HH="0"+exitTime_HH;
					}
					String time = startime+" " +starTime_HH;
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date dt1 = formatter.parse(time);
					time = endtime+" "+exitTime_HH;
					Date dt2 = formatter.parse(time);
					// Integer division truncates to whole hours: a single day from 0 to the end of
					// the day is 86399000 ms, giving 23 h, which passes. A span of 72 h 59 min
					// gives 72 and also passes.
					Long ldiff = dt2.getTime() - dt1.getTime();
					if(ldiff > 0 && (ldiff/3600/1000)<=72){	
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						// Both bounds are sent in compact yyyyMMddHHmmss form.
						new HistoricalTrajectoryAsy("HistoricalTrajectory.xml",sdf.format(dt1),sdf.format(dt2),teuPwd,teuID, 0).execute();
						System.out.println("开始时间"+TimeTool.formatTime(startime+" "+starTime_HH));
						System.out.println("结束时间"+TimeTool.formatTime(endtime+" "+exitTime_HH));

					}else{
						Toast.makeText(this, "只能查询不超过三天的轨迹记录", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e) {
					Toast.makeText(this, "只能查询不超过三天的轨迹记录", Toast.LENGTH_SHORT).show();
				}
			}else{
				//如果没有选择数据  提示
				Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
			}
			break;
		// End picker: confirm uses its own listener to write the end date field, while cancel goes
		// through the shared `buttoncancle` case.
		case R.id.end_time_btn:
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.time_selecter);
			dialog.show();
			timePicker1 = dialog.findViewById(R.id.timePicker1);
			wheelMain = new WheelMain(timePicker1);
			wheelMain.initDateTimePicker();
			Button Determine1=(Button)dialog. findViewById(R.id.buttonsure);
			Button Cancel1=(Button)dialog.findViewById(R.id.buttoncancle);
			Determine1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mExit_Time.setText(wheelMain.getTime());
					dialog.dismiss();
				}
			});
			Cancel1.setOnClickListener(this);
			break;
		// Reached only from the start picker's confirm button.
		case R.id.buttonsure:
			mStar_Time.setText(wheelMain.getTime());
			dialog.dismiss();
			break;
		case R.id.buttoncancle:
			dialog.dismiss();
			break;
		}

	}
	/**
	 * Runs in three stages. `onPreExecute` shows the progress dialog, `doInBackground` builds and
	 * hands off the request, and `onPostExecute` starts the timing thread that later parses the
	 * result on the UI thread.
	 */
	class HistoricalTrajectoryAsy extends AsyncTask<Void, Void, Void>{
		String fileName;
		String StartTime;
		String EndTime;
		String TEUPWD;
		String TEUID;
		int Condition;
		public HistoricalTrajectoryAsy(String fileName,String StartTime,String EndTime,String TEUPWD,String TEUID,int Condition){
			this.fileName =fileName;
			this.StartTime =StartTime;
			this.EndTime =EndTime;
			this.TEUPWD =TEUPWD;
			this.TEUID =TEUID;
			this.Condition =Condition;
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The file name is stored in the static `Variable.serverName` before the client is
			// created.
			Variable.serverName =fileName;
			//删除旧的数据文件
			FileTool.delFile(Variable.sdcard_xml+Variable.serverName);
			client = new SystemClient(); 
			// The request line ends in CRLF and carries vehicle, pwd, begintime and endtime as
			// query parameters.
			String data = "GET /gps.fo?act=GetVehicleHis&vehicle="+ TEUID+"&pwd=" + TEUPWD + "&begintime=" + StartTime + "&endtime="
					+ EndTime + "\r\n";
			//将拼接成功的数据 传送 
			client.setInfor(data);

			// The password is masked before logging.
			System.out.println("发送数据："+data.replace("&pwd=" + TEUPWD, "&pwd=***"));
			System.out.println("开始时间："+StartTime+"---结束时间："+EndTime);
			//开启轨迹客户端

			client.init();
			singCusFlag  =true;
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Polls the handler field: it sends message 1 after 8 seconds, then every second until
			// the handler nulls itself.
			Thread thread = new Thread() {
				private boolean flag = true;
				@Override
				public void run() {					   
					long begin=System.currentTimeMillis();
					Log.i("riable.receiveFlag",Variable.receiveFlag+"");
					   while(flag){
						 long end=System.currentTimeMillis();
						 Handler handler = this.handler;
							if(handler!=null){
								Message m = new Message();
									// Nothing is parsed until 8 seconds have passed. After that a
									// message is sent about once a second until the handler sets
									// itself to null, which ends the loop; the handler reads the
									// reply for the first message only.
									if(end-begin>8000){
										m.what = 1;
										handler.sendMessage(m);
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
								}
							}else{
								flag = false;
							}
					   } 
				}
				// Created while the thread object is built inside `onPostExecute`, on the main
				// thread. The handler therefore binds to the main looper, and `handleMessage` may
				// touch views and start activities.
				private volatile Handler handler = new Handler()
				{
					public void handleMessage(android.os.Message msg)
					{
						// Messages already queued after the first one find the field null and are
						// dropped here.
						if (handler == null) {
							return;
						}
						switch (msg.what)
						{
						case 1:
							progressDialog.dismiss();
							// Clearing the field stops the polling loop on its next check.
							handler=null;
							Variable.receiveFlag=false;
							try{
								HistoricalTrajectoryEntity HTEntity = findByHistoricalTrajectoryGPSData("HistoricalTrajectory.xml");
								progressDialog.dismiss();
								// Fails when the file is missing (null), the result code is not 1,
								// or the point list is empty.
								if (HTEntity==null||HTEntity.getResult()!=1||HTEntity.getHistoricalTrajectoryGPSs().size()==0){
									Toast.makeText(HistoricalTrajectory.this,getResources().getString(R.string.Returns_Error),Toast.LENGTH_LONG).show();
									return ;
								}
								Intent intent= new Intent(HistoricalTrajectory.this,HistoricalTrajectoryGPS.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("HTEntity", HTEntity);
								intent.putExtras(mBundle);
								startActivity(intent);
							}catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(HistoricalTrajectory.this, "解析数据异常", Toast.LENGTH_LONG).show();
								return ;
							}
							break;
						}
					};
				};
			};
			//启动该线程
			thread.start();
		}
		@Override
		protected void onPreExecute() { 
			// Shown before the background work starts; the handler dismisses it once parsing
			// begins.
			progressDialog = ProgressDialog.show(HistoricalTrajectory.this, "提示",
					"正在努力加载数据.  .  .   ");
			super.onPreExecute();
		}
	}
	/**
	 * 通过解析xml得到实例对象
	 * @param fileName 文件名
	 * @return 解析结果，文件不存在时返回 null
	 */
	public HistoricalTrajectoryEntity findByHistoricalTrajectoryGPSData(String fileName)
	{
		// Opens the file under `Variable.sdcard_xml` and parses it with
		// `HistoricalTrajectoryPull`. The `finally` block closes the stream after the parse
		// returns. A missing file is logged and yields null.
		System.out.println("在执行解析"+fileName);
		InputStream inputStream =null;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(Variable.sdcard_xml+fileName));	 	
			HistoricalTrajectoryPull myPull=new HistoricalTrajectoryPull();						 			
			return myPull.findByHistoricalTrajectory(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(inputStream !=null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
