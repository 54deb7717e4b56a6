/*
 * Callback receiving each simulation event sent to registered listeners.
 */
package pl.dormezo.hyperon.mp.simulation.event;

@FunctionalInterface
public interface SimulationListener {
    void onEvent(SimulationEvent event);
}
