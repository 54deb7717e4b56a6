/*
 * Routes console-style output to an slf4j logger and builds numbered text listings of collections,
 * ending each line with the platform line separator.
 */
package org.tordetra.engine.util;

import java.util.Collection;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Console style output through slf4j, and multi-line listings of collections.
 */
public final class Printer {

    private static final Logger log = LoggerFactory.getLogger(Printer.class);

    private static final String NL = Separator.DEFAULT.getValue();

    private Printer() {
    }

    public static void println(String message) {
        log.info(message);
    }

    public static void println() {
        println("");
    }

    public static void printStackTrace(Throwable e) {
        // Logged at error level with an empty message, so the throwable's stack trace carries all
        // the content.
        log.error("", e);
    }

    public static String print(Collection<?> list, String title) {
        return print(list, title, Integer.MAX_VALUE, String::valueOf);
    }

    /**
     * Prints a title with the size, then one numbered line per element, at most limit lines.
     */
    public static <T> String print(Collection<T> list, String title, int limit, Function<? super T, ?> toText) {
        StringBuilder sb = new StringBuilder();
        // A null collection counts as size 0 and prints only the title line.
        int size = list != null ? list.size() : 0;
        sb.append(title).append(" (").append(size).append("):").append(NL);
        if (list != null) {
            int i = 0;
            for (T e : list) {
                if (i >= limit) {
                    // With 5 elements and limit 3 this prints items 1 to 3 and then "... 2 more".
                    sb.append("  ... ").append(size - limit).append(" more").append(NL);
                    break;
                }
                // Numbering starts at 1 and is padded to three places.
                sb.append(String.format("  %3d. ", ++i)).append(toText.apply(e)).append(NL);
            }
        }
        return sb.toString();
    }
}
