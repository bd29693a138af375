// Stand-in for the handset's API, not that product: a strings bundle, loaded from name as a path + ".properties" on the classpath; keys are numbers.
package net.rim.device.api.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ResourceBundle {
	private final Properties strings = new Properties();

	private ResourceBundle() {
	}

	public static ResourceBundle getBundle(long id, String name) {
		ResourceBundle bundle = new ResourceBundle();
		InputStream in = ResourceBundle.class.getResourceAsStream("/" + name.replace('.', '/') + ".properties");
		if (in == null) {
			throw new IllegalStateException("No bundle " + name);
		}
		try {
			bundle.strings.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
		return bundle;
	}

	public String getString(int key) {
		return strings.getProperty(Integer.toString(key));
	}
}
