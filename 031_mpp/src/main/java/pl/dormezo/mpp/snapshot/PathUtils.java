package pl.dormezo.mpp.snapshot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Creates the directories and files of a snapshot being written. Existing ones are kept, so the
 * writers may ask for the same path more than once.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * Resolves the child directory under parent and creates it, with any missing parents.
     */
    public static Path createPath(Path parent, String child) throws IOException {
        return createPath(parent.resolve(child));
    }

    public static Path createPath(Path parent, Path child) throws IOException {
        return createPath(parent.resolve(child));
    }

    public static Path createPath(Path path) throws IOException {
        return Files.createDirectories(path);
    }

    /**
     * Resolves the file under directory and creates it (and the directory) when missing.
     */
    public static Path createFile(Path directory, String fileName) throws IOException {
        return createFile(directory.resolve(fileName));
    }

    public static Path createFile(Path file) throws IOException {
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        if (!Files.exists(file)) {
            Files.createFile(file);
        }
        return file;
    }
}
