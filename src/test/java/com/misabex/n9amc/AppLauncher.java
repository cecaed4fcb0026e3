package com.misabex.n9amc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Socket;

import stubserver.CompanyServer;

/**
 * The app's start on this machine, where Robolectric is the Android host: creates the launcher
 * activity NineamLoader as Android would, lets it run, and follows every screen it opens,
 * printing each with its visible texts and toasts. Run on demand (README), not by the test run.
 * With -Duser=, -Dpassword= and -Dcompany= it signs in on the login screen. It uses the company
 * server stand-in on port 80, and starts one in-process when none answers there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		CompanyServer server = serverRunning() ? null : CompanyServer.start(80);
		try {
			Activity screen = Robolectric.buildActivity(NineamLoader.class).setup().get();
			show(screen);
			String toast = null;
			boolean signedIn = false;
			long end = System.currentTimeMillis() + Long.getLong("seconds", 20) * 1000;
			while (System.currentTimeMillis() < end) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				String latest = ShadowToast.getTextOfLatestToast();
				if (latest != null && !latest.equals(toast)) {
					System.out.println("  toast: " + latest);
					toast = latest;
				}
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next == null || next.getComponent() == null) {
					continue;
				}
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
				show(screen);
				if (screen instanceof LoginActivity && !signedIn && System.getProperty("user") != null) {
					signedIn = true;
					signIn(screen);
				}
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	private static boolean serverRunning() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void signIn(Activity login) {
		((EditText) login.findViewById(R.id.user_name)).setText(System.getProperty("user"));
		((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password"));
		((EditText) login.findViewById(R.id.company_id)).setText(System.getProperty("company", ""));
		System.out.println("  signing in as " + System.getProperty("user"));
		login.findViewById(R.id.login_btn).performClick();
	}

	private static void show(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				texts.append("\n  ").append(view instanceof EditText ? "[" + text + "]" : text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
