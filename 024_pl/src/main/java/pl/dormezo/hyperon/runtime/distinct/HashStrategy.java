/*
 * Computes the bucket hash for parameter entries and value rows; items that count as duplicates
 * must get the same hash.
 */
package pl.dormezo.hyperon.runtime.distinct;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.parameter.ParameterEntry;

public interface HashStrategy {

    int hash(ParameterEntry e);

    int hash(MultiValue mv);
}
