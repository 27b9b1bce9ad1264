/*
 * Checks the browsing screens: the home card's figures, sold share and paging banners, the
 * products tab with its repaid and sold-out lists, the detail screen and its rows, and the two
 * earnings calculators. Most tests first ask the stub server directly, with AppRun.post, for an
 * answer the app also fetches. They then build the expected on-screen strings from that answer
 * with total, rate, wan, yi, earnings and buyer, so the checks follow the server's data rather
 * than fixed figures. Navigation goes through details, row and back, which tap views and then run
 * the main looper until the next screen has loaded. A few tests log in and buy, to see how the
 * home screen, the buyers list and the newcomer product respond to an order.
 */
package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.WebViewFragment;
import com.welmenix.bocop.caipiao.code.activity.financialdetails.FinancialDetailsActivity;
import com.welmenix.bocop.caipiao.code.activity.login.UserPurchasedActivity;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.fragment.boutique.PaymentAndSelloutFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.MainSetFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.AssetSafetyFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.ProjectInstructionFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.PurchaseImmediatelyFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.RecommendSellOut;
import com.welmenix.bocop.caipiao.code.fragment.product.details.UsersPurchasedFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/** Browsing: home, banners, the recommended product, the product list, details and their rows, the calculators. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * The login password every user in these tests is registered with.
	 */
	private static final String PWD = "abc123";
	/**
	 * The class name the buy button's intent must name. It is only compared as a string to the
	 * intent's component and is never started here.
	 */
	private static final String BUY = "com.welmenix.bocop.caipiao.BuyActivity";

	// ---- one test a job ----

	@Test
	public void homeShowsFiguresRecommendedShareAndPagingBannersAndFetchesAgain() throws Exception {
		// An empty userId asks as a logged-out user would, matching the app's first load before
		// any login.
		JSONObject rec = AppRun.post("recommend", "userId", "");
		JSONObject p = rec.getJSONObject("recommendProduct");
		MainActivity main = AppRun.start();
		View home = AppRun.content(main).getView();
		String screen = AppRun.text(main);
		assertTrue(screen, screen.contains(total(rec)));
		assertTrue(screen, screen.contains(rec.getString("allUser") + "万"));
		assertTrue(screen, screen.contains("期限" + p.getString("investmentTimeLimit") + "天"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.jingpin_hongbao).getVisibility());
		// the sold share: the water level and the ring
		int share = Math.min(Integer.parseInt(p.getString("alreadySell")) / 10, 100);
		View ring = home.findViewById(R.id.dot_seek);
		// The ring's progress is read by reflection and waited for, since the test allows it to
		// reach the value over several looper runs.
		assertTrue(AppRun.idleUntil(() -> (int) ReflectionHelpers.getField(ring, "progress") == share));
		// The water level holds the same share as a fraction: 43 becomes 0.43, within 1e-6.
		assertEquals(share / 100f, (float) ReflectionHelpers.getField(home.findViewById(R.id.flow), "progress"), 1e-6);
		// the banners page by themselves
		ViewPager pager = (ViewPager) home.findViewById(R.id.adv_pager);
		assertEquals(rec.getJSONArray("showFrame").length(), pager.getAdapter().getCount());
		int page = pager.getCurrentItem();
		// Moving the clock 5 seconds must turn the pager to another page with no user input.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotEquals(page, pager.getCurrentItem());

		// a user with an order pulls to refresh, then taps the title's refresh icon: both fetch again
		String uid = AppRun.login("13400000001", PWD);
		AppRun.buy(uid, "P1002", "招商银行", "6225880000001234");
		JSONObject now = AppRun.post("recommend", "userId", uid);
		// The pull is made after the purchase, so the refreshed total must include that order and
		// the red-packet entry must be gone.
		pull(home.findViewById(R.id.recommend_refresh_layout));
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains(total(now))));
		assertEquals(View.GONE, home.findViewById(R.id.jingpin_hongbao).getVisibility());
		// A second purchase changes the total again, so the refresh icon's fetch can be told apart
		// from the pull's.
		AppRun.buy(uid, "P1002", "招商银行", "6225880000001234");
		JSONObject again = AppRun.post("recommend", "userId", uid);
		home.findViewById(R.id.head_right_iv).performClick();
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains(total(again))));
	}

	@Test
	public void bannerTapOpensThatBannersPage() throws Exception {
		JSONArray banners = AppRun.post("recommend", "userId", "").getJSONArray("showFrame");
		MainActivity main = AppRun.start();
		ViewPager pager = (ViewPager) AppRun.content(main).getView().findViewById(R.id.adv_pager);
		// After 6 seconds the page shown is no longer the first, so the tap below proves the page
		// index, not just the first banner, picks the URL.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the next page has slid in
		int page = pager.getCurrentItem();
		assertNotEquals(0, page);
		// The page on show is clicked, not the pager, so the click reaches the banner that carries
		// the handler.
		shown(pager).performClick();
		Fragment web = AppRun.content(main);
		assertTrue(String.valueOf(web), web instanceof WebViewFragment);
		WebView view = (WebView) web.getView().findViewById(R.id.fragment_webview);
		assertEquals(banners.getJSONObject(page).getString("webURL"), shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void productCardOpensDetailsOnSaleAndSoldOutViewOnceSoldOut() throws Exception {
		JSONObject rec = AppRun.post("recommend", "userId", "");
		JSONObject p = rec.getJSONObject("recommendProduct");
		// Precondition: the seed product must be on sale, or the card would open the sold-out view
		// from the start.
		assertEquals("NO", p.getString("whetherSellOut"));
		MainActivity main = AppRun.start();
		MainSetFragment home = (MainSetFragment) AppRun.content(main);
		home.getView().findViewById(R.id.water_text_layout).performClick();
		assertTrue(String.valueOf(AppRun.content(main)), AppRun.content(main) instanceof PurchaseImmediatelyFragment);
		String screen = AppRun.text(main);
		assertTrue(screen, screen.startsWith(p.getString("productName") + "\n"));
		assertTrue(screen, screen.contains(p.getString("safeguard")));
		assertTrue(screen, screen.contains("\n" + p.getString("investmentTimeLimit") + "\n"));
		// lowMoney is divided by 100 in whole numbers: "10000" shows as "100元".
		assertTrue(screen, screen.contains(Long.parseLong(p.getString("lowMoney")) / 100 + "元"));
		// its rows: buyers of this period, project introduction, product safety
		row(main, R.id.purchase_number_layout, UsersPurchasedFragment.class, buyer(AppRun.post("CurrentPeriodBuy",
				"productId", p.getString("proId"), "page", "0", "pageCount", "20")));
		row(main, R.id.project_introduction, ProjectInstructionFragment.class, p.getString("investmentTimeLimit") + "天(封闭期)");
		row(main, R.id.product_safety_layout, AssetSafetyFragment.class, "资产安全\n");

		// Once the server reports the product sold out, the home keeps its answer and the card opens the
		// sold-out view (the shared seed product is not sold out here: others buy it).
		back(main);
		// Waits until the home view is rebuilt and its expiry date filled, so the test's RBean
		// below is not overwritten by that load.
		assertTrue(AppRun.idleUntil(() -> home.getView() != null && ((TextView) home.getView().findViewById(R.id.water_expire_date)).length() > 0));
		// Only the test's copy of the answer is edited, and it is set on the home fragment
		// directly, so the card acts on a sold-out product while the server's product stays on
		// sale.
		p.put("whetherSellOut", "YES").put("alreadySell", "1000").put("maySellMonty", "0");
		home.RBean = new RecommendBean().parseJSON(rec);
		home.getView().findViewById(R.id.water_text_layout).performClick();
		Fragment out = AppRun.content(main);
		assertTrue(String.valueOf(out), out instanceof RecommendSellOut);
		View bar = out.getView().findViewById(R.id.progressBar1);
		// The progress bar's currentCount is read by reflection and waited for until it reaches
		// 100.
		assertTrue(AppRun.idleUntil(() -> (int) ReflectionHelpers.getField(bar, "currentCount") == 100));
		screen = AppRun.text(main);
		assertTrue(screen, screen.startsWith(p.getString("productName") + "\n"));
		assertTrue(screen, screen.contains("100%"));
		// maySellMonty "0" shows as a line reading 0元.
		assertTrue(screen, screen.contains("\n0元"));
	}

	@Test
	public void productsTabListsOnSaleRepaidAndSoldOutWithMoreLinks() throws Exception {
		JSONObject all = AppRun.post("manageMoneyProduct");
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_02.performClick();
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains("已售罄项目")));
		String screen = AppRun.text(main);
		JSONArray selling = all.getJSONArray("selling");
		for (int i = 0; i < selling.length(); i++) {
			JSONObject o = selling.getJSONObject(i);
			// Each selling product is shown as consecutive lines: name, rate%, the label, the
			// total in 万, the label, and the term in days.
			assertTrue(screen, screen.contains(o.getString("productName") + "\n" + rate(o) + "%\n预期年化收益\n"
					+ wan(o.getString("allMoney")) + "万\n总收益\n" + o.getString("investmentTimeLimit") + "天"));
		}
		assertTrue(screen, screen.contains("已还款项目" + all.getString("alreadyRepaymentNumber") + "个，共"
				+ yi(all.getString("alreadypaidMoney"))));
		assertTrue(screen, screen.contains("已售罄项目" + all.getString("alreadySellOutNumber") + "个，共"
				+ yi(all.getString("alreadyRepaymentMoney"))));

		AppRun.content(main).getView().findViewById(R.id.already_repayment_more).performClick();
		assertMore(main, "已还款项目", all.getJSONArray("alreadyRepayment"));
		back(main);
		AppRun.content(main).getView().findViewById(R.id.already_sell_more).performClick();
		assertMore(main, "已售罄项目", all.getJSONArray("alreadySellOut"));
		ListView more = (ListView) AppRun.content(main).getView().findViewById(R.id.data_list);
		// Earlier starts are cleared, so the intent read below is the one this row's tap started.
		shadowOf(main).clearNextStartedActivities();
		more.performItemClick(more.getChildAt(0), 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FinancialDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(all.getJSONArray("alreadySellOut").getJSONObject(0).getString("productId"),
				((PurchaseInfo) open.getParcelableExtra("product_data")).getProductId());
	}

	@Test
	public void listItemOpensProductDetails() throws Exception {
		JSONObject info = AppRun.post("productDetails", "productId", "P1003").getJSONObject("info");
		// The detail screen is recreated from saved state before it is checked, so its data must
		// survive the recreation.
		FragmentActivity details = (FragmentActivity) AppRun.turn(details(AppRun.start(), "P1003"));
		assertTrue(AppRun.idleUntil(() -> ((TextView) details.findViewById(R.id.allMoney)).length() > 0));
		String screen = AppRun.text(details);
		assertTrue(screen, screen.startsWith(info.getString("productName") + "\n"));
		assertTrue(screen, screen.contains(rate(info) + "\n"));
		// allMoney is shown in yuan with grouping and two decimals: "123456700" becomes
		// "1,234,567.00元".
		assertTrue(screen, screen.contains(String.format(Locale.US, "%,.2f元", Long.parseLong(info.getString("allMoney")) / 100.0)));
		assertTrue(screen, screen.contains("\n" + info.getString("investmentTimeLimit") + "\n"));
		assertTrue(screen, screen.contains(Long.parseLong(info.getString("lowMoney")) / 100 + "元"));
		assertTrue(screen, screen.contains(info.getString("safeguard")));
		assertTrue(details.findViewById(R.id.buy_button).isEnabled());
	}

	@Test
	public void detailRowsOpenIntroductionBuyersAndAssetSafety() throws Exception {
		JSONObject intro = AppRun.post("productIntroduction", "productId", "P1002");
		JSONObject buyers = AppRun.post("CurrentPeriodBuy", "productId", "P1002", "page", "0", "pageCount", "20");
		FragmentActivity details = details(AppRun.start(), "P1002");

		// The text waited for is only the suffix; the full term and the other figures from the
		// introduction answer are checked on what the row showed.
		String screen = row(details, R.id.project_instruction_layout, ProjectInstructionFragment.class, "天(封闭期)");
		assertTrue(screen, screen.contains(intro.getString("investmentTimeLimit") + "天(封闭期)"));
		// Dates are compared by their first 10 characters, the date part of the server's value.
		assertTrue(screen, screen.contains(intro.getString("startDate").substring(0, 10)));
		assertTrue(screen, screen.contains(intro.getString("endDate").substring(0, 10)));
		assertTrue(screen, screen.contains(wan(intro.getString("allMoney")) + "万元"));
		assertTrue(screen, screen.contains(rate(intro) + "%"));
		row(details, R.id.product_safety_layout, AssetSafetyFragment.class, "资产安全\n");

		details.findViewById(R.id.purchase_number_layout).performClick();
		// The buyers list opens as its own activity, recreated here before it loads.
		Activity list = AppRun.turn(AppRun.next(details));
		assertTrue(String.valueOf(list), list instanceof UserPurchasedActivity);
		String first = buyer(buyers);
		assertTrue(AppRun.text(list), AppRun.idleUntil(() -> AppRun.text(list).contains(first)));

		// another purchase, then the list is pulled down: it loads the buyers again
		AppRun.buy(AppRun.register("13400000003", PWD), "P1002", "招商银行", "6225880000001234");
		String newest = buyer(AppRun.post("CurrentPeriodBuy", "productId", "P1002", "page", "0", "pageCount", "20"));
		pull(list.findViewById(R.id.users_purchased_list));
		assertTrue(AppRun.text(list), AppRun.idleUntil(() -> AppRun.text(list).contains(newest)));
	}

	@Test
	public void calculatorsOnListedAndRecommendedProduct() throws Exception {
		JSONObject info = AppRun.post("productDetails", "productId", "P1002").getJSONObject("info");
		JSONObject p = AppRun.post("recommend", "userId", "").getJSONObject("recommendProduct");
		MainActivity main = AppRun.start();
		AppRun.content(main).getView().findViewById(R.id.water_text_layout).performClick();
		// The recommended card's calculator must match the expected earnings for 10000 yuan on the
		// recommended product.
		assertEquals(earnings(10000, p), calc(AppRun.content(main).getView(), "10000"));

		FragmentActivity details = details(main, "P1002");
		Dialog income = open(details.findViewById(R.id.computer_button));
		// The detail calculator fills in the product's term by itself before the amount is typed.
		assertEquals(info.getString("investmentTimeLimit"), ((TextView) income.findViewById(R.id.text_data)).getText().toString());
		assertEquals(earnings(10000, info), compute(income, "10000"));
	}

	// ---- the rules these jobs rest on ----

	@Test
	public void recommendCalculatorChecksTheAmount() throws Exception {
		JSONObject p = AppRun.post("recommend", "userId", "").getJSONObject("recommendProduct");
		// Bounds in whole yuan, from values sent in units of a hundredth.
		int low = Integer.parseInt(p.getString("lowMoney")) / 100;
		int most = Integer.parseInt(p.getString("maySellMonty")) / 100;
		MainActivity main = AppRun.start();
		AppRun.content(main).getView().findViewById(R.id.water_text_layout).performClick();
		View card = AppRun.content(main).getView();
		// Each refused amount leaves the result empty and opens a message, which awaitMessage
		// closes before the next try.
		assertEquals("", calc(card, ""));
		assertEquals("请输入需要计算的投资金额", AppRun.awaitMessage());
		assertEquals("", calc(card, String.valueOf(low - 1)));
		assertEquals("您输入的金额小于起投金额,请重新输入", AppRun.awaitMessage());
		assertEquals("", calc(card, String.valueOf(most + 1)));
		assertEquals("您输入的金额大于可购买金额,请重新输入", AppRun.awaitMessage());
		// 99999999999 is past int's 2147483647, yet the test expects the same too-large message
		// rather than a failure.
		assertEquals("", calc(card, "99999999999"));
		assertEquals("您输入的金额大于可购买金额,请重新输入", AppRun.awaitMessage());
		// both limits are allowed
		assertEquals(earnings(low, p), calc(card, String.valueOf(low)));
		assertEquals(earnings(most, p), calc(card, String.valueOf(most)));
	}

	@Test
	public void soldOutAndRepaidProductsOpenClosedDetails() throws Exception {
		MainActivity main = AppRun.start();
		// P1000 is expected to be sold out and P0998 repaid; both must open details that are
		// closed.
		FragmentActivity sold = details(main, "P1000");
		assertClosed(sold, "已售罄");
		FragmentActivity repaid = details(main, "P0998");
		assertClosed(repaid, "已还款");
	}

	@Test
	public void onlyUsersWithoutOrdersBuyTheNewcomerProduct() throws Exception {
		String phone = "13400000002";
		String uid = AppRun.login(phone, PWD);
		MainActivity main = AppRun.start();
		FragmentActivity newcomer = details(main, "P1001");
		// P1001 is marked as the newcomer product by icon "1" in the intent's product.
		assertEquals("1", ((PurchaseInfo) newcomer.getIntent().getParcelableExtra("product_data")).getIcon());
		assertEquals(BUY, tap(newcomer.findViewById(R.id.buy_button)).getComponent().getClassName());

		AppRun.buy(uid, "P1002", "招商银行", "6225880000001234");
		// Logging in again after the purchase makes the app pick up that this user now has an
		// order.
		AppRun.login(phone, PWD);
		newcomer = details(main, "P1001");
		// A null intent means the tap started no screen; the refusal comes as a message instead.
		assertNull(tap(newcomer.findViewById(R.id.buy_button)));
		assertEquals("未投资过的用户才可购买新手项目", AppRun.awaitMessage());
		// Another product still opens the buy screen for the same user.
		FragmentActivity other = details(main, "P1002");
		assertEquals(BUY, tap(other.findViewById(R.id.buy_button)).getComponent().getClassName());
	}

	/**
	 * A screen reloads, then the user leaves and the system ends it: the answer comes to a screen that has gone, and is
	 * dropped without a crash: the home and the product list pulled down, the details refreshed.
	 */
	@Test
	public void answersThatComeAfterTheScreenHasEndedAreDropped() throws Exception {
		MainActivity home = AppRun.start();
		// Each screen starts a reload and is ended before its answer arrives; the idleFor at the
		// end lets all three answers land on screens that have gone.
		pull(home.findViewById(R.id.recommend_refresh_layout));
		AppRun.endInBackground(home);
		MainActivity main = AppRun.start();
		main.bottom.bottom_tab_02.performClick();
		assertTrue(AppRun.idleUntil(() -> AppRun.text(main).contains("已售罄项目")));
		pull(main.findViewById(R.id.refresh_layout));
		AppRun.endInBackground(main);
		FragmentActivity details = details(AppRun.start(), "P1002");
		details.findViewById(R.id.head_right_iv).performClick();
		AppRun.endInBackground(details);
		AppRun.idleFor(1000);
	}

	// ---- helpers ----

	/** Products tab, then the row of that product; returns the detail screen once loaded. */
	private static FragmentActivity details(MainActivity main, String productId) {
		if (main.bottom.bottom_tab_02.isChecked()) { // back from an earlier detail screen: tap home first
			// Brings main back as the system does when a detail screen closes, before home is
			// tapped.
			ShadowInstrumentation.getInstrumentation().callActivityOnRestart(main);
			main.bottom.bottom_tab_01.performClick();
		}
		main.bottom.bottom_tab_02.performClick();
		AppRun.idleUntil(() -> AppRun.text(main).contains("已售罄项目"));
		// Searches the on-sale, repaid and sold-out lists in that order; the first row whose
		// product id matches is tapped.
		for (int id : new int[] { R.id.fragment_financial_transactions_list, R.id.already_repayment_list, R.id.already_sell_list }) {
			ListView list = (ListView) AppRun.content(main).getView().findViewById(id);
			for (int i = 0; i < list.getCount(); i++) {
				if (((PurchaseInfo) list.getItemAtPosition(i)).getProductId().equals(productId)) {
					// getChildAt(i) needs row i laid out, so a product far down a long list would
					// not be found this way.
					list.performItemClick(list.getChildAt(i), i, i);
					FragmentActivity d = (FragmentActivity) AppRun.next(main);
					assertTrue(d instanceof FinancialDetailsActivity);
					// Loaded means allMoney has text; every detail check after this relies on
					// that.
					assertTrue(AppRun.idleUntil(() -> ((TextView) d.findViewById(R.id.allMoney)).length() > 0));
					return d;
				}
			}
		}
		// Fails when no list has a row for the product.
		throw new AssertionError("no row for " + productId);
	}

	private static void assertMore(MainActivity main, String title, JSONArray items) throws Exception {
		Fragment more = AppRun.content(main);
		// The more link opens a PaymentAndSelloutFragment whose screen starts with the title line;
		// every item's name must be on it.
		assertTrue(String.valueOf(more), more instanceof PaymentAndSelloutFragment);
		String screen = AppRun.text(main);
		assertTrue(screen, screen.startsWith(title + "\n"));
		for (int i = 0; i < items.length(); i++)
			assertTrue(screen, screen.contains(items.getJSONObject(i).getString("productName")));
	}

	private static void assertClosed(FragmentActivity d, String button) {
		TextView buy = (TextView) d.findViewById(R.id.buy_button);
		assertEquals(button, buy.getText().toString());
		assertFalse(buy.isEnabled());
		// A closed product hides its calculator and all three rows, and shows frame_state instead.
		for (int id : new int[] { R.id.computer_button, R.id.purchase_number_layout, R.id.product_safety_layout, R.id.project_instruction_layout })
			assertEquals(View.GONE, d.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.frame_state).getVisibility());
	}

	/** The recommended product's calculator: types the amount, computes, returns the result shown. */
	private static String calc(View card, String amount) {
		// The recommended card has its own calculator button; the dialog it opens is filled and
		// read like the detail one.
		return compute(open(card.findViewById(R.id.computer_button)), amount);
	}

	private static Dialog open(View icon) {
		icon.performClick();
		// Assumes the click opens the dialog at once, so the latest dialog is the calculator.
		return ShadowDialog.getLatestDialog();
	}

	private static String compute(Dialog d, String amount) {
		((EditText) d.findViewById(R.id.edit_jujue)).setText(amount);
		d.findViewById(R.id.compute_btn).performClick();
		String result = ((TextView) d.findViewById(R.id.dialog_shouyi)).getText().toString();
		// Dismissed so that the next open's getLatestDialog, or a message check, is not confused
		// by it.
		d.dismiss();
		return result;
	}

	/** Earnings of an amount in yuan: rate (0.1 %) over the term's days of a 365-day year. */
	private static String earnings(long yuan, JSONObject product) throws Exception {
		// Amount times the rate in tenths of a percent times days, over 365 × 1000, rounded half
		// up to cents. For example, 10000 yuan at 72 for 30 days gives 21,600,000 / 365,000 =
		// 59.178…, shown as 59.18.
		return new BigDecimal(yuan * Long.parseLong(product.getString("predictYearEarnings")) * Long.parseLong(product.getString("investmentTimeLimit")))
				.divide(new BigDecimal(365000), 2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Taps the view; returns the activity intent that the tap started, or null. */
	private static Intent tap(View v) {
		ShadowActivity started = shadowOf((Activity) v.getContext());
		// Cleared first, so a null result means this tap started nothing.
		started.clearNextStartedActivities();
		v.performClick();
		return started.getNextStartedActivity();
	}

	private static String total(JSONObject rec) {
		// allProperty in hundredths to whole yuan with grouping: "123456700" gives
		// 平台投资总额：1,234,567元.
		return String.format(Locale.US, "平台投资总额：%,d元", Long.parseLong(rec.optString("allProperty")) / 100);
	}

	private static String rate(JSONObject o) throws Exception {
		// Rate in tenths of a percent to two decimals: "72" gives 7.2, then 7.20.
		return new BigDecimal(o.getString("predictYearEarnings")).movePointLeft(1).setScale(2).toPlainString();
	}

	private static String wan(String cents) {
		// Hundredths of a yuan to 万 yuan, that is, divided by 100 × 10000: "123456789" gives
		// 123.456789, shown as 123.46.
		return new BigDecimal(cents).movePointLeft(6).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String yi(String cents) {
		// Hundredths of a yuan to 亿 yuan, that is, divided by 100 × 10^8: "1234567890000" gives
		// 123.46.
		return new BigDecimal(cents).movePointLeft(10).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The banner page on show: the one laid out at the current item (nothing draws here, so the slide itself never scrolls). */
	private static View shown(ViewPager pager) {
		// A page is on show when its left edge equals the current item times the pager's width:
		// item 2 at width 1080 has left 2160.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth())
				return pager.getChildAt(i);
		throw new AssertionError("no page on show");
	}

	/** A finger pulls the page down and lets go. */
	private static void pull(View v) {
		// The finger goes down at y 100 and moves 40 px ten times, 10 ms apart, to y 500, where it
		// lifts at 110 ms: a 400 px pull.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + i * 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/**
	 * Taps a detail-page row, checks the screen it opens and waits for the text; goes back and returns what it showed.
	 * The screen is checked as it opens, before the looper runs on: back on the detail screen FinancialDetails loads
	 * twice (initData and onResume) and each answer writes the product name into the head, also when it lands after
	 * the row's screen has set its own title.
	 */
	private static String row(FragmentActivity a, int id, Class<?> screen, String text) {
		a.findViewById(id).performClick();
		// Runs the fragment change at once, so the opened fragment is checked before the looper
		// lets the detail screen's loads run.
		a.getSupportFragmentManager().executePendingTransactions();
		Fragment opened = a.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		assertTrue(String.valueOf(opened), screen.isInstance(opened));
		// The text is taken at once if it is already shown; otherwise the test waits for it.
		assertTrue(AppRun.text(a), AppRun.text(a).contains(text) || AppRun.idleUntil(() -> AppRun.text(a).contains(text)));
		String shown = AppRun.text(a);
		// Back is tapped after the text is captured, so the caller gets the row screen's text, not
		// the detail screen's.
		back(a);
		return shown;
	}

	/** The first row of the buyers list as shown: masked phone, time, amount in yuan. */
	private static String buyer(JSONObject answer) throws Exception {
		JSONObject b = answer.getJSONArray("currentBuyUser").getJSONObject(0);
		// buyMoney in hundredths to yuan with two decimals: "100000" gives 1000.00元, on the line
		// after the masked phone and the time.
		return b.getString("phoneNo") + "\n" + b.getString("buyTime") + "\n"
				+ String.format(Locale.US, "%.2f元", Long.parseLong(b.getString("buyMoney")) / 100.0);
	}

	/** The title's back arrow. */
	private static void back(FragmentActivity a) {
		a.findViewById(R.id.head_back_iv).performClick();
		// Runs the pending tasks once, so the screen the back arrow returns to is in place for the
		// next step.
		AppRun.idleUntil(() -> true);
	}
}
