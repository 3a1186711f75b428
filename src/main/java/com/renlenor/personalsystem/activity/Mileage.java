/*
 * Lets the user pick a start and end date, checks the span, and requests mileage data for one
 * device over that range. The device id, the password and the User come from the launching intent.
 * Both date pickers open a Dialog built around WheelMain and share the dialog and wheelMain
 * fields. Confirming starts MileageDataAsy, which sends the request through SystemClient in the
 * background. When the task finishes, a helper thread waits eight seconds and then signals a
 * main-thread Handler, which parses Mileage.xml with MileagePull. On success the Handler opens
 * Mileage_Mileage_List; otherwise it shows an error toast.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.su.wheelview.WheelMain;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.MileageStatistics;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.pull.MileagePull;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.utills.FileTool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 里程统计
 */
public class Mileage extends BaseActivity implements View.OnClickListener{

	private Button mFix;// 确定
	private Button mStar_Time_Btn;
	private Button mExit_time_btn;
	private TextView mStar_Time;
	private TextView mExit_Time;
	/**
	 * The next three fields belong to whichever date dialog was opened last; the buttonsure and
	 * buttoncancle handlers act on them.
	 */
	private View timePicker1;
	private WheelMain wheelMain;
	private Dialog dialog;

	public static int FuelType = 0;

