/*
 * A tag filter for FUNCTION and PARAM exports: the constructor copies the given tags into its own
 * HashSet, getTags hands out a read-only view of that set, and isEmpty tells callers when no tag
 * was given.
 */
package pl.dormezo.mpp.snapshot.configuration.exp.item;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotNull;

import com.google.common.collect.Sets;

import lombok.ToString;

import pl.dormezo.hyperon.common.utils.configuration.SingleConfigurationItem;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Exports only elements that carry at least one of the given tags; an empty set lets all elements
 * through.
 */
@ToString
public class ContainsTagsFilter implements SingleConfigurationItem<SnapshotElement> {

    private static final Set<SnapshotElement> APPLIES_TO = Sets.immutableEnumSet(SnapshotElement.FUNCTION, SnapshotElement.PARAM);

    @NotNull
    private final Set<TagDto> tags = new HashSet<>();

    /**
     * Copies rather than keeps the caller's set, so later changes to it never reach the filter; a
     * null argument fails here in addAll.
     */
    public ContainsTagsFilter(@NotNull Set<TagDto> tags) {
        this.tags.addAll(tags);
    }

    public static boolean appliesTo(SnapshotElement snapshotElement) {
        return APPLIES_TO.contains(snapshotElement);
    }

    @Override
    public boolean applicableTo(SnapshotElement snapshotElement) {
        return appliesTo(snapshotElement);
    }

    @NotNull
    public Set<TagDto> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }
}
