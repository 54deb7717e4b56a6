package pl.dormezo.mpp.integration.service.superpack;

import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;

/**
 * Gives SuperpackProcessor a progress listener for exports with no UI; every callback does
 * nothing.
 */
final class StubExportProcessListener implements ProcessProgressListener {

    public void setSubheadingTotal(int total) {
        // nothing to do
    }

    public void setHeadTotal(int total) {
        // nothing to do
    }

    public void processSubheading(int current, String message) {
        // nothing to do
    }

    public void processIsFinished(String message) {
        // nothing to do
    }

    public void processHeadPosition(int current, String message) {
        // nothing to do
    }
}
