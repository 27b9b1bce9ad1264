/*
 * Drives the app under Robolectric, through AppRun, against the stub server to check the assets
 * tab, a holding's notice and agreement, the account and card screens, changing and resetting the
 * trading password, and red-packet exchange. Each test registers its own phone number, so its
 * users don't collide on the single stub server that AppRun keeps for the whole run. Most tests
 * begin with boughtAndStarted, which logs in, buys through the server and then launches the app.
 * Server-side results are checked by posting straight to the server (verifyTradingPwd,
 * modifyTradingPwd). On-screen results are read through AppRun.text, AppRun.message and
 * ShadowToast. The helpers at the end chain tab taps, AppRun.next and idleUntil in the order the
 * screens load.
 */
package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.fragment.boutique.LoginFragment;
import com.welmenix.bocop.caipiao.code.fragment.boutique.UserDetailsFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreForgetJiaoYiPwd01Fragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreForgetJiaoYiPwd02Fragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreForgetJiaoYiPwd03Fragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyAccountCardFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyAccountFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreSetJiaoYiPwd02Fragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreSetJiaoYiPwd03Fragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreUpdateJiaoYiPwd01Fragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.DisplayUrlFragment;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My assets and my account: holdings, loan notice, account and card, trading password, red packets. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	/**
	 * The login password every test user is registered with. The account test changes it at the
	 * server for its own user only.
	 */
	static final String PWD = "abc123";
	/**
	 * Both values must match what AppRun.buy sends, because the reset flow's server checks compare
	 * the ID and card against that first purchase.
	 */
	static final String ID = "110101199001011234", CARD = "6225880000001234"; // ID: the card holder's, as AppRun.buy binds it

	// ---- one test a job ----

	@Test
	public void assetsTabListsHoldingAndOpensIt() {
		MainActivity main = boughtAndStarted("13700000001");
		// Counted before the tab opens, so the wait below can tell that the tab's own queue has
		// stopped even if other queues are still alive.
		int threads = AppRun.volleyThreads();
		assetsTab(main);
		assertTrue(AppRun.idleUntil(() -> AppRun.volleyThreads() <= threads)); // the tab's queue stops once answered
		String screen = AppRun.text(main);
		// The 100000 that AppRun.buy sends shows as 1000.00. The three figures agree: 1000.00 plus
		// 17.75 is 1017.75.
		assertTrue(screen, screen.contains("1000.00") && screen.contains("1017.75") && screen.contains("17.75"));
		// With one holding just bought and nothing redeemed, already_redeem_text stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.already_redeem_text).getVisibility());
		openHolding(main);
		screen = AppRun.text(main);
		// The holding's detail shows the amount with 元, the 7.20% rate and the bound card by its
		// last four digits.
		assertTrue(screen, screen.contains("稳盈计划A2016") && screen.contains("1000.00元") && screen.contains("7.20%")
				&& screen.contains("招商银行(尾号1234)"));
	}

	@Test
	public void noticeAndAgreementOfAHoldingBehindThePassword() {
		MainActivity main = boughtAndStarted("13700000002");
		openHolding(main);
		main.findViewById(R.id.notice_layout).performClick();
		// The notice screen is recreated before the password is typed, so the check below runs on
		// a screen rebuilt from saved state.
		Activity notice = AppRun.turn(AppRun.next(main));
		AppRun.fill(notice, R.id.verify_login, "wrong1");
		notice.findViewById(R.id.verify_button).performClick();
		// A wrong password is answered with a toast, not a message dialog.
		assertEquals("密码验证失败,请重试", ShadowToast.getTextOfLatestToast());
		AppRun.fill(notice, R.id.verify_login, PWD);
		int threads = AppRun.volleyThreads();
		// System.out is swapped for a buffer so anything the app prints while loading the notice
		// can be searched. The finally block restores it even when the wait fails, so later tests
		// print normally.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			notice.findViewById(R.id.verify_button).performClick();
			assertTrue(AppRun.idleUntil(() -> AppRun.text(notice).contains("JK20160402")));
		} finally {
			System.setOut(out);
		}
		String screen = AppRun.text(notice);
		// The ID keeps its first four and last four characters: 4 + 10 asterisks + 4 gives the 18
		// characters of ID.
		assertTrue(screen, screen.contains("张*") && screen.contains("1101**********1234") && screen.contains("1000.00元"));
		assertFalse(log.toString(), log.toString().contains(ID)); // the app's log keeps the borrower's ID masked too
		assertTrue(AppRun.idleUntil(() -> AppRun.volleyThreads() <= threads)); // the notice's queue stops once answered

		// The agreement row sits on the same holding detail in main, so the next activity is
		// started from main again.
		main.findViewById(R.id.protoco_layout).performClick();
		Activity agreement = AppRun.next(main);
		AppRun.fill(agreement, R.id.verify_login, PWD);
		agreement.findViewById(R.id.verify_button).performClick();
		// The agreement shows up as a DisplayUrlFragment in the new screen's content frame once
		// the password is accepted.
		AppRun.idleUntil(() -> AppRun.content(agreement) instanceof DisplayUrlFragment);
		String url = shadowOf((WebView) agreement.findViewById(R.id.property_protocol)).getLastLoadedUrl();
		// Only the prefix is compared, because the orderId comes from the order the server made
		// during buy.
		assertTrue(url, url.startsWith("http://www.example.org/agreement/loan.html?orderId="));
		assertTrue(AppRun.text(agreement).contains("出借咨询与服务协议"));
	}

	@Test
	public void myAccountShowsPhoneNameAndCardAfterAPurchase() {
		MainActivity main = boughtAndStarted("13700000003");
		Activity account = AppRun.turn(openAccount(main));
		String screen = AppRun.text(account);
		// The masked values keep their lengths: 3 + 4 asterisks + 4 gives the 11-digit phone, and
		// 4 + 8 + 4 gives the 16-digit card.
		assertTrue(screen, screen.contains("137****0003") && screen.contains("张*") && screen.contains("6225********1234"));
		account.findViewById(R.id.more_acc_cardlist).performClick();
		AppRun.idleUntil(() -> AppRun.content(account) instanceof MoreMyAccountCardFragment);
		screen = AppRun.text(account);
		assertTrue(screen, screen.contains("招商银行") && screen.contains("尾号1234"));

		// the login password changed on another device: the screen's own login is refused, and it keeps the card it showed
		assertEquals("0", AppRun.post("modifyLoginPwd", "userId", FrameworkApplication.mSharedPUtil.getUserId(), "oldPwd", PWD,
				"newPwd", "abc456").optString("resultCode"));
		// A second account screen is opened from the same main activity after the server-side
		// change; the card check below is what the test requires of it.
		Activity again = openAccount(main);
		again.findViewById(R.id.more_acc_cardlist).performClick();
		AppRun.idleUntil(() -> AppRun.content(again) instanceof MoreMyAccountCardFragment);
		assertTrue(AppRun.text(again).contains("尾号1234"));
	}

	@Test
	public void changeTradingPassword() {
		MainActivity main = boughtAndStarted("13700000004");
		// Set at the server before the account screen opens, so openTradingPwdScreen can wait for
		// the screen to report a password as set.
		String user = setTradingPwd("111111");
		Activity modify = AppRun.turn(openTradingPwdScreen(openAccount(main), R.id.more_xiugai_jiaoyi));
		// No button is pressed here: the test only types six digits and then waits for the
		// fragment to move on to the next step.
		AppRun.fill(modify, R.id.more_insert_pwd, "111111");
		assertTrue(AppRun.idleUntil(() -> AppRun.content(modify) instanceof MoreSetJiaoYiPwd02Fragment));
		AppRun.fill(modify, R.id.more_insert_setpwd, "222222");
		AppRun.idleUntil(() -> AppRun.content(modify) instanceof MoreSetJiaoYiPwd03Fragment);
		AppRun.fill(modify, R.id.more_setinsert_pwd, "222222");
		modify.findViewById(R.id.more_set_pwd_ok).performClick();
		assertTrue(AppRun.idleUntil(modify::isFinishing));
		// The success text comes from a message dialog, read while it is still open after the
		// screen finishes.
		assertEquals("设置成功", AppRun.message());
		// The server now accepts 222222 for this user, which shows the change reached it.
		assertEquals("0", AppRun.post("verifyTradingPwd", "userId", user, "pwd", "222222").optString("resultCode"));
	}

	@Test
	public void resetForgottenTradingPassword() {
		MainActivity main = boughtAndStarted("13700000005");
		String user = setTradingPwd("111111");
		Activity opened = openTradingPwdScreen(openAccount(main), R.id.more_wangji_jiaoyi);
		// Toasts are cleared first, so the wait below needs a new 验证码已发送 from the recreated screen
		// rather than the one openTradingPwdScreen already saw.
		ShadowToast.reset();
		Activity forget = AppRun.turn(opened); // the code is sent again
		assertTrue(AppRun.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		// lastCode gives the newest code sent to the phone, which is the one the recreated screen
		// asked for.
		fillForget(forget, StubServer.lastCode("13700000005"), ID, CARD);
		assertTrue(AppRun.idleUntil(() -> AppRun.content(forget) instanceof MoreForgetJiaoYiPwd02Fragment));
		AppRun.fill(forget, R.id.more_insert_pwd, "333333");
		AppRun.idleUntil(() -> AppRun.content(forget) instanceof MoreForgetJiaoYiPwd03Fragment);
		AppRun.fill(forget, R.id.more_insert_setpwd, "333333");
		forget.findViewById(R.id.more_update_pwd_ok).performClick();
		assertTrue(AppRun.idleUntil(forget::isFinishing));
		assertEquals("密码重设修改成功", ShadowToast.getTextOfLatestToast());
		// The server accepting 333333 confirms that the reset went through.
		assertEquals("0", AppRun.post("verifyTradingPwd", "userId", user, "pwd", "333333").optString("resultCode"));
	}

	@Test
	public void exchangeRedPacketCodeInMyRewards() {
		// No purchase is needed for the rewards screen; a logged-in user is enough.
		AppRun.login("13700000006", PWD);
		Activity account = openAccount(AppRun.start());
		account.findViewById(R.id.more_jiangli).performClick();
		assertTrue(AppRun.idleUntil(() -> AppRun.text(account).contains("60.0元")));
		assertTrue(AppRun.text(account).contains("已激活"));
		exchange(account, "HB8K2M4Q");
		// The latest dialog may still be the loading one, so the wait lasts until the latest
		// dialog holds the red-packet fields.
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hongbao_je) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("10", ((TextView) dialog.findViewById(R.id.hongbao_je)).getText().toString());
		// Expiry is today plus 30 days in LocalDate's ISO form; for example, a run on the first of
		// a month shows the 31st.
		assertEquals(LocalDate.now().plusDays(30).toString(), ((TextView) dialog.findViewById(R.id.hongbao_youxiaoqi)).getText().toString());
		dialog.findViewById(R.id.zhidao).performClick();
		// The total rises by the dialog's 10: 60.0 + 10 = 70.0元.
		assertTrue(AppRun.idleUntil(() -> AppRun.text(account).contains("70.0元")));
		account.findViewById(R.id.more_my_rewardlist).performClick();
		AppRun.settle(); // to lay the list out
		String screen = AppRun.text(account);
		assertTrue(screen, screen.contains("60.00") && screen.contains("10.00") && screen.contains("有效期：" + LocalDate.now().plusDays(30)));
	}

	// ---- the rules these jobs rest on ----

	/** Without a purchase: no holdings, 未认证 and 未绑定, no card screen, and no trading password to change or reset. */
	@Test
	public void newUserHasNoHoldingNoCardAndNoTradingPassword() {
		AppRun.login("13700000011", PWD);
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_03.performClick();
		// A user with no purchase sees 0.00, and the holding list below is empty.
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains("0.00")));
		assertEquals(View.GONE, main.findViewById(R.id.already_buy_text).getVisibility());
		assertEquals(0, ((ListView) main.findViewById(R.id.already_buy_list)).getAdapter().getCount());

		Activity account = openAccount(main);
		String screen = AppRun.text(account);
		assertTrue(screen, screen.contains("137****0011") && screen.contains("未认证") && screen.contains("未绑定"));
		// The tap on the card list is expected to change nothing: idleUntil(() -> true) runs the
		// pending tasks once, and the content is still MoreMyAccountFragment.
		account.findViewById(R.id.more_acc_cardlist).performClick();
		AppRun.idleUntil(() -> true);
		assertTrue(AppRun.content(account) instanceof MoreMyAccountFragment);
		// Both menus must give the same message and start no activity while no trading password is
		// set.
		for (int menu : new int[] { R.id.more_xiugai_jiaoyi, R.id.more_wangji_jiaoyi }) {
			account.findViewById(menu).performClick();
			assertEquals("您还未设置交易密码，请在下次交易时设置交易密码", AppRun.message());
			assertNull(shadowOf(account).getNextStartedActivity());
		}
	}

	/** Changing: a wrong current password gives the server's message; a confirmation that differs or is short is refused. */
	@Test
	public void changeTradingPasswordRefusesWrongCurrentAndUnequalConfirmation() {
		MainActivity main = boughtAndStarted("13700000012");
		String user = setTradingPwd("111111");
		Activity modify = openTradingPwdScreen(openAccount(main), R.id.more_xiugai_jiaoyi);
		EditText current = (EditText) modify.findViewById(R.id.more_insert_pwd);
		current.setText("999999");
		// The wrong current password is refused with the server's message, and the flow stays on
		// step 01.
		assertEquals("交易密码错误", AppRun.awaitMessage());
		assertTrue(AppRun.content(modify) instanceof MoreUpdateJiaoYiPwd01Fragment);
		current.setText("111111");
		assertTrue(AppRun.idleUntil(() -> AppRun.content(modify) instanceof MoreSetJiaoYiPwd02Fragment));
		AppRun.fill(modify, R.id.more_insert_setpwd, "222222");
		AppRun.idleUntil(() -> AppRun.content(modify) instanceof MoreSetJiaoYiPwd03Fragment);
		EditText confirm = (EditText) modify.findViewById(R.id.more_setinsert_pwd);
		// Five digits are refused for their length before any comparison; 333333 then fails the
		// match, and the field is cleared.
		confirm.setText("22222");
		modify.findViewById(R.id.more_set_pwd_ok).performClick();
		assertEquals("您输入密码长度不对，请重新输入", AppRun.awaitMessage());
		confirm.setText("333333");
		modify.findViewById(R.id.more_set_pwd_ok).performClick();
		assertEquals("您输入的两次密码不一致，请重新输入", AppRun.awaitMessage());
		assertEquals("", confirm.getText().toString());
		// The server still accepts 111111, so none of the refused attempts changed the password.
		assertEquals("0", AppRun.post("verifyTradingPwd", "userId", user, "pwd", "111111").optString("resultCode"));
	}

	/**
	 * Resetting: the screen checks code, ID and card lengths and the new password's confirmation; the server checks the
	 * card, the ID, the code and that the reset still stands. Each request's queue stops once answered.
	 */
	@Test
	public void resetTradingPasswordChecksCodeIdAndCard() {
		MainActivity main = boughtAndStarted("13700000013");
		setTradingPwd("111111");
		Activity forget = openTradingPwdScreen(openAccount(main), R.id.more_wangji_jiaoyi);
		String code = StubServer.lastCode("13700000013");
		// A six-digit code that surely differs from the real one: if the real code is 000000,
		// 000001 is used instead.
		String wrong = code.equals("000000") ? "000001" : "000000";
		// The first three cases fail the screen's length checks (a 5-digit code, a 14-character
		// ID, an 11-digit card). The last three are well formed but differ from the server's
		// records (other last four ID digits, other last four card digits, a wrong code). Every
		// case must leave the flow on step 01.
		String[][] cases = {
				{ "12345", ID, CARD, "请输入正确的短信验证码！" },
				{ code, "11010119900101", CARD, "请输入正确的身份证号码！" },
				{ code, ID, "62258800000", "请输入正确的银行卡号！" },
				{ code, "110101199001015678", CARD, "身份证号码不正确" },
				{ code, ID, "6225880000009999", "银行卡号不正确" },
				{ wrong, ID, CARD, "验证码错误或已过期" } };
		int threads = AppRun.volleyThreads();
		for (String[] c : cases) {
			fillForget(forget, c[0], c[1], c[2]);
			assertEquals(c[3], AppRun.awaitMessage());
			assertTrue(AppRun.content(forget) instanceof MoreForgetJiaoYiPwd01Fragment);
		}
		// Every refused request's queue must have stopped, bringing the thread count back to where
		// it was before the loop.
		assertTrue(AppRun.idleUntil(() -> AppRun.volleyThreads() <= threads));

		fillForget(forget, code, ID, CARD);
		assertTrue(AppRun.idleUntil(() -> AppRun.content(forget) instanceof MoreForgetJiaoYiPwd02Fragment));
		AppRun.fill(forget, R.id.more_insert_pwd, "333333");
		AppRun.idleUntil(() -> AppRun.content(forget) instanceof MoreForgetJiaoYiPwd03Fragment);
		EditText confirm = (EditText) forget.findViewById(R.id.more_insert_setpwd);
		View ok = forget.findViewById(R.id.more_update_pwd_ok);
		confirm.setText("33333");
		ok.performClick();
		assertEquals("您输入密码长度不对，请重新输入", AppRun.awaitMessage());
		confirm.setText("444444");
		ok.performClick();
		assertEquals("您输入的两次密码不一致，请重新输入", AppRun.awaitMessage());
		assertEquals("", confirm.getText().toString());
		// Setting the password at the server after the code check is expected to make the final
		// step be refused with 请先验证原交易密码.
		setTradingPwd("555555"); // set meanwhile on another device: the reset no longer stands
		confirm.setText("333333");
		ok.performClick();
		assertEquals("请先验证原交易密码", AppRun.awaitMessage());
		assertFalse(forget.isFinishing());
		// the user leaves while it is sent and the system ends the screen: the answer comes to a screen that has gone
		ok.performClick();
		// The screen is paused, stopped and destroyed while the request sent by the tap is still
		// out.
		AppRun.endInBackground(forget);
		AppRun.idleFor(1000); // the answer comes meanwhile, and is dropped without a crash
	}

	/** Exchanging from the product page's 领取红包: an empty or short code is refused on the screen, an unknown or used one by the server. */
	@Test
	public void redPacketExchangeRefusesShortUnknownAndUsedCodes() {
		// A second user uses HB5T7W3R first, so the last case below finds it already used.
		String other = AppRun.register("13700000015", PWD);
		assertEquals("0", AppRun.post("redPackageExchange", "userId", other, "redPackage", "HB5T7W3R").optString("resultCode"));
		AppRun.login("13700000014", PWD);
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_02.performClick();
		AppRun.idleUntil(() -> AppRun.text(main).contains("稳盈计划A2016"));
		ListView products = (ListView) main.findViewById(R.id.fragment_financial_transactions_list);
		// A row view built for position 0 is clicked, so the click does not depend on the list
		// having laid out its children.
		products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
		Activity details = AppRun.next(main);
		// The 领取红包 entry only shows once the details have loaded.
		AppRun.idleUntil(() -> details.findViewById(R.id.payment_hongbao).getVisibility() == View.VISIBLE);
		details.findViewById(R.id.payment_hongbao).performClick();
		Activity reward = AppRun.turn(AppRun.next(details));
		assertTrue(AppRun.idleUntil(() -> AppRun.text(reward).contains("60.0元")));
		// The same wording separates screen from server here: the screen's refusal ends in ！, and
		// the server's message for an unknown code does not.
		String[][] cases = {
				{ "", "请输入红包兑换码然后在点击兑换按钮！" },
				{ "HB8K2", "请输入正确的红包兑换码！" },
				{ "ZZZZZZZZ", "请输入正确的红包兑换码" },
				{ "HB5T7W3R", "该兑换码已被使用" } };
		for (String[] c : cases) {
			exchange(reward, c[0]);
			assertEquals(c[1], AppRun.awaitMessage());
		}
		// None of the refused codes changed the 60.0元 total.
		assertTrue(AppRun.text(reward).contains("60.0元"));
	}

	// ---- helpers ----

	/** A user who bought 1000 yuan of P1002 with a first card, then opened the app. */
	static MainActivity boughtAndStarted(String phone) {
		// login returns the user id, which buy uses to bind CARD on the first purchase. The app is
		// started only afterwards, so it loads with the holding in place.
		AppRun.buy(AppRun.login(phone, PWD), "P1002", "招商银行", CARD);
		return AppRun.start();
	}

	/** The logged-in user's trading password, as the set flow leaves it; returns the user id. */
	static String setTradingPwd(String pwd) {
		// Reads the user id that the login through the login screen saved in preferences.
		String user = FrameworkApplication.mSharedPUtil.getUserId();
		assertEquals("0", AppRun.post("modifyTradingPwd", "userId", user, "transactionPwd", pwd).optString("resultCode"));
		return user;
	}

	/** The assets tab with its holding listed. */
	static void assetsTab(MainActivity main) {
		main.bottom.bottom_tab_03.performClick();
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains("稳盈计划A2016")));
	}

	/** The assets tab, then its first holding. */
	static void openHolding(MainActivity main) {
		if (!(AppRun.content(main) instanceof LoginFragment))
			assetsTab(main);
		ListView list = (ListView) main.findViewById(R.id.already_buy_list);
		// As at 547, the click gets a freshly built row for position 0 rather than a laid-out
		// child.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(AppRun.idleUntil(() -> AppRun.content(main) instanceof UserDetailsFragment));
	}

	/** More tab, then 我的账户: the account screen once its login answer is in. */
	static Activity openAccount(MainActivity main) {
		main.bottom.bottom_tab_04.performClick();
		// The more tab's view is built on the looper, so its 我的账户 entry is waited for before it is
		// tapped.
		AppRun.idleUntil(() -> main.findViewById(R.id.more_zhanghu) != null);
		main.findViewById(R.id.more_zhanghu).performClick();
		Activity account = AppRun.next(main);
		// The latest dialog right after the screen opens is its loading dialog; its closing marks
		// the login answer as in.
		Dialog loading = ShadowDialog.getLatestDialog();
		AppRun.idleUntil(() -> !loading.isShowing());
		AppRun.idleFor(300); // setTradingPwdBool went out with it
		return account;
	}

	/** 修改交易密码 or 忘记交易密码 once the account screen knows a trading password is set. */
	static Activity openTradingPwdScreen(Activity account, int menu) {
		// Waits on the fragment's JiaoYiPwd flag, because the menus only open their screens once
		// it is true.
		assertTrue(AppRun.idleUntil(() -> ((MoreMyAccountFragment) AppRun.content(account)).JiaoYiPwd));
		account.findViewById(menu).performClick();
		Activity next = AppRun.next(account);
		if (menu == R.id.more_wangji_jiaoyi)
			assertTrue(AppRun.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
		return next;
	}

	/**
	 * Fills the code, ID and card of step 01, then taps its check button.
	 */
	static void fillForget(Activity forget, String code, String id, String card) {
		AppRun.fill(forget, R.id.wjpwd_yanzhengma, code, R.id.wjpwd_shenfenzheng, id, R.id.wjpwd_yinhangkan, card);
		forget.findViewById(R.id.more_upload_check).performClick();
	}

	/**
	 * Types the code into the rewards screen's field and taps exchange; the result arrives as a
	 * dialog or a message.
	 */
	static void exchange(Activity reward, String code) {
		AppRun.fill(reward, R.id.editText1, code);
		reward.findViewById(R.id.more_get_my_reward).performClick();
	}
}
