/*
 * Builds outgoing request bytes. createByte places the inherited info content first, then appends
 * fixed HTTP header lines encoded in GB2312, including Host taken from Variable.sys_ip, and a
 * closing blank line. info must therefore already hold the request line, and a null info throws at
 * info.length.
 */
package com.renlenor.personalsystem.parse;

import android.util.Log;

import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.socket.utill.ChartTool;

/**
 * 解析上行协议的工具类
 */
public class Up extends SProtocol {
	
	/**
	 * 将实体对象转换成二进制流：信息内容后追加 HTTP 请求头
	 */
	@Override
	public byte[] createByte(){
		String buffer = "Connection:Keep-Alive\r\n";
		buffer += "Host:" + Variable.sys_ip + "\r\n";
		buffer += "Accept:*/*\r\n";
		buffer += "Accept-Language:zh-cn\r\n";
		byte[] head = ChartTool.encode(buffer + "User-Agent:Apache-HttpClient/UNAVAILABLE (java 1.4)\r\n\r\n", "GB2312");
		byte[] bt = new byte[info.length + head.length];
		System.arraycopy(info, 0, bt, 0, info.length);
		System.arraycopy(head, 0, bt, info.length, head.length);
		Log.i("requets", ChartTool.decode(bt, "GB2312"));
		return bt;
	}

	@Override
	public boolean parseDecodeByte(byte[] bytes){
		return parseByte(decodeData(bytes));
	}

	@Override
	public byte[] createEncodeByte() {
		return encodeData(createByte());
	}
	
	/**
	 * 求校验码
	 * @param bt
	 * @return
	 */
	public static byte jy(byte[] bt) {
		byte jy = 0;
		// Skips the last four bytes; for example {0x05, 0x03, a, b, c, d} gives 0x05^0x03 = 0x06.
		for (int i = 0; i < bt.length - 4; i++){
			if (i == 0)
				jy = bt[0];
			else
				jy ^= bt[i];
		}
		return jy;
	}

}
