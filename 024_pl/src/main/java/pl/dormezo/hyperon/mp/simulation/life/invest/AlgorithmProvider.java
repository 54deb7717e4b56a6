/*
 * Loads an ordered list of calculation steps from an engine parameter table and runs each step as
 * a named engine function against a simulation context. findAlgorithm takes the engine registered
 * for the simulation, builds one AlgorithmStep per table row and sorts the steps by stepOrder. A
 * missing or empty parameter becomes HyperonNoAlgorithmDefinition. Callers then run executeStep on
 * each step in list order, and each step sets the context's current phase before its function is
 * called.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.context.DefaultContext;
import org.tordetra.engine.core.output.ParamValue;

import lombok.Data;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;

public class AlgorithmProvider {

    private static final Logger log = LoggerFactory.getLogger(AlgorithmProvider.class);

    private static final String ORDER_COL = "stepOrder";
    private static final String STEP_NAME_COL = "stepName";
    private static final String STEP_FUNCTION_COL = "stepFunction";
    private static final String STEP_CHARGE_PHASE = "stepChargePhase";


    public List<AlgorithmStep> findAlgorithm(String parameterName, String simulationId) {
        return findSteps(parameterName, simulationId);

    }

    private List<AlgorithmStep> findSteps(String parameterName, String simulationId) {
        HyperonEngine mpEngine = SimulationMpEngineProvider.getEngineForSimulation(simulationId);
        try {
            // The algorithm table is read with an empty context, so no simulation values take part
            // in choosing the rows.
            ParamValue pv = mpEngine.get(parameterName, new DefaultContext());
            // A null result or one with zero rows is treated the same way as a missing parameter.
            if (pv != null && pv.size() > 0) {
                return extractStepsInProperOrder(pv);
            } else {
                throw new HyperonNoAlgorithmDefinition(String.format("No parameter %s with algorithm definition", parameterName));
            }
        } catch (ParameterValueNotFoundException e) {
            // The cause is logged and then rethrown as the domain exception, so callers see one
            // exception type for both absence cases.
            log.error("", e);
            throw new HyperonNoAlgorithmDefinition(String.format("No parameter %s with algorithm definition", parameterName));
        }
    }

    private List<AlgorithmStep> extractStepsInProperOrder(ParamValue pv) {
        List<AlgorithmStep> steps = new ArrayList<>();
        for (int i = 0; i < pv.size(); i++) {
            // stepOrder is read as a Long and narrowed to int. The name, function and charge-phase
            // columns are read as strings and may be null.
            steps.add(new AlgorithmStep(pv.get(i, ORDER_COL, Long.class).intValue(), pv.get(i, STEP_NAME_COL, String.class),
                    pv.get(i, STEP_FUNCTION_COL, String.class), pv.get(i, STEP_CHARGE_PHASE, String.class)));
        }
        // Collections.sort is stable, so rows that share an order value keep their table order.
        Collections.sort(steps);
        return steps;
    }


    @Data
    public final class AlgorithmStep implements Comparable<AlgorithmStep> {

        private final Integer order;

        private final String stepName;

        private final String stepFunction;

        private final String chargePhase;

        public void executeStep(SimulationLifeContext context) {
            executeRhinoStep(context, stepFunction);
        }

        @Override
        public int compareTo(AlgorithmStep o) {
            return this.order.compareTo(o.order);
        }


        private void executeRhinoStep(SimulationLifeContext context, String functionName) {
            // A blank function name turns the step into a no-op that also leaves the current phase
            // unchanged.
            if (!StringUtils.isBlank(functionName)) {
                HyperonEngine mpEngine = SimulationMpEngineProvider.getEngineForSimulation(context.getSimulationId());
                // The phase is set before the call so the function can read it. A null charge
                // phase is stored as an empty string.
                context.setCurrentPhase(chargePhase == null ? "" : chargePhase);
                try {
                    mpEngine.call(functionName, context);
                } catch (Exception e) {
                    // The exception is logged with the function name, then propagates unchanged to
                    // the caller.
                    log.error("function name " + functionName, e);
                    throw e;
                }
            }
        }

    }
}
