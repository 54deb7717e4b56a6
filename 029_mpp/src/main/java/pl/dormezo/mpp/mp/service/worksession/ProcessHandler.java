package pl.dormezo.mpp.mp.service.worksession;

/**
 * Runs a process once a decision is made: true runs it, false drops it.
 */
@FunctionalInterface
public interface ProcessHandler {

    void handleProcess(boolean process);
}
