package com.evteza.GoldenFlower.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from assets/config.properties. A Java system property of the same name overrides the
 * file, so a host or a test can point the client at other servers.
 */
public final class ConfigReader {
	private static final Properties PROPERTIES = new Properties();

	private ConfigReader() {
	}

	public static void init(Context context) {
		try (InputStream in = context.getAssets().open("config.properties")) {
			synchronized (PROPERTIES) {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			AppLog.error("ConfigReader", "config.properties not readable", e);
		}
	}

	public static String get(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		synchronized (PROPERTIES) {
			return PROPERTIES.getProperty(key);
		}
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(get(key));
	}
}
