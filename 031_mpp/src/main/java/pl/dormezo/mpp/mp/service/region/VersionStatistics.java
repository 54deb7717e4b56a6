/*
 * Immutable holder of a version's domain-element, parameter and function counts; Lombok generates
 * its constructor and getters, and each check compares a count with zero.
 */
package pl.dormezo.mpp.mp.service.region;

import lombok.Value;

@Value
public class VersionStatistics {

    long domainElements;

    long parameters;

    long functions;

    public boolean hasElements() {
        return getTotal() > 0;
    }

    public boolean hasDomainElements() {
        return domainElements > 0;
    }

    public boolean hasParameters() {
        return parameters > 0;
    }

    public boolean hasFunctions() {
        return functions > 0;
    }

    public long getTotal() {
        // Plain sum, e.g. 2, 0, 3 gives 5.
        return domainElements + parameters + functions;
    }
}
