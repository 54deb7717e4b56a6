package pl.dormezo.hyperon.runtime.evict;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an auto-refresh period into milliseconds: one or more amounts with a unit, "ms", "s",
 * "m", "h" or "d" (e.g. "90s", "1h 30m", "2d"); an amount without a unit counts as seconds. Text
 * that is not such a period gives -1.
 */
public final class IntervalParser {

    private static final Pattern TOKEN = Pattern.compile("(\\d+)\\s*(ms|s|m|h|d)?", Pattern.CASE_INSENSITIVE);

    private IntervalParser() {
    }

    public static long parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        String t = text.trim();
        Matcher m = TOKEN.matcher(t);
        long total = 0;
        int end = 0;
        while (m.find()) {
            if (!t.substring(end, m.start()).trim().isEmpty()) {
                return -1;
            }
            long amount = Long.parseLong(m.group(1));
            String unit = m.group(2) != null ? m.group(2).toLowerCase() : "s";
            switch (unit) {
                case "ms":
                    total += amount;
                    break;
                case "m":
                    total += TimeUnit.MINUTES.toMillis(amount);
                    break;
                case "h":
                    total += TimeUnit.HOURS.toMillis(amount);
                    break;
                case "d":
                    total += TimeUnit.DAYS.toMillis(amount);
                    break;
                default:
                    total += TimeUnit.SECONDS.toMillis(amount);
            }
            end = m.end();
        }
        return end == t.length() && end > 0 ? total : -1;
    }
}
