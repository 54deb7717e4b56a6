/*
 * Runs a month-by-month investment policy value simulation. execute() may first replace the
 * parameters with the result of a pre-process engine function, then builds a simulation context
 * and adds suspense accounts from the parameter definitions. It then runs each month index from 0
 * to term-1, using either a step list found by algorithm parameter name or a single engine
 * function named in the parameters. Each month's context is built from the additional context
 * paths left by the previous month, and missing and used paths are copied back after each step or
 * function call. Listeners receive SIMULATION_STARTED, one SAMPLE_PROCESSED per month and
 * SIMULATION_FINISHED; finishing also unregisters this simulator's engine, so initialize and
 * engine registration must happen before execute.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.context.DefaultContext;

import pl.dormezo.hyperon.mp.simulation.Simulator;
import pl.dormezo.hyperon.mp.simulation.event.SimulationEvent;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListenerSupport;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLife;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.hyperon.mp.simulation.samples.RangeBasedSamples;
import pl.dormezo.hyperon.mp.simulation.samples.Samples;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Simulation for Investment Policy Value<br/>
 */
public class InvestPolicyValueSimulator implements Simulator {

    private static final Logger log = LoggerFactory.getLogger(InvestPolicyValueSimulator.class);

    /**
     * Set by initialize and possibly replaced by the pre-process result; execute reads it
     * throughout, so initialize must run first.
     */
    private PolicyValueSimulationParameters parameters;

    private SimulationListenerSupport simulationListenerSupport;

    private AlgorithmProvider algorithmProvider;

    /**
     * Random UUID fixed per instance; it is the key under which SimulationMpEngineProvider holds
     * this simulation's engine, and it is passed to contexts and the algorithm provider.
     */
    private final String simulationId;

    /**
     * Carries the additional context paths from one month into the next month's context; it is
     * empty for the first month of a fresh instance.
     */
    private Map<String, String> previousContextElements = new HashMap<String, String>();

    public InvestPolicyValueSimulator() {
        this.simulationListenerSupport = new SimulationListenerSupport();
        this.simulationId = UUID.randomUUID().toString();
        this.algorithmProvider = new AlgorithmProvider();
    }

    /** {@inheritDoc} */
    @Override
    public void initialize(Object parameters) {
        // Any argument of another type fails the cast with ClassCastException.
        this.parameters = (PolicyValueSimulationParameters) parameters;
    }

    /**
     * The rule is the name of the function that runs the simulation's algorithm.
     */
    @Override
    public void initialize(Object parameters, String rule) {
        initialize(parameters);
        // The rule replaces any function name already in the parameters, but execute uses it only
        // when no algorithm parameter name is set.
        this.parameters.withAlgorithmFunctionName(rule);
    }

