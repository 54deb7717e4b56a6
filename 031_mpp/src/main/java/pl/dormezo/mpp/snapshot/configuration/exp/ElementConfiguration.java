package pl.dormezo.mpp.snapshot.configuration.exp;

import pl.dormezo.hyperon.common.utils.configuration.BasicConfigurationContainer;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * The configuration items (filters and options) set for exporting or importing one kind of
 * snapshot element.
 */
public class ElementConfiguration extends BasicConfigurationContainer<SnapshotElement> {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{items=" + items + '}';
    }
}
