package pl.dormezo.mpp.imports;

/**
 * Progress listener for work that runs with nobody watching: progress is dropped.
 */
public class FakeProgressListener implements ProgressListener {

    @Override
    public void nextFile(String filename, int totalFiles) {
        // nobody shows the progress
    }

    @Override
    public void nextFile(String filename) {
        // nobody shows the progress
    }
}
