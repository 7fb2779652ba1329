package com.dalnovo.common.utils;

public class ThreadUtils {
	/**
	 * Any failure, including interruption or a null or negative millis, is printed and swallowed.
	 * An interruption sets the thread's interrupt flag again, so the caller can still see it.
	 */
	public static void sleep(Long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			e.printStackTrace();
		}
	}
}
