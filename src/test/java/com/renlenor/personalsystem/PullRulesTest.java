/*
 * Feeds hand-written XML strings to the five reply parsers and checks both what they read and how
 * they fail. Each case pins how one parser behaves on bad input: returning null, returning a
 * result with a null list, or keeping the rows read before the error. POINT is a single Tab1
 * record that several parsers accept.
 */
package com.renlenor.personalsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.GPSData;
import com.renlenor.personalsystem.beans.HistoricalTrajectoryEntity;
import com.renlenor.personalsystem.beans.MileageStatistics;
import com.renlenor.personalsystem.pull.AlarmRecordingPull;
import com.renlenor.personalsystem.pull.FuelDataPull;
import com.renlenor.personalsystem.pull.GPSDataPull;
import com.renlenor.personalsystem.pull.HistoricalTrajectoryPull;
import com.renlenor.personalsystem.pull.MileagePull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers that the jobs rest on, on good and bad replies. */
@RunWith(RobolectricTestRunner.class)
public class PullRulesTest {
	/**
	 * One complete Tab1 record; the velocity of 52 is an integer on purpose, and one test changes
	 * it.
	 */
	private static final String POINT = "<Tab1><vehicle>湘A1</vehicle><status>已定位</status><gpstime>2026-11-20 09:00:00</gpstime>"
			+ "<longitude>113.0</longitude><latitude>28.2</latitude><velocity>52</velocity><angle>45</angle><mile>13364.8</mile></Tab1>";

	private static InputStream xml(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void gpsDataPullReadsThePositionAndRefusesBadReplies() {
		GPSData data = new GPSDataPull().findByGPSData(xml("<Root><result>1</result><LEN>1</LEN>" + POINT + "</Root>"));
		assertEquals(1, data.getResult());
		assertEquals("湘A1", data.getListGps().get(0).getName());
		assertEquals("28.2", data.getListGps().get(0).getLat());
		assertEquals("45", data.getListGps().get(0).getD());
		assertNull(new GPSDataPull().findByGPSData(xml("<Root><result>ok</result></Root>")));
		// Without the closing Root tag the reply object still exists, but its list is null.
		assertNull(new GPSDataPull().findByGPSData(xml("<Root><result>1</result>" + POINT)).getListGps());
	}

	@Test
	public void historicalTrajectoryPullKeepsWhatItReadBeforeAnError() {
		HistoricalTrajectoryEntity track = new HistoricalTrajectoryPull()
				.findByHistoricalTrajectory(xml("<Root><result>1</result>" + POINT + POINT + "</Root>"));
		assertEquals(1, track.getResult());
		assertEquals(2, track.getHistoricalTrajectoryGPSs().size());
		assertEquals("113.0", track.getHistoricalTrajectoryGPSs().get(1).getLng());
		assertEquals(2, new HistoricalTrajectoryPull().findByHistoricalTrajectory(
				xml("<Root><result>1</result>" + POINT + "<AD><IT>5</IT></AD>" + POINT + "</Root>")).getHistoricalTrajectoryGPSs().size());
		// A non-numeric result gives result 0 here, where GPSDataPull gives null.
		assertEquals(0, new HistoricalTrajectoryPull().findByHistoricalTrajectory(xml("<Root><result>x</result></Root>")).getResult());
		HistoricalTrajectoryEntity cut = new HistoricalTrajectoryPull().findByHistoricalTrajectory(xml("<Root><result>1</result>" + POINT));
		assertEquals(1, cut.getResult());
		assertNull(cut.getHistoricalTrajectoryGPSs());
		// A velocity of 52.5 empties the whole list, so velocity is read as a whole number and one
		// bad record drops them all.
		assertNull(new HistoricalTrajectoryPull().findByHistoricalTrajectory(
				xml("<Root><result>1</result>" + POINT.replace(">52<", ">52.5<") + "</Root>")).getHistoricalTrajectoryGPSs());
	}

	@Test
	public void fuelDataPullReadsItsThreeSectionsAndItsResult() {
		FuelStatistics fuel = new FuelDataPull().findFuelData(xml("<ROOT><RESULT>1</RESULT><TEUID>湘A1</TEUID>"
				+ "<FUEL><D><M>62.5</M><T>1000</T><O>6.9</O></D><D><M>90.3</M><T>2000</T><O>9.9</O></D></FUEL>"
				+ "<REFUEL><D><T>3000</T><R>60.0</R></D></REFUEL><IMPROPER><D><T>4000</T><I>12.5</I></D></IMPROPER></ROOT>"));
		assertEquals(1, fuel.getResult());
		assertEquals("湘A1", fuel.getTeuId());
		assertEquals(2, fuel.getFuelDatas().size());
		assertEquals("9.9", fuel.getFuelDatas().get(1).getO());
		assertEquals("60.0", fuel.getReFuels().get(0).getR());
		assertEquals("4000", fuel.getImPrFules().get(0).getT());
		// An empty RESULT makes the whole fuel reply null.
		assertNull(new FuelDataPull().findFuelData(xml("<ROOT><RESULT></RESULT></ROOT>")));
	}

	@Test
	public void mileagePullReadsOneRowADay() {
		MileageStatistics miles = new MileagePull().findByMileageStatistics(xml("<Root><result>1</result><vehicle>湘A1</vehicle>"
				+ "<Tab1><mile>62.5</mile><time>2026-11-01</time></Tab1><Tab1><mile>0.0</mile><time>2026-11-02</time></Tab1></Root>"));
		assertEquals("湘A1", miles.getTeuid());
		assertEquals(2, miles.getMileages().size());
		assertEquals("2026-11-02", miles.getMileages().get(1).getT());
		assertNull(new MileagePull().findByMileageStatistics(xml("<Root><result>one</result></Root>")));
	}

	@Test
	public void alarmRecordingPullRefusesABadNumber() {
		assertEquals(1, new AlarmRecordingPull().findByAlarmRecording(xml("<Root><result>1</result><LEN>1</LEN>" + POINT + "</Root>"))
				.getListGps().size());
		// A LEN that is not a number makes the alarm reply null.
		assertNull(new AlarmRecordingPull().findByAlarmRecording(xml("<Root><result>1</result><LEN>many</LEN></Root>")));
	}
}
