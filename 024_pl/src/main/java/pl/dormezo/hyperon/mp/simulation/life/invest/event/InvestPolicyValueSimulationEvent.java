package pl.dormezo.hyperon.mp.simulation.life.invest.event;

import pl.dormezo.hyperon.mp.simulation.event.SimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;

/**
 * Simulation loop events
 */
public class InvestPolicyValueSimulationEvent extends SimulationEvent {
	/**
	 * Only the event itself is versioned for serialization; the simulation context is transient
	 * and is not written.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * event: simulation started
	 */
	public static final String EVENT_SIMULATION_STARTED = "SIMULATION_STARTED";

	/**
	 * event: one sampling period simulation processed
	 */
	public static final String EVENT_SAMPLE_PROCESSED = "SAMPLE_PROCESSED";

	/**
	 * event: simulation loop finished
	 */
	public static final String EVENT_SIMULATION_FINISHED = "SIMULATION_FINISHED";

	/**
	 * simulation context
	 */
	private transient InvestPolicyValueSimulationContext simulationContext;

	/**
	 * @param source event source
	 * @param eventName event name
	 */
	InvestPolicyValueSimulationEvent(Object source, String eventName) {
		// Package-private, so code outside this package creates events through newEvent.
		super(source, eventName);
	}

	/**
	 * creates new instance of event <code>InvestPolicyValueSimulationEvent</code>
	 * @param source event source
	 * @param operationName event name
	 * @return new instance of current
	 */
	public static InvestPolicyValueSimulationEvent newEvent(Object source, String operationName) {
		// Any name is accepted, not only the EVENT_ constants above.
		return new InvestPolicyValueSimulationEvent(source, operationName);
	}

	/**
	 * add simulation context to the current event
	 * @param ctx current simulation context
	 * @return current event instance
	 */
	public InvestPolicyValueSimulationEvent withSimulationContext(InvestPolicyValueSimulationContext ctx) {
		// The context is transient, so a deserialized event returns null from
		// getSimulationContext. Returning this lets the call be chained after newEvent.
		this.simulationContext = ctx;
		return this;
	}

	/**
	 * @return simulation context
	 */
	public InvestPolicyValueSimulationContext getSimulationContext() {
		return simulationContext;
	}
}
