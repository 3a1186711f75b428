/*
 * Reads a UTF-8 XML stream of real-time positions into one GPSData in a single pull-parser pass.
 * Each Tab1 element becomes a GPS filled from its child elements, and each IT value closed by an
 * AD element becomes a GPSAD in that GPS's list. Records join the list when Tab1 closes, and the
 * list reaches GPSData only when Root closes. Any exception yields null, and the stream is closed
 * on every path.
 */
package com.renlenor.personalsystem.pull;

import android.util.Xml;

import com.renlenor.personalsystem.beans.GPS;
import com.renlenor.personalsystem.beans.GPSAD;
import com.renlenor.personalsystem.beans.GPSData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 实时定位解析类
 * 
 */
public class GPSDataPull {
	public String tag = "";

	public GPSData findByGPSData(InputStream inStream) {
		GPSData gpsData = null;
		List<GPS> listGps = null;
		GPS gps = null;
		List<GPSAD> listGpsads = null;
		GPSAD gpsad = null;
		// Marks that an IT was read since the last AD close, so an AD with no IT adds nothing to
		// the list.
		boolean isAdWrite = false;
		// 获得一个xml解析器
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 指定解析器解析的数据源和编码格式
			parser.setInput(inStream, "UTF-8");
			// 解析过程中的指针
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					gpsData = new GPSData();
					listGps = new ArrayList<GPS>();
					listGpsads = new ArrayList<GPSAD>();
					break;

				case XmlPullParser.START_TAG:
					// This is a separate if, not part of the chain below: Tab1 starts a fresh GPS
					// and a fresh GPSAD list, and the chain then matches nothing for it.
					if (parser.getName().equals("Tab1")) {
						gps = new GPS();
						listGpsads = new ArrayList<GPSAD>();
					} 

					if (parser.getName().equals("result")) {
						// nextText leaves the parser on this element's END_TAG, which next() at
						// the loop end steps past, so the END_TAG cases only see container
						// elements such as Tab1, AD and Root; non-integer result text throws and
						// the method returns null.
						gpsData.setResult(Integer.parseInt(parser.nextText()));
					} else if (parser.getName().equals("LEN")) {
						gpsData.setLen(parser.nextText());
					} else if (parser.getName().equals("vehicle")) {
						// Field tags must sit inside Tab1; outside it gps is null, the setter
						// throws and the exception path returns null.
						String cph = parser.nextText();
						gps.setName(cph);
						gps.setTeuid(cph);
					}else if (parser.getName().equals("TEUID")) {
						
					} else if (parser.getName().equals("status")) {
						String status = parser.nextText();
						// Only the exact text 已定位 gives av 1; any other text, empty included,
						// gives 0.
						if (status.equals("已定位")) {
							gps.setAv(1);
						}else {
							gps.setAv(0);
						}
					} else if (parser.getName().equals("gpstime")) {
						gps.setStime(parser.nextText());
					} else if (parser.getName().equals("RT")) {
						
					} else if (parser.getName().equals("longitude")) {
						gps.setLng(parser.nextText());
					} else if (parser.getName().equals("latitude")) {
						gps.setLat(parser.nextText());
					} else if (parser.getName().equals("velocity")) {
						gps.setS(parser.nextText());								
					} else if (parser.getName().equals("angle")) {
						gps.setD(parser.nextText());
					} else if (parser.getName().equals("mile")) {
						gps.setM(parser.nextText());
					} else if (parser.getName().equals("ALT")) {
						gps.setAlt(parser.nextText());
					} else if (parser.getName().equals("STAR")) {
						gps.setStar(parser.nextText());
					} else if (parser.getName().equals("ST")) {
						gps.setSt(parser.nextText());
					} else if (parser.getName().equals("A")) {
						gps.setA(parser.nextText());
					} else if (parser.getName().equals("IT")) {
						gpsad = new GPSAD();
						gpsad.setIt(Integer.parseInt(parser.nextText()));
						isAdWrite = true;
					} else if (parser.getName().equals("X0D")) {
						gps.setXod(parser.nextText());
					} else if (parser.getName().equals("X0E")) {
						gps.setXoe(parser.nextText());
					} else if (parser.getName().equals("acc")) {
						gps.setAcc(parser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:
					if ("Tab1".equals(parser.getName())) {
						if (gps != null) {
							listGps.add(gps);
							gps = null;
						}
						
					} else if ("AD".equals(parser.getName())) {
						if (isAdWrite) {
							listGpsads.add(gpsad);
							isAdWrite = false;
							gpsad = null;
						}
						
						// Each Tab1 record starts its own listGpsads. An AD that closes outside
						// Tab1 sets no record's list.
						if (gps != null) {
							gps.setListGpsads(listGpsads);
						}
					} else if ("Root".equals(parser.getName())) {
						// Without a closing Root, gpsData comes back with no GPS list set.
						gpsData.setListGps(listGps);
					}
					break;
				default:
					break;
				}

				eventType = parser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析 GPS定位解析出错");
			return null;
		} finally {
			if (inStream != null) { // 关闭连接
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return gpsData;
	}

}
