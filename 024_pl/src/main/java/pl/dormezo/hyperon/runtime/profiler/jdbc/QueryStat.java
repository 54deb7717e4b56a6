/*
 * Accumulates the execution count and summed time for one SQL uid. Lombok generates the getters,
 * and equality uses only uid and count.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(of = {"sqlUid", "count"})
public class QueryStat implements Comparable<QueryStat> {

    private String sql;

    private int sqlUid;

    private int count;

    private long totalTime;


    public QueryStat(String sql, int sqlUid) {
        this.sql = sql;
        this.sqlUid = sqlUid;
    }

    public void addMeasure(long time) {
        count++;
        totalTime += time;
    }

    public String getSqlTrim() {
        return sql.trim();
    }

    // With count 0, this computes 0.0/0 and gives NaN; a stat created by sqlExecuted always has a
    // count of at least 1.
    public double getAvg() {
        return (double) totalTime / count;
    }

    @Override
    public String toString() {
        return "QueryAggregate["
                + "sqlUid=" + sqlUid
                + ", count=" + count
                + ", time=" + totalTime
                + String.format(", avg=%.2f", (double) totalTime / count)
                + ']';
    }

    // The arguments are swapped to give descending total-time order, so the most expensive query
    // sorts first.
    @Override
    public int compareTo(QueryStat o) {
        return Long.compare(o.totalTime, totalTime);
    }
}
