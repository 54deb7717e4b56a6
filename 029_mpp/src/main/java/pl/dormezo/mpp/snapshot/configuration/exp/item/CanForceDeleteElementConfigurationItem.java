package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.Set;

import javax.validation.constraints.NotNull;

import com.google.common.collect.Sets;

import lombok.Value;

import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Whether elements missing from the snapshot are deleted even when a work session or another
 * element still uses them.
 */
@Value
public class CanForceDeleteElementConfigurationItem implements SingleConfigurationItem<SnapshotElement> {

    private static final Set<SnapshotElement> APPLIES_TO = Sets.immutableEnumSet(SnapshotElement.FUNCTION, SnapshotElement.PARAM);

    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @Override
    public boolean applicableTo(SnapshotElement snapshotElement) {
        return appliesTo(snapshotElement);
    }

    @NotNull
    boolean forceDelete;
}
