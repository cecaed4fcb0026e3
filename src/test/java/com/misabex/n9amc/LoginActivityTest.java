/*
 * Robolectric tests of LoginActivity and LoginValidate against the ServerRule server. A full
 * sign-in must store a session with the mobile number and only a salted hash of the password. It
 * must then register a GCM key and fill the product and status tables. The stored login must check
 * user, mobile and password, and forgot-password must reset the password on the server. Sign-in
 * with no network or no server must store nothing and open no screen.
 */
package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.misabex.n9amc.gcmnotification.PushNotificationConstant;
import com.misabex.n9amc.model.LoginValidate;
import com.misabex.n9amc.model.ProductManipulation;
import com.misabex.n9amc.model.StatusListModel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@ClassRule
	public static final ServerRule server = new ServerRule();

	@Test
	public void signInStoresTheSessionAndLoadsTasks() throws Exception {
		// TestSupport.signIn returns the LoginActivity it signed in with.
		LoginActivity login = TestSupport.signIn();
		LoginValidate session = new LoginValidate(login);
		assertEquals("logged", session.getUserSession());
		// The mobile number is read after open(); getUserSession above needs no open().
		session.open();
		assertEquals(TestSupport.MOBILE, session.getMobileno());
		// only a salted hash of the password is kept
		assertFalse(SettingsTest.storedPassword(login).contains(TestSupport.PASSWORD));

		// The id is fetched the same way as the app's, to match it with the gcmKey the server
		// stored.
		String regId = GoogleCloudMessaging.getInstance(login).register(PushNotificationConstant.GOOGLE_PROJ_ID);
		// The GCM registration and the product download finish on their own time, so both are
		// awaited together.
		TestSupport.waitUntil(() -> server.has("gcm", "gcmKey", regId)
				&& new ProductManipulation(login).getProductName().contains("RO Membrane"));
		// The newest gcm record must carry the technician's mobile.
		assertEquals(TestSupport.MOBILE, server.stored("gcm").get(server.stored("gcm").size() - 1).optString("mobile"));
		assertTrue(new StatusListModel(login).getAllStatusList().contains("in Progress"));
	}

	@Test
	public void theStoredLoginStillChecksAfterTheSessionIsRead() {
		// Argument order: mobile, password, a key, user name.
		LoginValidate user = new LoginValidate(RuntimeEnvironment.getApplication(), TestSupport.MOBILE,
				TestSupport.PASSWORD, "key1", TestSupport.USER);
		user.loginUpdate();
		assertEquals("logged", user.getUserSession());
		// isStore checks by user name, Login by mobile; a wrong password is refused.
		assertTrue(user.isStore(TestSupport.USER, TestSupport.PASSWORD));
		assertTrue(user.Login(TestSupport.MOBILE, TestSupport.PASSWORD));
		assertFalse(user.Login(TestSupport.MOBILE, "ravi124"));
	}

	@Test
	public void forgotPasswordResetsItOnTheServerSoTheOldOneIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An unknown user with an empty password: the request ends with the progress dialog closed
		// and the something_wrong toast.
		fill(login, "nobody", "", TestSupport.COMPANY);
		login.findViewById(R.id.forgot_password_btn).performClick();
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(login.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

		// A known user: forgot-password ends with the pwd_changed toast.
		fill(login, "anil", "anil123", TestSupport.COMPANY);
		login.findViewById(R.id.forgot_password_btn).performClick();
		TestSupport.waitUntil(() -> login.getString(R.string.pwd_changed).equals(ShadowToast.getTextOfLatestToast()));

		// The gcm count is taken before the click, so the test can show that a refused login
		// registers nothing.
		int registered = server.stored("gcm").size();
		login.findViewById(R.id.login_btn).performClick();
		// The password still typed in the form no longer works after the reset.
		TestSupport.waitUntil(() -> login.getString(R.string.invalid_login).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		// "NotFound" means no session was stored.
		assertEquals("NotFound", new LoginValidate(login).getUserSession());
		assertEquals(registered, server.stored("gcm").size());
	}

	@Test
	public void signInWithoutNetworkOrServerSaysSoAndStoresNothing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, TestSupport.USER, TestSupport.PASSWORD, TestSupport.COMPANY);
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be put back for the second half.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		login.findViewById(R.id.login_btn).performClick();
		// With no network, the toast comes at once, before any progress dialog is shown.
		assertEquals(login.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf(cm).setActiveNetworkInfo(network);
		// The rule's after() and before() are called by hand around this click, which matches the
		// test's no-server case; before() runs in finally so later tests in the class still reach
		// the server.
		server.after();
		try {
			login.findViewById(R.id.login_btn).performClick();
			TestSupport.waitUntil(() -> login.getString(R.string.service_not_reached).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.before();
		}
		// Neither failure may leave a "logged" session.
		assertFalse("logged".equals(new LoginValidate(login).getUserSession()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Fills the three login fields without pressing any button.
	 */
	static void fill(LoginActivity login, String user, String password, String company) {
		((EditText) login.findViewById(R.id.user_name)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		((EditText) login.findViewById(R.id.company_id)).setText(company);
	}
}
