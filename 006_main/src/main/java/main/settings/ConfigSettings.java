/*
 * Reads the api-base-url property from a config.properties resource on the class path into a
 * static field on first request, and holds two fixed identifier constants.
 */
package main.settings;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigSettings {

	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigSettings.class);

	private static String apiBaseUrl;

	public static final String VENDOR_ID = "kura";
	public static final String B2_HANDLE = "kuraCloud";

	public static void init() {
		Properties prop = new Properties();
		try (InputStream inputStream = ConfigSettings.class.getClassLoader().getResourceAsStream("config.properties")) {
			prop.load(inputStream);

			apiBaseUrl = prop.getProperty("api-base-url");
		} catch (Exception e) {
			LOGGER.debug("Could not read the properties file", e);
		}

	}

	public static String getApiBaseUrl() {
		// A failed or missing load leaves the field null, so each later call tries the read again.
		if (apiBaseUrl == null) {
			init();
		}
		return apiBaseUrl;
	}

}
