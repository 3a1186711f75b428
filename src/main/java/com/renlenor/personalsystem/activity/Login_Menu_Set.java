/*
 * Lets the user view and change the server address used for logins. It stores the address as "ip"
 * and "port" in the same "config" preferences that Login.setData reads. Opening the screen loads
 * the saved values, with the same defaults Login uses, into both the fields and Variable. The
 * clear buttons empty a field and store it at once, and save writes both values and closes the
 * screen.
 */
package com.renlenor.personalsystem.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renlenor.personalsystem.R;
import com.renlenor.personalsystem.Variable;

public class Login_Menu_Set extends Activity implements View.OnClickListener{
	private EditText menuIP , menuPort;
	private Button menu_saveb ;	
	private ImageButton ImageButton02;
	private ImageButton ImageButton01;	
	private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_menu_set);
        sp=getSharedPreferences("config",MODE_PRIVATE);
        setView();
        String ip=sp.getString("ip", "203.0.113.10");
		int port=sp.getInt("port", 8003);
        menuIP.setText(ip);
        menuPort.setText(port+"");
        Variable.sys_ip = ip;
		Variable.sys_port = port;
    }
    public void setView(){
    	menuIP = (EditText)findViewById(R.id.login_menu_ip);
    	menuPort = (EditText)findViewById(R.id.login_menu_port);
    	menu_saveb = (Button)findViewById(R.id.login_menu_saveb);
    	ImageButton02 = (ImageButton)findViewById(R.id.ImageButton02);
    	ImageButton01 = (ImageButton)findViewById(R.id.ImageButton01);    	
    	ImageButton02.setOnClickListener(this);
    	ImageButton01.setOnClickListener(this);
    	menu_saveb.setOnClickListener(this);
    	
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing stores "" for ip right away. Because the key now exists, later reads return ""
		// instead of the default address until a new one is saved.
		case R.id.ImageButton02:
			menuIP.setText("");
			SharedPreferences.Editor editor2=sp.edit();
			editor2.putString("ip", "");
			editor2.commit();
			break;
		case R.id.ImageButton01:
			menuPort.setText("");
			SharedPreferences.Editor editor1=sp.edit();
			// Stores port 0 at once, which then replaces the 8003 default on later reads.
			editor1.putInt("port", 0);
			editor1.commit();
			break;
		case R.id.login_menu_saveb:
			try {
				// A port like "80a" or an empty field throws here, so the toast appears and the
				// break leaves the screen open. Neither Variable nor the preferences are changed
				// in that case.
				Variable.sys_port = Integer.parseInt(menuPort.getText().toString().trim()) ;
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的端口", Toast.LENGTH_SHORT).show();
				break;
			}
			// The ip is not validated; any trimmed text, including an empty one, is saved
			// alongside the port.
			Variable.sys_ip = menuIP.getText().toString().trim();
			SharedPreferences.Editor editor=sp.edit();
			editor.putString("ip", Variable.sys_ip);
			editor.putInt("port", Variable.sys_port);
			editor.commit();
			
			finish();			
			break;
		default:
			break;
		}
		
	}

}
