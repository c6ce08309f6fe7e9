/*
 * Filters messages by level and forwards them to android.util.Log, mostly under the tag "stat".
 * Each debug, warn and error overload checks isLoggable first and returns -1 when the level is
 * below LogConfig.minLevel. Otherwise it hands the text to write and then to Log, and returns
 * Log's result. The Object varargs overloads join their arguments into one string and delegate to
 * the String form. The static initializer runs init, so LogFile's name is set before any logging
 * call.
 */
package com.a.b.log;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class SdkLogger {
	private static DateFormat dateFormat = null;
	static {
		init();

		dateFormat = new DateFormat();
	}

	public static int debug(String message) {
		return debug("stat", message);
	}

	public static int debug(String tag, String message) {
		if (!isLoggable(Log.DEBUG)) {
			return -1;
		}
		write(tag, message);
		return Log.d(tag, message);
	}

	public static int debug(String message, Throwable tr) {
		if (!isLoggable(Log.DEBUG)) {
			return -1;
		}
		logStackTrace("stat", message, tr);
		return Log.d("stat", message, tr);
	}

	public static int debug(Throwable tr) {
		return debug("", tr);
	}

	public static int debug(Object... args) {
		if (!isLoggable(Log.DEBUG)) {
			return -1;
		}
		return debug(join(args));
	}

	public static void init() {
		LogFile.setFileName("_b_sdk.log");
	}

	/**
	 * Both tr and head must be non-null: head seeds a StringBuilder and tr prints itself into it.
	 * So "Failed" with a trace becomes "Failed", a newline, then the printed trace.
	 */
	private static void logStackTrace(String tag, String head, Throwable tr) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		write(tag, new StringBuilder(head).append("\n")
				.append(sw.toString()).toString());
		pw.close();
		try {
			sw.close();
		} catch (IOException e) {
			Log.w("Log.debug", "", e);
		}
	}

	public static boolean isLoggable(int level) {
		return isLoggable("stat", level);
	}

	// Only the configured minimum level decides; the tag is not consulted.
	public static boolean isLoggable(String tag, int level) {
		return level >= LogConfig.minLevel;
	}

	public static int error(String message) {
		if (!isLoggable(Log.ERROR)) {
			return -1;
		}

		write("stat", message);
		return Log.e("stat", message);
	}

	public static int error(Object... args) {
		if (!isLoggable(Log.ERROR)) {
			return -1;
		}
		return error(join(args));
	}

	public static int warn(String message) {
		if (!isLoggable(Log.WARN)) {
			return -1;
		}

		write("stat", message);
		return Log.w("stat", message);
	}

	public static int warn(Object... args) {
		if (!isLoggable(Log.WARN)) {
			return -1;
		}
		return warn(join(args));
	}

	// Intentionally does nothing.
	private static synchronized void write(String tag, String message) {
	}

	/**
	 * Every argument is followed by one space, so ("a", 1, null) gives "a 1 null " and an empty
	 * array gives an empty string.
	 */
	private static String join(Object[] args) {
		StringBuilder sb = new StringBuilder();
		for (Object o : args) {
			sb.append(o).append(' ');
		}
		return sb.toString();
	}
}
