/*
 * Configuration item carrying one delete flag, valid only for function, parameter and domain
 * elements; the instance check applicableTo delegates to the static appliesTo, so callers can test
 * an element without an instance.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import com.google.common.collect.Sets;

import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Value;
import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

@Value
public class CanDeleteElementsConfigurationItem implements SingleConfigurationItem<SnapshotElement> {

    /**
     * The Guava immutable enum set fixes membership, so any other element, such as TAG, yields
     * false.
     */
    private static final Set<SnapshotElement> APPLIES_TO = Sets.immutableEnumSet(SnapshotElement.FUNCTION, SnapshotElement.PARAM, SnapshotElement.DOMAIN);

    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @Override
    public boolean applicableTo(SnapshotElement snapshotElement) {
        return appliesTo(snapshotElement);
    }

    @NotNull
    boolean shouldDelete;

}
