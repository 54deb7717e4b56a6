package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The files of a superpack: the definition of its steps (pack.xml), its properties
 * (properties.xml, only when the pack has properties) and the data files its steps load. Given a
 * pack zip, the zip is unpacked on first use into a directory of the same name beside it; given a
 * pack.xml, the files are read from the directory it is in.
 */
public class SuperpackFile {

    public static final String PROCESS_FILE = "pack.xml";
    public static final String PROPERTIES_FILE = "properties.xml";
    private static final String ZIP_SUFFIX = ".zip";

    private final Path path;
    private final boolean zip;
    private Path directory;

    public SuperpackFile(String path) {
        this.path = Paths.get(path).toAbsolutePath().normalize();
        this.zip = path.toLowerCase(Locale.ROOT).endsWith(ZIP_SUFFIX);
        if (!zip) {
            this.directory = this.path.getParent();
        }
    }

    public String getProcessFile() {
        return zip ? getDirectory().resolve(PROCESS_FILE).toString() : path.toString();
    }

    public String getPropertiesFile() {
        return getDirectory().resolve(PROPERTIES_FILE).toString();
    }

    public boolean isPropertiesToDefine() {
        return Files.isRegularFile(Paths.get(getPropertiesFile()));
    }

    /**
     * A data file of the pack; a name that would lead out of the pack's directory is refused.
     */
    public Path getDataFile(String fileName) {
        Path base = getDirectory();
        Path file = base.resolve(fileName).normalize();
        if (!file.startsWith(base)) {
            throw new IllegalArgumentException("file outside the superpack: " + fileName);
        }
        return file;
    }

    public synchronized Path getDirectory() {
        if (directory == null) {
            String name = path.getFileName().toString();
            Path target = path.resolveSibling(name.substring(0, name.length() - ZIP_SUFFIX.length()));
            unpack(target);
            directory = target;
        }
        return directory;
    }

    private void unpack(Path target) {
        try (InputStream in = Files.newInputStream(path); ZipInputStream zipIn = new ZipInputStream(in)) {
            Files.createDirectories(target);
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                Path entryPath = target.resolve(entry.getName()).normalize();
                if (!entryPath.startsWith(target)) {
                    throw new IOException("superpack entry outside the superpack: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(entryPath);
                } else {
                    Files.createDirectories(entryPath.getParent());
                    Files.copy(zipIn, entryPath, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                zipIn.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot unpack superpack " + path, e);
        }
    }

    @Override
    public String toString() {
        return "SuperpackFile{" + path + '}';
    }
}
