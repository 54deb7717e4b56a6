package pl.dormezo.mpp.imports;

/**
 * Told each time an import or export moves on to the next file or step.
 */
public interface ProgressListener {

    /**
     * Next file of a known number of files.
     */
    void nextFile(String filename, int totalFiles);

    /**
     * Next step, described by a ready message.
     */
    void nextFile(String filename);
}
