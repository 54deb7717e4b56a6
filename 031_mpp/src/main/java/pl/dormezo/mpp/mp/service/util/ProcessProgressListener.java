package pl.dormezo.mpp.mp.service.util;

/**
 * Listener of a long process: a head (main steps) with subheadings (steps of the current main
 * step), and a finish message.
 */
public interface ProcessProgressListener {

    void setHeadTotal(int total);

    void processHeadPosition(int current, String message);

    void setSubheadingTotal(int total);

    void processSubheading(int current, String message);

    void processIsFinished(String message);
}
