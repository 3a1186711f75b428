/*
 * Reads a UTF-8 XML mileage report into a MileageStatistics holding the result code, the vehicle
 * id and a list of Mileage entries. A mile element starts a new Mileage, a following time element
 * completes it, and the Tab1 end tag adds it to the list, which is attached when Root closes.
 * Errors give null, and the stream is closed in every case.
 */
package com.renlenor.personalsystem.pull;

import android.util.Xml;

import com.renlenor.personalsystem.beans.Mileage;
import com.renlenor.personalsystem.beans.MileageStatistics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 里程数解析类
 * 
 */
public class MileagePull {
	public String tag = "";

	public MileageStatistics findByMileageStatistics(InputStream inStream) {
		MileageStatistics mileageStatistics = null;
		List<Mileage> listMileages = null;
		Mileage mileage = null;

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
					mileageStatistics = new MileageStatistics();
					listMileages = new ArrayList<Mileage>();
					break;

				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("MILEAGES".equals(name)) {

					} else if (name.equals("result")) {
						mileageStatistics.setResult(Integer.parseInt(parser
								.nextText()));
					} else if (name.equals("vehicle")) {
						mileageStatistics.setTeuid(parser.nextText());
					} else if (name.equals("mile")) {
						// time must follow mile: before any mile, mileage is null, so setT throws
						// and the exception path returns null.
						mileage = new Mileage();
						mileage.setM(parser.nextText());
					} else if (name.equals("time")) {
						mileage.setT(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if ("Tab1".equals(parser.getName())) {
						// mileage is not cleared here, so a Tab1 without its own mile adds the
						// previous entry again, or null if none was read yet.
						listMileages.add(mileage);
					} else if ("Root".equals(parser.getName())) {
						mileageStatistics.setMileages(listMileages);
					}
					break;
				default:
					break;
				}

				eventType = parser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析Mileage出错");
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
		return mileageStatistics;
	}

}
