/*
 * Runs the login screen: the user types an account and password, picks company or personal login
 * with a radio group, and the matching saved credentials are filled in from the "config"
 * preferences. Pressing login starts a LoginValide task, which sends a GetUserInfo request through
 * SystemClient using the server address that setData copied into Variable. When the request
 * finishes, a polling thread waits for Variable.receiveFlag or a 4-second timeout. It then asks
 * its handler to parse the saved XML reply with findUserPull, and either opens the company or
 * personal screen, offers an update, or shows an error.
 */
package com.renlenor.personalsystem.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.pull.CompanyPull;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.util.MD5;
import com.renlenor.personalsystem.utills.FileTool;
import com.renlenor.personalsystem.view.ProgressPopuView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 登陆页面
 */
public class Login extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private ViewPager mViewPager;
	private PagerTitleStrip mPagerTitleStrip;//标题
	/**
	 * Set to true by doInBackground once client.init() returns; the polling thread only treats
	 * receiveFlag as a reply while this is still false.
	 */
	private boolean singCusFlag = false;//登陆标志位
	private LayoutInflater info ;
	private List<View> viewlists = null;
	private List<String> titlelist = null;
	public int index = 0;
	private SystemClient client = null;
	public ProgressPopuView p = null;
	public String LoginName = null ,LoginPassword = null;
	public EditText UserName = null,Loginpwd = null;
	public ImageButton ib_delete_user,ib_delete_pwd;//删除用户名和密码
	public Button login_btn_login,login_btn_login_Company;
	public AlertDialog.Builder alertDialog =null;
	private CheckBox is_pwd;
 	private RadioGroup  mRadioGroup;//单选框（选择登陆的是个人还是企业）
    private RadioButton rb1;//单选 选择默认的是企业登陆
	/**
	 * Starts at 0 and is set to 1 or 2 only through the 0x110 message posted by onCheckedChanged.
	 * While it is 0, pressing login just asks the user to choose a type.
	 */
	private int userType = 0;//用户类型--------1代表的是企业登陆页面 ，2代表的是个人登陆页面 
	private SharedPreferences sp;
	private CheckBox cb_automatic;//自动登陆
	private CheckBox cb_pwd;//记住密码
	/**
	 * Runs on the main thread. A 0x110 message carries the chosen user type in obj and refills
	 * both fields from the preferences keys for that type: for example obj 2 reads Personal_user
	 * and Personal_password.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0x110:
				userType = (Integer)msg.obj;
				if(userType == 1){
					UserName.setText(sp.getString("Company_user", null));
					Loginpwd.setText(sp.getString("Company_password", null));
				}else if(userType ==2){
					UserName.setText(sp.getString("Personal_user", ""));
					Loginpwd.setText(sp.getString("Personal_password", ""));
				}
			
				System.out.println(userType);
				break;
			}
		}
	};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // sp is assigned before setview and setData run, so that both the 0x110 message triggered
        // in setview and the address lookup in setData have preferences to read.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_view);
        info = LayoutInflater.from(this);
        sp=getSharedPreferences("config",MODE_PRIVATE);
        setview();
        setData();
    }
    /**
     * 设置数据
     */
    public void setData(){
    	// Falls back to the built-in address and port 8003 when Login_Menu_Set has never saved
    	// one. The values go into the static Variable fields that SystemClient reads when
    	// connecting.
    	String ip=sp.getString("ip", "203.0.113.10");
		int port=sp.getInt("port", 8003);
		Variable.sys_ip = ip;
		Variable.sys_port = port;
    }
    /**
     * 加载视图
     */
    public void setview(){
    		
    	 	UserName = (EditText)findViewById(R.id.login_edit_account);
			Loginpwd = (EditText)findViewById(R.id.login_edit_pwd);
			login_btn_login = (Button)findViewById(R.id.login_btn_login);
			ib_delete_user = (ImageButton)findViewById(R.id.ImageButton02);
			ib_delete_pwd = (ImageButton)findViewById(R.id.ImageButton01);
			mRadioGroup = (RadioGroup)findViewById(R.id.radioGroup);
			ib_delete_user.setOnClickListener(this);
			ib_delete_pwd.setOnClickListener(this);
			login_btn_login.setOnClickListener(this);
			// The listener is registered before rb1 is checked, so checking rb1 fires
			// onCheckedChanged. That posts userType 1 and pre-fills the company credentials when
			// the screen opens.
			mRadioGroup.setOnCheckedChangeListener(this);
			rb1 = (RadioButton)findViewById(R.id.rb1);
			rb1.setChecked(true);
			
			//记住密码
			 is_pwd = (CheckBox)findViewById(R.id.is_pwd);
    	
    }
    /**
     * 用户是否选择保存密码
     * @return
     */
    public boolean isChecked(){
    	return is_pwd.isChecked();
    }
   
    /**
     * 监听按钮事件
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ImageButton02:
			/**
			 *用户名的删除按钮
			 *用户输入时的删除事件 
			 */
				UserName.setText("");
				break;
			case R.id.ImageButton01:
				Loginpwd.setText("");
				break;
			// Both fields are trimmed before the empty check, so input made only of spaces counts
			// as empty. The trimmed values are the ones sent and saved.
			case R.id.login_btn_login:
				//判断输入的是否为空
				if(TextUtils.isEmpty(UserName.getText().toString().trim())){//判断是否为空
					Toast.makeText(this, "用户不能为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(Loginpwd.getText().toString().trim())){//判断密码是否为空
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					//用户
					String name = UserName.getText().toString().trim();
					//密码
					String pwd = Loginpwd.getText().toString().trim();
					if(userType == 1 ){//登陆企业验证
						//为了开启线程
						new LoginValide(this, name, pwd, userType,"Company.xml").execute();
						//实现记住密码
						if(isChecked() == true){
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("Company_user", name);
							editor.putString("Company_password", pwd);
							editor.commit();  
						}
						break;
					}else if(userType == 2){//登陆个人验证
						new LoginValide(this, name, pwd, userType,"Personal.xml").execute();
						//实现记住密码
						if(isChecked() == true){
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("Personal_user", name);
							editor.putString("Personal_password", pwd);
							editor.commit();    
						}
						break;
					}else if(userType == 0 ){//请确认用户类型
						Toast.makeText(getApplication(), "请确认类型", Toast.LENGTH_SHORT).show();
						break;
					}
					
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {//监听单选按钮事件
		   // The type is not assigned here but posted to handler, so userType changes only when
		   // the main thread processes message 0x110.
		   if(checkedId==R.id.rb1){//选择的是企业登陆
			   Message msg = new Message();
			   msg.what = 0x110;
			   msg.obj = 1;					
			   handler.sendMessage(msg);
		   }else if(checkedId==R.id.rb2){//选择的是个人登陆
			   Message msg = new Message();
			   msg.what = 0x110;
			   msg.obj = 2;					
			   handler.sendMessage(msg);
		   }
	}
	/**
	 * 设置菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.set_ip, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Login_Menu_Set edits the ip and port preferences. Login reads them into Variable
			// only in onCreate, through setData.
			case R.id.set_ip_for:
				//跳转到Login_Menu_Set界面
				Intent intent = new Intent(this,Login_Menu_Set.class);
				startActivity(intent);
				break;
				
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 验证
	 */
    public class LoginValide extends AsyncTask<String, String, Void>{
    	private ProgressDialog dialog;
    	Context context = null;
    	public boolean dataType = false;
    	private String userValue;
    	private String pwdValue;
    	private int userType;
    	private String fileName;
    
		public LoginValide(Context context,String user,String password,int userType,String fileName) {
			this.context = context;
			this.userValue = user;
			this.pwdValue = password;
			this.userType = userType;
			this.fileName = fileName;
		}
		@Override
		protected Void doInBackground(String... params) {
			// 设置sd卡文件名称
			Variable.serverName= fileName;
			// Clears any file left at this path from an earlier attempt. findUserPull later opens
			// Variable.sdcard_xml plus the same name.
			FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
			//连接服务器
			client = new SystemClient();
			// For user "a", password "b" and type 2, the line sent is "GET
			// /gps.fo?act=GetUserInfo&uid=a&pwd=" plus MD5.getData("b") plus "&utype=2" and a
			// CRLF. Only the password is hashed.
			String text = "GET /gps.fo?act=GetUserInfo&uid="+userValue+"&pwd="+MD5.getData(pwdValue)+"&utype="+ userType + "\r\n";
			client.setInfor(text);
			System.out.println("发送数据："+Variable.serverName);
			System.out.println("ip地址："+Variable.sys_ip+"端口："+Variable.sys_port);
			client.init();
			singCusFlag = true;
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before doInBackground starts. It stays up until the polling
			// thread's handler handles message 1 or 2.
			dialog = ProgressDialog.show(context, "提示","登录中.  .  .   ");//进度条显示
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			//线程启动
			new Thread(){
				// Cleared only by the handler below, which also nulls that handler so the loop
				// stops posting.
				volatile boolean flag = true;//循环标记
				public void run() {
				long beginTime = System.currentTimeMillis();//开始时间
				Log.i("riable.receiveFlag", Variable.receiveFlag+"");
					// Busy-loops without sleeping until it posts a message, then sleeps 1000 ms
					// after each post. A result may be posted again until the handler clears flag.
					while(flag){
						long endTime = System.currentTimeMillis();
						// This is the thread's own handler field declared below, not the
						// activity's handler. Once message handling sets it to null, nothing more
						// is sent.
						Handler handler = this.handler;
						if(handler != null){//发送数据
							Message m = new Message();
							// A reply counts as received only while singCusFlag is still false.
							// The result is always message 2, which parses Personal.xml whatever
							// the login type.
							if(Variable.receiveFlag == true && singCusFlag == false ){

								m.what = 2;
								handler.sendMessage(m);
								Log.i("single", "1");
								try {  
									sleep(1000);  
								} catch (InterruptedException e) {  
									e.printStackTrace();  
								}   
							}else if(endTime - beginTime > 4000){//登陆
								
								//如果用户类型为企业登陆
								if(Login.this.userType ==  1){
									//超过4秒显示为超时
									m.what = 1;
									handler.sendMessage(m);
									
									try {  
										sleep(1000);  
									} catch (InterruptedException e) {  
										e.printStackTrace();  
									}   
								}else if(userType == 2){
									m.what = 2;
									handler.sendMessage(m);
									try {  
									sleep(1000);  
									} catch (InterruptedException e) {  
										e.printStackTrace();  
									}    
								}
							}
						}
					}
				}
				volatile Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// Messages queued before the field was nulled are dropped here, so the
						// result is handled only once.
						if (handler == null) {
							return;
						}
						switch (msg.what) {
							//多线统一控制登陆请求连接超时
							case 1: 
								//终止线程第一步
								handler = null;
								Variable.receiveFlag = false; 
								flag = false;
							if(userType == 1){
								System.out.println("企业用户登录"+userValue);
								// Here userType is the task's copy, so the company branch runs
								// only if type 1 was chosen when login was pressed.
								User user = findUserPull("Company.xml");
								dialog.dismiss();//进度条消失
								if (user != null) {
									String version = user.version;
									// Both strings are parsed as floats. For example, reply "1.2"
									// against an app version "1.1" shows the update dialog, while
									// equal or lower versions go straight to the privilege check.
									if (Float.parseFloat(version) > Float.parseFloat(Variable.version)) {
										new AlertDialog.Builder(Login.this).setTitle("温馨提示").setMessage("新版发布，敬请更新").setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												// A privilege of "1" is the only value that counts
												// as a successful login. Anything else is reported
												// as a wrong account or password.
												if (user.getPrivilegr().equals("1")) {
													SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													// Records which type logged in, so other screens
													// reading the config preferences can tell company
													// from personal.
													editor.putInt("userType", userType);
													editor.commit();
													Intent intent = new Intent(Login.this, Company_list_itme.class);						
													Bundle mBunle = new Bundle();
													mBunle.putSerializable("user", user);
													intent.putExtras(mBunle);
													startActivity(intent);
													finish();
												} else {
													Toast.makeText(Login.this, "账号密码错误",Toast.LENGTH_SHORT).show();
												}
												dialog.cancel();
											}
										}).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {  
											public void onClick(DialogInterface dialog, int whichButton) {
												try {
													// Opens the reply's updateurl in whatever app
													// handles ACTION_VIEW, then closes the login screen.
													// A bad URI or a missing handler is only printed.
													Uri uri = Uri.parse(user.updateurl);
													Intent it = new Intent(Intent.ACTION_VIEW, uri);
													startActivity(it);
													finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											}).show();
									} else {
										if (user.getPrivilegr().equals("1")) {
											SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
											SharedPreferences.Editor editor = sp.edit();
											editor.putInt("userType", userType);
											editor.commit();
											Intent intent = new Intent(Login.this, Company_list_itme.class);				
											Bundle mBunle = new Bundle();
											mBunle.putSerializable("user", user);
											intent.putExtras(mBunle);
											startActivity(intent);
											finish();
											
										} else {
											Toast.makeText(Login.this, "账号密码错误",
													Toast.LENGTH_SHORT)
													.show();
										}
									}
								} else {
									
									// A null user means Company.xml could not be opened or
									// produced no user, so the Returns_Error text is shown
									// instead.
									Toast.makeText(Login.this,getResources().getString(R.string.Returns_Error),Toast.LENGTH_SHORT).show();
								}
							}
							break;
						case 2:
							//终止线程第二步
							handler = null;
							flag = false;
							Variable.receiveFlag = false;
							// Parsed from Personal.xml, and success opens Main_Tab instead of
							// Company_list_itme. Otherwise this case follows the same version and
							// privilege rules as case 1.
							User user = findUserPull("Personal.xml");
							//终止进度条
							dialog.dismiss();
							if (user != null) {
								String version = user.version;
								if (Float.parseFloat(version) > Float
										.parseFloat(Variable.version)) {
									new AlertDialog.Builder(Login.this)
											.setTitle("温馨提示")
											.setMessage("新版发布，敬请更新")
											.setNegativeButton(
													"暂不更新",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															if (user.getPrivilegr().equals("1")) {
																SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
																SharedPreferences.Editor editor = sp.edit();
																editor.putInt("userType", userType);
																editor.commit();
																Intent intent = new Intent(Login.this,Main_Tab.class);							
																Bundle mBunle = new Bundle();
																mBunle.putSerializable("user",user);
																intent.putExtras(mBunle);
																startActivity(intent);																
																finish();
															} else {
																Toast.makeText(Login.this,"账号密码错误",Toast.LENGTH_SHORT).show();
															}

															dialog.cancel();
														}
													})
											.setPositiveButton(
													"立即更新",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															try {
																Uri uri = Uri
																		.parse(user.updateurl);
																Intent it = new Intent(
																		Intent.ACTION_VIEW,
																		uri);
																startActivity(it);
																finish();
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}).show();

								} else {

									if (user.getPrivilegr().equals("1")) {
										SharedPreferences sp = getSharedPreferences("config",MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										editor.putInt("userType", userType);
										editor.commit();
										Intent intent = new Intent(
												Login.this, Main_Tab.class);
										Bundle mBunle = new Bundle();
										mBunle.putSerializable("user", user);
										intent.putExtras(mBunle);
										startActivity(intent);
									
										finish();

									} else {
										Toast.makeText(Login.this,
												"账号密码错误", Toast.LENGTH_SHORT)
												.show();
									}
								}
							} else {
								// Reached when Personal.xml is missing or findUserPull returns
								// null.
								Toast.makeText(Login.this, "解析数据出错",
										Toast.LENGTH_SHORT).show();
							}
		
							break;
						default:
							break;
						}
					};
				};
				
			}.start();	
	    }
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		/**
		 * Opens the named file under Variable.sdcard_xml and hands the stream to
		 * CompanyPull.findUser. The stream is closed in finally on every path. A missing file is
		 * printed and turns into null.
		 */
		public User findUserPull(String fileName) {
			InputStream input = null;
			System.out.println("在执行解析"+fileName);
			try {
				input = new BufferedInputStream(new FileInputStream(Variable.sdcard_xml+ fileName));
				CompanyPull pull = new CompanyPull(Login.this);
				return pull.findUser(input);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}
    }
			
}
