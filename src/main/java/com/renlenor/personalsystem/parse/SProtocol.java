/*
 * Base Protocol implementation holding the frame fields that Down and Up share: command, length,
 * device ID zdid, content, check byte and serial number, plus adjustable minimum and maximum
 * lengths. parseDecodeByte and createEncodeByte route data through decodeData and encodeData,
 * which here return their input unchanged, so subclasses override only the parse or build step.
 * Strings are converted with the static coding charset, which all instances share. Static helpers
 * convert an eight-digit decimal id to and from four bytes.
 */
package com.renlenor.personalsystem.parse;

import com.renlenor.personalsystem.prtotcol.Protocol;
import com.renlenor.personalsystem.socket.utill.ChartTool;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 协议的实体类的父类
 */
public class SProtocol implements Protocol {
	
	/**
	 * 包头
	 */
	public static final byte HEAD = '*';
	/**
	 * 包尾
	 */
	public static final byte CAUDAL = 0x2A;
	
	/**
	 * 默认编码方式
	 */
	public static String coding = "GBK";
	public byte[] convert = new byte[] { 0X7D,0X01,0X03 };
	// 集合对象
	protected byte[] command = null;
	// 内容长度
	protected int length = 0;
	// 终端ID
	protected String zdid = "123456789000000";
	// 信息内容
	protected byte[] info = null;
	// 校验码
	protected byte jy = 0x00;
	// 流序号
	protected int serialTime = 0;
	// 最小长度
	private int minLength = 24;
	// 最大长度
	private int maxLength = 2048;

	/**
	 * parseByte here and in Down compare against this value; Down reads fixed offsets up to 21 and
	 * sizes its content as length minus 24, so frames shorter than 24 bytes make it throw.
	 */
	public void setMinLength(int size) {
		minLength = size;
	}

	public int getMinLength() {
		return minLength;
	}

