package com.welmenix.bocop.caipiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.code.activity.InitActivity;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stub server in stubs/, as a user starts it. */
public final class AppRun {
	public static StubServer server;

	/** One stub server per run, on a free loopback port; RoDaoAddress reads its address. */
	public static synchronized StubServer server() {
		if (server == null) {
			server = StubServer.start(0);
			System.setProperty("rodao.address", "http://127.0.0.1:" + server.port() + "/app/");
		}
		return server;
	}

	/** The launcher: the splash runs its 4 s, then the main screen opens and loads. */
	public static MainActivity start() {
		server();
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		MainActivity main = (MainActivity) next(init);
		idleUntil(() -> text(main).contains("%"));
		return main;
	}

	/** A user registered at the server and logged in through the login screen, as a returning user does. */
	public static void login(String phone, String pwd) {
		server();
		post("sendRegistVerifyCode", "phoneNo", phone);
		post("regist", "phoneNo", phone, "password", pwd, "verifyCode", StubServer.lastCode(phone));
		FrameworkApplication.mSharedPUtil.setPhoneNum(phone);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phone_pwd_login)).setText(pwd);
		login.findViewById(R.id.login_button).performClick();
		idleUntil(login::isFinishing);
	}

	/** A request straight to the server, keys and values in turn. */
	public static JSONObject post(String name, String... kv) {
		try {
			JSONObject body = new JSONObject();
			for (int i = 0; i < kv.length; i += 2)
				body.put(kv[i], kv[i + 1]);
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("rodao.address") + name).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper while Volley talks to the server, until the condition holds (10 s at most). */
	public static boolean idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** The text of the visible views of the activity's screen, a line each. */
	public static String text(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
