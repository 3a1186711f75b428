/*
 * Shows a vehicle's alarm records in a list and refreshes them once a minute. onCreate reads the
 * user and the vehicle id and password from the intent. It then schedules a timer that starts
 * AlarmAsy every 60 seconds, with the first run after 60 seconds. AlarmAsy's background step
 * deletes the previous AlarmRecording.xml and sends a request through SystemClient. Its post-step
 * starts a thread that waits five seconds and then signals a main-thread handler, which parses the
 * file with findByAlarmRecording and rebinds the list adapter. Leaving by the back button or the
 * back key cancels the timer and clears the shared fields.
 */
package com.renlenor.personalsystem.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenor.personalsystem.Adapter.AlarmRecordingAdapter;
import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.AlarmRecordingEntity;
import com.renlenor.personalsystem.beans.GPS;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.pull.AlarmRecordingPull;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.utills.FileTool;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmRecording extends BaseActivity implements View.OnClickListener {
	// 头部
	private ImageButton mImageButton;
	private TextView myTitle;
	// 主要
	private SystemClient client = null;
	private boolean singCusFlag = false;
	private ListView mListView;
	/**
	 * Refilled on the main thread from each parsed response, and set to null when the screen is
	 * left.
	 */
	public List<GPS> list = new ArrayList<GPS>();
	public TimerTask task;
	public Timer timer;
	public User user;
	public String teuid;
	public String teupwd;
	public int Mrak = 0;
	public AlarmRecordingEntity AREntity;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because BaseActivity.onCreate may call
		// setupView, which looks up views in it. When BaseActivity's network and SD card checks
		// pass, setupView, setListener and fillData have already run once there, and the calls
		// below repeat them.
		setContentView(R.layout.alarmrecording);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		user = (User) intent.getSerializableExtra("user");

		teuid = intent.getStringExtra("teuId");
		teupwd = intent.getStringExtra("teupwd");
		// 1分钟更新一次
		timer = new Timer(true);
		task = new TimerTask() {
			@Override
			public void run() {
				new AlarmAsy("AlarmRecording.xml", teuid, teupwd)
						.execute();
			}
		};
		timer.schedule(task, 60 * 1000, 60 * 1000);
		setupView();
		setListener();
		fillData();
	}

	@Override
	public void setupView() {
		mListView = (ListView) findViewById(R.id.alarm_listview);
		mImageButton = (ImageButton) findViewById(R.id.back_button);// 退出
		myTitle = (TextView) findViewById(R.id.myTitle);
	}

	@Override
	public void setListener() {
		mImageButton.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		myTitle.setText("报警记录统计");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			// Clears state and stops the timer before finishing, the same steps onBackPressed
			// takes.
			user = null;
			AREntity = null;
			task.cancel();
			timer.cancel();
			list = null;
			finish();
			break;
		default:
			break;
		}
	}

	class AlarmAsy extends AsyncTask<Void, Void, Void> {

		public String fileName;
		String teUid;
		String tePwd;

		public AlarmAsy(String filename, String teUid, String tePwd) {
			this.fileName = filename;
			this.teUid = teUid;
			this.tePwd = tePwd;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The Handler in this field initializer is created on the thread that constructs the
			// Thread object, here the main thread running onPostExecute, so handleMessage may
			// touch the views.
			new Thread() {
				private volatile Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// A second queued message can arrive after the first one cleared the
						// field; returning here makes it a no-op, so parsing happens once per
						// request.
						if (handler == null) {
							return;
						}
						switch (msg.what) {
						case 1:
							Mrak++;
							// Clearing the volatile field lets the polling loop in run see null
							// and end.
							handler = null;
							Variable.receiveFlag = false;
							try {
								// 开始解析
								AREntity = findByAlarmRecording("AlarmRecording.xml");
								if (AREntity != null && (AREntity.getResult() == 1)) {
									List<GPS> list_AREntity = AREntity
											.getListGps();
									// The same list object is cleared and refilled, so entries
									// from the previous refresh are replaced rather than appended.
									list.clear();
									for (int i = 0; i < list_AREntity.size(); i++) {
										list.add(list_AREntity.get(i));
									}
									AlarmRecordingAdapter adapter = new AlarmRecordingAdapter(
											list, AlarmRecording.this);
									mListView.setAdapter(adapter);
								} else {
									Toast.makeText(AlarmRecording.this,
											"当前没有报警记录", Toast.LENGTH_LONG)
											.show();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(AlarmRecording.this, "解析数据异常",
										Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				};

				public void run() {
					boolean flag = true;
					long beginTime = System.currentTimeMillis();
					Log.i("riable.receiveFlag", Variable.receiveFlag + "");
					// Loops without sleeping until more than 5000 ms have passed since beginTime,
					// then sends message 1 and sleeps one second per pass until handleMessage
					// clears the handler field.
					while (flag) {
						long endTime = System.currentTimeMillis();
						Handler handler = this.handler;
						if (handler != null) {
							Message m = new Message();
							if (endTime - beginTime > 5 * 1000) {
								m.what = 1;
								handler.sendMessage(m);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						} else {
							flag = false;
						}
					}
				};
			}.start();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// serverName and the deleted path use the same fileName, so a file left from the last
			// run is removed before the request is sent.
			Variable.serverName = fileName;
			FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
			client = new SystemClient();
			// The request line carries the vehicle id and password as query parameters and ends
			// with CRLF.
			String data = "GET /gps.fo?act=GetVehicleAlarm&vehicle=" + teUid
					+ "&pwd=" + tePwd + "\r\n";
			client.setInfor(data);
			client.init();
			singCusFlag = true;
			return null;
		}
	}

	/**
	 * Returns null when the file does not exist, and wraps other checked exceptions in
	 * RuntimeException, which the handler's catch turns into a toast. The finally block closes the
	 * stream on every path.
	 */
	public AlarmRecordingEntity findByAlarmRecording(String fileName) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(Variable.sdcard_xml + fileName));
			AlarmRecordingPull alarmRecording = new AlarmRecordingPull();
			return alarmRecording.findByAlarmRecording(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Cancelling the task and timer here keeps any new AlarmAsy from starting after the
		// activity is gone.
		user = null;
		AREntity = null;
		task.cancel();
		timer.cancel();
		list = null;
		AlarmRecording.this.finish();
		super.onBackPressed();
	}
}
