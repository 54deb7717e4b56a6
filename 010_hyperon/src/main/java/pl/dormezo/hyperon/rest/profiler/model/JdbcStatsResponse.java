/*
 * Pairs the JDBC query statistics with the profiler's separately reported event count, using
 * Lombok getters and constructor.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import io.oblevik.runtime.profiler.jdbc.QueryStat;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class JdbcStatsResponse {

    private final List<QueryStat> stats;
    private final int eventsCount;

}
