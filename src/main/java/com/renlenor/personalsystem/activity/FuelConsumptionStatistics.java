/*
 * Lets the user pick a start and end date in a wheel-based dialog and a record kind (油耗, 加油 or 偷油)
 * from a spinner, then asks the server for per-day fuel data and opens the matching list screen.
 * The fetch button runs FuelDataAsy, whose background step deletes the old result file, builds a
 * GET request with the user ID, terminal ID and both times, and hands it to SystemClient. After
 * that step a helper thread waits about four seconds, then signals a main-thread Handler that
 * parses the XML file and picks the next activity from the static FuelType. Both date pickers
 * share the dialog and wheelMain fields, so only the most recently opened picker is read.
 */
package com.renlenor.personalsystem.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.su.wheelview.WheelMain;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.pull.FuelDataPull;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.utills.FileTool;
import com.renlenor.personalsystem.utills.TimeTool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @describe 油耗统计界面
 */
@SuppressLint({ "CutPasteId", "HandlerLeak" })
public class FuelConsumptionStatistics extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	// Kind of record to show, set by onItemSelected as spinner position plus one: 1 for 油耗, 2 for
	// 加油, 3 for 偷油. It is static, so the value is shared across instances and is read later by the
	// result handler.
	public static int FuelType;
	// Holds whichever date dialog was opened last; both confirm handlers and the cancel case
	// dismiss this field, so it must point at the dialog now showing.
	private Dialog dialog;
	 
	private LinearLayout layout_fuel;
	private LinearLayout mLayout_star_time;
	private LinearLayout mlayout_exit_time;
	
    private Button mStar_Time_Btn;    //选择开始日期
	private TextView mStar_Time;      //开始日期
	private Button mExit_time_btn;    //选择结束日期
	private TextView mExit_Time;    //结束日期
	private Spinner spinner;
	
	private WheelMain wheelMain;//时间选择控件
	private View timePicker1;
	private boolean singCusFlag = false;
	private SystemClient client=null;
	private User user=null;
	// Terminal ID taken from the launching Intent's "teuId" extra and sent in the request's TEUID
	// element.
	public String teuID=null;
	// Shown in onPreExecute and dismissed by the result handler, so it stays up through the
	// background request and the four-second wait.
	public ProgressDialog progressDialog=null;
	
	private Button mFix;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fuelstatistics);
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// doInBackground later calls user.getUserId(), so the launching Intent must carry the
		// "user" extra.
		user=(User)intent.getSerializableExtra("user");
		teuID=intent.getStringExtra("teuId");
		// setupView must run first, because setListener and fillData use the views it looks up.
		setupView();
		setListener();
		fillData();

	}

	@Override
	public void setupView() {
		mStar_Time_Btn = (Button) findViewById(R.id.star_time_btn);    //开始时间选择
		mStar_Time=(TextView)findViewById(R.id.star_time);   //开始日期
		mExit_time_btn = (Button) findViewById(R.id.exit_time_btn); //结束时间选择
		mExit_Time=(TextView)findViewById(R.id.exit_time);          //结束时间
		mTextViewTitle=(TextView)findViewById(R.id.myTitle); // 标题 
		mImageBack=(ImageButton)findViewById(R.id.back_button);    //返回按钮  
		mFix=(Button)findViewById(R.id.fix);                      //调取数据
		layout_fuel=(LinearLayout)findViewById(R.id.layout_fuel);
		mLayout_star_time=(LinearLayout)findViewById(R.id.layout_star_time);
		mlayout_exit_time=(LinearLayout)findViewById(R.id.layout_exit_time);
		spinner=(Spinner)findViewById(R.id.planets_spinner);
	}
	
	@Override
	public void setListener() {
		mStar_Time_Btn.setOnClickListener(this);
		mExit_time_btn.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mFix.setOnClickListener(this);
		// Spinner entries come from spinnerAdapter; a selection updates FuelType through
		// onItemSelected.
		spinner.setAdapter(new spinnerAdapter());
		spinner.setOnItemSelectedListener(this);
	}

	@Override
	public void fillData() {
		mTextViewTitle.setText("油耗统计");
	}

	@SuppressLint("CutPasteId") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
		break;
		case R.id.star_time_btn:
			// Start-date picker: its confirm button routes back to this method's buttonsure case,
			// which writes the picked time into mStar_Time.
			dialog = new Dialog(this,R.style.MyDialog);
			dialog.setContentView(R.layout.time_selecter);	
			dialog.show();
			timePicker1=dialog.findViewById(R.id.timePicker1);
			wheelMain = new WheelMain(timePicker1);                   	
			wheelMain.initDateTimePicker();
			Button Determine=(Button)dialog.findViewById(R.id.buttonsure);
			Button Cancel=(Button)dialog.findViewById(R.id.buttoncancle);
			Determine.setOnClickListener(this);
			Cancel.setOnClickListener(this);
			break;
		case R.id.exit_time_btn:  //结束时间,日期选择
			dialog = new Dialog(this,R.style.MyDialog);
			dialog.setContentView(R.layout.time_selecter);
			

			dialog.show();			
			timePicker1=dialog.findViewById(R.id.timePicker1);
			wheelMain = new WheelMain(timePicker1);                   	
			wheelMain.initDateTimePicker();
			Button Determine_exit=(Button)dialog.findViewById(R.id.buttonsure);
			Button Cancel_exit=(Button)dialog.findViewById(R.id.buttoncancle);
			// The end-date confirm has its own listener because the buttonsure case always writes
			// to the start-date field.
			Determine_exit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mExit_Time.setText(wheelMain.getTime());
					dialog.dismiss();
					
				}
			});
			Cancel_exit.setOnClickListener(this);
			break;
		case R.id.fix:  //点击按钮调取数据
			String startime= mStar_Time.getText().toString().trim();
			String endtime= mExit_Time.getText().toString().trim();
			// Both dates must be picked; "0000-00-00" in either field is rejected.
			if(startime.equals("0000-00-00") || endtime.equals("0000-00-00")){
				Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
			}else{
			System.out.println("开始时间："+ startime +"结束时间："+ endtime);
			// Both dates go through TimeTool.strToUTCLong. The same file name is deleted before
			// the request and parsed after it.
			new FuelDataAsy(TimeTool.strToUTCLong(startime),TimeTool.strToUTCLong(endtime),"FuelData.xml",teuID).execute();
			}
		    break;
		case R.id.buttonsure:
			mStar_Time.setText(wheelMain.getTime());
			dialog.dismiss();
			break;
		case R.id.buttoncancle:
			dialog.dismiss();
			break;
		}	
		}
	// Runs one query: onPreExecute shows the progress dialog, doInBackground sends the request off
	// the UI thread, and onPostExecute starts the wait-and-parse step. Its four fields are fixed
	// at construction.
	public class FuelDataAsy extends AsyncTask<Void, Void, Void> {
		Long star_time;
		Long end_time;
		String fileName;
		String teuId;
		private FuelDataAsy(Long star_time,Long end_time,String fileName,String teuId) {
			this.star_time=star_time;
			this.end_time=end_time;
			this.fileName=fileName;
			this.teuId=teuId;
		}  
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(FuelConsumptionStatistics.this, "提示","正在努力加载数据.  .  .   ");
			super.onPreExecute();
		}  
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The anonymous Thread is built here on the UI thread, so its no-argument Handler
			// field binds to the main Looper. handleMessage therefore runs on the UI thread, where
			// dialogs, toasts and startActivity can be used.
			new Thread(){
				volatile boolean flag = true;
				@Override
				public void run() {
					long beginTime = System.currentTimeMillis();
					Log.i("riable.receiveFlag", Variable.receiveFlag+"");
					// Checks the clock each pass with no pause for the first 4000 ms. After that
					// it sends what=1 and sleeps one second each pass, until handleMessage clears
					// handler and flag.
					while (flag) {
						long endTime = System.currentTimeMillis();
						// Reads the field into a local each pass, so once handleMessage sets it to
						// null no further message is sent.
						Handler handler = this.handler;

						if (handler != null) {
							Message m = new Message();

							if (endTime - beginTime > 4000) {
								m.what = 1;
								handler.sendMessage(m);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				private volatile Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// Drops any message that arrives after the first one has been handled,
						// since the first sets handler to null.
						if (handler == null) {
							return;
						}
						progressDialog.dismiss();
						
						switch (msg.what) {
						case 1: {						
							// Clearing handler and flag ends the polling loop. This step also
							// resets the shared Variable.receiveFlag.
							handler = null;
							Variable.receiveFlag = false;
							flag = false;
							
							// A missing response file makes getFuelData return null, which leads
							// to the error toast below.
							FuelStatistics fuelStatistics = getFuelData("FuelData.xml");
							
							// Only a result code of 1 counts as success; any other code, or a null
							// parse, shows the Returns_Error string.
							if (fuelStatistics==null || fuelStatistics.getResult()!=1) {
								
								Toast.makeText(FuelConsumptionStatistics.this, getResources().getString(R.string.Returns_Error), Toast.LENGTH_SHORT)
										.show();
							} else {
							//判断当前是 油耗、加油、偷油
							if(FuelType ==1){
								// FuelType chooses the screen: 1 opens Fuel_Fuel_list, 2
								// ReFuel_ReFuel_list, 3 ImPrFule_ImPrFule_list. Each gets the
								// parsed statistics under the "mileage" extra, and any other value
								// opens nothing.
								Intent intent= new Intent(FuelConsumptionStatistics.this,Fuel_Fuel_list.class);
								Bundle mBundle=new Bundle();
								mBundle.putSerializable("mileage", fuelStatistics);
								intent.putExtras(mBundle);
								FuelConsumptionStatistics.this.startActivity(intent);
								
							}else if(FuelType ==2){
								Intent intent= new Intent(FuelConsumptionStatistics.this,ReFuel_ReFuel_list.class);
								Bundle mBundle=new Bundle();
								mBundle.putSerializable("mileage", fuelStatistics);
								intent.putExtras(mBundle);
								FuelConsumptionStatistics.this.startActivity(intent);
								
							}else if(FuelType ==3){
								Intent intent= new Intent(FuelConsumptionStatistics.this,ImPrFule_ImPrFule_list.class);
								Bundle mBundle=new Bundle();
								mBundle.putSerializable("mileage", fuelStatistics);
								intent.putExtras(mBundle);
								FuelConsumptionStatistics.this.startActivity(intent);
								
							}
							}
							break;
						}

						default:
							break;

						}
						
					}

				};

			}.start();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Sets the shared Variable.serverName to this file name and deletes any earlier copy
			// under Variable.sdcard_xml, so an older response is not parsed again.
			Variable.serverName = fileName;
			FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
			client = new SystemClient();
			// A GET line whose data parameter is an XML document holding the user ID, the command
			// CM_QUERY_FUEL_PER_DAY and, inside PARADATA, the terminal ID and both times as
			// decimal longs.
			String data = "GET /gpsa.dll?MfcISAPICommand=GetData&data=<ROOT><USERID>"
					+ user.getUserId()+ "</USERID><CMDTYPE>CM_QUERY_FUEL_PER_DAY</CMDTYPE><PARADATA>"
					+ "<TEUID>"
					+ teuID
					+ "</TEUID><STARTTIME>"
					+ star_time
					+ "</STARTTIME><ENDTIME>"
					+ end_time
					+ "</ENDTIME></PARADATA></ROOT>";

			client.setInfor(data);
			System.out.println("发送数据："+client.getInfor());
			System.out.println("前后数据："+TimeTool.getTime(star_time)+"---"+TimeTool.getTime(end_time));
			client.init();
			singCusFlag = true;
			return null;
		}
		/**
		 * Opens Variable.sdcard_xml plus the given name and returns what FuelDataPull.findFuelData
		 * parses. A missing file is logged and gives null, and the finally block closes the stream
		 * on every path, including after the return.
		 */
		public FuelStatistics getFuelData(String fileName) {
			String path = Variable.sdcard_xml + fileName;
			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(path));
				FuelDataPull fuelDataPull = new FuelDataPull();
				return fuelDataPull.findFuelData(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}
	
	 // Gives the three labels in order, so positions 0, 1 and 2 map to FuelType 1, 2 and 3;
	 // getView inflates a new row on each call.
	 class spinnerAdapter extends BaseAdapter{
		String  star [] = {"油耗","加油","偷油" };

		@Override
		public int getCount() {
			return star.length;
		}

		@Override
		public Object getItem(int position) {
			return star[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(FuelConsumptionStatistics.this).inflate(R.layout.simple_spinner_item , null);
			TextView textview= (TextView)view.findViewById(R.id.sprnner_list_tv);
			textview.setText(star[position]);
			
			return view; 
		}
	}
	 		@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	 			 FuelType=position+1;
	 		}
	 
	 		@Override
	 		public void onNothingSelected(AdapterView<?> parent) {
	 		}
}
