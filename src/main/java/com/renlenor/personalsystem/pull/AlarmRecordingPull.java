/*
 * Parses an XML stream into one AlarmRecordingEntity that holds a result code, a length and a list
 * of GPS records, one record per Tab1 element. Each Tab1 start creates a GPS and a fresh GPSAD
 * list, and the tags inside it fill that GPS. Each IT tag creates a GPSAD, which is added to the
 * list when AD closes, and that list is then attached to the current GPS. The GPS list reaches the
 * entity only when Root closes. Any exception, including a number that fails to parse, returns
 * null, and the finally block closes the stream.
 */
package com.renlenor.personalsystem.pull;

import android.util.Xml;

import com.renlenor.personalsystem.beans.AlarmRecordingEntity;
import com.renlenor.personalsystem.beans.GPS;
import com.renlenor.personalsystem.beans.GPSAD;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AlarmRecordingPull {

	public AlarmRecordingEntity findByAlarmRecording(InputStream is) {
		AlarmRecordingEntity alRecordingEntity = null;
		List<GPS> listGps = null;
		List<GPSAD> listgpsad = null;
		GPS gps = null;
		GPSAD gpsad = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the first event, so the entity and both lists exist before
					// any tag handler writes to them.
					alRecordingEntity = new AlarmRecordingEntity();
					listGps = new ArrayList<GPS>();
					listgpsad = new ArrayList<GPSAD>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equals("Tab1")) {
						gps = new GPS();
						// A new list per Tab1 keeps one vehicle's AD entries out of the next
						// vehicle; the earlier list stays referenced by the GPS that received it.
						listgpsad = new ArrayList<GPSAD>();
					} else if (name.equals("result")) {
						// nextText moves the parser to this element's end tag, so END_TAG handling
						// below does not also run for it; non-numeric text throws into the catch
						// and the method returns null.
						alRecordingEntity.setResult(Integer.parseInt(parser
								.nextText()));
					} else if (name.equals("LEN")) {
						alRecordingEntity.setnLen(Integer.parseInt(parser
								.nextText()));
					} else if (name.equals("vehicle")) {
						String vehicle = parser.nextText();
						gps.setName(vehicle);
						// The vehicle text is used as both the name and the teuid; the TEUID tag
						// itself is read as nothing.
						gps.setTeuid(vehicle);

					} else if (name.equals("TEUID")) {
					} else if (name.equals("status")) {
						String status = parser.nextText();
						// Only an exact match on this status text sets av to 1; any other text,
						// including an empty one, gives 0.
						if (status.equals("已定位")) {
							gps.setAv(1);
						} else {
							gps.setAv(0);
						}
					} else if (name.equals("gpstime")) {
						gps.setStime(parser.nextText()); // 车辆接收到GPS的时间

					} else if (name.equals("RT")) {
					} else if (name.equals("longitude")) {
						gps.setLng(parser.nextText()); // 经度
					} else if (name.equals("latitude")) {
						gps.setLat(parser.nextText()); // 纬度
					} else if (name.equals("velocity")) {
						gps.setS(parser.nextText()); // 速度
					} else if (name.equals("angle")) {
						gps.setD(parser.nextText()); // 方向
					} else if (name.equals("mile")) {
					} else if (name.equals("ALT")) {
						gps.setAlt(parser.nextText()); // 海拔
					} else if (name.equals("STAR")) {
						gps.setStar(parser.nextText()); // 卫星数
					} else if (name.equals("alarm")) {
						gps.setSt(parser.nextText());
					} else if (name.equals("A")) {
						gps.setA(parser.nextText());
					} else if (name.equals("IT")) {
						// A GPSAD exists only from an IT tag to the next AD close, so with two IT
						// tags before one AD close only the second is added.
						gpsad = new GPSAD();
						gpsad.setIt(Integer.parseInt(parser.nextText()));
					} else if (name.equals("X0D")) {
						gps.setXod(parser.nextText());
					} else if (name.equals("X0E")) {
						gps.setXoe(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("Tab1".equals(parser.getName())) {
						if (gps != null) {
							// gps is cleared after being added, so an AD that closes later without
							// a new Tab1 attaches no list to a finished record.
							listGps.add(gps);
							gps = null;
						}
					} else if ("AD".equals(parser.getName())) {
						if (gpsad != null) {
							listgpsad.add(gpsad);
							gpsad = null;
						}
						// Each Tab1 block starts its own listgpsad. An AD that closes outside
						// Tab1 sets no vehicle's list.
						if (gps != null) {
							gps.setListGpsads(listgpsad);
						}
					} else if ("Root".equals(parser.getName())) {
						// Until Root closes, the entity has no GPS list set, even if Tab1 records
						// were collected.
						alRecordingEntity.setListGps(listGps);
					}
					break;
				}
				eventType = parser.next();
			}

			return alRecordingEntity;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析 GPS定位解析出错");
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
