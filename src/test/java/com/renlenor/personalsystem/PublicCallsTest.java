package com.renlenor.personalsystem;

import static com.renlenor.personalsystem.App.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import com.renlenor.personalsystem.Adapter.AlarmRecordingAdapter;
import com.renlenor.personalsystem.Service.CarQueryService;
import com.renlenor.personalsystem.activity.Fuel_GraphicalReports;
import com.renlenor.personalsystem.asynctask.UserCarQuery;
import com.renlenor.personalsystem.beans.FuelStatistics;
import com.renlenor.personalsystem.beans.ImPrFule;
import com.renlenor.personalsystem.beans.User;
import com.renlenor.personalsystem.parse.Down;
import com.renlenor.personalsystem.parse.SProtocol;
import com.renlenor.personalsystem.parse.Up;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the calls that the code offers a caller. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	@Before
	public void setUp() throws Exception {
		App.phone();
		Variable.sys_ip = "127.0.0.1";
		Variable.sys_port = App.port();
	}

	/**
	 * Clears receiveFlag, starts the login task, waits for the flag, then reads the saved user
	 * back through setAccessToken with an empty last argument.
	 */
	private static User query(String name, String pwd, int type) {
		Variable.receiveFlag = false;
		new UserCarQuery(name, pwd, type).execute();
		until(() -> Variable.receiveFlag, 10000);
		return new CarQueryService().setAccessToken(App.app(), name, pwd, "");
	}

	@Test
	public void userCarQueryLogsInAndSetAccessTokenReadsTheSavedUser() {
		User user = query("renlenor", "123456", 1);
		assertEquals("1", user.getPrivilegr());
		assertEquals("湖南省长沙市岳麓区麓谷大道100号", user.getAddr());
		assertEquals(12, user.getVechile().size());
		assertEquals("8.6", user.version);
		// A wrong password, and the right password with type 1 for this user, both come back with
		// privilege "0".
		assertEquals("0", query("zhangsan", "wrong", 2).getPrivilegr());
		assertEquals("0", query("zhangsan", "654321", 1).getPrivilegr());
		// A password holding & and < still logs in.
		assertEquals("1", query("lisi", "12&34<56", 1).getPrivilegr());
		// A file name that was never saved gives null.
		assertNull(new CarQueryService().setAccessTokenMileage("missing.xml"));
	}

	@Test
	public void fuelChartIntentCarriesFourSeriesAndTheirSettings() {
		FuelStatistics fuel = new FuelStatistics();
		// Two ImPrFule rows go in, but series 3 has 12 items, so the series length does not follow
		// the number of input rows.
		fuel.setImPrFules(new ArrayList<ImPrFule>(Arrays.asList(new ImPrFule(), new ImPrFule())));
		Intent intent = new Fuel_GraphicalReports().execute(App.app(), fuel);
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) intent.getSerializableExtra(ChartFactory.DATASET);
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) intent.getSerializableExtra(ChartFactory.RENDERER);
		assertEquals(4, dataset.getSeriesCount());
		assertEquals("偷油", dataset.getSeriesAt(2).getTitle());
		assertEquals(12, dataset.getSeriesAt(3).getItemCount());
		assertEquals(4, renderer.getSeriesRendererCount());
		XYSeriesRenderer first = (XYSeriesRenderer) renderer.getSeriesRendererAt(0);
		assertEquals(Color.BLUE, first.getColor());
		assertTrue(first.isFillPoints());
		assertEquals("月报表统计", renderer.getChartTitle());
		// The x range 0.5 to 12.5 leaves half a unit of margin on each side of 12 columns.
		assertEquals(0.5, renderer.getXAxisMin(), 0);
		assertEquals(12.5, renderer.getXAxisMax(), 0);
	}

	@Test
	public void alarmLabelsCoverCodesOneToFortyThree() {
		AlarmRecordingAdapter adapter = new AlarmRecordingAdapter(new ArrayList<>(), App.app());
		Set<String> labels = new HashSet<String>();
		// Every code from 1 to 43 must give a non-empty label, and the set proves that all 43
		// labels differ.
		for (int code = 1; code <= 43; code++) {
			assertFalse(adapter.getAlarmRecording(code).isEmpty());
			labels.add(adapter.getAlarmRecording(code));
		}
		assertEquals(43, labels.size());
		// Codes just outside the range, 0 and 44, give an empty string.
		assertEquals("", adapter.getAlarmRecording(0));
		assertEquals("", adapter.getAlarmRecording(44));
	}

	@Test
	public void upAppendsTheHeaderLinesToTheRequest() {
		Up up = new Up();
		up.setInfo(up.encodeString("GET /gps.fo?act=GetVehicleInfo\r\n"));
		String request = new String(up.createEncodeByte(), StandardCharsets.US_ASCII);
		// The expected Host value is the same address that setUp stores in sys_ip.
		assertEquals("GET /gps.fo?act=GetVehicleInfo\r\nConnection:Keep-Alive\r\nHost:127.0.0.1\r\nAccept:*/*\r\n"
				+ "Accept-Language:zh-cn\r\nUser-Agent:Apache-HttpClient/UNAVAILABLE (java 1.4)\r\n\r\n", request);
		assertArrayEquals(up.createByte(), up.createEncodeByte());
	}

	@Test
	public void downReadsAFrameAndRefusesAShortOne() {
		// Layout of the 27 bytes: head at 0, 15-byte id at 1–15, serial at 17, command at 18–19,
		// length at 20–21, payload at 22–24, check at 25, tail at 26.
		byte[] frame = new byte[27];
		frame[0] = SProtocol.HEAD;
		System.arraycopy("866104020001234".getBytes(StandardCharsets.US_ASCII), 0, frame, 1, 15);
		frame[17] = 0x07;
		frame[18] = 0x01;
		frame[19] = 0x02;
		// With byte 20 left at zero and byte 21 set to 3, the two length bytes must read as 3.
		frame[21] = 0x03;
		System.arraycopy("abc".getBytes(StandardCharsets.US_ASCII), 0, frame, 22, 3);
		// The check byte is computed with Down.jy over the frame, while byte 25 is still zero.
		frame[25] = Down.jy(frame);
		frame[26] = SProtocol.CAUDAL;
		Down down = new Down();
		assertTrue(down.parseDecodeByte(frame));
		assertEquals("866104020001234", down.getZdid());
		assertEquals(7, down.getSerialTime());
		assertArrayEquals(new byte[] { 1, 2 }, down.getCommand());
		assertEquals(3, down.getLength());
		assertEquals("abc", new String(down.getInfo(), StandardCharsets.US_ASCII));
		assertEquals(Down.jy(frame), down.getJy());
		// Cut to 23 bytes the frame stops inside the payload, and parseByte refuses it.
		assertFalse(new Down().parseByte(Arrays.copyOf(frame, 23)));
	}

	@Test
	public void sProtocolPacketsIdsAndChecksums() throws Exception {
		List<byte[]> packets = new ArrayList<byte[]>();
		ByteBuffer buffer = ByteBuffer.wrap(new byte[] { 9, 8, 7, 6 });
		// One byte is consumed first, so parse must start at the buffer's position and hand back
		// the three bytes that remain.
		buffer.get();
		assertNull(new SProtocol().parse(buffer, packets));
		assertArrayEquals(new byte[] { 8, 7, 6 }, packets.get(0));
		assertEquals(12345678, SProtocol.hexToId(SProtocol.idToHex(12345678)));
		// 10020304 has zero digits inside it, which the round trip must keep.
		assertEquals(10020304, SProtocol.hexToId(SProtocol.idToHex(10020304)));
		byte[] bt = { 1, 2, 4, 8, 16, 32, 64, 127 };
		// The same eight bytes give 15 from Up.jy and 63 from Down.jy, so the two checks are
		// different functions.
		assertEquals(15, Up.jy(bt));
		assertEquals(63, Down.jy(bt));
	}
}
