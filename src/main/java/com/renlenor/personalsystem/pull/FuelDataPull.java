/*
 * Parses an XML stream into a FuelStatistics holding a result code, a teuid and three record
 * lists: Fuel, ReFuel and ImPrFule. A FUEL, REFUEL or IMPROPER start tag stores its name in tag
 * and starts a fresh list. Each D inside creates a record of that section's type, and the D close
 * appends it to the matching list. ROOT close copies all three lists into the statistics object.
 * Any exception returns null, and the finally block closes the stream.
 */
package com.renlenor.personalsystem.pull;

import android.util.Xml;

import com.renlenor.personalsystem.beans.Fuel;
import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.ImPrFule;
import com.renlenor.personalsystem.beans.ReFuel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * fuelStatistics is created once per instance, so repeated findFuelData calls write into the same
 * FuelStatistics. The lists are reset whenever their section tag starts.
 */
public class FuelDataPull {
	public FuelStatistics fuelStatistics = null;
	/**
	 * The constructor starts the lists empty, so a document without a given section still passes
	 * an empty list at ROOT.
	 */
	public List<Fuel> listFuels;// D集合
	public List<ReFuel> listReFuels;// D集合
	public List<ImPrFule> listImPrFules;// D集合

	public FuelDataPull() {
		fuelStatistics = new FuelStatistics();
		listFuels = new ArrayList<Fuel>();
		listReFuels = new ArrayList<ReFuel>();
		listImPrFules = new ArrayList<ImPrFule>();
	}

	public FuelStatistics findFuelData(InputStream is) {
		Fuel fuel = null;
		ReFuel reFuel = null;
		ImPrFule imPrFule = null;
		// tag holds the most recent section name. While it is still empty, D and T match no
		// branch, so they create and set nothing.
		String tag = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("FUEL".equals(parser.getName())) {
						tag = parser.getName();
						// Assigning a new list leaves alone any list that an earlier call already
						// handed to fuelStatistics.
						listFuels = new ArrayList<Fuel>();
					} else if ("REFUEL".equals(parser.getName())) {
						tag = parser.getName();
						listReFuels = new ArrayList<ReFuel>();
					} else if ("IMPROPER".equals(parser.getName())) {
						tag = parser.getName();
						listImPrFules = new ArrayList<ImPrFule>();
					} else if ("D".equals(parser.getName())) {
						if ("FUEL".equals(tag)) {
							fuel = new Fuel();
						} else if ("REFUEL".equals(tag)) {
							reFuel = new ReFuel();
						} else if ("IMPROPER".equals(tag)) {
							imPrFule = new ImPrFule();
						}
					} else if ("M".equals(parser.getName())) {
						fuel.setM(parser.nextText());
					} else if ("T".equals(parser.getName())) {
						if ("FUEL".equals(tag)) {
							// T is routed by the current section. For example, inside REFUEL it
							// fills the ReFuel created by the last D.
							fuel.setT(parser.nextText());
						} else if ("REFUEL".equals(tag)) {
							reFuel.setT(parser.nextText());
						} else if ("IMPROPER".equals(tag)) {
							imPrFule.setT(parser.nextText());
						}
					} else if ("R".equals(parser.getName())) {
						reFuel.setR(parser.nextText());
					} else if ("I".equals(parser.getName())) {
						imPrFule.setI(parser.nextText());
					} else if ("RESULT".equals(parser.getName())) {
						// A RESULT value that is not an integer throws, and the method then
						// returns null.
						fuelStatistics.setResult(Integer.parseInt(parser.nextText()));
					} else if ("TEUID".equals(parser.getName())) {
						fuelStatistics.setTeuId(parser.nextText());
					} else if ("O".equals(parser.getName())) {
						fuel.setO(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("D".equals(parser.getName())) {
						if ("FUEL".equals(tag)) {
							// For example, a FUEL section with two D elements leaves two Fuel
							// records in listFuels.
							listFuels.add(fuel);
						} else if ("REFUEL".equals(tag)) {
							listReFuels.add(reFuel);
						} else if ("IMPROPER".equals(tag)) {
							listImPrFules.add(imPrFule);
						}

					} else if ("ROOT".equals(parser.getName())) {
						// The lists reach the statistics object only when ROOT closes.
						fuelStatistics.setFuelDatas(listFuels);
						fuelStatistics.setReFuels(listReFuels);
						fuelStatistics.setImPrFules(listImPrFules);
					}
					break;
				}
				eventType = parser.next();
			}
			return fuelStatistics;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("有解析異常");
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
