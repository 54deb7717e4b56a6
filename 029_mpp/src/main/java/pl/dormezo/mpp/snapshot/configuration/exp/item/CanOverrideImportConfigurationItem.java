/*
 * Configuration item carrying one override-if-exists flag, valid only for tag and profile
 * elements; applicableTo delegates to the static appliesTo.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.EnumSet;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Value;
import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

@Value
public class CanOverrideImportConfigurationItem implements SingleConfigurationItem<SnapshotElement> {

    @NotNull
    boolean overrideIfExists;

    private static final Set<SnapshotElement> APPLIES_TO = EnumSet.of(SnapshotElement.TAG, SnapshotElement.PROFILE);

    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @Override
    public boolean applicableTo(SnapshotElement configuredElement) {
        return appliesTo(configuredElement);
    }

}
