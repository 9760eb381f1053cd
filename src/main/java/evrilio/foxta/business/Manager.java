package evrilio.foxta.business;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import evrilio.common.Common;

/**
 * The user's settings: language, the addresses the screens open, the licence chosen last and the
 * kernel folder. They are kept in a properties file in the user's home folder (system property
 * foxta.settings gives another path).
 */
public class Manager {

	private static final File SETTINGS_FILE = new File(System.getProperty("foxta.settings", System.getProperty("user.home") + File.separator + ".foxta" + File.separator + "settings.properties")).getAbsoluteFile();
	private static final Properties SETTINGS = new Properties();

	static {
		if (SETTINGS_FILE.isFile()) {
			try (Reader reader = new FileReader(SETTINGS_FILE, StandardCharsets.UTF_8)) {
				SETTINGS.load(reader);
			} catch (IOException e) {
				Common.getLogger().warn("Unreadable settings " + SETTINGS_FILE + ": " + e);
			}
		}
	}

	private static synchronized String get(String key, String defaultValue) {
		return SETTINGS.getProperty(key, defaultValue);
	}

	private static synchronized void set(String key, String value) {
		SETTINGS.setProperty(key, value);
		SETTINGS_FILE.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(SETTINGS_FILE, StandardCharsets.UTF_8)) {
			SETTINGS.store(writer, "FoXta");
		} catch (IOException e) {
			Common.getLogger().warn("Settings not saved in " + SETTINGS_FILE + ": " + e);
		}
	}

	/** The folder the calculation kernels run in (setting kernelDirectory), created if needed. */
	public static String getKernelDirectory() {
		File directory = new File(get("kernelDirectory", new File(SETTINGS_FILE.getParentFile(), "kernels").getPath()));
		directory.mkdirs();
		return directory.getPath();
	}

	/** "FR" for French, anything else for English. */
	public String getLangue() {
		return get("langue", "FR");
	}

	public String getWebsiteURL() {
		return get("websiteURL", "https://www.evrilio.com/");
	}

	/** A mailto URI without query. */
	public String getSupportMailtoURI() {
		return get("supportMailtoURI", "mailto:support@evrilio.com");
	}

	public String getFrenchFAQURL() {
		return get("frenchFAQURL", "https://www.evrilio.com/foxta/faq");
	}

	public String getEnglishFAQURL() {
		return get("englishFAQURL", "https://www.evrilio.com/en/foxta/faq");
	}

	/** The name of the ProductType of a licence product id (setting product.<id>), or null. */
	public String getProductTypeName(int productId) {
		return get("product." + productId, null);
	}

	public long getLastValidKeyId() {
		return Long.parseLong(get("lastValidKeyId", "0"));
	}

	public void setLastValidKeyId(long keyId) {
		set("lastValidKeyId", "" + keyId);
	}

	public int getLastValidProductId() {
		return Integer.parseInt(get("lastValidProductId", "0"));
	}

	public void setLastValidProductId(int productId) {
		set("lastValidProductId", "" + productId);
	}
}
