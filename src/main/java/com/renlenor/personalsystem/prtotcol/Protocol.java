/*
 * Declares the operations a protocol object offers: a name, building and parsing byte arrays,
 * encoding and decoding byte and string payloads, settable minimum and maximum lengths, and a
 * sequence number.
 */
package com.renlenor.personalsystem.prtotcol;

import java.nio.ByteBuffer;
import java.util.List;

public interface Protocol {
	

	 public String information();//协议名称对应包
	 
	 public byte[] createByte( );//byte数组序列
	 
	 public byte[] encodeString(String data);//加密数据
	 
	 public byte[] createEncodeByte();//加密数据
	 
	 public byte[] decodeData(byte[] encodeData);//解密数组
	 
	 public String decodeString(byte[] data);//解密字符串
	 
	 public byte[] encodeData(byte[] data);//数据加密
	 
	 /**
	  * The two parse checks return only a boolean, so callers learn whether an array is accepted
	  * but get no parsed result from them.
	  */
	 public boolean parseByte(byte[]b);
	 public boolean parseDecodeByte(byte[]b);
	//判断数组有效性<长度>
	 public byte[] parse(ByteBuffer byteBuffer,List list)throws Exception;
	/*
	  * 最小长度
	  */
	public int getMinLength();
	/**
	 * The length bounds have setters as well as getters, so they are mutable state that any caller
	 * may change.
	 */
	public void setMinLength(int minLength);
	
	  /*
	   * 最大长度
	   */
	public int getMaxLength();
	public void setMaxLength(int maxLength);
	
	 /*返回序号
	  */
	public int getSequence();
}
