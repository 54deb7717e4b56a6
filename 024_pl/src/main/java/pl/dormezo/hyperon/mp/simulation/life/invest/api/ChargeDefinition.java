/*
 * Loads charge definitions from a multi-row parameter in the simulation's Hyperon engine, turning
 * each returned row into a holder of code, name, collector function name and the name of the
 * parameter that gives the charge value. The engine is chosen by the context's simulation id, and
 * the same context is passed to the engine as the lookup input.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.mp.simulation.life.invest.SimulationMpEngineProvider;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

public class ChargeDefinition {
    private static final Logger log = LoggerFactory.getLogger(ChargeDefinition.class);
    private String code;
    private String name;
    private String functionName;
    private String chargeValueParameter;

    /**
     * Leaves the collector function name and the charge value parameter null; only the
     * four-argument form sets them.
     */
    public ChargeDefinition(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public ChargeDefinition(String code, String name, String functionName, String chargeValueParameter) {
        this(code, name);
        this.functionName = functionName;
        this.chargeValueParameter = chargeValueParameter;
    }

    /**
     * Returns one definition per row of the named parameter, in row order; a null result or a
     * not-found lookup gives an empty list, never null, and the lookup failure is only logged.
     */
    public static List<ChargeDefinition> findCollectors(String parameterName,
                                                        SimulationLifeContext context) {
        List<ChargeDefinition> result = new ArrayList<>();
        HyperonEngine mpEngine = SimulationMpEngineProvider.getEngineForSimulation(context.getSimulationId());
        try {
            ParamValue pv = mpEngine.get(parameterName, context);

            if (pv != null) {
                for (int i = 0; i < pv.size(); i++) {
                    // The charge.collector column becomes the function name, and each column value
                    // is cast to String.
                    result.add(new ChargeDefinition((String) pv.get(i, "charge.code"),
                            (String) pv.get(i, "charge.name"),
                            (String) pv.get(i, "charge.collector"),
                            (String) pv.get(i, "charge.value.parameter"))
                    );
                }
            }
        } catch (ParameterValueNotFoundException e) {
            log.error("No charge definitions [" + parameterName + "] ", e);
        }

        return result;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getChargeValueParameter() {
        return chargeValueParameter;
    }
}
