/*
 * Deletes a file by path and ignores the result, and reports whether external storage is mounted
 * for reading and writing.
 */
package com.renlenor.personalsystem.utills;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileTool {

	/**
	 * 删除文件，文件不存在时什么也不做
	 */
	public static void delFile(String path) {
		new File(path).delete();
	}

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
