package com.renlenor.personalsystem.socket.utill;

/**
 * 字节工具
 */
public class ByteTool {

	/**
	 * 从 src 的 offset 处取 dest.length 个字节放入 dest，返回 dest
	 */
	public static byte[] getByte(byte[] dest, byte[] src, int offset) {
		System.arraycopy(src, offset, dest, 0, dest.length);
		return dest;
	}
}
