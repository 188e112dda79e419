/*
 * Renders a Properties table as a framed text block, with one "key: value" line per entry and keys
 * padded to 28 characters so the values line up.
 */
package mqtt.util;

import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.logging.Logger;
import org.eclipse.paho.client.mqttv3.logging.LoggerFactory;

import java.util.Enumeration;
import java.util.Properties;

public class MqttMessages {
	private static final String className = ClientComms.class
			.getName();

	private static final Logger logger = LoggerFactory.getLogger(
			"org.eclipse.paho.client.mqttv3.internal.nls.logcat", className);

	/** Line separator for the platform */
	private static final String lineSeparator;

	static {
		// Falls back to "\n" when the line.separator property is not set.
		lineSeparator = System.getProperty("line.separator", "\n");
	}

	public static String formatProperties(Properties p, String title) {
		StringBuffer result = new StringBuffer();
		Enumeration e = p.propertyNames();
		result.append(lineSeparator + "==============" + " " + title + " " + "==============" + lineSeparator);
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// propertyNames also lists keys held only in the defaults, which p.get does not find,
			// so getProperty is the fallback for those keys.
			result.append(padRight(key, 28, ' ') + ":  " + (p.get(key) != null ? p.get(key) : p.getProperty(key)) + lineSeparator);
		}
		result.append("==========================================" + lineSeparator);
		return result.toString();
	}
	
    /**
     * Pads on the right to width n and returns longer strings unchanged; for "abc" and n = 5, n
     * drops to 2 and the loop appends two padchars, giving "abc  ".
     */
    public static String padRight(String s, int n, char padchar) {
        if (s.length() >= n) {
            return s;
        } else {
            StringBuffer sb = new StringBuffer(n);
            sb.append(s);
            n -= s.length();
            while (--n >= 0) {
                sb.append(padchar);
            }
            return sb.toString();
        }
    }
}
