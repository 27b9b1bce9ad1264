/*
 * Runs the more tab of MainActivity under Robolectric through the AppRun helper and checks each
 * entry: update prompt, help topics, feedback, invite sharing, about pages, guide pager, contact
 * and rating dialogs, plus a few rules around them. Update checks are driven by the umeng.update.*
 * system properties, which the UmengUpdateAgent stub reads on every check, so clearUpdate removes
 * them after each test. Most tests begin with moreTab(), which records the Volley thread count in
 * a static field, opens the fourth bottom tab and waits for the help data. The rows and tap
 * helpers settle the looper so list children exist before they are read, and shown picks a
 * still-open dialog of a given class.
 */
package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.code.activity.DFrag;
import com.welmenix.bocop.caipiao.code.activity.GuideActivity;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.WebViewFragment;
import com.welmenix.bocop.caipiao.code.activity.more.AboutRoDaoActivity;
import com.welmenix.bocop.caipiao.code.fragment.more.AbloutRongDaoFragmentDatile;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyFeedbackFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyFriendFragment;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyHelpFragment;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.ContactUsDialog;
import com.welmenix.bocop.caipiao.common.view.TipDialog;
import com.welmenix.bocop.caipiao.common.view.UpdateDialog;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The more tab: update check, help, feedback, invite, about, guide, contact and rating. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	/**
	 * The stub's forceUpdate reads these properties at every check, so one left set would make
	 * later tests in the same JVM see a newer version and an update dialog.
	 */
	@After
	public void clearUpdate() {
		System.clearProperty("umeng.update.version");
		System.clearProperty("umeng.update.size");
		System.clearProperty("umeng.update.log");
	}

	// ---- jobs ----

	@Test
	public void newerVersionIsOfferedAndItsButtonStartsTheDownload() {
		// 99.0 beats any installed versionName in the stub's segment-by-segment compare; the size
		// is in bytes, and 5242880 must show as "5.24M", so the app divides by 1,000,000
		// (5.24288), not by 1,048,576 (which would give 5.00).
		System.setProperty("umeng.update.version", "99.0");
		System.setProperty("umeng.update.size", "5242880");
		System.setProperty("umeng.update.log", "修复若干问题");
		AppRun.start();
		Dialog d = shown(UpdateDialog.class);
		String s = AppRun.text(d.getWindow().getDecorView());
		assertTrue(s, s.contains("最新版本：99.0") && s.contains("新版本大小：5.24M") && s.contains("修复若干问题"));
		// The stub's startDownload only writes a log line at the UmengUpdateAgent tag, so the
		// first log entry for that tag is the proof that the button started the download.
		d.findViewById(R.id.update_ok).performClick();
		assertFalse(d.isShowing());
		assertEquals("开始下载新版本 99.0", ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg);
	}

	@Test
	public void helpListsTheServerTopicsAndATopicOpensItsAnswer() {
		MainActivity main = moreTab();
		// The assertTrue makes a timeout fail here instead of letting later steps run while the
		// tab's requests are still open.
		assertTrue(AppRun.idleUntil(() -> AppRun.volleyThreads() <= threadsBeforeMoreTab)); // its queue stops once answered
		main.findViewById(R.id.more_bangzhu).performClick();
		ListView list = rows(main, R.id.more_help_list);
		assertTrue(AppRun.content(main) instanceof MoreMyHelpFragment);
		// Counts laid-out children, which is why rows() settles before returning the list.
		assertEquals(5, list.getChildCount());
		String s = AppRun.text(main);
		// Answers stay hidden until their topic is tapped, so text from an answer must not appear
		// yet.
		assertTrue(s, s.contains("如何注册？") && s.contains("红包怎么使用？") && !s.contains("每笔最多抵扣"));
		// Row 2's answer is the one checked on the next line.
		tap(main, list, 2, R.id.ass_main_item_ll);
		assertTrue(AppRun.text(main).contains("购买时可用红包抵扣，每笔最多抵扣购买金额的百分之一。"));
	}

	@Test
	public void feedbackIsSentAndListedWithTheServerReply() {
		// The server's feedback handler looks the user up by id and answers "用户不存在" for none (see
		// feedbackNeedsTextAndALoggedInUser), so a login is needed for the send to succeed.
		AppRun.login("13800000024", "abc12345");
		MainActivity main = moreTab();
		main.findViewById(R.id.more_fankui).performClick();
		AppRun.idleUntil(() -> AppRun.content(main) instanceof MoreMyFeedbackFragment);
		AppRun.fill(main, R.id.feedback_content, "希望增加更多产品");
		main.findViewById(R.id.feedback_submit).performClick();
		ListView list = (ListView) main.findViewById(R.id.my_feedback_list);
		// Waits for the list to refresh after the submit; exactly one row is expected, the
		// feedback just sent.
		AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("提交成功，感谢您的反馈", AppRun.message());
		// A successful send empties the input field.
		assertEquals("", ((EditText) main.findViewById(R.id.feedback_content)).getText().toString());
		rows(main, R.id.my_feedback_list);
		tap(main, list, 0, R.id.feedback_main_layout);
		String s = AppRun.text(main);
		// With no reply yet the backend keeps the reply as an empty string, and the row shows a
		// waiting text in its place.
		assertTrue(s, s.contains("希望增加更多产品") && s.contains("正在努力处理中,请耐心等待..."));

		// Writes the reply straight into the server's memory; it returns false when the user has
		// no unanswered feedback, which would fail the test.
		assertTrue(AppRun.server().reply(FrameworkApplication.mSharedPUtil.getUserId(), "已在计划中"));
		// Back returns to MoreFragment, and opening feedback again fetches the list anew, which is
		// how the reply reaches the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppRun.idleUntil(() -> AppRun.content(main) instanceof MoreFragment);
		main.findViewById(R.id.more_fankui).performClick();
		// The list view is looked up again rather than reusing the earlier reference, since the
		// screen is built again.
		AppRun.idleUntil(() -> ((ListView) main.findViewById(R.id.my_feedback_list)).getAdapter() != null);
		ListView again = rows(main, R.id.my_feedback_list);
		tap(main, again, 0, R.id.feedback_main_layout);
		assertTrue(AppRun.text(main).contains("已在计划中"));
	}

	@Test
	public void inviteShowsTheServerShareAndSendsItThroughTheShareIntent() {
		AppRun.login("13800000025", "abc12345");
		MainActivity main = moreTab();
		// The more tab reflects the login before any entry is opened.
		assertTrue(AppRun.text(main).contains("已登录"));
		main.findViewById(R.id.more_yaoqing).performClick();
		AppRun.idleUntil(() -> AppRun.content(main) instanceof MoreMyFriendFragment && AppRun.text(main).contains("inviter="));
		// The backend's sharePort adds "?inviter=<userId>" only for a known user id, so the
		// expected URL ends with the logged-in user's id.
		String url = "http://www.example.org/invite.html?inviter=" + FrameworkApplication.mSharedPUtil.getUserId();
		String s = AppRun.text(main);
		assertTrue(s, s.contains("邀请好友一起理财") && s.contains(url));
		main.findViewById(R.id.share_button).performClick();
		// Sharing starts a chooser that wraps an ACTION_SEND intent; its text is the share
		// content, one space, then the URL.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("注册即送60元红包，稳健理财从这里开始。 " + url, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsVersionCompanyPageAndOfficialSite() {
		MainActivity main = moreTab();
		main.findViewById(R.id.more_guanyu).performClick();
		FragmentActivity about = (FragmentActivity) AppRun.turn(AppRun.next(main));
		assertTrue(about instanceof AboutRoDaoActivity);
		AppRun.idleUntil(() -> AppRun.text(about).contains("当前版本：1.0"));
		about.findViewById(R.id.ablout_gongsijieshao).performClick();
		AppRun.idleUntil(() -> AppRun.content(about) instanceof AbloutRongDaoFragmentDatile);
		assertTrue(AppRun.text(about).contains("公司介绍"));
		about.findViewById(R.id.head_back_iv).performClick();
		// After going back, waits until the about page's own view is present again before clicking
		// it.
		AppRun.idleUntil(() -> about.findViewById(R.id.guanwang) != null);
		about.findViewById(R.id.guanwang).performClick();
		AppRun.idleUntil(() -> AppRun.content(about) instanceof WebViewFragment);
		WebView web = (WebView) about.findViewById(R.id.fragment_webview);
		// The official-site entry opens a WebViewFragment, and its web view must have loaded
		// exactly this address.
		assertEquals("http://203.0.113.10:8888/jf/platform/login", shadowOf(web).getLastLoadedUrl());
		assertTrue(AppRun.text(about).contains("官方网站"));
	}

	@Test
	public void guideShowsItsFourPages() {
		MainActivity main = moreTab();
		main.findViewById(R.id.more_rongdao).performClick();
		Activity guide = AppRun.next(main);
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// Position 3 is the last of the four pages.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		AppRun.settle();
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
		// this finds the fragment for position 3.
		Fragment last = ((FragmentActivity) guide).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.guide_viewpager + ":3");
		assertTrue(last instanceof DFrag && last.getView().isShown());
	}

	@Test
	public void contactCallsTheHotlineAndRatingShowsItsTip() {
		MainActivity main = moreTab();
		String s = AppRun.text(main);
		// Not logged in: the tab shows 未登录 and has no logout entry.
		assertTrue(s, s.contains("未登录") && !s.contains("安全退出"));
		main.findViewById(R.id.more_lianxi).performClick();
		Dialog contact = shown(ContactUsDialog.class);
		contact.findViewById(R.id.dialog_hujiao).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The hotline button starts ACTION_CALL, not ACTION_DIAL, with a tel: URI.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		contact.findViewById(R.id.dialog_quxiao).performClick();
		assertFalse(contact.isShowing());

		main.findViewById(R.id.more_guli).performClick();
		Dialog tip = shown(TipDialog.class);
		assertEquals("给我们评分", ((TextView) tip.findViewById(R.id.tip_text)).getText().toString());
		// The rating tip shows its cancel button, and confirming closes the dialog.
		assertEquals(View.VISIBLE, tip.findViewById(R.id.tip_cancel).getVisibility());
		tip.findViewById(R.id.tip_confirm).performClick();
		assertFalse(tip.isShowing());
	}

	// ---- rules ----

	@Test
	public void upToDateVersionIsToldAndNoDialogShown() {
		AppRun.start();
		// No properties are set, so the stub reports type 1 (up to date) and the app answers with
		// a toast instead of a dialog.
		assertTrue(ShadowToast.showedToast("已经是最新版"));
		assertNull(shown(UpdateDialog.class));
		// the version offered last is the one installed: that launch says so, and the next checks again
		FrameworkApplication.mSharedPUtil.setVersion(Utils.getAppVersion(RuntimeEnvironment.getApplication()));
		// umeng.update.log is left unset; only the version and size matter to the check.
		System.setProperty("umeng.update.version", "99.0");
		System.setProperty("umeng.update.size", "5242880");
		AppRun.start();
		assertNull(shown(UpdateDialog.class));
		// Same properties as the launch before, yet now the dialog appears: what setVersion stored
		// holds off only one launch.
		AppRun.start();
		assertNotNull(shown(UpdateDialog.class));
	}

	@Test
	public void helpOpensOneTopicAtATimeAndASecondTapClosesIt() {
		MainActivity main = moreTab();
		main.findViewById(R.id.more_bangzhu).performClick();
		ListView list = rows(main, R.id.more_help_list);
		// Tapping row 1 while row 0 is open leaves only row 1's answer: "首次购买需填写本人姓名" is shown and
		// row 0's "输入手机号并填写" is gone.
		tap(main, list, 0, R.id.ass_main_item_ll);
		tap(main, list, 1, R.id.ass_main_item_ll);
		String s = AppRun.text(main);
		assertTrue(s, s.contains("首次购买需填写本人姓名") && !s.contains("输入手机号并填写"));
		// A second tap on the open topic closes it.
		tap(main, list, 1, R.id.ass_main_item_ll);
		assertFalse(AppRun.text(main).contains("首次购买需填写本人姓名"));
	}

	@Test
	public void feedbackNeedsTextAndALoggedInUser() {
		MainActivity main = moreTab();
		main.findViewById(R.id.more_fankui).performClick();
		AppRun.idleUntil(() -> AppRun.content(main) instanceof MoreMyFeedbackFragment);
		// The empty-text message here differs from the backend's "请输入反馈内容", so the app stops the
		// send before any request.
		main.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入您的意见或建议", AppRun.message());
		AppRun.fill(main, R.id.feedback_content, "能否支持更多银行");
		main.findViewById(R.id.feedback_submit).performClick();
		// Without a login the request does reach the server, which answers with no user; the
		// feedback list stays empty.
		AppRun.idleUntil(() -> "用户不存在".equals(AppRun.message()));
		assertEquals("用户不存在", AppRun.message());
		assertEquals(0, ((ListView) main.findViewById(R.id.my_feedback_list)).getCount());
	}

	/** The user leaves while the more tab loads and the system ends the screen: its loading dialog closes with it. */
	@Test
	public void endingTheScreenWhileTheMoreTabLoadsClosesItsLoadingDialog() {
		MainActivity main = AppRun.start();
		// bottom_tab_04 is the more tab; running the pending transactions attaches its fragment at
		// once, so its loading dialog exists before anything idles.
		main.bottom.bottom_tab_04.performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// Taken as the loading dialog, which is still showing because the tab's request has not
		// been answered.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		AppRun.endInBackground(main);
		assertFalse(loading.isShowing());
	}

	// ---- helpers ----

	/** Volley's threads as the home tab left them, before moreTab opened the more tab. */
	private static int threadsBeforeMoreTab;

	/** The more tab, its help data loaded from the server. */
	private static MainActivity moreTab() {
		MainActivity main = AppRun.start();
		// Recorded before the tab is opened, so the help test can wait for the count to come back
		// down once the tab's requests finish.
		threadsBeforeMoreTab = AppRun.volleyThreads();
		main.bottom.bottom_tab_04.performClick();
		// Waits for both the fragment and its parsed help list, so callers can open help without
		// another wait.
		AppRun.idleUntil(() -> AppRun.content(main) instanceof MoreFragment && ((MoreFragment) AppRun.content(main)).RBean.helpCentreList != null);
		return main;
	}

	private static ListView rows(Activity a, int id) {
		// Settling first lets the list lay out its rows; getChildAt returns nothing for rows not
		// yet laid out.
		AppRun.settle();
		return (ListView) a.findViewById(id);
	}

	private static void tap(Activity a, ListView list, int row, int id) {
		// row indexes laid-out children, not adapter positions, so it reaches only rows that are
		// on screen.
		list.getChildAt(row).findViewById(id).performClick();
		AppRun.settle();
	}

	/**
	 * Searches every dialog shown during the test, not just the latest, and skips closed ones;
	 * null when none is open, which upToDateVersionIsToldAndNoDialogShown relies on.
	 */
	private static Dialog shown(Class<?> c) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (c.isInstance(d) && d.isShowing())
				return d;
		return null;
	}
}
