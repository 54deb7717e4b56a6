/*
 * Filter item holding the profile codes chosen for export, applicable to profiles, functions,
 * parameters and domains. The constructor copies the given codes into an internal set, and
 * getProfilesToExport hands out a read-only view of that set.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.ToString;
import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.snapshot.SnapshotElement;

@ToString
public class ProfileFilter implements SingleConfigurationItem<SnapshotElement> {

    private static final Set<SnapshotElement> APPLIES_TO_SET = Collections.unmodifiableSet(EnumSet.of(
            SnapshotElement.PROFILE,
            SnapshotElement.FUNCTION,
            SnapshotElement.PARAM,
            SnapshotElement.DOMAIN
    ));


    /**
     * Owned by this instance and filled only by the constructor, so it is never null.
     */
    @NotNull
    private final Set<String> selectedProfileCodes = new HashSet<>();


    public ProfileFilter(@NotNull Set<String> profileCodes) {
        // Copies rather than keeps the caller's set, so later changes to the argument are not
        // seen; a null argument makes addAll throw NullPointerException.
        this.selectedProfileCodes.addAll(profileCodes);
    }

    @NotNull
    public Set<String> getProfilesToExport() {
        // A view, not a copy: it rejects writes but reflects the internal set.
        return Collections.unmodifiableSet(selectedProfileCodes);
    }

    @Override
    @NotNull
    public boolean applicableTo(SnapshotElement snapshotElement) {
        return APPLIES_TO_SET.contains(snapshotElement);
    }

}
