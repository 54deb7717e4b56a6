package pl.dormezo.mpp.snapshot;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The directory snapshot exports and imports work in: the "mpp" folder under the system's
 * temporary directory (java.io.tmpdir).
 */
public final class TmpDirResolver {

    public static final Path TMP_DIR = Paths.get(System.getProperty("java.io.tmpdir"), "mpp");

    private TmpDirResolver() {
    }
}
