/*
 * Filter item holding a set of code prefixes, valid only for functions and parameters; Lombok
 * @Value gives it a one-argument constructor and getCodePrefixes, and applicableTo delegates to
 * the static appliesTo.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import com.google.common.collect.Sets;

import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.Value;
import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

@Value
public class StartWithCodeFilter implements SingleConfigurationItem<SnapshotElement> {

    /**
     * Domains, tags and profiles are outside this immutable set, so the filter reports itself
     * inapplicable to them.
     */
    private static final Set<SnapshotElement> APPLIES_TO = Sets.immutableEnumSet(SnapshotElement.FUNCTION, SnapshotElement.PARAM);

    @Override
    public boolean applicableTo(SnapshotElement snapshotElement) {
        return appliesTo(snapshotElement);
    }

    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @NotNull
    Set<String> codePrefixes;

}
