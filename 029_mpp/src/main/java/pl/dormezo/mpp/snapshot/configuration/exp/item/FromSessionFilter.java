/*
 * An immutable export filter holding one flag, applicable only to FUNCTION and PARAM elements; the
 * static appliesTo checks the kind without an instance, and the interface method applicableTo
 * delegates to it.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.Set;

import javax.validation.constraints.NotNull;

import com.google.common.collect.Sets;

import lombok.Value;

import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Whether only the elements changed in the exporting user's active work session are exported.
 */
@Value
public class FromSessionFilter implements SingleConfigurationItem<SnapshotElement> {

    /**
     * Guava's immutable enum set, so the two applicable kinds can't be changed at runtime.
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
    boolean onlyFromActiveSession;
}