	private boolean singCusFlag = false;
	private SystemClient client = null;
	private User user = null;
	public String teuID = null;
	public String teuPwd = null;
	/**
	 * Shown in onPreExecute and dismissed by the Handler when the first result message arrives.
	 */
	public ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mileage);
		super.onCreate(savedInstanceState);
		// 接受User
		Intent intent = getIntent();
		user = (User) intent.getSerializableExtra("user");
		teuID = intent.getStringExtra("teuId");
		teuPwd = intent.getStringExtra("teupwd");
		setupView();
		setListener();
		fillData();

	}

	@Override
	public void setupView() {
		mStar_Time_Btn = (Button) findViewById(R.id.star_time_btn);
		mStar_Time = (TextView) findViewById(R.id.star_time);
		mExit_time_btn = (Button) findViewById(R.id.exit_time_btn);
		mExit_Time = (TextView) findViewById(R.id.exit_time);
		mTextViewTitle = (TextView) findViewById(R.id.myTitle);
		mImageBack = (ImageButton) findViewById(R.id.back_button);
		mFix = (Button) findViewById(R.id.fix);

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
		mTextViewTitle.setText("里程统计");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_button:
			finish();
			break;
		// 开始时间
		case R.id.star_time_btn:
			// The confirm button is wired to this activity, so its click reaches the buttonsure
			// case, which writes the start field.
			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.time_selecter);
			dialog.show();

			timePicker1 = dialog.findViewById(R.id.timePicker1);
			wheelMain = new WheelMain(timePicker1);
			wheelMain.initDateTimePicker();

			Button Determine = (Button) dialog.findViewById(R.id.buttonsure);
			Button Cancel = (Button) dialog.findViewById(R.id.buttoncancle);
			Determine.setOnClickListener(this);
			Cancel.setOnClickListener(this);

			break;
		// 结束时间
		case R.id.exit_time_btn:

			dialog = new Dialog(this, R.style.MyDialog);
			dialog.setContentView(R.layout.time_selecter);
			dialog.show();

			timePicker1 = dialog.findViewById(R.id.timePicker1);
			wheelMain = new WheelMain(timePicker1);
			wheelMain.initDateTimePicker();

			Button Determine1 = (Button) dialog.findViewById(R.id.buttonsure);
			Button Cancel1 = (Button) dialog.findViewById(R.id.buttoncancle);
			// Uses the same layout ids as the start dialog, so this confirm button gets its own
			// listener that writes the end field instead of going through the buttonsure case.
			Determine1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mExit_Time.setText(wheelMain.getTime());
					dialog.dismiss();
				}
			});
			Cancel1.setOnClickListener(this);

			break;

		case R.id.fix:// 确定
			String startime = mStar_Time.getText().toString().trim();
			String endtime = mExit_Time.getText().toString().trim();
			// Either field still reading 0000-00-00 means no date was picked.
			if (startime.equals("0000-00-00") || endtime.equals("0000-00-00")) {
				Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
				break;
			} else {
				try {
					// The start is taken at the first second of its day and the end at the last
					// second of its day, so picking one day for both gives ldiff = 86,399,000 ms.
					String sbegintime = startime + " " + "00:00:00";
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date dt1 = formatter.parse(sbegintime);

					String sendtime = endtime + " " + "23:59:59";
					Date dt2 = formatter.parse(sendtime);

					/* 获得时间差（getTime毫秒数） */
					Long ldiff = dt2.getTime() - dt1.getTime();
					/* 相差天数为ldiff除以一天的毫秒数 */

					if (ldiff > 0 && ldiff / 3600 / 1000 / 24 <= 31) {
						// Integer division drops the partial day: the same day for both gives 0
						// and passes; an end 31 days later gives 31 days plus 86,399,000 ms, which
						// divides to 31 and passes; an end 32 days later gives 32 and is rejected,
						// as is an end before the start.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						// Both times are sent in yyyyMMddHHmmss form, running from 000000 on the
						// start day to 235959 on the end day.
						new MileageDataAsy(sdf.format(dt1), sdf.format(dt2),
								"Mileage.xml", teuID, teuPwd).execute();
						System.out.println("开始时间：" + sbegintime + "结束时间："
								+ sendtime);
					} else {
						Toast.makeText(this, "只能统计不超过31天的里程",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Reached when either text does not parse as yyyy-MM-dd.
					Toast.makeText(this, "解析数据异常", Toast.LENGTH_SHORT).show();
				}

			}

			break;

		case R.id.buttonsure:
			mStar_Time.setText(wheelMain.getTime());
			dialog.dismiss();
			break;
		case R.id.buttoncancle:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends one mileage request off the main thread, then hands the saved reply to a delayed parse
	 * on the main thread.
	 */
	public class MileageDataAsy extends AsyncTask<Void, Void, Void> {
		String star_time = "";
		String end_time = "";
		String fileName = "";
		String teuId = "";
		String teupwd = "";

		public MileageDataAsy(String starTime, String endTime, String fileName,
				String teuid, String teupwd) {
			this.star_time = starTime;
			this.end_time = endTime;
			this.fileName = fileName;
			this.teuId = teuid;
			this.teupwd = teupwd;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(Mileage.this, "提示",
					"正在努力加载数据.  .  .   ");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Created here on the main thread, so the Handler in its field initializer is bound to
			// the main looper and handleMessage can update views.
			new Thread() {
				volatile boolean flag = true;

				public void run() {
					long beginTime = System.currentTimeMillis();
					Log.i("riable.receiveFlag", Variable.receiveFlag + "");
					// 8秒后每秒通知一次，直到消息被处理
					while (flag) {
						long endTime = System.currentTimeMillis();
						Handler handler = this.handler;
						if (handler != null) {
							Message m = new Message();
							if (endTime - beginTime > 8000) {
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

				@SuppressLint("HandlerLeak")
				private volatile Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						// Only the first message is acted on: it sets handler to null, which also
						// stops run from sending more.
						if (handler == null) {
							return;
						}
						progressDialog.dismiss();
						switch (msg.what) {

						case 1:
							handler = null;
							Variable.receiveFlag = false;
							flag = false;
							try {
								// The file name is given here as a literal and matches the name
								// the fix case passes to the task.
								MileageStatistics mileageStatistics=getMileageData("Mileage.xml");
								// A result of 1 is treated as success; a null return, which
								// getMileageData gives when the file is missing, falls to the
								// Returns_Error toast.
								if(mileageStatistics!=null&&mileageStatistics.getResult()==1){
									System.out.println("对象状况："+mileageStatistics.getMileages().size());
									Intent intent = new Intent(Mileage.this,
											Mileage_Mileage_List.class);
									Bundle mbundle = new Bundle();
									mbundle.putSerializable("mileageStatistics",
											mileageStatistics);
									intent.putExtras(mbundle);
									startActivity(intent);									
								}else{
									Toast.makeText(Mileage.this, getResources()
											.getString(R.string.Returns_Error), Toast.LENGTH_SHORT).show();								
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(Mileage.this, "解析数据异常",
										Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				};
			}.start();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Sets the shared serverName and deletes any earlier file at that path, so a stale
			// reply is not parsed later.
			Variable.serverName = fileName;
			FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
			// 请求里程数据
			client = new SystemClient();
			// A single request line; the vehicle parameter comes from the activity's teuID field
			// and the password from the task's own teupwd.
			String data = "GET /gps.fo?act=GetVehicleMile&" + "vehicle=" + teuID
					+ "&pwd=" + teupwd + "&" + "begintime=" + star_time + "&"
					+ "endtime=" + end_time + "\r\n";
			client.setInfor(data);
			System.out.println("文件名称：" + fileName);
			System.out.println("前后数据：" + star_time + "---" + end_time);
			client.init();
			singCusFlag = true;
			return null;
		}

		// 获取里程数据
		public MileageStatistics getMileageData(String fileName) {
			InputStream inputStream = null;
			MileageStatistics mileageStatistics = null;
			try {
				System.out.println("在执行解析" + fileName);
				inputStream = new BufferedInputStream(new FileInputStream(
						Variable.sdcard_xml + fileName));
				MileagePull pull = new MileagePull();
				mileageStatistics = pull.findByMileageStatistics(inputStream);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
						inputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return mileageStatistics;
		}
	}
}
