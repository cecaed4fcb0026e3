/*
 * Checks that DBPool.getInstance returns a DBCreate whose writable database opens, and that a
 * second call with the same application returns the very same instance.
 */
package com.misabex.n9amc.dao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBPoolTest {

	@Test
	public void getInstanceHandsBackOneSharedDatabase() {
		DBCreate db = DBPool.getInstance(RuntimeEnvironment.getApplication());
		assertNotNull(db.getWritableDatabase());
		assertSame(db, DBPool.getInstance(RuntimeEnvironment.getApplication()));
	}
}
