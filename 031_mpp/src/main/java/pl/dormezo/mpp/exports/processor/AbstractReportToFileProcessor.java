package pl.dormezo.mpp.exports.processor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import pl.dormezo.mpp.exports.AbstractExcelExporter;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.superpack.export.ReportToFileProcessor;

/**
 * Base of the processors that write an export with an Excel exporter; a processor knows its own
 * profile, so the profile given by the caller is not used.
 */
public abstract class AbstractReportToFileProcessor implements ReportToFileProcessor {

    protected AbstractExcelExporter exporter;

    public abstract List<String> createReportAsFile(String tempFilesPath, ProgressListener progressListener)
            throws IOException, InterruptedException;

    /**
     * The number of progress positions the export reports.
     */
    public abstract int howManyPositions();

    @Override
    public List<String> createReportAsFile(String tempFilesPath, ProgressListener progressListener, String currentProfileCode) {
        try {
            return createReportAsFile(tempFilesPath, progressListener);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("export interrupted", e);
        }
    }

    @Override
    public void setCancelled() {
        if (exporter != null) {
            exporter.cancel();
        }
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public boolean isMultiProgress() {
        return howManyPositions() > 1;
    }
}
