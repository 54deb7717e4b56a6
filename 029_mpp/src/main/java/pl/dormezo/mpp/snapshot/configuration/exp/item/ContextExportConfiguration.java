/*
 * An immutable export option holding one flag, applicable only to PROFILE elements; Lombok's
 * @Value makes the field private and final and generates the constructor, getter, equals, hashCode
 * and toString.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.EnumSet;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Value;

import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Whether a profile is exported with its context (sandbox) definition.
 */
@Value
public class ContextExportConfiguration implements SingleConfigurationItem<SnapshotElement> {

    private static final Set<SnapshotElement> APPLIES_TO = EnumSet.of(SnapshotElement.PROFILE);

    /**
     * Static so a caller can test an element kind without building an instance; applicableTo
     * delegates here.
     */
    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @Override
    public boolean applicableTo(SnapshotElement snapshotElement) {
        return appliesTo(snapshotElement);
    }

    @NotNull
    boolean withContext;
}
