package pl.dormezo.hyperon.mp.simulation.life.invest;

import pl.dormezo.hyperon.mp.simulation.Simulator;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * factory for simulations<br/>
 * Simulations are created irrespective of each other
 */
public class LifeSimulationFactory {

    private HyperonEngine engine;

    /**
     * Create simulation of Investment Policy Value type
     * 
     *
     * @param parameters
     *            parameters for specific simulation
     * @param listeners
     *            listeners
     * @return new instance of simulation
     */
    public Simulator createSimulation(PolicyValueSimulationParameters parameters,
            SimulationListener ... listeners) {

        // The engine must be set first; it is registered per simulation and the registry map does
        // not accept null values.
        if (engine == null) {
            throw new HyperonRuntimeException("Illegal LifeSimulationFactory usage: no mpEngine found");
        }
        Simulator simulator = new InvestPolicyValueSimulator();
        // Registered before initialize so the pre-process function and algorithm can find the
        // engine by the simulator's id; the cast holds because the instance was just created.
        SimulationMpEngineProvider
                .registerEngineForSimulation(((InvestPolicyValueSimulator) simulator).getSimulationId(),
                        engine);
        simulator.initialize(parameters);
        simulator.registerListeners(listeners);
        return simulator;
    }

    /**
     * Setter for mpEngine
     * 
     * @param engine
     *            mpEngine to set
     */
    public void setEngine(HyperonEngine engine) {
        this.engine = engine;
    }
}
