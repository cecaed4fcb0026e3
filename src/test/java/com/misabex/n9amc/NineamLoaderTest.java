/*
 * Robolectric tests of the launch screen NineamLoader: where it sends the user, which stored
 * language it applies, and what pending local work it uploads before or after moving on. Each test
 * gets its own server through the per-test ServerRule. Tests that need a signed-in user call
 * signedIn, which empties the activity queue that sign-in filled, so the next started activity
 * read is the loader's own. One test stops and restarts the rule's server by hand to make every
 * request fail.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.misabex.n9amc.model.LanguageModel;
import com.misabex.n9amc.model.LogStore;
import com.misabex.n9amc.model.StatusListModel;
import com.misabex.n9amc.model.TaskHistoryManipulation;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NineamLoaderTest {
	@Rule
	public final ServerRule server = new ServerRule();

	@After
	public void resetLocale() {
		// Locale.setDefault is JVM-wide and the language test leaves it at Hindi, so it is put
		// back after every test.
		Locale.setDefault(Locale.ENGLISH);
	}

	@Test
	public void launchWithNobodyLoggedInOpensLogin() throws Exception {
		NineamLoader loader = Robolectric.buildActivity(NineamLoader.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(loader).getNextStartedActivity();
		}
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launchAppliesTheStoredLanguage() throws Exception {
		// The language entry is created first and then set to Hindi, so a stored choice exists
		// before the loader's onCreate runs.
		new LanguageModel(RuntimeEnvironment.getApplication()).addLanguageStatus();
		new LanguageModel(RuntimeEnvironment.getApplication()).upadateLanguage("Hindi");
		NineamLoader loader = Robolectric.buildActivity(NineamLoader.class).setup().get();
		assertEquals("ग्राहक सेवा", ((TextView) loader.findViewById(R.id.customer_care)).getText().toString());
		// The loader also changes the JVM default locale, which is why resetLocale runs after each
		// test.
		assertEquals("hi", Locale.getDefault().getLanguage());
	}

	@Test
	public void launchLoggedInSyncsEverythingAndOpensTasks() throws Exception {
		LoginActivity login = signedIn();
		TestSupport.addPendingWork(login);
		new LogStore(login).inserLogStroe("boot", "Loader", "onCreate", "pending log", "2026-01-05 10:00:00");
		// Emptying the status list forces the loader to fetch it again, and the wait below checks
		// that it comes back with five entries.
		new StatusListModel(login).trancateStatus();

		NineamLoader loader = Robolectric.buildActivity(NineamLoader.class).setup().get();
		// The next screen is already started while the uploads run, so navigation is checked first
		// and the server-side results are waited for.
		assertEquals(TaskAllocation.class.getName(), TestSupport.nextStarted(loader).getComponent().getClassName());
		TestSupport.waitUntil(() -> server.has("invoice", "ttno", "TKT1001") && server.has("history", "comment", "pending comment")
				&& server.has("log", "description", "pending log") && new StatusListModel(login).getAllStatusList().size() == 5
				&& "NotOk".equals(new LogStore(login).isLog()));
		// Once the upload succeeds, the local task history is emptied.
		assertEquals(0, new TaskHistoryManipulation(login).getTaskHistoryJson().length());
	}

	@Test
	public void launchWithTheServerDownSaysNoInternetAndKeepsWorkPending() throws Exception {
		LoginActivity login = signedIn();
		// Stops the server for this test only, so every request the loader makes fails.
		server.after();
		TestSupport.addPendingWork(login);

		NineamLoader loader = Robolectric.buildActivity(NineamLoader.class).setup().get();
		assertEquals(TaskAllocation.class.getName(), TestSupport.nextStarted(loader).getComponent().getClassName());
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		// Restarts the server so that the rule's own after() has a running server to stop.
		server.before();
		// The history entry that addPendingWork queued is still held locally after the failed
		// sync.
		assertEquals(1, new TaskHistoryManipulation(login).getTaskHistoryJson().length());
	}

	/** Signs in and drops the screens that sign-in started, so only the loader's count. */
	static LoginActivity signedIn() throws Exception {
		LoginActivity login = TestSupport.signIn();
		// getNextStartedActivity removes one queued intent per call, so the empty loop drains the
		// queue.
		while (shadowOf(login).getNextStartedActivity() != null)
			;
		return login;
	}

}
