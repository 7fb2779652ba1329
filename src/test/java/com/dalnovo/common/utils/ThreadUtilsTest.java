/*
 * Checks that ThreadUtils.sleep waits at least 50 ms (50,000,000 ns) and returns without throwing
 * when given null.
 */
package com.dalnovo.common.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreadUtilsTest {

	@Test
	public void sleepsAndSwallowsFailures() {
		long start = System.nanoTime();
		ThreadUtils.sleep(50L);
		assertTrue(System.nanoTime() - start >= 50000000L);
		ThreadUtils.sleep(null);
	}
}
