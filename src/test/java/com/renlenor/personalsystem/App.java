package com.renlenor.personalsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renlenor.personalsystem.activity.Company_list_itme;
import com.renlenor.personalsystem.activity.Login;
import com.renlenor.personalsystem.activity.Main_Tab;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import gpsserver.GpsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone's side of the tests: the server on this machine, the SD card, waiting and tapping. */
public class App {
	private static GpsServer server;

	/** Mounts the SD card (a fresh folder under target/) and points the app's settings at the server. */
	public static void phone() throws IOException {
		if (server == null) {
			server = new GpsServer(0, GpsServer.DEFAULT_DATA).start();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Variable.sdcard_xml = new File("target/sdcard/" + UUID.randomUUID() + "/car/xml").getAbsolutePath() + "/";
		app().getSharedPreferences("config", 0).edit().putString("ip", "127.0.0.1").putInt("port", port()).commit();
	}

	public static int port() {
		return server.getPort();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; the app's own threads wait in real time. */
	public static void until(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the screen's own threads, such as its reply pollers, have ended. */
	public static void threadsEnd(Class<?> screen, long millis) {
		until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(screen.getName() + "$")), millis);
	}

	/** Waits for the app to start an activity, and starts it as the phone would. */
	public static <T extends Activity> T next(Class<T> cls, long millis) {
		until(() -> shadowOf(app()).peekNextStartedActivity() != null, millis);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static Login login() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	/** Picks the user type, types the name and password and taps 登录. */
	public static void login(Login login, int typeButton, String name, String pwd) {
		login.findViewById(typeButton).performClick();
		idle();
		type(login, R.id.login_edit_account, name);
		type(login, R.id.login_edit_pwd, pwd);
		login.findViewById(R.id.login_btn_login).performClick();
	}

	/** Logs in as the enterprise user and picks the vehicle in the given row of the list. */
	public static Main_Tab enterpriseTabs(int row) {
		login(login(), R.id.rb1, "renlenor", "123456");
		Company_list_itme list = next(Company_list_itme.class, 10000);
		tap((AdapterView<?>) list.findViewById(R.id.Companylist), row);
		return next(Main_Tab.class, 1000);
	}

	public static Main_Tab personalTabs() {
		login(login(), R.id.rb2, "zhangsan", "654321");
		return next(Main_Tab.class, 10000);
	}

	/** Taps a tile of the home grid and returns the Intent of the screen it opens. */
	public static Intent open(Main_Tab tabs, int tile) {
		tap((AdapterView<?>) tabs.getCurrentActivity().findViewById(R.id.groupview), tile);
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Picks a date in the date dialog that a button opens. */
	public static void pickDate(Activity screen, int button, int year, int month, int day) {
		screen.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup wheels = (ViewGroup) dialog.findViewById(R.id.timePicker1);
		((NumberPicker) wheels.getChildAt(0)).setValue(year);
		((NumberPicker) wheels.getChildAt(1)).setValue(month);
		((NumberPicker) wheels.getChildAt(2)).setValue(day);
		dialog.findViewById(R.id.buttonsure).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list or grid, with the row's own view. */
	public static void tap(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
