package com.misabex.n9amc;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.util.List;

import stubserver.CompanyServer;

/** Runs the company server stand-in on port 80 around a test class (@ClassRule) or each test (@Rule). */
public class ServerRule extends ExternalResource {
	CompanyServer server;

	@Override
	protected void before() throws Exception {
		server = TestSupport.startServer();
	}

	@Override
	protected void after() {
		server.stop();
	}

	List<JSONObject> stored(String kind) {
		return server.stored(kind);
	}

	/** Whether the server stored a record of this kind whose key holds the value. */
	boolean has(String kind, String key, String value) {
		for (JSONObject o : stored(kind))
			if (value.equals(o.optString(key)))
				return true;
		return false;
	}
}
