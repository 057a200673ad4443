/*
 * Renders a throwable's full stack trace, including causes and suppressed exceptions, into a
 * String through printStackTrace on a PrintWriter.
 */
package fanta;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text form of a throwable: its stack trace, causes included.
 */
public final class ThrowableFormatter {

    private ThrowableFormatter() {
    }

    public static String format(Throwable th) {
        StringWriter out = new StringWriter();
        th.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
