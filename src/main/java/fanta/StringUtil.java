/*
 * Null-tolerant blank checks. trim() strips only characters up to U+0020, so other Unicode spaces
 * count as content.
 */
package fanta;

/**
 * Blank checks for text values.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return true for null, "" and text made only of whitespace
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }
}
