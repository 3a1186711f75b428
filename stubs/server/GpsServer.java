// Small working replacement for the GPS platform server, which can't be had here. It answers the
// app's requests (sys.SystemClient through parse.Up) from its own data file, gps-data.txt beside it.
// Run: java stubs/server/GpsServer.java [port] [data file]   (port 8003 by default)
package gpsserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Answers the app's platform requests from a pipe-separated data file loaded once into memory, one
 * request per loopback connection. serve accepts a connection, readRequest takes the GBK request
 * text up to the header block, and answer picks a handler from the XML CMDTYPE element or the
 * query's act parameter. Each handler builds an XML reply from the rows of one kind. Every reply
 * goes out as HTTP 200, so success or failure is carried only in the result element. The loaded
 * data is not changed after the constructor, and rows are searched by plate or name on each
 * request.
 */
public class GpsServer {
	public static final String DEFAULT_DATA = "stubs/server/gps-data.txt";
	private static final Charset GBK = Charset.forName("GBK");

	/** The data file's records by kind (user, vehicle, point, alarm, fuel, refuel, theft, ver). */
	private final Map<String, List<String[]>> data = new HashMap<String, List<String[]>>();
	private final ServerSocket socket;

	public GpsServer(int port, String dataFile) throws IOException {
		// Blank lines and lines starting with # are skipped; the rest are split on | with limit -1
		// so trailing empty fields stay, and each row is filed under its first field, in file
		// order within a kind.
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] f = line.split("\\|", -1);
				data.computeIfAbsent(f[0], k -> new ArrayList<String[]>()).add(f);
			}
		}
		// Bound to the loopback address only, with a backlog of 50; port 0 picks a free port,
		// which getPort then reports.
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		GpsServer server = new GpsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8003,
				args.length > 1 ? args[1] : DEFAULT_DATA);
		System.out.println("GPS platform server on 127.0.0.1:" + server.getPort());
		server.serve();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** Serves in a daemon thread; for tests. */
	public GpsServer start() {
		// Returns this so a test can chain start() and then read getPort; the daemon flag lets the
		// JVM exit without close being called.
		Thread t = new Thread(this::serve, "gps-server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void close() throws IOException {
		socket.close();
	}

	private void serve() {
		while (!socket.isClosed()) {
			// One request per connection: the reply says Connection: close, and try-with-resources
			// closes the socket after writing.
			try (Socket client = socket.accept()) {
				// A client that stops sending makes read throw after ten seconds; that connection
				// is dropped and the loop returns to accept.
				client.setSoTimeout(10000);
				String request = readRequest(client.getInputStream());
				byte[] body = answer(request).getBytes(StandardCharsets.UTF_8);
				OutputStream out = client.getOutputStream();
				// Content-Length counts the body's UTF-8 bytes, not its characters, so non-ASCII
				// text such as the status words is measured correctly.
				out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
						+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(body);
				out.flush();
			} catch (IOException e) {
				// close() makes the blocked accept throw; that exception is expected and ends the
				// loop without a stack trace.
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The request text (GBK) before Up's header lines, which end with an empty line. */
	static String readRequest(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// last holds the four most recent bytes, each shift pushing the oldest out of the 32-bit
		// int; the bytes 0d 0a 0d 0a give 0x0d0a0d0a and stop the read.
		int b, last = 0;
		while ((b = in.read()) != -1) {
			buf.write(b);
			last = (last << 8) | b;
			if (last == 0x0d0a0d0a) {
				break;
			}
		}
		String s = new String(buf.toByteArray(), GBK);
		// Everything from the Connection:Keep-Alive header on is dropped; without that header the
		// whole text up to the blank line is returned, trimmed.
		int headers = s.indexOf("Connection:Keep-Alive");
		return (headers >= 0 ? s.substring(0, headers) : s).trim();
	}

	String answer(String request) {
		// tag gives null when there is no <ROOT> document, so plain query requests fall past both
		// XML branches.
		String cmd = tag(request, "CMDTYPE");
		if ("CM_LOGIN".equals(cmd)) {
			String[] user = user(tag(request, "USERNAME"), tag(request, "USERTYPE"));
			// The XML login compares the stored password as plain text, while GetUserInfo below
			// compares its MD5 hex.
			return login(user != null && user[2].equals(tag(request, "PASSWORD")) ? user : null);
		}
		if ("CM_QUERY_FUEL_PER_DAY".equals(cmd)) {
			return fuel(tag(request, "TEUID"), Long.parseLong(tag(request, "STARTTIME")),
					Long.parseLong(tag(request, "ENDTIME")));
		}
		Map<String, String> p = query(request);
		String act = p.getOrDefault("act", "");
		if (act.equals("GetUserInfo")) {
			String[] user = user(p.get("uid"), p.get("utype"));
			return login(user != null && md5(user[2]).equals(p.get("pwd")) ? user : null);
		}
		// Every other act needs a vehicle row whose plate matches vehicle and whose password
		// equals pwd as plain text; otherwise result 0, the same as an unknown act.
		String[] vehicle = record("vehicle", 1, p.get("vehicle"));
		if (vehicle == null || !vehicle[2].equals(p.get("pwd"))) {
			return "<Root><result>0</result></Root>";
		}
		switch (act) {
		case "GetVehicleInfo":
			return info(vehicle[1]);
		case "GetVehicleHis":
			return history(vehicle[1], p.get("begintime"), p.get("endtime"));
		case "GetVehicleMile":
			return mileage(vehicle[1], p.get("begintime"), p.get("endtime"));
		case "GetVehicleAlarm":
			return alarms(vehicle[1]);
		default:
			return "<Root><result>0</result></Root>";
		}
	}

	/** user|name|password|type|user id|company|phone|address|e-mail */
	private String[] user(String name, String type) {
		for (String[] u : rows("user")) {
			// Name and user type must both match; the first matching row in file order wins.
			if (u[1].equals(name) && u[3].equals(type)) {
				return u;
			}
		}
		return null;
	}

	/** vehicle|plate|password|type|phone|owner|owner phone|owner address|expiry|user name */
	private String login(String[] user) {
		// The first ver row supplies ver and appurl, which are sent even when login fails.
		String[] ver = rows("ver").get(0);
		StringBuilder sb = new StringBuilder("<Root><result>").append(user == null ? 0 : 1).append("</result>");
		if (user != null) {
			sb.append(el("USERID", user[4])).append(el("USERNAME", user[1])).append(el("PASSWORD", md5(user[2])))
					.append(el("CONAME", user[5])).append(el("TEL", user[6])).append(el("ADDRESS", user[7]))
					.append(el("EMAIL", user[8]));
		}
		sb.append(el("ver", ver[1])).append(el("appurl", ver[2]));
		// A failed login loops over an empty list, so user[1] is not read when user is null; on
		// success each vehicle whose field 9 equals the user name becomes a Tab1.
		for (String[] v : user == null ? new ArrayList<String[]>() : rows("vehicle")) {
			if (v[9].equals(user[1])) {
				sb.append("<Tab1>").append(el("vehicle", v[1])).append(el("TETYPE", v[3])).append(el("TETEL", v[4]))
						.append(el("OWNER", v[5])).append(el("OWNERTEL", v[6])).append(el("OWNERADDR", v[7]))
						.append(el("pwd", v[2])).append(el("expiretime", v[8])).append("</Tab1>");
			}
		}
		return sb.append("</Root>").toString();
	}

	/** point|plate|time|latitude|longitude|speed|heading|odometer km|located (1 or 0) */
	private static String pointXml(String[] pt) {
		// Located flag 1 gives 已定位, anything else 未定位; longitude is written before latitude
		// although the row stores latitude first.
		return el("status", pt[8].equals("1") ? "已定位" : "未定位") + el("gpstime", pt[2]) + el("longitude", pt[4])
				+ el("latitude", pt[3]) + el("velocity", pt[5]) + el("angle", pt[6]) + el("mile", pt[7]);
	}

	private String info(String plate) {
		String[] latest = null;
		for (String[] pt : rows("point")) {
			// Times compare as strings, which follows time order for the fixed-width yyyy-MM-dd
			// HH:mm:ss form; on equal times the earlier row stays.
			if (pt[1].equals(plate) && (latest == null || pt[2].compareTo(latest[2]) > 0)) {
				latest = pt;
			}
		}
		// A known vehicle with no points still gets result 1, with LEN 0 and no Tab1.
		if (latest == null) {
			return "<Root><result>1</result><LEN>0</LEN></Root>";
		}
		return "<Root><result>1</result><LEN>1</LEN><Tab1>" + el("vehicle", plate) + pointXml(latest) + "</Tab1></Root>";
	}

	private String history(String plate, String begin, String end) {
		StringBuilder sb = new StringBuilder("<Root><result>1</result>");
		for (String[] pt : rows("point")) {
			// The time becomes 14 digits for yyyy-MM-dd HH:mm:ss and is compared as a string with
			// begin and end, both inclusive; an 8-digit end leaves out that day's points, since a
			// longer string with that prefix sorts after it.
			String t = digits(pt[2]);
			if (pt[1].equals(plate) && t.compareTo(begin) >= 0 && t.compareTo(end) <= 0) {
				sb.append("<Tab1>").append(pointXml(pt)).append("</Tab1>");
			}
		}
		return sb.append("</Root>").toString();
	}

	/** One row a day from begin to end: that day's last odometer less its first. */
	private String mileage(String plate, String begin, String end) {
		// LinkedHashMap keeps the days in calendar order; null marks a day with no point yet.
		Map<String, double[]> days = new LinkedHashMap<String, double[]>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Only the first 8 characters (yyyyMMdd) of begin and end are used, and days step by
			// 24 hours of milliseconds in the local zone.
			long last = new SimpleDateFormat("yyyyMMdd").parse(end.substring(0, 8)).getTime();
			for (long d = new SimpleDateFormat("yyyyMMdd").parse(begin.substring(0, 8)).getTime(); d <= last; d += 86400000L) {
				days.put(day.format(new Date(d)), null);
			}
		} catch (ParseException e) {
			return "<Root><result>0</result></Root>";
		}
		for (String[] pt : rows("point")) {
			// The first 10 characters are the row's yyyy-MM-dd day; points on days outside the
			// range are skipped.
			String d = pt[2].substring(0, 10);
			if (pt[1].equals(plate) && days.containsKey(d)) {
				double km = Double.parseDouble(pt[7]);
				double[] r = days.get(d);
				// Each day keeps its lowest and highest odometer reading, e.g. 120.0, 135.5 and
				// 128.0 give {120.0, 135.5}.
				days.put(d, r == null ? new double[] { km, km } : new double[] { Math.min(r[0], km), Math.max(r[1], km) });
			}
		}
		StringBuilder sb = new StringBuilder("<Root><result>1</result>").append(el("vehicle", plate));
		for (Map.Entry<String, double[]> e : days.entrySet()) {
			// Mileage is highest minus lowest, 15.5 in that example; a day with no points reports
			// 0.
			double km = e.getValue() == null ? 0 : e.getValue()[1] - e.getValue()[0];
			sb.append("<Tab1>").append(el("mile", String.format("%.1f", km))).append(el("time", e.getKey())).append("</Tab1>");
		}
		return sb.append("</Root>").toString();
	}

	/** alarm|plate|time|alarm|latitude|longitude|speed */
	private String alarms(String plate) {
		// Rows are collected apart because LEN, their count, must come before them in the reply.
		StringBuilder rows = new StringBuilder();
		int n = 0;
		for (String[] a : rows("alarm")) {
			if (a[1].equals(plate)) {
				n++;
				rows.append("<Tab1>").append(el("vehicle", a[1])).append(el("gpstime", a[2])).append(el("longitude", a[5]))
						.append(el("latitude", a[4])).append(el("velocity", a[6])).append(el("alarm", a[3])).append("</Tab1>");
			}
		}
		return "<Root><result>1</result><LEN>" + n + "</LEN>" + rows + "</Root>";
	}

	/**
	 * fuel|plate|day|consumption|mileage, refuel|plate|time|amount, theft|plate|time|amount: the
	 * rows whose time (epoch ms) lies between start and end.
	 */
	private String fuel(String plate, long start, long end) {
		// Only the plate must exist; no password is checked here, and this reply uses upper-case
		// ROOT and RESULT.
		if (record("vehicle", 1, plate) == null) {
			return "<ROOT><RESULT>0</RESULT></ROOT>";
		}
		return "<ROOT><RESULT>1</RESULT>" + el("TEUID", plate)
				+ "<FUEL>" + days("fuel", plate, start, end, (f, t) -> el("M", f[4]) + el("T", t) + el("O", f[3])) + "</FUEL>"
				+ "<REFUEL>" + days("refuel", plate, start, end, (f, t) -> el("T", t) + el("R", f[3])) + "</REFUEL>"
				+ "<IMPROPER>" + days("theft", plate, start, end, (f, t) -> el("T", t) + el("I", f[3])) + "</IMPROPER></ROOT>";
	}

	/** A D element for each row of the vehicle whose time lies between start and end. */
	private String days(String kind, String plate, long start, long end, BiFunction<String[], String, String> fields) {
		StringBuilder sb = new StringBuilder();
		for (String[] f : rows(kind)) {
			// millis throws IllegalArgumentException for a time in neither format; both bounds are
			// inclusive.
			long t = millis(f[2]);
			if (f[1].equals(plate) && t >= start && t <= end) {
				sb.append("<D>").append(fields.apply(f, "" + t)).append("</D>");
			}
		}
		return sb.toString();
	}

	private List<String[]> rows(String kind) {
		// A missing kind gives a fresh empty list that is not stored, so callers can loop over it.
		return data.getOrDefault(kind, new ArrayList<String[]>());
	}

	private String[] record(String kind, int field, String value) {
		for (String[] r : rows(kind)) {
			// The first row in file order whose chosen field equals value wins; null if none does.
			if (r[field].equals(value)) {
				return r;
			}
		}
		return null;
	}

	/** act=...&name=value pairs after the '?' of the request line. */
	private static Map<String, String> query(String request) {
		Map<String, String> p = new HashMap<String, String>();
		// With no '?', q is -1 and the whole request is read as pairs.
		int q = request.indexOf('?');
		for (String pair : request.substring(q + 1).split("&")) {
			int eq = pair.indexOf('=');
			// Pairs without = or with an empty name are skipped; values are trimmed, and a
			// repeated name keeps its last value.
			if (eq > 0) {
				p.put(pair.substring(0, eq), pair.substring(eq + 1).trim());
			}
		}
		return p;
	}

	/** The text of the first element of that name in the request's <ROOT> document; null if it has none or is not well-formed XML. */
	private static String tag(String text, String name) {
		// The document runs from the first <ROOT> to the last </ROOT>; if either is missing,
		// substring throws and the catch returns null.
		int start = text.indexOf("<ROOT>"), end = text.lastIndexOf("</ROOT>");
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(text.substring(start, end + "</ROOT>".length())))).getElementsByTagName(name);
			return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static String el(String name, String value) {
		// & is escaped before < so that the & of an inserted &lt; is not escaped again.
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}

	private static String digits(String time) {
		return time.replaceAll("[^0-9]", "");
	}

	/** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" as epoch ms, in this machine's time zone. */
	private static long millis(String time) {
		try {
			// More than 10 characters selects the date-time pattern.
			return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// b & 0xff turns the signed byte into 0..255, so each byte gives exactly two
				// lowercase hex digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