	public void setMaxLength(int size) {
		maxLength = size;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public SProtocol() {
	}

	/**
	 * 把给定 ByteBuffer 中剩余的数据整体作为一个数据包加入 list，返回 null
	 */
	public byte[] parse(ByteBuffer buff, List list) throws Exception {
		byte[] bt = null;
		// Takes everything remaining in buff as one packet and leaves the buffer's position at its
		// limit.
		int size = buff.remaining();
		if (buff != null && list != null) {
			bt = new byte[size];
			buff.get(bt);
			list.add(bt);
			bt = null;
		}
		return bt;
	}

	public static byte[] GetTransedData(byte[] data) {
		List<Object> lstResult = new ArrayList<Object>();
		for (int intIndex = 0; intIndex < data.length; intIndex++) {
			if (intIndex == 0 || intIndex == data.length - 1)// 首位标识
			{
				lstResult.add(0x7e);
			} else {
				// 0x7e ----> 0x7d 0x02
				if (data[intIndex] == 0x7e) {
					lstResult.add(0x7d);
					lstResult.add(0x02);
				}
				// 0x7d ----> 0x7d 0x01
				else if (data[intIndex] == 0x7d) {
					lstResult.add(0x7d);
					lstResult.add(0x01);
				} else {
					lstResult.add(data[intIndex]);
				}
			}
		}

		return null;

	}

	/**
	 * 编码二进制流
	 */
	public byte[] encodeData(byte[] bytes){
		return bytes;
	}
	/**
	 * 解码二进制流
	 */
	public byte[] decodeData(byte[] bytes){
		return bytes;
	}
	/**
	 * 编码字符串成二进制流
	 * @param str
	 * @return
	 */
	public byte[] encodeString(String str){
		return ChartTool.encode(str, coding);
	}
	/**
	 * 解码二进制流为字符串
	 * @param bt
	 * @return
	 */
	public String decodeString(byte[] bt){
		return ChartTool.decode(bt, coding);
	}
	/**
	 * 将自身的实体类对象转换成二进制流
	 */
	@Override
	public byte[] createByte() {
		// The base class builds nothing; Up overrides this to produce the request bytes that
		// createEncodeByte then passes through encodeData.
		return null;
	}
	/**
	 * 利用createByte()返回的二进制流创建 编码后的二进制流
	 */
	@Override
	public byte[] createEncodeByte() {
		return encodeData(createByte());
	}
	/**
	 * 由二进制流解析为实体对象
	 */
	@Override
	public boolean parseByte(byte[] bytes){
		// Checks only the length against minLength (24 by default) and reads no fields; Down
		// overrides it with the real field parsing.
		boolean flag = false;
		if (bytes != null) {
			if(bytes.length >= minLength)
				flag = true;
		}
		return flag;
	}
	/**
	 * 解析解码后的二进制流为实体对象
	 */
	@Override
	public boolean parseDecodeByte(byte[] bytes){
		return parseByte(decodeData(bytes));
	}
	@Override
	public int getSequence() {
		return 0;
	}
	/**
	 * 返回实体类的信息
	 */
	@Override
	public String information() {
		// Result is the device ID text followed directly by the content decoded with the shared
		// coding charset.
		String id = "";
		// 设备号
		id += this.zdid;
		// 其他信息
		id += ChartTool.decode(info, coding);
		return id;
	}
	/**
	 * 获取命令字
	 * @return
	 */
	public byte[] getCommand() {
		return command;
	}
	public void setCommand(byte[] command) {
		this.command = command;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public String getZdid() {
		return zdid;
	}
	public void setZdid(String zdid) {
		this.zdid = zdid;
	}
	public byte[] getInfo() {
		return info;
	}
	public void setInfo(byte[] info) {
		this.info = info;
	}
	public byte getJy() {
		return jy;
	}
	public void setJy(byte jy) {
		this.jy = jy;
	}
	public int getSerialTime() {
		return serialTime;
	}
	public void setSerialTime(int serialTime) {
		this.serialTime = serialTime;
	}

	/**
	 * id转换成Hex
	 * 
	 * @param id
	 * @return byte[]
	 */
	public static byte[] idToHex(int id) {
		// Splits the decimal digits of id into four pairs and adds 128 to the middle two. For
		// example, 12345678 gives 12, 34, 56 and 78, which become the bytes 0x0C, 0xA2, 0xB8 and
		// 0x4E. Fewer than eight digits makes substring throw, and digits after the eighth are
		// ignored.
		String ids = id + "";
		String hex1 = Integer.toHexString(Integer.parseInt(ids.substring(0, 2)));
		String hex2 = Integer.toHexString(Integer.parseInt(ids.substring(2, 4)));
		String hex3 = Integer.toHexString(Integer.parseInt(ids.substring(4, 6)));
		String hex4 = Integer.toHexString(Integer.parseInt(ids.substring(6, 8)));

		// The toHexString and parseInt(16) round trip keeps the value; the +128 only sets the high
		// bit, and since each pair is at most 99 the result still fits in one byte.
		hex2 = Integer.toHexString(Integer.parseInt(hex2, 16) + 128);
		hex3 = Integer.toHexString(Integer.parseInt(hex3, 16) + 128);

		byte[] bs = new byte[4];
		bs[0] = (byte) Integer.parseInt(hex1, 16);
		bs[1] = (byte) Integer.parseInt(hex2, 16);
		bs[2] = (byte) Integer.parseInt(hex3, 16);
		bs[3] = (byte) Integer.parseInt(hex4, 16);

		return bs;
	}

	/**
	 * Hex 转换成 id
	 * 
	 * @param bt
	 *            4位长度
	 * @return int
	 */
	public static int hexToId(byte[] bt) {
		// Reverses idToHex: the 0x7f masks on the middle bytes remove the added 128, so {0x0C,
		// 0xA2, 0xB8, 0x4E} becomes 12, 34, 56, 78 and returns 12345678.
		String hex1 = (bt[0] & 0xff) + "";
		String hex2 = (bt[1] & 0x7f) + "";
		String hex3 = (bt[2] & 0x7f) + "";
		String hex4 = (bt[3] & 0xff) + "";

		// Pads single-digit parts to two characters, so 7 becomes 07 and every part keeps its
		// place in the joined decimal string.
		if (hex1.length() < 2) {
			hex1 = "00" + hex1;
			hex1 = hex1.substring(hex1.length() - 2);
		}
		if (hex2.length() < 2) {
			hex2 = "00" + hex2;
			hex2 = hex2.substring(hex2.length() - 2);
		}
		if (hex3.length() < 2) {
			hex3 = "00" + hex3;
			hex3 = hex3.substring(hex3.length() - 2);
		}
		if (hex4.length() < 2) {
			hex4 = "00" + hex4;

			hex4 = hex4.substring(hex4.length() - 2);
		}

		String ids = hex1 + hex2 + hex3 + hex4;
		return Integer.parseInt(ids);
	}
}
