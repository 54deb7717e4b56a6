package pl.dormezo.mpp.imports;

import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Told as a snapshot import moves from one kind of element to the next.
 */
public interface SnapshotProgressListener {

    /**
     * The import of the given element starts; current counts from 1 up to total.
     */
    void nextElement(SnapshotElement element, int current, int total);
}
