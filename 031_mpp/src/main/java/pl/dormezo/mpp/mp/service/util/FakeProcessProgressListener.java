package pl.dormezo.mpp.mp.service.util;

/**
 * A listener for callers that do not follow the progress: it ignores every report.
 */
public class FakeProcessProgressListener implements ProcessProgressListener {

    @Override
    public void setHeadTotal(int total) {
        // nobody follows this process
    }

    @Override
    public void processHeadPosition(int current, String message) {
        // nobody follows this process
    }

    @Override
    public void setSubheadingTotal(int total) {
        // nobody follows this process
    }

    @Override
    public void processSubheading(int current, String message) {
        // nobody follows this process
    }

    @Override
    public void processIsFinished(String message) {
        // nobody follows this process
    }
}
