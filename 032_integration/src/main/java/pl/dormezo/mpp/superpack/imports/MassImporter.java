package pl.dormezo.mpp.superpack.imports;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * An importer of many files that a superpack step or an import window runs and follows: overall
 * progress goes to the progress listener, progress within a file to the detail listener when the
 * importer reports it.
 */
public interface MassImporter extends Runnable {

    void setProgressListener(ProgressListener progressListener);

    boolean isDetailProgressActive();

    void setDetailProgressListener(IntegerProgressListener progressListener);

    /**
     * Whether the results of each file are shown once the import ends.
     */
    boolean showFinishResults();

    /**
     * Message key of the header of the column that names the imported entries.
     */
    String getObjectHeader();

    void interrupt();
}
