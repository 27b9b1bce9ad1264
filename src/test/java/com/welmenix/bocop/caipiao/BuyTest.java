/*
 * Robolectric tests drive the purchase flow end to end against a stub server. Each test logs in
 * its own phone number, reaches BuyActivity from the home card's buy button or through the
 * products tab and a details screen, fills the amount and card, and answers TradingPwdDialog and
 * MessageCodeDialog. Results are checked on the screens' text and by posting straight to the
 * server with AppRun.post. The helpers depend on Robolectric's queue of started activities and its
 * latest-dialog record, so each step must take the next started intent before the screen after it
 * can be found.
 */
package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.code.activity.Authentication.BuySucceedActivity;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.code.fragment.boutique.LoginFragment;
import com.welmenix.bocop.caipiao.common.view.MessageCodeDialog;
import com.welmenix.bocop.caipiao.common.view.TradingPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Buying a product, fixing the card, setting the trading password. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
	/**
	 * PWD is the login password every helper and server call uses; TRADE is the trading password,
	 * set at the server through modifyTradingPwd or on the set-password screen.
	 */
	static final String PWD = "abc123", TRADE = "135790";

	// ---- the jobs, from the screen a user opens ----

	@Test
	public void firstPurchaseWithCardAndRedPacketFromHomeCard() {
		// No card is bound yet, so fillCard supplies the card on the buy screen, and only the SMS
		// dialog follows the click, with no trading-password dialog.
		String phone = "13600000001";
		MainActivity main = loggedIn(phone);
		main.findViewById(R.id.buy_button).performClick();
		BuyActivity buy = opened(main);
		buy.findViewById(R.id.product_treaty).performClick();
		Activity web = AppRun.turn(AppRun.next(buy));
		assertEquals("http://www.example.org/agreement/service.html", shadowOf((WebView) web.findViewById(R.id.property_protocol)).getLastLoadedUrl());
		AppRun.fill(buy, R.id.login_edit_account, "1000");
		fillCard(buy, "张三", "110101199001011234", "6225880000001234");
		// Worked example: an amount of 1000 gives a red packet of 10.00 (1%) and an actual payment
		// of 1000 − 10 = 990.0.
		assertTrue(AppRun.text(buy), AppRun.text(buy).contains("10.00\n红包") && AppRun.text(buy).contains("（实付990.0元）"));
		buy.findViewById(R.id.actual_purchase_button).performClick();
		sms(phone);
		assertTrue(assets(main, buy).contains("新手专享第18期\n1007.40"));
		assertEquals(1, ((ListView) main.findViewById(R.id.already_buy_list)).getAdapter().getCount());
		assertEquals("5000", AppRun.post("redPackage", "userId", userId(phone)).optString("redPackageMoney"));
		assertEquals("招商银行", AppRun.post("login", "phoneNo", phone, "password", PWD).optJSONObject("myBankCard").optString("issuer"));
		// The product's current-period buyer list shows this user's phone number masked as
		// 136****0001.
		assertTrue(AppRun.post("CurrentPeriodBuy", "productId", "P1001").toString().contains("136****0001"));
	}

	@Test
	public void repeatPurchaseWithTradingPwdFromDetails() {
		String phone = "13600000002";
		MainActivity main = loggedIn(phone);
		// bindCard makes a first purchase at the server, and modifyTradingPwd sets the password
		// there, so the buy screen shows the bound card and asks for the trading password, then
		// the SMS code.
		bindCard(phone, "工商银行");
		AppRun.post("modifyTradingPwd", "userId", userId(phone), "transactionPwd", TRADE);
		BuyActivity buy = fromDetails(main, "P1002");
		// The shown card tail 5678 is the last four digits of the card that bindCard uses.
		assertTrue(AppRun.text(buy).contains("工商银行（尾号5678）"));
		AppRun.fill(buy, R.id.login_edit_account, "1000");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		tradingPwd(TRADE);
		sms(phone);
		String assets = assets(main, buy);
		assertTrue(assets, assets.contains("稳盈计划A2016\n1017.75") && assets.contains("季享盈B09"));
	}

	@Test
	public void setTradingPwdFromBuyThenBackToPurchase() {
		String phone = "13600000003";
		MainActivity main = loggedIn(phone);
		bindCard(phone, "工商银行");
		BuyActivity buy = fromDetails(main, "P1002");
		AppRun.fill(buy, R.id.login_edit_account, "1000");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		// With no trading password set, the click opens a dialog that has compute_btn and no
		// dialog_title. Waiting for both conditions keeps the click off any other dialog.
		AppRun.idleUntil(() -> latest(R.id.compute_btn) != null && latest(R.id.dialog_title) == null);
		latest(R.id.compute_btn).performClick();
		Activity set = AppRun.turn(AppRun.next(buy));
		// compute_btn starts BuySucceedActivity, which here first asks for the login password.
		assertTrue(set instanceof BuySucceedActivity && AppRun.text(set).contains("验证登录密码"));
		AppRun.fill(set, R.id.input_loginPwd, PWD);
		set.findViewById(R.id.next_button).performClick();
		// The new-password fields appear only after the login password is accepted, so each one is
		// awaited before it is filled.
		AppRun.idleUntil(() -> set.findViewById(R.id.more_insert_setpwd) != null);
		AppRun.fill(set, R.id.more_insert_setpwd, TRADE);
		AppRun.idleUntil(() -> set.findViewById(R.id.more_setinsert_pwd) != null);
		AppRun.fill(set, R.id.more_setinsert_pwd, TRADE);
		set.findViewById(R.id.more_set_pwd_ok).performClick();
		// The screen finishes once both entries match. The same buy button then leads to
		// TradingPwdDialog, and the server confirms TRADE with resultCode "0".
		assertTrue(AppRun.idleUntil(set::isFinishing));
		buy.findViewById(R.id.actual_purchase_button).performClick();
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TradingPwdDialog));
		assertEquals("0", AppRun.post("verifyTradingPwd", "userId", userId(phone), "pwd", TRADE).optString("resultCode"));
	}

	@Test
	public void refusedCardIsFixedInModifyCardAndRetried() {
		String phone = "13600000004";
		MainActivity main = loggedIn(phone);
		main.findViewById(R.id.buy_button).performClick();
		BuyActivity buy = opened(main);
		AppRun.fill(buy, R.id.login_edit_account, "200");
		// The ID number ends in letters. The server refuses it, and the modify-card screen opens
		// already holding everything that was entered.
		fillCard(buy, "王五", "1101011990010112AB", "6225880000009876");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		assertEquals("身份证号码不正确", AppRun.awaitMessage());
		Activity modify = AppRun.next(buy);
		assertTrue(AppRun.text(modify).contains("王五\n1101011990010112AB\n招商银行\n6225880000009876\n" + phone));
		AppRun.fill(modify, R.id.modify_holder_cardNum, "110101199001011234", R.id.modify_holder_phone, "13900000044");
		pickBank(modify, R.id.modify_bank_Name, R.id.bank_gongshang);
		modify.findViewById(R.id.modify_confirm).performClick();
		// The modify screen's result has to be handed back to the buy screen before the retry goes
		// on.
		result(buy, modify);
		assertTrue(AppRun.idleUntil(() -> latest(R.id.testCode_phone) != null));
		// The SMS dialog shows only the last four digits of the new card phone, so 13900000044
		// shows as "0044", and the code goes to that number.
		assertEquals("0044", ((TextView) latest(R.id.testCode_phone)).getText().toString());
		sms("13900000044");
		assertTrue(AppRun.idleUntil(() -> peek() != null));
		assertEquals("工商银行", AppRun.post("login", "phoneNo", phone, "password", PWD).optJSONObject("myBankCard").optString("issuer"));
	}

	// ---- the rules these jobs rest on ----

	@Test
	public void amountIsKeptWithinLimitsAndMultiplesOfTheMinimum() {
		String phone = "13600000005";
		MainActivity main = loggedIn(phone);
		bindCard(phone, "工商银行");
		BuyActivity buy = fromDetails(main, "P1002");
		assertTrue(AppRun.text(buy).contains("1000元-50000元"));
		// 60000 is above the 50000 maximum, so the message appears as soon as it is typed and the
		// field is clamped to 50000.
		AppRun.fill(buy, R.id.login_edit_account, "60000");
		assertEquals("购买金额必须在可购金额范围内", AppRun.message());
		assertEquals("50000", text(buy, R.id.login_edit_account));
		// 500 is below the 1000 minimum; it is caught only on the click and raised to 1000.
		AppRun.fill(buy, R.id.login_edit_account, "500");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		assertEquals("购买金额必须在可购金额范围内", AppRun.message());
		assertEquals("1000", text(buy, R.id.login_edit_account));
		// 2500 is not a multiple of the 1000 starting amount, so it is rounded down to 2000.
		AppRun.fill(buy, R.id.login_edit_account, "2500");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		assertEquals("购买金额必须是起投金额整数倍累加", AppRun.message());
		assertEquals("2000", text(buy, R.id.login_edit_account));
	}

	@Test
	public void redPacketPaysOnePercentCappedAtTheBalance() {
		String phone = "13600000006";
		MainActivity main = loggedIn(phone);
		bindCard(phone, "工商银行");
		AppRun.post("modifyTradingPwd", "userId", userId(phone), "transactionPwd", TRADE);
		BuyActivity buy = fromDetails(main, "P1002");
		AppRun.fill(buy, R.id.login_edit_account, "10000");
		// 1% of 10000 would be 100.00, but only 60.00 is applied, the cap the test's name puts at
		// the packet balance; 10000 − 60 = 9940.0.
		assertEquals("60.00", text(buy, R.id.buy_usehongbao));
		assertEquals("（实付9940.0元）", text(buy, R.id.actual_purchase_money));
		// goumai_hongbao toggles the packet: off gives 0.00 and the full 10000.00, and the second
		// click turns it back on before the smaller amount.
		buy.findViewById(R.id.goumai_hongbao).performClick();
		assertEquals("0.00", text(buy, R.id.buy_usehongbao));
		assertEquals("（实付10000.00元）", text(buy, R.id.actual_purchase_money));
		buy.findViewById(R.id.goumai_hongbao).performClick();
		AppRun.fill(buy, R.id.login_edit_account, "1000");
		assertEquals("10.00", text(buy, R.id.buy_usehongbao));
		buy.findViewById(R.id.actual_purchase_button).performClick();
		tradingPwd(TRADE);
		sms(phone);
		assertTrue(AppRun.idleUntil(() -> peek() != null));
		assertEquals("5000", AppRun.post("redPackage", "userId", userId(phone)).optString("redPackageMoney"));
	}

	@Test
	public void wrongTradingPwdOrSmsCodeIsRefused() {
		String phone = "13600000007";
		MainActivity main = loggedIn(phone);
		bindCard(phone, "工商银行");
		AppRun.post("modifyTradingPwd", "userId", userId(phone), "transactionPwd", TRADE);
		BuyActivity buy = fromDetails(main, "P1002");
		AppRun.fill(buy, R.id.login_edit_account, "1000");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		tradingPwd("000000");
		assertEquals("交易密码错误", AppRun.awaitMessage());
		buy.findViewById(R.id.actual_purchase_button).performClick();
		tradingPwd(TRADE);
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageCodeDialog));
		String code = StubServer.lastCode(phone);
		// This chooses a code that can never equal the one the server sent.
		type(ShadowDialog.getLatestDialog(), R.id.textcode_data, code.equals("000000") ? "111111" : "000000");
		latest(R.id.dialog_ok).performClick();
		assertTrue(AppRun.idleUntil(() -> "短信验证码错误或已过期".equals(AppRun.message())));
		// A refused SMS code leaves no P1002 holding in the user's property.
		assertFalse(AppRun.post("myProperty", "userId", userId(phone)).toString().contains("P1002"));
	}

	@Test
	public void serverRefusesNewcomerProductToBuyersAndAmountsOverTheBankLimit() {
		String phone = "13600000008";
		MainActivity main = loggedIn(phone);
		bindCard(phone, "中信银行");
		AppRun.post("modifyTradingPwd", "userId", userId(phone), "transactionPwd", TRADE);
		main.findViewById(R.id.buy_button).performClick();
		BuyActivity buy = opened(main);
		// bindCard already made a purchase for this user, so the server refuses the newcomer
		// product, whatever the amount.
		AppRun.fill(buy, R.id.login_edit_account, "100");
		buy.findViewById(R.id.actual_purchase_button).performClick();
		tradingPwd(TRADE);
		assertTrue(AppRun.idleUntil(() -> "未投资过的用户才可购买新手项目".equals(AppRun.message())));
		BuyActivity details = fromDetails(main, "P1002");
		// 30000 passes the product's own limits but exceeds this bank's 20000 single-payment
		// limit, which the server enforces.
		AppRun.fill(details, R.id.login_edit_account, "30000");
		details.findViewById(R.id.actual_purchase_button).performClick();
		tradingPwd(TRADE);
		assertTrue(AppRun.idleUntil(() -> "中信银行单笔限额2万".equals(AppRun.message())));
	}

	// ---- helpers ----

	private static MainActivity loggedIn(String phone) {
		// Login and startup may queue started activities. They are drained so that later
		// AppRun.next and peek calls see only what the test triggers.
		AppRun.login(phone, PWD);
		MainActivity main = AppRun.start();
		while (peek() != null)
			shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return main;
	}

	/** The purchase screen once prepareBuy and the product's limits have come in. */
	private static BuyActivity opened(Activity from) {
		BuyActivity buy = (BuyActivity) AppRun.next(from);
		// Both texts are empty until the prepareBuy and limit responses fill them, so waiting on
		// them marks the screen as ready.
		assertTrue(AppRun.idleUntil(() -> text(buy, R.id.buy_hongbaozong).length() > 0 && text(buy, R.id.buy_maySellMoney).length() > 0));
		return buy;
	}

	/** Products tab, the product's row, then 购买 on its details. */
	private static BuyActivity fromDetails(MainActivity main, String productId) {
		main.bottom.bottom_tab_02.performClick();
		// The products list loads asynchronously; the wait ends when a known product name shows.
		// The loop then clicks every row whose product id matches.
		AppRun.idleUntil(() -> AppRun.text(main).contains("稳盈计划A2016"));
		ListView list = (ListView) main.findViewById(R.id.fragment_financial_transactions_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (productId.equals(((PurchaseInfo) list.getAdapter().getItem(i)).getProductId()))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Activity details = AppRun.next(main);
		// The details screen wires its buy button only after its data loads, so the click waits
		// for a listener.
		AppRun.idleUntil(() -> details.findViewById(R.id.buy_button).hasOnClickListeners());
		details.findViewById(R.id.buy_button).performClick();
		return opened(details);
	}

	/** A first purchase's card data, the bank picked from the list (招商银行). */
	private static void fillCard(BuyActivity buy, String name, String id, String card) {
		AppRun.fill(buy, R.id.login_edit_name, name, R.id.login_edit_idCard, id);
		// Choosing a bank means a round trip through a separate list screen and its result.
		pickBank(buy, R.id.login_edit_bankname, R.id.bank_zhaoshang);
		AppRun.fill(buy, R.id.login_edit_bankCard, card);
	}

	/** Taps the screen's bank field, then a bank in ProductBanKListActivity. */
	private static void pickBank(Activity screen, int field, int bank) {
		screen.findViewById(field).performClick();
		Activity banks = AppRun.next(screen);
		banks.findViewById(bank).performClick();
		result(screen, banks);
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	private static void result(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		// Robolectric does not pass results between activities on its own. This takes the pending
		// for-result intent from the starter and feeds it the finished screen's result code and
		// data.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void tradingPwd(String pwd) {
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TradingPwdDialog));
		type(ShadowDialog.getLatestDialog(), R.id.password_edit, pwd);
		latest(R.id.password_confirm).performClick();
	}

	/** Types the SMS code the server sent into MessageCodeDialog and confirms. */
	private static void sms(String phone) {
		assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageCodeDialog));
		// StubServer.lastCode returns the last SMS code sent to that phone, so the dialog gets the
		// genuine code.
		type(ShadowDialog.getLatestDialog(), R.id.textcode_data, StubServer.lastCode(phone));
		latest(R.id.dialog_ok).performClick();
	}

	/** After the success dialog: BuySucceedActivity, its button, and the assets tab it opens. */
	private static String assets(MainActivity main, BuyActivity buy) {
		assertTrue(AppRun.idleUntil(() -> peek() != null));
		Activity done = AppRun.next(buy);
		assertTrue(AppRun.text(done).contains("购买成功"));
		done.findViewById(R.id.buy_succeed_ok).performClick();
		// The success button starts an intent; AppRun.deliver hands it to the existing
		// MainActivity so it switches to its assets content.
		AppRun.deliver(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(AppRun.idleUntil(() -> AppRun.content(main) instanceof LoginFragment
				&& AppRun.text(main).contains("到期日\n")));
		return AppRun.text(main);
	}

	/** The user's first purchase made straight at the server: a card of the bank bound, no trading password. */
	private static void bindCard(String phone, String bank) {
		// The card number ends in 5678, which appears as 尾号5678 on later buy screens.
		AppRun.buy(userId(phone), "P1003", bank, "6222020000005678");
	}

	private static String userId(String phone) {
		// Each call logs in at the server again to read the user id; no id is cached.
		return AppRun.post("login", "phoneNo", phone, "password", PWD).optString("userId");
	}

	private static Intent peek() {
		// Peeking leaves the intent in the queue, so a later AppRun.next can still take it.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	private static View latest(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null while no dialog is showing, so the polling conditions passed to idleUntil
		// can call it before any dialog exists without throwing.
		return d == null || !d.isShowing() ? null : d.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Dialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}
}
