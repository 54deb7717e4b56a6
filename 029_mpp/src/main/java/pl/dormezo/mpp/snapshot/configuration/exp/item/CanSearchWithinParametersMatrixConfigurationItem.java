/*
 * Configuration item carrying one search-within flag, valid only for function and parameter
 * elements; applicableTo delegates to the static appliesTo, so elements can be checked without an
 * instance.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import com.google.common.collect.Sets;

import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Value;
import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

@Value
public class CanSearchWithinParametersMatrixConfigurationItem implements SingleConfigurationItem<SnapshotElement>{

    /**
     * Domains, tags and profiles fall outside this set, so appliesTo returns false for them.
     */
    private static final Set<SnapshotElement> APPLIES_TO = Sets.immutableEnumSet(SnapshotElement.FUNCTION, SnapshotElement.PARAM);

    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @Override
    public boolean applicableTo(SnapshotElement snapshotElement) {
       return appliesTo(snapshotElement);
    }

    @NotNull
    boolean searchWithin;

}
