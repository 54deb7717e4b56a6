package pl.dormezo.mpp.snapshot.job;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Base of the converters between snapshot files and snapshot models; the parser decides the file
 * format.
 */
public abstract class SnapshotModelConverter {

    protected final SnapshotFileParser parser;

    protected SnapshotModelConverter(SnapshotFileParser parser) {
        this.parser = parser;
    }

    public void write(Path file, Object model) throws IOException {
        parser.write(file, model);
    }
}
