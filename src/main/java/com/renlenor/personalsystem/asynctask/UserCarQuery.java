/*
 * Sends a CM_LOGIN request off the UI thread. The constructor stores the username, password and
 * user type. doInBackground first resets shared state in Variable: the response file name and the
 * receive flag. It deletes any existing file with that name, builds an HTTP GET line carrying an
 * XML payload, and passes it to a new SystemClient through setInfor before calling init.
 */
package com.renlenor.personalsystem.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.sys.SystemClient;
import com.renlenor.personalsystem.utills.FileTool;

/**
 * 用户登录的异步加载
 *
 */
public class UserCarQuery extends AsyncTask<Void, Void, Void>{
    public SystemClient client;
    ProgressDialog pdialog;
    private String userValue;
    private String pwdValue;
    private int userType;

    public UserCarQuery(String userValue, String pwdValue, int userType) {
        super();
        this.userValue = userValue;
        this.pwdValue = pwdValue;
        this.userType = userType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {
        // The name is kept in shared static state and is also used on the next line to build the
        // path of the file being deleted.
        Variable.serverName = "Company.xml";
        FileTool.delFile(Variable.sdcard_xml + Variable.serverName);
        Variable.receiveFlag = false;
        client = new SystemClient();
        // htmlEncode escapes XML-significant characters, so a username such as a<b is sent as
        // a&lt;b and cannot close the USERNAME element early; userType is an int and is appended
        // as digits.
        String data = "GET /ISAPI/GPSa.dll?MfcISAPICommand=GetData&data=<ROOT><USERID></USERID><CMDTYPE>CM_LOGIN</CMDTYPE><PARADATA><USERNAME>"
                + TextUtils.htmlEncode(userValue)
                + "</USERNAME><PASSWORD>"
                + TextUtils.htmlEncode(pwdValue)
                + "</PASSWORD><USERTYPE>" + userType + "</USERTYPE></PARADATA></ROOT> HTTP/1.1\r\n";
        client.setInfor(data);
        // 密码不写入日志
        System.out.println("发送数据：" + data.replace("<PASSWORD>" + TextUtils.htmlEncode(pwdValue) + "</PASSWORD>", "<PASSWORD>***</PASSWORD>"));
        client.init();
        return null;
    }

    protected void onPostExecute(String result) {
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
