package pl.dormezo.mpp.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Working directories for imports and exports.
 */
public final class WorkDirUtils {

    private static final String PREFIX = "mpp-work-";

    private WorkDirUtils() {
    }

    /**
     * Creates a new empty directory in the system's temporary directory and returns its absolute
     * path.
     */
    public static String createNewWorkDirectory() {
        try {
            Path dir = Files.createTempDirectory(PREFIX);
            return dir.toAbsolutePath().toString();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot create a work directory", e);
        }
    }
}
