/*
 * Keeps a static, concurrent map from simulation id to engine so that code holding only a
 * simulation id, such as the simulator and the charge collector, can find the engine to call. The
 * factory puts an entry when it creates a simulation, and the simulator removes it when the run
 * finishes; lookups for an unknown or removed id return null.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;

/**
 * Provides mpEngine for creation context<br/><br/>
 * 
 */
public class SimulationMpEngineProvider {

    private static final Logger log = LoggerFactory.getLogger(SimulationMpEngineProvider.class);

    /**
     * ConcurrentHashMap rejects null keys and values, so registering with a null id or a null
     * engine throws NullPointerException.
     */
    private static Map<String, HyperonEngine> mpEngines =
            new ConcurrentHashMap<String, HyperonEngine>();

    /**
     * Throws so the class is never instantiated, even by reflection; all members are static.
     */
    private SimulationMpEngineProvider() {
        throw new UnsupportedOperationException();
    }

    public static void registerEngineForSimulation(String simulationId,
            HyperonEngine mpEngine) {
        log.debug("enter registerEngineForSimulation({},{})", simulationId, mpEngine);
        mpEngines.put(simulationId, mpEngine);
    }

    public static HyperonEngine getEngineForSimulation(String simulationId) {
        log.trace("enter getEngineForSimulation({}), current mpEngines size {}", simulationId,
                mpEngines.size());
        return mpEngines.get(simulationId);
    }

    public static void unregisteEngineForSimulation(String simulationId) {
        log.debug("enter unregisteEngineForSimulation({}), current mpEngines size {}", simulationId,
                mpEngines.size());
        mpEngines.remove(simulationId);
        log.trace("leaving unregisteEngineForSimulation({}), current mpEngines size {}", simulationId,
                mpEngines.size());
    }
}
