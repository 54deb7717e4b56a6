/*
 * Holds the domain-attribute profiler's invocation and loading statistics in final fields; Lombok
 * generates the getters and an all-arguments constructor.
 */
package pl.dormezo.hyperon.rest.profiler.model;

import io.oblevik.runtime.profiler.attribute.AttributeStat;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DomainAttributeStatsResponse {

    private final List<AttributeStat> invokeStats;
    private final List<AttributeStat> loadStats;

}
