package pl.dormezo.mpp.utils;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.mpp.exports.MassExporter;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;

/**
 * Writes what its file providers produce into one file of the given type: a zip of all their
 * files, or the single file they wrote.
 */
public class BasicExporter {

    /**
     * The kind of file an export ends in.
     */
    public enum FileType {
        ZIP,
        XML
    }

    private final FileType fileType;
    private final List<ReportToFileProcessor> providers = new ArrayList<>();
    private ProgressListener progressListener;

    public BasicExporter(FileType fileType) {
        this.fileType = fileType;
    }

    public FileType getFileType() {
        return fileType;
    }

    public BasicExporter addFilesProvider(ReportToFileProcessor provider) {
        providers.add(provider);
        return this;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Writes the export as fileName into the directory and returns the path of the written file.
     * The providers are run without a profile, so each uses its own.
     */
    public Path exportToFile(Path fileName, Path directory) {
        Path target = directory.resolve(fileName);
        MassExporter exporter = new MassExporter(fileType);
        if (progressListener != null) {
            exporter.setProgressListener(progressListener);
        }
        providers.forEach(exporter::addExcelToZipProcessor);
        exporter.export(target.toString(), null);
        return target;
    }
}
