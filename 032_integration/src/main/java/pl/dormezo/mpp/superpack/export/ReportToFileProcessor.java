package pl.dormezo.mpp.superpack.export;

import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;

/**
 * Writes the files of an export into a directory and names them, so an exporter can pack them.
 */
public interface ReportToFileProcessor {

    /**
     * Writes the files into tempFilesPath and returns their names, relative to it.
     */
    List<String> createReportAsFile(String tempFilesPath, ProgressListener progressListener, String currentProfileCode);

    /**
     * Asks a running export to stop.
     */
    void setCancelled();

    /**
     * The name of the single file the processor writes, or null when it writes several.
     */
    String getFileName();

    /**
     * The number of progress positions the export reports.
     */
    int howManyPositions();

    /**
     * Whether the export reports progress over several positions.
     */
    boolean isMultiProgress();
}
