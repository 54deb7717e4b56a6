package pl.dormezo.mpp.snapshot.job;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Reads snapshot files into model objects and writes model objects into snapshot files, in one
 * file format.
 */
public interface SnapshotFileParser {

    <T> T createModel(Path file, Class<T> modelClass) throws IOException;

    void write(Path file, Object model) throws IOException;
}
