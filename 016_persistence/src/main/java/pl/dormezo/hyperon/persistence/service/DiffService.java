package pl.dormezo.hyperon.persistence.service;

import pl.dormezo.hyperon.persistence.model.value.Bundle;
import pl.dormezo.hyperon.persistence.sync.BundleSynchronizer;
import pl.dormezo.hyperon.persistence.sync.SyncActions;
import pl.dormezo.hyperon.persistence.sync.diff.BundleDiff;

/**
 * This class is shorthand for synchronizer logic. It converts synchronize actions to diff
 */
public class DiffService {

    /**
     * One synchronizer is shared by all diff calls on this instance.
     */
    private final BundleSynchronizer synchronizer = new BundleSynchronizer();

    /**
     * prev may be null. BundleServiceImpl passes null for a bundle that was never saved.
     */
    public BundleDiff diff(Bundle prev, Bundle next) {
        SyncActions sync = synchronizer.diff(prev, next);
        return new BundleDiff(sync);
    }

}
