/*
 * Thin wrapper over System.getProperty that returns the current JVM-wide value.
 */
package fanta;

/**
 * Reads Java system properties.
 */
public final class PropertyUtil {

    private PropertyUtil() {
    }

    /**
     * @return the system property's value, or null when it is unset
     */
    public static String getProperty(String name) {
        return System.getProperty(name);
    }
}
