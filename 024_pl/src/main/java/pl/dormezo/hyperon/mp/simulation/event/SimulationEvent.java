package pl.dormezo.hyperon.mp.simulation.event;

import java.util.EventObject;

/**
 * An event of a simulation, named by what happened (e.g. "SAMPLE_PROCESSED"); the source is the
 * simulator.
 */
public class SimulationEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String eventName;

    public SimulationEvent(Object source, String eventName) {
        super(source);
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + eventName + ']';
    }
}
