/*
 * Turns a UTF-8 XML stream of historical track points into one HistoricalTrajectoryEntity using
 * the same Tab1, AD and Root layout as the real-time parser. Each Tab1 becomes a
 * HistoricalTrajectoryGPS, with velocity parsed as int and mile as float, and IT values closed by
 * AD become GPSADs for the current point. The entity and the point being built live in public
 * instance fields, so they stay readable after the call and are overwritten by the next one.
 */
package com.renlenor.personalsystem.pull;

import android.util.Xml;

import com.renlenor.personalsystem.beans.GPSAD;
import com.renlenor.personalsystem.beans.HistoricalTrajectoryEntity;
import com.renlenor.personalsystem.beans.HistoricalTrajectoryGPS;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 历史轨迹解析类
 * 
 */
public class HistoricalTrajectoryPull {
	/**
	 * Holds the point between its Tab1 start and end tags; it is set back to null after each Tab1
	 * closes, so an AD closing outside Tab1 attaches to no point.
	 */
	public HistoricalTrajectoryGPS historicalTrajectoryGPS;
	/**
	 * Created afresh at START_DOCUMENT of each call; if setInput throws, the call returns whatever
	 * the previous call left here, or null on first use.
	 */
	public HistoricalTrajectoryEntity historicalTrajectory;

	public HistoricalTrajectoryEntity findByHistoricalTrajectory(
			InputStream inStream) {
		List<HistoricalTrajectoryGPS> historicalTrajectoryGPSs = null;
		List<GPSAD> listGpsads = null;
		GPSAD gpsad = null;
		boolean isAdWrite = false;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					historicalTrajectoryGPSs = new ArrayList<HistoricalTrajectoryGPS>();
					historicalTrajectory = new HistoricalTrajectoryEntity();
					listGpsads = new ArrayList<GPSAD>();
					break;

				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("result")) {
						historicalTrajectory.setResult(Integer.parseInt(parser
								.nextText()));
					} else if (tag.equals("Tab1")) {
						historicalTrajectoryGPS = new HistoricalTrajectoryGPS();
						listGpsads = new ArrayList<GPSAD>();

					} else if (tag.equals("status")) {
						String status = parser.nextText();
						if (status.equals("已定位")) {
							historicalTrajectoryGPS.setAv(1);
						} else {
							historicalTrajectoryGPS.setAv(0);
						}

					} else if (tag.equals("gpstime")) {
						historicalTrajectoryGPS.setStime(parser.nextText());
					} else if (tag.equals("GT")) {
					} else if (tag.equals("longitude")) {
						historicalTrajectoryGPS.setLng(parser.nextText());
					} else if (tag.equals("latitude")) {
						historicalTrajectoryGPS.setLat(parser.nextText());
					} else if (tag.equals("velocity")) {
						// Empty or non-numeric velocity or mile text throws here; the catch then
						// returns the entity parsed so far, which has no point list yet because
						// that list is set only when Root closes.
						historicalTrajectoryGPS.setS(Integer.parseInt(parser
								.nextText()));
					} else if (tag.equals("angle")) {
						historicalTrajectoryGPS.setD(parser.nextText());
					} else if (tag.equals("mile")) {
						historicalTrajectoryGPS.setM(Float.parseFloat(parser
								.nextText()));
					} else if (tag.equals("ST")) {
						historicalTrajectoryGPS.setSt(parser.nextText());
					} else if (tag.equals("A")) {
						historicalTrajectoryGPS.setA(parser.nextText());
					} else if (tag.equals("IT")) {
						gpsad = new GPSAD();
						gpsad.setIt(Integer.parseInt(parser.nextText()));
						isAdWrite = true;
					} else if (tag.equals("X0D")) {
						historicalTrajectoryGPS.setXod(parser.nextText());
					} else if (tag.equals("X0E")) {
						historicalTrajectoryGPS.setXoe(parser.nextText());
					} else if (tag.equals("acc")) {

					}

					break;
				case XmlPullParser.END_TAG:
					if ("Tab1".equals(parser.getName())) {
						historicalTrajectoryGPSs.add(historicalTrajectoryGPS);
						historicalTrajectoryGPS = null;
					} else if ("AD".equals(parser.getName())) {
						if (isAdWrite) {
							listGpsads.add(gpsad);
							isAdWrite = false;
							gpsad = null;
						}
						// Each Tab1 record starts its own listGpsads. An AD that closes outside
						// Tab1 sets no record's list.
						if (historicalTrajectoryGPS != null) {
							historicalTrajectoryGPS.setGpsads(listGpsads);
						}
					} else if ("Root".equals(parser.getName())) {
						historicalTrajectory
								.setHistoricalTrajectoryGPSs(historicalTrajectoryGPSs);
					}
					break;
				default:
					break;
				}

				eventType = parser.next();

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("解析HistoricalTrajectoryGPS出错");
		}
		return historicalTrajectory;
	}

}
