/*
 * Collects export processors and runs them in turn into one temporary working directory, gathering
 * the relative file names each returns. The results then reach the destination: every gathered
 * file is zipped into it when the file type is ZIP, and otherwise the single file is copied over
 * it. The working directory is deleted in every case, including failed runs.
 */
package pl.dormezo.mpp.exports;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.util.FileSystemUtils;

import pl.dormezo.mpp.imports.FakeProgressListener;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;
import pl.dormezo.mpp.utils.BasicExporter;

/**
 * Runs export processors into a working directory and puts what they wrote at the destination: as
 * one zip for a ZIP export, or the single file written for any other type.
 */
public class MassExporter {

    /**
     * Decides between zipping all files and copying a single one.
     */
    private final BasicExporter.FileType fileType;
    private final List<ReportToFileProcessor> processors = new ArrayList<>();
    private ProgressListener progressListener = new FakeProgressListener();

    public MassExporter(BasicExporter.FileType fileType) {
        this.fileType = fileType;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public MassExporter addExcelToZipProcessor(ReportToFileProcessor processor) {
        processors.add(processor);
        return this;
    }

    public void export(String destination, String profileCode) {
        Path target = Paths.get(destination);
        Path workingDirectory = null;
        try {
            workingDirectory = Files.createTempDirectory("mass-export");
            List<String> files = new ArrayList<>();
            for (ReportToFileProcessor processor : processors) {
                // Each processor gets the directory as a string with a trailing slash and returns
                // names relative to it, which resolve and the zip entry names rely on.
                files.addAll(processor.createReportAsFile(workingDirectory.toString() + "/", progressListener, profileCode));
            }
            // Parent directories of the destination are created as needed; a bare file name has no
            // parent and needs none.
            if (target.getParent() != null) {
                Files.createDirectories(target.getParent());
            }
            if (fileType == BasicExporter.FileType.ZIP) {
                zip(workingDirectory, files, target);
            } else if (files.size() == 1) {
                Files.copy(workingDirectory.resolve(files.get(0)), target, StandardCopyOption.REPLACE_EXISTING);
            } else {
                throw new IllegalStateException(files.size() + " files written for a " + fileType + " export of one file");
            }
        } catch (IOException e) {
            throw new UncheckedIOException("export to " + destination + " failed", e);
        } finally {
            deleteQuietly(workingDirectory);
        }
    }

    /**
     * Writes one entry per gathered name, in gathering order and under the name as given, copying
     * the working file's bytes into it; Files.newOutputStream replaces an existing destination.
     */
    private static void zip(Path directory, List<String> files, Path target) throws IOException {
        try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String file : files) {
                zip.putNextEntry(new ZipEntry(file));
                Files.copy(directory.resolve(file), zip);
                zip.closeEntry();
            }
        }
    }

    /**
     * Deletes the working directory and its contents, ignoring any failure; null means the
     * directory was never created.
     */
    private static void deleteQuietly(Path directory) {
        if (directory == null) {
            return;
        }
        try {
            FileSystemUtils.deleteRecursively(directory);
        } catch (IOException e) {
            // a leftover working directory in the temporary directory does no harm
        }
    }
}
