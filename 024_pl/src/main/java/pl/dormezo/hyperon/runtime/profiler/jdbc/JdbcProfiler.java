/*
 * Aggregates SQL execution times per distinct SQL text and renders them as a fixed-width text
 * table or an HTML page. sqlExecuted first maps the text to a sequential uid while holding the
 * sql2uid lock. It then takes the queryStatMap lock to add the time to that uid's QueryStat and
 * bump the event counter. Readers copy the stats under the same lock and sort them with the
 * largest total time first. The two locks are never held at once, so there is no lock order to
 * keep.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Separator;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.SqlUtil;

/**
 * Profiler of sql statements executed via jdbc driver.
 * Methods of this class must be thread-safe.
 */
public class JdbcProfiler {

    /**
     * This named logger carries the per-statement lines, the uid assignment messages and
     * printSummary(); defLog, the class logger, is used only by printSummaryDef.
     */
    private static final Logger log = LoggerFactory.getLogger("jdbc_profiler");
    private static final Logger defLog = LoggerFactory.getLogger(JdbcProfiler.class);
    private static final int SUMMARY_INIT_SIZE = 2000;
    /**
     * This is the default width of the SQL fragment column; the HTML view widens it by 20.
     */
    private static final int SQL_PART_LEN = 110;
    private static final int INITIAL_CAPACITY = 256;
    private static final String NL = Separator.DEFAULT.getValue();

    // singleton
    private static JdbcProfiler singleton = new JdbcProfiler();

    // logging...
    private boolean logEachSql;

    // profiler state
    private final Map<String, Integer> sql2uid = new HashMap<>(INITIAL_CAPACITY);
    /**
     * This map also serves as the lock for eventCount, so the counter and the map always change
     * together.
     */
    private final Map<Integer, QueryStat> queryStatMap = new HashMap<>(INITIAL_CAPACITY);
    /**
     * This counts sqlExecuted calls since the last clear, not distinct statements.
     */
    private int eventCount;
    /////// uid ///////
    private int nextSqlUid;

    public static JdbcProfiler getSingleton() {
        return singleton;
    }


    public void sqlExecuted(String sql, long time) {
        if (logEachSql && log.isInfoEnabled()) {
            log.info(String.format("[%5dms] %s", time, sql));
        }

        Integer sqlUid = getSqlUid(sql);

        synchronized (queryStatMap) {
            // The first execution of a uid creates its QueryStat, holding the exact text that
            // produced that uid.
            QueryStat qa = queryStatMap.computeIfAbsent(sqlUid, uid -> new QueryStat(sql, uid));
            qa.addMeasure(time);
            ++eventCount;
        }
    }

    /**
     * Uids start at 0 and grow by one for each new distinct text; text that is identical,
     * whitespace included, reuses its uid. clear() empties only the stats, not this map. A
     * statement that was uid 3 before a clear is still 3 afterwards, and new texts keep counting
     * from where they were.
     */
    private Integer getSqlUid(String sql) {
        synchronized (sql2uid) {
            Integer uid = sql2uid.get(sql);
            if (uid == null) {
                uid = nextSqlUid++;
                sql2uid.put(sql, uid);
                if (log.isInfoEnabled()) {
                    log.info("generated sql uid: {} for sql:\n{}\n", uidToStr(uid), sql);
                }
            }
            return uid;
        }
    }

    public List<QueryStat> getQueryStats() {
        List<QueryStat> sqlList;

        synchronized (queryStatMap) {
            sqlList = new ArrayList<>(queryStatMap.values());
        }

        // The sort runs outside the lock on the private copy, so writers are not blocked while it
        // runs.
        Collections.sort(sqlList);
        return sqlList;
    }

    public int getEventsCount() {
        synchronized (queryStatMap) {
            return eventCount;
        }
    }

    public void clear() {
        synchronized (queryStatMap) {
            queryStatMap.clear();
            eventCount = 0;
        }
    }

    /**
     * This returns the first stat whose SQL contains the fragment, in HashMap iteration order.
     * With several matches, which one is returned is not defined; with no match, the result is
     * null.
     */
    public QueryStat findQueryWithFragment(String fragment) {
        synchronized (queryStatMap) {
            for (QueryStat stat : queryStatMap.values()) {
                if (stat.getSql().contains(fragment)) {
                    return stat;
                }
            }
        }
        return null;
    }

