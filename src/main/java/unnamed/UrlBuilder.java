/*
 * Collects hit parameters in insertion order and renders them into a request URL for an analytics
 * endpoint. Fixed version, random request number, encoding and locale parameters come first, then
 * the collected ones, then the tracking code and a cookie parameter.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

/** Builds an analytics hit URL; parameters keep their order and empty ones are left out. */
public class UrlBuilder {

    private static final String BASE = "http://www.google-analytics.com/__utm.gif";

    private static final Random random = new Random();

    /**
     * Chosen once per class load, so every URL built in the same run carries the same value; the
     * mask keeps it non-negative.
     */
    private static final int cookie = random.nextInt() & 0x7fffffff;

    private final String trackingCode;

    private final Vector keys = new Vector();

    private final Vector values = new Vector();

    public UrlBuilder(final String trackingCode) {
        this.trackingCode = trackingCode;
    }

    /**
     * Sets a parameter whose value is already URL-encoded, replacing an earlier value.
     */
    public void addParam(final String key, final String value) {
        final int index = this.keys.indexOf(key);
        if (index != -1) {
            this.values.setElementAt(value, index);
        }
        else {
            this.keys.addElement(key);
            this.values.addElement(value);
        }
    }

    public String toString() {
        final StringBuffer url = new StringBuffer(BASE);
        url.append("?utmwv=1");
        // A fresh non-negative random number is drawn on each call, so two toString calls give
        // different URLs.
        url.append("&utmn=").append(random.nextInt() & 0x7fffffff);
        append(url, "utmcs", property("microedition.encoding", "UTF-8"));
        append(url, "utmul", property("microedition.locale", "en-us"));
        for (int i = 0; i < this.keys.size(); ++i) {
            append(url, (String) this.keys.elementAt(i), (String) this.values.elementAt(i));
        }
        append(url, "utmac", this.trackingCode);
        url.append("&utmcc=__utma%3D");
        // The same cookie value is written five times, each followed by a dot, before the encoded
        // terminator.
        for (int i = 0; i < 5; ++i) {
            url.append(cookie).append('.');
        }
        url.append("1%3B");
        return url.toString();
    }

    private static void append(final StringBuffer url, final String key, final String value) {
        // Null or empty values, including a missing tracking code, add nothing to the URL.
        if (value != null && value.length() > 0) {
            url.append('&').append(key).append('=').append(value);
        }
    }

    private static String property(final String name, final String fallback) {
        final String value = System.getProperty(name);
        return value != null ? value : fallback;
    }
}
