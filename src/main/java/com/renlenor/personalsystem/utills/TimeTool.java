/*
 * Converts between the display format, the server's compact format and milliseconds, using the
 * device's default time zone.
 */
package com.renlenor.personalsystem.utills;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeTool {

	/**
	 * "yyyy-MM-dd HH:mm:ss" 转成服务器的 "yyyyMMddHHmmss"
	 */
	public static String formatTime(String time) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmmss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			// Input that does not parse is returned unchanged rather than reformatted.
			return time;
		}
	}

	/**
	 * "yyyy-MM-dd" 转成毫秒数，无法解析时为 0
	 */
	public static long strToUTCLong(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure gives 0 instead of throwing.
			return 0;
		}
	}

	/**
	 * 毫秒数转成 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
