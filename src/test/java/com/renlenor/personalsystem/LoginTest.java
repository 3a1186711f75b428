/*
 * Robolectric tests of the login screen and the server settings screen, run against the local test
 * server that App.phone starts. They cover enterprise and personal login, the input checks,
 * passwords remembered per user type, the update prompt when the server reports a newer version,
 * and saving the server address and port.
 */
package com.renlenor.personalsystem;

import static com.renlenor.personalsystem.App.idle;
import static com.renlenor.personalsystem.App.login;
import static com.renlenor.personalsystem.App.next;
import static com.renlenor.personalsystem.App.text;
import static com.renlenor.personalsystem.App.toast;
import static com.renlenor.personalsystem.App.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.renlenor.personalsystem.activity.Company_list_itme;
import com.renlenor.personalsystem.activity.Login;
import com.renlenor.personalsystem.activity.Login_Menu_Set;
import com.renlenor.personalsystem.activity.Main_Tab;
import com.renlenor.personalsystem.beans.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1, login, and job 2, the server settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Each test gets a fresh SD card folder and a config that points at the test server.
	 */
	@Before
	public void setUp() throws Exception {
		App.phone();
	}

	@After
	public void tearDown() {
		// Restores the shared Variable.version, which newerServerVersionAsksToUpdate lowers to
		// 8.0.
		Variable.version = "8.6";
	}

	@Test
	public void enterpriseLoginOpensTheVehicleList() {
		Login login = login();
		login(login, R.id.rb1, "renlenor", "123456");
		// Enterprise login leads to the vehicle list rather than the tabs, and the wait allows for
		// the server round trip on the app's own threads.
		Company_list_itme list = next(Company_list_itme.class, 10000);
		User user = (User) list.getIntent().getSerializableExtra("user");
		assertEquals("1001", user.getUserId());
		assertEquals(12, user.getVechile().size());
		// Login finishes itself once the list opens, and userType 1 is kept in config for the
		// enterprise choice.
		assertTrue(login.isFinishing());
		assertEquals(1, App.app().getSharedPreferences("config", 0).getInt("userType", 0));
	}

	@Test
	public void personalLoginOpensTheMainTabs() {
		login(login(), R.id.rb2, "zhangsan", "654321");
		Main_Tab tabs = next(Main_Tab.class, 10000);
		User user = (User) tabs.getIntent().getSerializableExtra("user");
		// Personal login goes straight to the tabs, and the user extra carries the account's first
		// vehicle.
		assertEquals("湘A20001", user.getVechile().get(0).getLucense());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		Login login = login();
		login(login, R.id.rb1, "", "123456");
		// The toast is read straight after the tap, so the empty-name check happens without
		// waiting on the server.
		assertEquals("用户不能为空", toast());
		login(login, R.id.rb1, "renlenor", " ");
		// A password made of a single space is also refused as empty.
		assertEquals("密码不能为空", toast());
		login(login, R.id.rb1, "renlenor", "111111");
		until(() -> "账号密码错误".equals(toast()), 10000);
		assertNull(shadowOf(App.app()).peekNextStartedActivity());
	}

	@Test
	public void rememberedPasswordsAreRefilledPerUserType() {
		Login login = login();
		((android.widget.CheckBox) login.findViewById(R.id.is_pwd)).setChecked(true);
		// Remember-password is ticked before this personal login, so its name and password get
		// stored.
		login(login, R.id.rb2, "zhangsan", "654321");
		next(Main_Tab.class, 10000);
		Login again = login();
		// A new login screen starts blank and fills the fields only when the matching user type is
		// picked. Switching to enterprise clears them again, because nothing was stored for that
		// type.
		assertEquals("", text(again, R.id.login_edit_account));
		again.findViewById(R.id.rb2).performClick();
		idle();
		assertEquals("zhangsan", text(again, R.id.login_edit_account));
		assertEquals("654321", text(again, R.id.login_edit_pwd));
		again.findViewById(R.id.rb1).performClick();
		idle();
		assertEquals("", text(again, R.id.login_edit_account));
	}

	@Test
	public void newerServerVersionAsksToUpdate() {
		// A local version below the server's brings up the update dialog before the vehicle list
		// opens.
		Variable.version = "8.0";
		login(login(), R.id.rb1, "renlenor", "123456");
		until(() -> "新版发布，敬请更新".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Declining the update carries on to the vehicle list.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		next(Company_list_itme.class, 1000);
	}

	@Test
	public void serverSettingsAreSavedFromTheMenu() {
		Login login = login();
		shadowOf(login).clickMenuItem(R.id.set_ip_for);
		Login_Menu_Set set = next(Login_Menu_Set.class, 1000);
		assertEquals("127.0.0.1", text(set, R.id.login_menu_ip));
		// These two buttons blank the address and the port, and both are saved to config
		// immediately, with the port stored as 0.
		set.findViewById(R.id.ImageButton02).performClick();
		set.findViewById(R.id.ImageButton01).performClick();
		SharedPreferences config = App.app().getSharedPreferences("config", 0);
		assertEquals("", config.getString("ip", null));
		assertEquals(0, config.getInt("port", -1));
		set.findViewById(R.id.login_menu_saveb).performClick();
		// Saving with port 0 is refused with a toast, and the screen stays open.
		assertEquals("请输入正确的端口", toast());
		assertFalse(set.isFinishing());
		App.type(set, R.id.login_menu_ip, "127.0.0.1");
		App.type(set, R.id.login_menu_port, "" + App.port());
		set.findViewById(R.id.login_menu_saveb).performClick();
		assertTrue(set.isFinishing());
		assertEquals(App.port(), config.getInt("port", 0));
		// A valid save closes the screen and updates both config and the static Variable.sys_port.
		assertEquals(App.port(), Variable.sys_port);
		Robolectric.buildActivity(Login.class).setup();
		// The address is checked only after a new Login screen has started.
		assertEquals("127.0.0.1", Variable.sys_ip);
	}
}
