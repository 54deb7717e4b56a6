/*
 * Carries the function profiler's invocation and loading statistic lists in final fields, with
 * Lombok getters and constructor.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import io.oblevik.runtime.profiler.ProfilerStat;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class FunctionStatsResponse {

    private final List<ProfilerStat> invokeStats;
    private final List<ProfilerStat> loadStats;

}
