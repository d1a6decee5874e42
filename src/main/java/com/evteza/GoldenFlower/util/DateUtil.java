package com.evteza.GoldenFlower.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as stored in the tables: "yyyy-MM-dd HH:mm:ss", which sorts as text.
 */
public final class DateUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateUtil() {
	}

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.US).format(date);
	}

	// An unreadable date gives the epoch, so it still sorts.
	public static Date parse(String text) {
		try {
			return new SimpleDateFormat(PATTERN, Locale.US).parse(text);
		} catch (ParseException e) {
			return new Date(0L);
		}
	}
}
