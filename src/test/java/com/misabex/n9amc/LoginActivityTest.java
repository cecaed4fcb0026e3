package com.misabex.n9amc;

import static org.junit.Assert.assertEquals;

import com.misabex.n9amc.model.LoginValidate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static CompanyServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = TestSupport.startServer();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void signInStoresTheSessionAndLoadsTasks() throws Exception {
		LoginActivity login = TestSupport.signIn();
		LoginValidate session = new LoginValidate(login);
		assertEquals("logged", session.getUserSession());
		session.open();
		assertEquals(TestSupport.MOBILE, session.getMobileno());
	}
}
