/*
 * Converts between strings and bytes using a charset named at call time; an unknown charset name
 * makes Charset.forName throw.
 */
package com.renlenor.personalsystem.socket.utill;

import java.nio.charset.Charset;

/**
 * 字符集编码工具
 */
public class ChartTool {

	/**
	 * 按 charset 把字符串编成字节
	 */
	public static byte[] encode(String str, String charset) {
		return str.getBytes(Charset.forName(charset));
	}

	/**
	 * 按 charset 把字节解成字符串
	 */
	public static String decode(byte[] bt, String charset) {
		return new String(bt, Charset.forName(charset));
	}
}
