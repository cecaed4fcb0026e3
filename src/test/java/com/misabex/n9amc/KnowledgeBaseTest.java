/*
 * Robolectric tests of the KnowledgeBase search screen against the ServerRule server. One signs
 * in, types a query, checks the listed titles and follows a tap to the detail page. The other
 * removes the network before typing and expects a toast and an empty list.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();

	/**
	 * Reads a TextView inside a list row or a window by its id.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void searchListsTheServersAnswersAndATapOpensTheEntry() throws Exception {
		TestSupport.signIn();
		KnowledgeBase kb = TestSupport.open(KnowledgeBase.class, new Intent());
		ListView list = kb.findViewById(R.id.listview);
		((EditText) kb.findViewById(R.id.search)).setText("Inlet");
		// Typing alone starts the search; the test waits until the adapter holds both answers for
		// "Inlet".
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("No water flows although the unit is on", text(second, R.id.kbtitle));
		// Row 0 and row 1 are checked in the order the adapter gives them.
		assertEquals("The purifier leaks from the filter housing",
				text(list.getAdapter().getView(0, null, list), R.id.kbtitle));

		second.performClick();
		// the sign-in's task sync may still reopen the task list meanwhile
		Intent[] detail = new Intent[1];
		// A lambda can't assign a local variable, so the one-element array keeps the latest
		// started intent. Only an intent for KnowledgeBaseDetailPage ends the wait.
		TestSupport.waitUntil(() -> (detail[0] = shadowOf(kb).getNextStartedActivity()) != null
				&& detail[0].getComponent().getClassName().equals(KnowledgeBaseDetailPage.class.getName()));
		KnowledgeBaseDetailPage page = TestSupport.open(KnowledgeBaseDetailPage.class, detail[0]);
		assertEquals("No water flows although the unit is on", text(page.getWindow().getDecorView(), R.id.kbtitle));
		assertEquals("Check the inlet valve and the water pressure, then look for a clogged pre-filter or a failed pump.",
				text(page.getWindow().getDecorView(), R.id.kbdescription));
	}

	@Test
	public void withoutANetworkTypingSaysSoAndAsksNothing() throws Exception {
		TestSupport.signIn();
		KnowledgeBase kb = TestSupport.open(KnowledgeBase.class, new Intent());
		ConnectivityManager cm = (ConnectivityManager) kb.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) kb.findViewById(R.id.search)).setText("filter");
		// The pause and the idle main looper let any work the typing posted run before the checks.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(kb.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) kb.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
