package pl.dormezo.hyperon.mp.simulation;

import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;

/**
 * Simulator responsible for running a simulation
 */
public interface Simulator {

    void initialize(Object model);

    void initialize(Object model, String rule);

    /**
     * Accepts any number of listeners, including none.
     */
    void registerListeners(SimulationListener... listeners);

    /**
     * Execute the scenario
     */
    void execute();
}
