/*
 * Sends one request to the platform server over TCP and saves the reply. The string set through
 * setInfor is encoded and wrapped by Up, written once, and the reply is read until the server
 * closes the stream. Everything up to the first blank line is dropped as a header, and the rest
 * goes to a file under Variable.sdcard_xml. Variable.receiveFlag is set only after that write
 * succeeds.
 */
package com.renlenor.personalsystem.sys;

import com.renlenor.personalsystem.Variable;
import com.renlenor.personalsystem.parse.Up;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与GPS平台服务器通讯：发送请求，把回复的XML存到 Variable.sdcard_xml + Variable.serverName
 */
public class SystemClient {
	// 连接和读取的超时（毫秒）
	private static final int TIMEOUT = 10 * 1000;
	private String infor;

	public void setInfor(String infor) {
		this.infor = infor;
	}

	public String getInfor() {
		return infor;
	}

	/**
	 * 发送请求（Up 加上请求头），读完回复，保存回复中请求头之后的XML，然后置 Variable.receiveFlag。
	 * 网络出错时只打印错误，不保存文件。
	 */
	public void init() {
		Up up = new Up();
		up.setInfo(up.encodeString(infor));
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(Variable.sys_ip, Variable.sys_port), TIMEOUT);
			// The read timeout makes a server that never closes the stream end the loop with an
			// exception instead of blocking forever.
			socket.setSoTimeout(TIMEOUT);
			socket.getOutputStream().write(up.createEncodeByte());
			socket.getOutputStream().flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[Variable.sys_read];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			byte[] data = reply.toByteArray();
			int start = bodyStart(data);
			new File(Variable.sdcard_xml).mkdirs();
			FileOutputStream out = new FileOutputStream(Variable.sdcard_xml + Variable.serverName);
			try {
				out.write(data, start, data.length - start);
			} finally {
				out.close();
			}
			Variable.receiveFlag = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 回复正文的起点：空行（请求头结束）之后，没有请求头时为 0
	 */
	private static int bodyStart(byte[] data) {
		// The loop stops while i + 3 < length so the four-byte lookahead stays in range. For
		// "H\r\n\r\n<x/>" the match is at index 1, so the body starts at index 5.
		for (int i = 0; i + 3 < data.length; i++) {
			if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r' && data[i + 3] == '\n') {
				return i + 4;
			}
		}
		return 0;
	}
}