    /** {@inheritDoc} */
    @Override
    public void registerListeners(SimulationListener... listeners) {
        // Null or empty varargs register nothing.
        if (listeners != null && listeners.length > 0) {
            this.simulationListenerSupport.registerListeners(Arrays.asList(listeners));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void execute() {
        // Pre-processing runs before the context is built, so any replacement parameters are the
        // ones the context and accounts are created from.
        executePreProcess();
        InvestPolicyValueSimulationContext simulationContext = prepareSimulationInstance();
        initializeSimulation(simulationContext);
        // When validation fails, listeners still get SIMULATION_FINISHED and the engine is
        // unregistered, but no month is processed.
        if (!simulationContext.isAllRequiredParametersValid()) {
            finalizeSimulation(simulationContext);
            return;
        }
        // A non-blank algorithm parameter name takes precedence; only when it is blank is a
        // function name required.
        if (StringUtils.isNotBlank(parameters.getAlgorithmParameterName())) {
            simulationBaseOnParameter(simulationContext);
        } else {
            if (parameters.getAlgorithmFunctionName() == null) {
                // Finalizing before the throw keeps the finish event and engine removal on this
                // failure path too.
                finalizeSimulation(simulationContext);
                throw new HyperonRuntimeException("No algorithm definition provided");
            }
            simulationBaseOnFunction(simulationContext);
        }
    }

    private void executePreProcess() {
        if (StringUtils.isBlank(parameters.getPreProcessFunctionName())) {
            return;
        }
        HyperonEngine mpEngine = SimulationMpEngineProvider.getEngineForSimulation(simulationId);
        Object newParameters = null;
        // Without a context on the parameters an empty DefaultContext is passed; the parameters
        // object itself is always the function's argument.
        if (parameters.getContext() == null) {
            newParameters =
                    mpEngine.call(parameters.getPreProcessFunctionName(), new DefaultContext(), parameters);
        } else {
            newParameters = mpEngine.call(parameters.getPreProcessFunctionName(), parameters.getContext(),
                    parameters);
        }
        // A null result keeps the current parameters; a non-null result of another type fails the
        // cast.
        if (shouldChangeParameters(newParameters)) {
            parameters = (PolicyValueSimulationParameters) newParameters;
        }
    }

    private boolean shouldChangeParameters(Object newParameters) {
        return newParameters != null;
    }

    private void simulationBaseOnFunction(InvestPolicyValueSimulationContext simulationContext) {
        // A null step list tells processMonth to call the algorithm function by name each month.
        processMonth(simulationContext, null);
    }

    private void simulationBaseOnParameter(InvestPolicyValueSimulationContext simulationContext) {
        // Steps are looked up once and reused for every month.
        List<AlgorithmProvider.AlgorithmStep> steps = algorithmProvider.findAlgorithm(parameters.getAlgorithmParameterName(),
                simulationId);
        processMonth(simulationContext, steps);
    }

    private void processMonth(InvestPolicyValueSimulationContext simulationContext,
            List<AlgorithmProvider.AlgorithmStep> steps) {
        // One sample per month index with step 1, e.g. a 36-month term gives months 0 through 35.
        Samples<Integer> monthSamples = prepareSamples();
        try {
            for (int monthSample : monthSamples) {
                simulationContext.setProcessedSample(monthSample);
                // Per-month collected data is cleared before the month's context is created from
                // the simulation context.
                simulationContext.resetMonthCollectedData();
                SimulationLifeContext context =
                        simulationContext.getContext(simulationId, previousContextElements);
                if (steps != null) {
                    executeSampleOperations(steps, simulationContext, context);
                } else {
                    executeRhinoAlgoritm(parameters.getAlgorithmFunctionName(), simulationContext,
                            context);
                }
                // The paths this month's context ends with seed the next month's context.
                previousContextElements = context.getAdditionalContextPaths();
            }
        } finally {
            // Runs even when a month throws, so the engine is unregistered and SIMULATION_FINISHED
            // is dispatched before the exception propagates.
            finalizeSimulation(simulationContext);
        }
    }

    private void executeRhinoAlgoritm(String functionName,
            InvestPolicyValueSimulationContext simulationContext,
            SimulationLifeContext context) {
        try {
            // The engine is found by the context's simulation id, which getContext received from
            // this simulator.
            HyperonEngine mpEngine = SimulationMpEngineProvider
                    .getEngineForSimulation(context.getSimulationId());
            // After the function runs, the accounts in the context's simulation data replace the
            // simulation context's accounts and the context's messages are added.
            mpEngine.call(functionName, context);
            SimulationLife simulationData = context.getSimulationData();
            simulationContext.reloadAccounts(simulationData.getAccounts());
            simulationContext.addMessages(context.getCollectedMessages());
        } catch (Exception e) {
            // Failures are logged and rethrown with the function name in brackets, e.g.
            // "[calcMonth]", which ends the whole run.
            String message = "[" + functionName + "]";
            log.error(message, e);
            throw new HyperonRuntimeException(message, e);
        } finally {
            // Paths are saved even when the function fails, so the failing month's missing and
            // used paths are still recorded.
            saveMissedAndAdditionalPaths(simulationContext, context);
        }
        // Raised only after a successful month.
        riseEvent(InvestPolicyValueSimulationEvent.newEvent(this, "SAMPLE_PROCESSED")
                .withSimulationContext(simulationContext));
    }

    public void setAlgorithmProvider(AlgorithmProvider algorithmProvider) {
        this.algorithmProvider = algorithmProvider;
    }

    public String getSimulationId() {
        return simulationId;
    }

    private void executeSampleOperations(List<AlgorithmProvider.AlgorithmStep> steps,
            InvestPolicyValueSimulationContext simulationContext,
            SimulationLifeContext context) {
        for (AlgorithmProvider.AlgorithmStep algorithmStep : steps) {
            try {
                simulationContext.setActiveStep(algorithmStep);
                algorithmStep.executeStep(context);
                SimulationLife simulationData = context.getSimulationData();
                // Accounts are reloaded into the simulation context after every step, not only at
                // month end.
                simulationContext.reloadAccounts(simulationData.getAccounts());
            } catch (Exception e) {
                // The message names step and function, e.g. "[charges / collect]"; the first
                // failing step stops the remaining steps and the run.
                String message = "[" + algorithmStep.getStepName() + " / "
                        + algorithmStep.getStepFunction() + "]";
                log.error(message, e);
                throw new HyperonRuntimeException(message, e);
            } finally {
                // Runs after every step, including a failing one.
                saveMissedAndAdditionalPaths(simulationContext, context);
            }
        }
        // One SAMPLE_PROCESSED event per month, after all its steps.
        riseEvent(InvestPolicyValueSimulationEvent.newEvent(this, "SAMPLE_PROCESSED")
                .withSimulationContext(simulationContext));
    }

    private void saveMissedAndAdditionalPaths(InvestPolicyValueSimulationContext simulationContext,
            SimulationLifeContext context) {
        // Missing and used additional paths are accumulated in the simulation context, while the
        // charge phase order is overwritten with the context's current value.
        simulationContext.addMissingPaths(context.getAndResetMissingPaths());
        simulationContext.addUsedPaths(context.getAndResetUsedAdditionlPaths());
        simulationContext
                .setSimulationChargePhaseInOrder(context.getSimulationChargePhaseInOrder());
    }

    private Samples<Integer> prepareSamples() {
        return new RangeBasedSamples<Integer>(Integer.class, 0, parameters.getInsuranceTermInMonths()
                - 1, BigDecimal.ONE);
    }

    private InvestPolicyValueSimulationContext prepareSimulationInstance() {
        return new InvestPolicyValueSimulationContext(parameters);
    }

    private void riseEvent(SimulationEvent event) {
        simulationListenerSupport.dispatchEvent(event);
    }

    private void initializeSimulation(InvestPolicyValueSimulationContext simulationContext) {
        // The accounts come from the parameters the context was built with, i.e. the pre-processed
        // ones if pre-processing replaced them.
        PolicyValueSimulationParameters parameter = simulationContext.getParameters();
        for (SuspenseAccountDefinition accountDefinition : parameter
                .getSuspenseAccountDefinitions()) {
            createAndAddSuspenseAccount(simulationContext, accountDefinition);
        }
        // Raised after all accounts are added and before execute checks parameter validity.
        riseEvent(InvestPolicyValueSimulationEvent.newEvent(this, "SIMULATION_STARTED")
                .withSimulationContext(simulationContext));
    }

    private void createAndAddSuspenseAccount(
            InvestPolicyValueSimulationContext simulationInstance,
            SuspenseAccountDefinition accountDefinition) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = new InvestPolicyValueSimulationContext.SuspenseAccount(accountDefinition);
        simulationInstance.addAccount(account);
    }

    private void finalizeSimulation(InvestPolicyValueSimulationContext simulationContext) {
        // After this the engine lookup for this id returns nothing, so the engine is gone once the
        // run ends.
        SimulationMpEngineProvider.unregisteEngineForSimulation(simulationId);
        riseEvent(InvestPolicyValueSimulationEvent.newEvent(this, "SIMULATION_FINISHED")
                .withSimulationContext(simulationContext));
    }



}
