/*
 * Renders profiler statistics as a fixed-width text table: a title, a header row, and one row per
 * stat, with each cell followed by " | ". The key column is as wide as the longest key but at
 * least four characters, and the numeric columns are padded to eight. The HTML variants wrap the
 * same table in html and pre tags. Output goes to any Writer, with an IOException rethrown as
 * HyperonRuntimeException; the print methods collect the output in a StringWriter.
 */
package pl.dormezo.hyperon.runtime.profiler;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.util.Separator;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Profiler summary writer.
 */
public abstract class ProfilerHelper {

    private static final int SUMMARY_INIT_SIZE = 2000;
    private static final int COL_SIZE = 8;
    private static final int MIN_KEY_LENGTH = 4;

    private static final String NL = Separator.DEFAULT.getValue();
    private static final String COLUMN_SEPARATOR = " | ";

    private ProfilerHelper() {
    }

    public static <S extends AbstractProfilerStat<?>> String printSummaryAsHtml(List<S> stats, String title) {
        StringWriter writer = new StringWriter(SUMMARY_INIT_SIZE);
        writeSummaryAsHtml(writer, stats, title);
        return writer.toString();
    }

    public static <S extends AbstractProfilerStat<?>> String printSummaryAsText(List<S> stats, String title) {
        StringWriter writer = new StringWriter(SUMMARY_INIT_SIZE);
        writeSummary(writer, stats, title);
        return writer.toString();
    }

    public static <S extends AbstractProfilerStat<?>> void writeSummaryAsHtml(Writer w, List<S> stats, String title) {
        write(w, "<html>");
        write(w, "<pre>");
        writeSummary(w, stats, title);
        write(w, "</pre>");
        write(w, "</html>");
    }

    public static <S extends AbstractProfilerStat<?>> void writeSummary(Writer w, List<S> stats, String title) {
        int maxKeyLen = getMaxKeyLength(stats);
        write(w, NL + title + NL);
        writeHeader(w, maxKeyLen);
        for (S stat : stats) {
            writeLine(w, maxKeyLen, stat);
        }
    }

    public static void writeln(Writer w, String str) {
        write(w, str + NL);
    }

    private static void write(Writer writer, String str) {
        try {
            writer.write(str);
        } catch (IOException e) {
            throw new HyperonRuntimeException("writing to stream failed", e);
        }
    }

    public static <S extends AbstractProfilerStat<?>> String printSummary(List<S> statistics, String title) {
        // Summaries from this method come back in the HTML form, not as bare text.
        return printSummaryAsHtml(statistics, title);
    }

    private static <S extends AbstractProfilerStat<?>> int getMaxKeyLength(List<S> stats) {
        int maxKeyLen = MIN_KEY_LENGTH;
        for (S stat : stats) {
            // Each key must be non-null, since toString is called on it. With keys "ab" and
            // "abcdef" the width is 6; with only "ab" it stays at 4.
            maxKeyLen = Math.max(stat.getKey().toString().length(), maxKeyLen);
        }
        return maxKeyLen;
    }

    private static void writeHeader(Writer w, int len) {
        // The header goes through the same writeLine as the data rows, so its columns line up with
        // them.
        writeLine(w, new Header(len, "key", "count", "total", "avg").withMin("min").withMax("max"));
    }

    private static <S extends AbstractProfilerStat<?>> void writeLine(Writer w, int len, S stat) {
        writeLine(w, new Header(len, stat.getKey().toString(), stat.getCount(), stat.getTotalTime(), stat.getAvgTime()).withMin("" + stat.getMinTime()).withMax("" + stat.getMaxTime()));
    }

    private static void writeLine(Writer w, Header header) {
        write(w, StringUtils.rightPad(header.key, header.len) + COLUMN_SEPARATOR);
        // leftPad only pads, so a value longer than eight characters widens its cell and shifts
        // the rest of that row.
        write(w, StringUtils.leftPad(header.count, COL_SIZE) + COLUMN_SEPARATOR);
        write(w, StringUtils.leftPad(header.total, COL_SIZE) + COLUMN_SEPARATOR);
        write(w, StringUtils.leftPad(header.avg, COL_SIZE) + COLUMN_SEPARATOR);
        write(w, StringUtils.leftPad(header.min, COL_SIZE) + COLUMN_SEPARATOR);
        write(w, StringUtils.leftPad(header.max, COL_SIZE) + COLUMN_SEPARATOR);
        // Each row, the header included, ends with a separator before the newline.
        write(w, NL);
    }

    private static final class Header {
        private int len;
        private String key;
        private String count;
        private String total;
        private String avg;
        private String min;
        private String max;

        /**
         * String form for the header titles; the other constructor turns numbers into text for
         * data rows.
         */
        private Header(int len, String key, String count, String total, String avg) {
            this.len = len;
            this.key = key;
            this.count = count;
            this.total = total;
            this.avg = avg;
        }

        private Header(int len, String key, long count, long total, double avg) {
            this.len = len;
            this.key = key;
            this.count = "" + count;
            this.total = "" + total;
            // Two decimals in the JVM default locale, so 2.5 prints as "2.50" and a zero count
            // prints NaN.
            this.avg = String.format("%.2f", avg);
        }

        private Header withMin(String min) {
            this.min = min;
            return this;
        }

        private Header withMax(String max) {
            this.max = max;
            return this;
        }
    }
}
