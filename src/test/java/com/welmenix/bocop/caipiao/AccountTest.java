package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.NewRegister;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.NewRegisterActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.activity.more.MyAccountActivity;
import com.welmenix.bocop.caipiao.code.fragment.boutique.LoginFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreForgetDengluPwd01Fragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyAccountFragment;
import com.welmenix.bocop.caipiao.common.utils.SharedPreferencesUtil;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register, log in, log out, change and reset the login password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void registerFromAssetsTabLandsOnAssets() {
		String phone = "13500000001";
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_03.performClick();
		Activity verify = AppRun.turn(AppRun.next(main)); // turned: still the one screen
		assertTrue(verify instanceof VerifyPhoneActivity);
		EditText input = verify.findViewById(R.id.input_phone);
		input.setText(phone);
		// The field groups digits 3-4-4 as they are typed.
		assertEquals("135 0000 0001", input.getText().toString());
		Activity reg = AppRun.turn(tap(verify, R.id.registe_button));
		assertTrue(reg instanceof NewRegisterActivity);
		// Entering the register screen sends the code.
		assertEquals("发送验证码成功", AppRun.awaitMessage());
		// The code is the one the stub server last sent to this phone.
		AppRun.fill(reg, R.id.register_yanzhengma, StubServer.lastCode(phone), R.id.rigester_pwd, "abc123");
		reg.findViewById(R.id.registe_button).performClick();
		// Registration success shows a dialog whose zhidao button closes it.
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zhidao) != null));
		ShadowDialog.getLatestDialog().findViewById(R.id.zhidao).performClick();
		assertTrue(AppRun.idleUntil(reg::isFinishing));
		// Registering finishes both the phone check and the register screens.
		assertTrue(verify.isFinishing());
		assertTrue(prefs().getLoginStatus());
		// The intent from registration goes back to the main screen, which then shows the assets
		// tab content.
		AppRun.deliver(main, shadowOf(reg).getNextStartedActivity());
		assertTrue(AppRun.idleUntil(() -> AppRun.content(main) instanceof LoginFragment));
		assertTrue(main.bottom.bottom_tab_03.isChecked());
	}

	@Test
	public void logInFromAssetsTabWithWrongThenRightPassword() {
		String phone = "13500000011";
		AppRun.register(phone, "abc123");
		prefs().setPhoneNum(phone); // a returning user, logged out: the app keeps the phone and password
		prefs().setLoginPwd("abc123");
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_03.performClick();
		Activity login = AppRun.turn(AppRun.next(main));
		assertTrue(login instanceof LoginActivity);
		// The phone is shown masked as the first 3 and last 4 digits.
		assertTrue(AppRun.text(login).contains("135****0011"));
		// The first wrong password leaves five tries.
		assertEquals("密码错误，您还可以输入5次", logIn(login, "abc124"));
		assertEquals("登录成功", logIn(login, "abc123"));
		assertTrue(login.isFinishing());
		AppRun.deliver(main, shadowOf(login).getNextStartedActivity());
		assertTrue(AppRun.idleUntil(() -> AppRun.content(main) instanceof LoginFragment));
	}

	@Test
	public void logOutFromMoreTabThenAssetsTabAsksToLogIn() {
		AppRun.login("13500000021", "abc123");
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_04.performClick();
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains("已登录\n")));
		main.findViewById(R.id.exit).performClick();
		assertTrue(AppRun.text(main).contains("未登录\n"));
		// Logging out stores an empty user id, not null.
		assertEquals("", prefs().getUserId());
		main.bottom.bottom_tab_03.performClick();
		Activity login = AppRun.next(main);
		assertTrue(login instanceof LoginActivity);
		// This extra tells the login screen it was opened for the assets tab.
		assertEquals("property_login", login.getIntent().getStringExtra("need_login"));
	}

	@Test
	public void changeLoginPasswordFromMyAccount() {
		String phone = "13500000031";
		AppRun.login(phone, "abc123");
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_04.performClick();
		AppRun.idleUntil(() -> main.findViewById(R.id.more_zhanghu) != null);
		Activity account = tap(main, R.id.more_zhanghu);
		account.findViewById(R.id.more_xiugai_denglu).performClick();
		AppRun.idleUntil(() -> account.findViewById(R.id.oldPwd) != null);
		AppRun.fill(account, R.id.oldPwd, "abc123", R.id.newPwd, "abc456");
		account.findViewById(R.id.more_update_pwd_ok).performClick();
		assertTrue(AppRun.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
		// back on 我的账户, which logs in again with the password the app keeps: the old one below is the first wrong one
		assertTrue(AppRun.idleUntil(() -> AppRun.content(account) instanceof MoreMyAccountFragment && !loading()));
		Activity login = loginScreen(phone);
		// The stored old password failed once already in the re-login, so the count shown is
		// unchanged.
		assertEquals("密码错误，您还可以输入5次", logIn(login, "abc123"));
		assertEquals("登录成功", logIn(login, "abc456"));
	}

	/** A fresh install: assets tab, phone check, login screen, 忘记密码 with a resend; backed out, the assets tab asks for the new password. */
	@Test
	public void resetForgottenPasswordFromLoginScreen() {
		String phone = "13500000041";
		AppRun.register(phone, "abc123");
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_03.performClick();
		Activity verify = AppRun.next(main);
		((EditText) verify.findViewById(R.id.input_phone)).setText(phone);
		// A registered phone leads to the login screen instead of registration.
		Activity login = tap(verify, R.id.registe_button);
		login.findViewById(R.id.wangji_pwd).performClick();
		assertTrue(AppRun.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		// The ID card field stays hidden for a user who has not invested.
		assertEquals(View.GONE, login.findViewById(R.id.idCard).getVisibility());
		TextView resend = login.findViewById(R.id.more_get_testcode);
		resend.performClick();
		assertTrue(AppRun.idleUntil(() -> resend.getText().toString().endsWith("s"))); // sent: the countdown runs
		AppRun.fill(login, R.id.more_insert_testcode, StubServer.lastCode(phone), R.id.more_insert_pwd, "abc789");
		login.findViewById(R.id.more_upload_check).performClick();
		assertEquals("密码重设修改成功", AppRun.awaitMessage());
		// After the reset the screen returns to the password login form.
		assertTrue(AppRun.idleUntil(() -> login.findViewById(R.id.phone_pwd_login) != null));
		login.onBackPressed();
		assertTrue(login.isFinishing());
		new Instrumentation().callActivityOnRestart(main); // the main screen again, its tab as before
		main.bottom.bottom_tab_03.performClick();
		Activity again = AppRun.next(main);
		// The phone is kept through the reset.
		assertTrue(AppRun.text(again).contains("135****0041"));
		assertEquals("登录成功", logIn(again, "abc789"));
	}

	// ---- the rules these jobs rest on ----

	/** Phone pattern and spacing on 切换用户; a registered phone goes to the login screen for that phone. */
	@Test
	public void switchUserChecksPhoneAndLogsInTheOther() {
		AppRun.register("13500000051", "abc123");
		AppRun.register("13500000052", "abc456");
		Activity login = loginScreen("13500000051");
		login.findViewById(R.id.head_right_iv).performClick();
		AppRun.idleUntil(() -> AppRun.content(login) instanceof NewRegister);
		EditText input = login.findViewById(R.id.input_phone);
		// 165 is rejected as a prefix. The next case, 10 digits, fails on length.
		input.setText("16500000052");
		login.findViewById(R.id.registe_button).performClick();
		assertEquals("您输入的手机号码有误", AppRun.awaitMessage());
		input.setText("1350000005");
		login.findViewById(R.id.registe_button).performClick();
		assertEquals("您输入的手机号码有误", AppRun.awaitMessage());
		input.setText("13500000052");
		assertEquals("135 0000 0052", input.getText().toString());
		Activity other = tap(login, R.id.registe_button);
		assertTrue(other instanceof LoginActivity);
		assertTrue(AppRun.text(other).contains("135****0052"));
		assertEquals("登录成功", logIn(other, "abc456"));
		// The phone is stored without the display spaces.
		assertEquals("13500000052", prefs().getPhoneNum());
	}

	/** Code length, password length and mix, the server's code check, then the agreement (我的账户 entry, type 3). */
	@Test
	public void registerFormChecks() {
		String phone = "13500000061";
		AppRun.server();
		Activity verify = Robolectric.buildActivity(VerifyPhoneActivity.class,
				new Intent().putExtra("type", "3")).setup().get();
		((EditText) verify.findViewById(R.id.input_phone)).setText(phone);
		Activity reg = tap(verify, R.id.registe_button);
		assertEquals("发送验证码成功", AppRun.awaitMessage());
		String code = StubServer.lastCode(phone);
		// Guaranteed to differ from the real code.
		String wrong = code.equals("000000") ? "111111" : "000000";
		// The code must have 6 digits. Passwords of 5 or 21 characters fail on length, letters
		// alone fail, and a wrong code is refused by the server.
		String[][] cases = { { "12345", "abc123", "您输入的验证码有误，请重新输入" },
				{ code, "abc12", "您设置的密码长度有误，请重新输入" },
				{ code, "abc123abc123abc123abc", "您设置的密码长度有误，请重新输入" },
				{ code, "abcdefg", "登录密码必须为数字+字母的组合" },
				{ wrong, "abc123", "验证码错误或已过期" } };
		for (String[] c : cases) {
			AppRun.fill(reg, R.id.register_yanzhengma, c[0], R.id.rigester_pwd, c[1]);
			reg.findViewById(R.id.registe_button).performClick();
			// The password is the assert message, to tell the cases apart.
			assertEquals(c[1], c[2], AppRun.awaitMessage());
		}
		reg.findViewById(R.id.product_treaty).performClick();
		AppRun.idleUntil(() -> reg.findViewById(R.id.property_protocol) != null);
		assertEquals("http://www.example.org/agreement/register.html",
				shadowOf((WebView) reg.findViewById(R.id.property_protocol)).getLastLoadedUrl());

		// the user leaves while the form is sent, or while the phone is checked: the answer is dropped
		reg.onBackPressed();
		AppRun.fill(reg, R.id.register_yanzhengma, code, R.id.rigester_pwd, "abc123");
		reg.findViewById(R.id.registe_button).performClick();
		// The request is left to finish after the screen has gone.
		AppRun.endInBackground(reg);
		verify.findViewById(R.id.registe_button).performClick();
		AppRun.endInBackground(verify);
		AppRun.idleFor(1000);
		// The dropped answers neither log in nor open a screen.
		assertFalse(prefs().getLoginStatus());
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	/** The client's password checks, then the attempts left from the server's count, and the lock at six. */
	@Test
	public void loginChecksAndAttemptCount() {
		String phone = "13500000071";
		AppRun.register(phone, "abc123");
		Activity login = loginScreen(phone);
		assertEquals("请输入密码", logIn(login, ""));
		assertEquals("您输入的密码长度有误！", logIn(login, "abc12"));
		assertEquals("密码为字母与数字组合", logIn(login, "abcdefg"));
		// Five wrong tries count down from 5. The sixth locks the account.
		for (int left = 5; left > 0; left--)
			assertEquals("密码错误，您还可以输入" + left + "次", logIn(login, "abc999"));
		assertEquals("登录密码错误，请于明日再试或选择忘记密码", logIn(login, "abc999"));
		// Once locked, even the right password is refused.
		assertEquals("登录密码错误，请于明日再试或选择忘记密码", logIn(login, "abc123"));
	}

	/** 修改登录密码: both lengths, new equal to old, letters and digits, and a wrong current password at the server. */
	@Test
	public void changePasswordChecks() {
		AppRun.register("13500000081", "abc123");
		Activity account = myAccount("13500000081", "abc123");
		account.findViewById(R.id.more_xiugai_denglu).performClick();
		AppRun.idleUntil(() -> account.findViewById(R.id.oldPwd) != null);
		// Current password too short, new too short, new equal to old, new letters only.
		String[][] cases = { { "abc12", "abc456", "当前密码输入错误！" }, { "abc123", "abc45", "新密码输入错误！" },
				{ "abc123", "abc123", "新密码不能跟旧密码一样！" }, { "abc123", "abcdefg", "登录密码必须为数字+字母的组合" } };
		for (String[] c : cases) {
			AppRun.fill(account, R.id.oldPwd, c[0], R.id.newPwd, c[1]);
			account.findViewById(R.id.more_update_pwd_ok).performClick();
			assertEquals(c[1], c[2], AppRun.awaitMessage());
		}
		AppRun.fill(account, R.id.oldPwd, "abc999", R.id.newPwd, "abc456");
		account.findViewById(R.id.more_update_pwd_ok).performClick();
		// This passes the client checks. Only the server finds the current password wrong.
		assertTrue(AppRun.idleUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 忘记登录密码 from 我的账户 once the user has invested: code length, 6-12 password, then the ID card the server checks. */
	@Test
	public void forgetPasswordAsksIdCardOnceInvested() {
		String phone = "13500000091", id = "110101199001011234"; // the card holder's ID, as AppRun.buy binds it
		AppRun.buy(AppRun.register(phone, "abc123"), "P1002", "工商银行", "6222000000001234");
		Activity account = myAccount(phone, "abc123");
		account.findViewById(R.id.more_wangji_denglu).performClick();
		assertTrue(AppRun.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, account.findViewById(R.id.idCard).getVisibility());
		String code = StubServer.lastCode(phone);
		String wrong = code.equals("000000") ? "111111" : "000000";
		// A missing ID is checked first, then code length, a 13-character password, letters only,
		// a 17-digit ID, and a code the server refuses.
		String[][] cases = { { "", code, "abc789", "请输入身份证号码！" }, { id, "12345", "abc789", "请输入正确的短信验证码！" },
				{ id, code, "abc7890123456", "请设置6-12的登录密码！" }, { id, code, "abcdefg", "登录密码必须为数字+字母的组合" },
				{ "11010119900101123", code, "abc789", "请输入正确的身份证号！" }, { id, wrong, "abc789", "验证码错误或已过期" } };
		for (String[] c : cases) {
			AppRun.fill(account, R.id.more_insert_idcard, c[0], R.id.more_insert_testcode, c[1], R.id.more_insert_pwd, c[2]);
			account.findViewById(R.id.more_upload_check).performClick();
			assertEquals(c[3], AppRun.awaitMessage());
		}
		assertTrue(AppRun.content(account) instanceof MoreForgetDengluPwd01Fragment); // refused: the screen stays
		// Refused attempts leave the stored password unchanged.
		assertEquals("abc123", prefs().getLoginPwd());
		// The ID and password remain from the last case. Only the code is replaced.
		AppRun.fill(account, R.id.more_insert_testcode, code);
		account.findViewById(R.id.more_upload_check).performClick();
		assertEquals("密码重设修改成功", AppRun.awaitMessage());
		assertEquals("登录成功", logIn(loginScreen(phone), "abc789"));
	}

	// ---- helpers ----

	private static SharedPreferencesUtil prefs() {
		return FrameworkApplication.mSharedPUtil;
	}

	/** The login screen of a returning user, as the tabs and buttons open it. */
	private static Activity loginScreen(String phone) {
		// LoginActivity reads the phone from the preferences.
		prefs().setPhoneNum(phone);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** 我的账户 of a registered user who logs in, once the screen's own re-login has returned. */
	private static Activity myAccount(String phone, String pwd) {
		assertEquals("登录成功", logIn(loginScreen(phone), pwd));
		Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		// Waits for the screen's own login request, so later taps do not overlap it.
		AppRun.idleUntil(() -> !loading());
		return account;
	}

	/** Types the password on the login screen and taps 登录; returns the message shown. */
	private static String logIn(Activity login, String pwd) {
		// Leftover messages are drained, so the one returned belongs to this tap.
		while (AppRun.message() != null)
			AppRun.awaitMessage(); // messages left open by earlier screens
		AppRun.fill(login, R.id.phone_pwd_login, pwd);
		login.findViewById(R.id.login_button).performClick();
		return AppRun.awaitMessage();
	}

	/** Taps a view that starts another activity once the server has answered; returns that activity. */
	private static Activity tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// The click starts a request. The next activity appears only after the answer is
		// processed.
		assertTrue(AppRun.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		return AppRun.next(a);
	}

	/** A loading circle (Utils.dialogShow) is open: a request is on its way. */
	private static boolean loading() {
		// The loading dialog is recognised by its R.id.textview child.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.textview) != null)
				return true;
		return false;
	}
}
