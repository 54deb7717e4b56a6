/*
 * Pairs a fixed set of simulation parameters with the sample produced from them, which is filled
 * in later.
 */
package pl.dormezo.hyperon.mp.simulation;

public class SimulationInstance<S, P> {

    private P parameters;

    /**
     * Null until setProcessedSample is called.
     */
    private S processedSample;

    public SimulationInstance(P parameters) {
        this.parameters = parameters;
    }

    public P getParameters() {
        return parameters;
    }

    public S getProcessedSample() {
        return processedSample;
    }

    public void setProcessedSample(S processedSample) {
        this.processedSample = processedSample;
    }
}
