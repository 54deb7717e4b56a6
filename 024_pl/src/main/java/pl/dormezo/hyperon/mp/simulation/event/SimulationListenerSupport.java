/*
 * Sends an event to each registered listener in registration order, looping over a copy so that
 * registering or unregistering during dispatch does not disturb the loop.
 */
package pl.dormezo.hyperon.mp.simulation.event;

public class SimulationListenerSupport extends ListenerSupport<SimulationListener> {

    public void dispatchEvent(SimulationEvent event) {
        for (SimulationListener listener : getListeners()) {
            dispatchEvent(event,listener);
        }
    }

    protected void dispatchEvent(SimulationEvent event, SimulationListener listener) {
        listener.onEvent(event);
    }
}
