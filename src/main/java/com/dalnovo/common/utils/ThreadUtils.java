package com.dalnovo.common.utils;

public class ThreadUtils {
	/**
	 * Any failure, including interruption or a null or negative millis, is printed and swallowed.
	 */
	public static void sleep(Long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
