/*
 * Stores the client's settings (last update time, resource and authorization URLs, and token) in a
 * properties file named soha.conf in the directory that ServerConnectionProvider reports. One
 * static Properties object is read lazily on first use and shared by every getter and setter. Each
 * setter changes that in-memory copy and then rewrites the whole file. Read and write failures are
 * printed and otherwise ignored, so the in-memory values stay in use.
 */
package com.talberia.soha.client.genericDesktopClient.utilities;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import com.talberia.soha.client.genericDesktopClient.ServerConnectionProvider;

public final class AppSettings {

	private static Properties settings = null;

	/**
	 * The file is read only while settings is null, and settings is assigned before the read.
	 * After the first call, even a failed one, the same object comes back and the file is never
	 * reread, so a missing file leaves an empty set.
	 */
	private static Properties loadSettings() {
		if (settings == null) {
			settings = new Properties();
			try {
				System.out.println("getParameters: " + ServerConnectionProvider.getSohaDirectoryPath() + ServerConnectionProvider.getPathSeparator() + "soha.conf");
				try (FileInputStream in = new FileInputStream(ServerConnectionProvider.getSohaDirectoryPath() + ServerConnectionProvider.getPathSeparator() + "soha.conf")) {
					settings.load(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return settings;
	}

	private static void saveSettings() {
		try {
			if (settings == null)
				settings = new Properties();

			// With append false the file is truncated, and store writes out every key.
			try (FileOutputStream out = new FileOutputStream(ServerConnectionProvider.getSohaDirectoryPath() + ServerConnectionProvider.getPathSeparator() + "soha.conf", false)) {
				settings.store(out, "Do not change this file");
				out.flush();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getLastUpdate() {
		long lastUpdate;
		try {
			// A missing or non-numeric value makes Long.valueOf throw, so the result falls back to
			// 1.
			lastUpdate = Long.valueOf(loadSettings().getProperty("lastUpdate"));
		} catch (Exception e) {
			lastUpdate = 1;
		}
		return lastUpdate;
	}

	public static void setLastUpdate(long lastUpdate) {
		loadSettings().setProperty("lastUpdate", "" + lastUpdate);
		saveSettings();
	}

	public static String getResourceUrl() {
		String resourceUrl = loadSettings().getProperty("resourceUrl");
		// A blank or whitespace-only value uses the KeyManager default, which is not written back
		// to the file.
		if (resourceUrl == null || resourceUrl.trim().length() == 0) {
			System.out.println("using default url for resource ");
			resourceUrl = new KeyManager().getBaseURL();
			System.out.println("using default url for resource " + resourceUrl);
		}

		return resourceUrl;
	}

	public static void setResourceUrl(String resourceUrl) {
		loadSettings().setProperty("resourceUrl", resourceUrl);
		saveSettings();
	}

	public static String getAuthorizationUrl() {
		String authorizationUrl = loadSettings().getProperty("authorizationUrl");
		if (authorizationUrl == null || authorizationUrl.trim().length() == 0) {
			System.out.println("using default url for authorization ");
			authorizationUrl = new KeyManager().getAuthBaseURL();
			System.out.println("using default url for authorization " + authorizationUrl);
		}
		return authorizationUrl;
	}

	public static void setAuthorizationUrl(String authorizationUrl) {
		loadSettings().setProperty("authorizationUrl", authorizationUrl);
		saveSettings();
	}

	public static String getToken() {
		return loadSettings().getProperty("token");
	}

	public static void setToken(String token) {
		// Properties rejects a null value with NullPointerException, which happens before anything
		// is saved.
		loadSettings().setProperty("token", token);
		saveSettings();
	}

}