    public void printSummaryDef() {
        printSummary(defLog);
    }

    public void printSummary() {
        printSummary(log);
    }

    /**
     * The parameter shadows the static field, so the summary goes to whichever logger is passed.
     */
    public void printSummary(Logger log) {
        StringBuilder sb = printSummaryToBuffer(SQL_PART_LEN);
        log.info("profiler summary: {}", NL + NL + sb);
        log.info("profiler summary end");
    }

    /**
     * Builds a header line, then one row per stat in descending total-time order. The uid, total,
     * count and average columns are left-padded to widths 4, 10, 7 and 9. The trimmed SQL is cut
     * by SqlUtil.getPart and right-padded to sqlPartLen.
     */
    public StringBuilder printSummaryToBuffer(int sqlPartLen) {
        StringBuilder sb = new StringBuilder(SUMMARY_INIT_SIZE);

        //              |#   1end#    | 2end | 3  end | 4  beg |5   end  6 tart| 7
        addLine(sb, " UID | totalTime |  count |  avgTime | sql fragment" + lpad("|", sqlPartLen - 10));

        List<QueryStat> sqlList = getQueryStats();

        for (QueryStat qs : sqlList) {
            String sql = qs.getSql().trim();

            append(sb, lpad(uidToStr(qs.getSqlUid()), 4)).append(" |");        //#   1end#
            append(sb, lpad(qs.getTotalTime(), 10)).append(" |");     // 2end
            append(sb, lpad(qs.getCount(), 7)).append(" |");         // 3  end
            // The average is formatted with two decimals; for example, a total of 5 over a count
            // of 2 prints 2.50.
            append(sb, lpad(String.format("%2.2f", qs.getAvg()), 9)).append(" | ");    //4  beg |5   end

            append(sb, rpad(SqlUtil.getPart(sql, sqlPartLen), sqlPartLen)).append(" |");          // 6 rt(suffix)|7

            newline(sb);
        }

        return sb;
    }

    public String printSummaryAsHtml() {
        StringWriter writer = new StringWriter(SUMMARY_INIT_SIZE);
        writeSummaryAsHtml(writer);
        return writer.toString();
    }

    /**
     * Writes the escaped text table, then each statement's full SQL under its uid, also escaped,
     * so SQL text cannot break the markup.
     */
    public void writeSummaryAsHtml(Writer w) {
        write(w, "<html>");
        write(w, "<pre>");

        write(w, StringEscapeUtils.escapeHtml4(printSummaryToBuffer(SQL_PART_LEN + 20).toString()));

        write(w, "</pre>");
        write(w, "<br /> <br />");

        for (QueryStat qs : getQueryStats()) {
            write(w, "<br />");
            write(w, "UID: <b>" + uidToStr(qs.getSqlUid()) + "</b>");
            write(w, "<br/>");
            write(w, "<pre>");
            write(w, StringEscapeUtils.escapeHtml4(qs.getSql()));
            write(w, "</pre>");
            write(w, "<br />");
        }

        write(w, "</html>");
    }

    /**
     * Any IOException is wrapped in the unchecked HyperonRuntimeException, so the HTML writer
     * above needs no try blocks.
     */
    private void write(Writer writer, String str) {
        try {
            writer.write(str);
        } catch (IOException e) {
            throw new HyperonRuntimeException("writing to stream failed", e);
        }
    }

    private void addLine(StringBuilder sb, String line) {
        sb.append(line).append(NL);
    }

    private StringBuilder append(StringBuilder sb, String text) {
        return sb.append(text);
    }

    private void newline(StringBuilder sb) {
        sb.append(NL);
    }

    public static void logEachStatement(boolean each) {
        getSingleton().setLogEachSql(each);
    }

    private String lpad(String text, int size) {
        return StringUtils.leftPad(text, size);
    }

    private String lpad(Object obj, int size) {
        return lpad(String.valueOf(obj), size);
    }

    private String rpad(String text, int size) {
        return StringUtils.rightPad(text, size);
    }

    /**
     * Zero-pads the uid to four digits, so uid 7 becomes 0007; uids of 10000 and above keep all
     * their digits.
     */
    private String uidToStr(int uid) {
        return StringUtils.leftPad(String.valueOf(uid), 4, '0');
    }

    public void setLogEachSql(boolean logEachSql) {
        this.logEachSql = logEachSql;
    }
}
