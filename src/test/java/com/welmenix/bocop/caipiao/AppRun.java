package com.welmenix.bocop.caipiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.welmenix.bocop.caipiao.code.activity.InitActivity;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.common.utils.SharedPreferencesUtil;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server in stubs/, as a user starts it. */
public final class AppRun {
	/**
	 * Kept in a static so every test in the JVM shares one stub server and its accounts; phone
	 * numbers differ per test for that reason.
	 */
	public static StubServer server;
	private static Application prefsOf;

	/** One stub server per run, on a free loopback port; RoDaoAddress reads its address; start, login and post call it first. */
	public static synchronized StubServer server() {
		if (server == null) {
			// Port 0 lets the system pick a free port, read back through port().
			server = StubServer.start(0);
			// Set before any screen is built, so the app never reads the property unset; the
			// trailing slash matters because post() appends the request name directly.
			System.setProperty("rodao.address", "http://127.0.0.1:" + server.port() + "/app/");
		}
		// Runs even when the server already exists, because each test has a new application that
		// still needs its own preferences.
		freshPreferences();
		return server;
	}

	/**
	 * Each test starts logged out: it has its own application, but SharedPreferencesUtil keeps the first
	 * test's preferences in a static, so at the test's first server() it is pointed at this application's empty ones.
	 */
	private static void freshPreferences() {
		// Compared by identity, so the reset happens once per application, at the test's first
		// server() call.
		if (prefsOf == RuntimeEnvironment.getApplication())
			return;
		prefsOf = RuntimeEnvironment.getApplication();
		// Cleared before getInstance so that it builds from this application instead of handing
		// back the first test's instance.
		ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "saveInfo", null);
		FrameworkApplication.mSharedPUtil = SharedPreferencesUtil.getInstance(prefsOf);
	}

	/** The launcher: the splash runs its 4 s, then the main screen opens and loads. */
	public static MainActivity start() {
		server();
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// Five seconds of looper time covers the splash's 4 s delay, so the splash has asked for
		// the main screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		MainActivity main = (MainActivity) next(init);
		// The home shows a rate with "%" only once its answer is in.
		idleUntil(() -> text(main).contains("%"));
		return main;
	}

	/** A user registered at the server and logged in through the login screen, as a returning user does; returns the user id. */
	public static String login(String phone, String pwd) {
		String userId = register(phone, pwd);
		// Only the password field is filled, so the phone number has to be in the preferences
		// before the login screen is built.
		FrameworkApplication.mSharedPUtil.setPhoneNum(phone);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.phone_pwd_login, pwd);
		login.findViewById(R.id.login_button).performClick();
		// The login screen finishes itself only on success; the wait gives up after 10 s.
		idleUntil(login::isFinishing);
		awaitMessage(); // 登录成功, closed as the user does
		return userId;
	}

	/** Fixture: a user registered at the server, not logged in; returns the user id. */
	public static String register(String phone, String pwd) {
		post("sendRegistVerifyCode", "phoneNo", phone);
		// The verification code is read back from the stub under the phone number it was sent to.
		return post("regist", "phoneNo", phone, "password", pwd, "verifyCode", StubServer.lastCode(phone)).optString("userId");
	}

	/** Fixture: the user buys 1000 yuan of the product at the server with this card (张三, ID 110101199001011234); a first purchase binds it. */
	public static void buy(String userId, String productId, String bank, String card) {
		// Amounts are in cents: "100000" / 100 = 1000 yuan.
		String order = post("getPayVerifyCode", "userId", userId, "productId", productId, "amount", "100000", "cardNo", card,
				"bankName", bank, "cardHolderName", "张三", "cardHolderId", "110101199001011234").optString("orderId");
		JSONObject paid = post("quickPayment", "userId", userId, "productId", productId, "orderId", order,
				"VerifyCode", StubServer.lastCode(order), "investmentAmount", "100000");
		assertEquals(paid.toString(), "0", paid.optString("resultCode"));
	}

	/** A request straight to the server, keys and values in turn. */
	public static JSONObject post(String name, String... kv) {
		server();
		try {
			JSONObject body = new JSONObject();
			// An odd number of arguments overruns kv[i + 1]; that exception comes out wrapped as
			// an IllegalStateException.
			for (int i = 0; i < kv.length; i += 2)
				body.put(kv[i], kv[i + 1]);
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("rodao.address") + name).openConnection();
			// setDoOutput turns the request into a POST with the JSON as its body.
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// For an error status getInputStream throws, and the catch wraps it as well.
			return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Volley's live network threads: a request queue keeps four until it is stopped. */
	public static int volleyThreads() {
		int n = 0;
		// This counts every queue in the JVM, so tests compare against a count taken before the
		// screen rather than against a fixed number.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof NetworkDispatcher && t.isAlive())
				n++;
		return n;
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The intent is passed along so the new activity sees its extras; setup() takes it
			// through create, start and resume.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The user goes to the home screen and the system ends this one in the background, as it may at any time. */
	public static void endInBackground(Activity a) {
		// Works only for activities built by Robolectric.buildActivity, whose shadow holds the
		// controller.
		ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
		c.pause().stop().destroy();
	}

	/** The user turns the device: the system recreates the screen from its saved state, which shows one screen again. */
	public static Activity turn(Activity a) {
		ActivityController<?> c = ReflectionHelpers.getField(shadowOf(a), "controller");
		Activity turned = c.recreate().get();
		// Exactly one child means recreation did not add a second copy of the fragment on top of
		// the restored one.
		assertEquals(1, ((ViewGroup) turned.findViewById(R.id.main_content_frame)).getChildCount());
		return turned;
	}

	/** MainActivity is singleTask: the system hands an intent for it to the running one's onNewIntent (Robolectric doesn't). */
	public static void deliver(MainActivity main, Intent intent) {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The component is checked first, so an intent meant for another screen fails here rather
		// than being delivered.
		new Instrumentation().callActivityOnNewIntent(main, intent);
	}

	/**
	 * Runs the main looper while Volley talks to the server, until the condition holds (10 s at most): a bounded
	 * batch of tasks at a time, the clock moving 16 ms between batches (ultra-ptr's scroller re-posts itself until
	 * its time is up).
	 */
	public static boolean idleUntil(BooleanSupplier condition) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The deadline uses wall-clock time because Volley answers on real threads, not on the
		// looper's clock.
		long end = System.currentTimeMillis() + 10000;
		do {
			// Capped at 100 tasks so a task that re-posts itself cannot keep the loop going
			// without the clock moving.
			for (int i = 0; i < 100 && !looper.isIdle(); i++)
				looper.runOneTask();
			if (condition.getAsBoolean())
				return true;
			// Under Robolectric this moves the looper's clock 16 ms (about one frame), so delayed
			// tasks come due.
			SystemClock.sleep(16);
			try {
				// A real pause gives the Volley threads time to post their answers.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		// Returns false on timeout; callers that ignore the result carry on with whatever state
		// the screen reached.
		return false;
	}

	/** Runs the main looper, as idleUntil does, for this long: an answer on its way meanwhile is delivered. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked after each batch, so at least one batch runs, and the wait can
		// exceed millis by one step.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** Lets 200 ms pass on the main looper: pending layout passes run, so lists have their rows. */
	public static void settle() {
		// This moves only virtual time and does not wait for answers from the network.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The fragment in the screen's main_content_frame, once the tasks waiting on the main looper have run. */
	public static Fragment content(Activity a) {
		// A condition that is always true runs a single batch of at most 100 tasks and does not
		// wait.
		idleUntil(() -> true);
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
	}

	/** Types into the screen's fields: id, text, id, text... */
	public static void fill(Activity a, Object... idText) {
		for (int i = 0; i < idText.length; i += 2)
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
	}

	/** The text of the newest open message dialog (dialog_notitle_ok), left open; null if none. */
	public static String message() {
		Dialog d = messageDialog();
		return d == null ? null : ((TextView) d.findViewById(R.id.dialog_title)).getText().toString();
	}

	/** Waits for a message dialog, closes it with its OK as the user does, and returns its text (null if none came). */
	public static String awaitMessage() {
		idleUntil(() -> messageDialog() != null);
		String text = message();
		if (text != null)
			messageDialog().findViewById(R.id.compute_btn).performClick();
		return text;
	}

	private static Dialog messageDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searched from the newest, skipping dialogs already closed (they stay in the shown list)
		// and any without dialog_title.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.dialog_title) != null)
				return shown.get(i);
		return null;
	}

	/** The text of the visible views of the activity's screen, a line each. */
	public static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** The text of the visible views under v (a dialog's getWindow().getDecorView(), say), a line each. */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden or gone view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty TextViews add no line, so blank labels do not show up as empty lines.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
