/*
 * Parses a received frame at fixed offsets into the fields inherited from SProtocol. The device ID
 * sits at bytes 1–15, the serial number at 16–17, the command at 18–19 and the content length at
 * 20–21. Content runs from 22 up to the last two bytes, and the check byte is second from the end.
 */
package com.renlenor.personalsystem.parse;

import android.util.Log;

import com.renlenor.personalsystem.socket.utill.ByteTool;
import com.renlenor.personalsystem.socket.utill.ChartTool;

/**
 * 解析下行协议
 */
public class Down extends SProtocol {

	/**
	 * 解析二进制流为下行协议的实体类对象
	 */
	@Override
	public boolean parseByte(byte[] bt){
		boolean flag = false;
		if (bt != null) {
			// The 24-byte minimum covers 22 header bytes plus the final two, so a 24-byte frame
			// yields empty content and a 30-byte frame six content bytes.
			if(bt.length>=getMinLength())
			{
				command=new byte[2];
				// 集合对象为：流序号
				this.serialTime = ((bt[16]&(0xff)) << 8)| (bt[17]&(0xff));

				// 取命令字
				System.arraycopy(bt, 18, this.command, 0, this.command.length);

				// 信息内容长度
				this.length = ((bt[20] & (0xff)) << 8) | (bt[21] & (0xff));
				Log.i("lengthlog",bt[20]+" "+bt[21]);
				// 设备ID
				byte[] id = new byte[15];
				System.arraycopy(bt, 1, id, 0, id.length);
				this.zdid = ChartTool.decode(id, coding);

				// 信息内容
				this.info = ByteTool.getByte(new byte[bt.length - 24], bt, 22);

				// 校验码
				this.jy = bt[bt.length - 2];
				flag = true;
			}
		}

		return flag;
	}
	
	
	/**
	 * 解析编码后的二进制流为下行协议实体对象
	 */
	@Override
	public boolean parseDecodeByte(byte[] bytes){
		return parseByte(decodeData(bytes));
	}
	
	
	/**
	 * 返回止对象的二进制流
	 */
	@Override
	public byte[] createEncodeByte(){
		return encodeData(createByte());
	}
	
	
	/**
	 * 求校验码：从协议头开始至校验码前一位的全部数据按 8 位异或（LRC 校验）
	 * @param bt
	 * @return
	 */
	public static byte jy(byte[] bt) {
		byte jy = 0;
		// Skips the last two bytes; for example {0x01, 0x02, 0x04, x, y} gives 0x01^0x02^0x04 =
		// 0x07, and arrays shorter than three bytes return 0.
		for (int i = 0; i < bt.length - 2; i++) {
			if (i == 0)
				jy = bt[0];
			else
				jy ^= bt[i];
		}
		return jy;
	}
}
