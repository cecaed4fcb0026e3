package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.misabex.n9amc.model.TaskManipulation;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.CompanyServer;

/** Shared test steps: the server stand-in, bounded waits on the main looper, a real sign-in. */
public final class TestSupport {
	public static final String USER = "ravi", PASSWORD = "ravi123", COMPANY = "1001", MOBILE = "9800000001";

	private TestSupport() {
	}

	public static CompanyServer startServer() throws Exception {
		return CompanyServer.start(80);
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		assertTrue("condition not reached in 10 s", condition.getAsBoolean());
	}

	/** Waits for the next activity that the given one starts. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Signs in as USER on the login screen against the server and waits for the tasks to load. */
	public static LoginActivity signIn() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.user_name)).setText(USER);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		((EditText) login.findViewById(R.id.company_id)).setText(COMPANY);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(TaskAllocation.class.getName(), nextStarted(login).getComponent().getClassName());
		TaskManipulation tasks = new TaskManipulation(login);
		waitUntil(() -> !tasks.getAllTask(MOBILE).isEmpty());
		return login;
	}

	/** Creates the activity that an intent names, as Android would. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
