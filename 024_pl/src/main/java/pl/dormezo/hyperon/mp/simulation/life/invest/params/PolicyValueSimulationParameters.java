/*
 * Gathers the inputs of one policy value simulation through chained with* setters, plus a static
 * factory that just calls the constructor. The algorithm to run is named either by a parameter
 * name, which defaults to "simulation.life.algorithm.standard", or by a function name. The two
 * setters for the function name treat the parameter name differently. The suspense account list is
 * created once in the constructor and only appended to. The context elements map is copied on read
 * but stored by reference on write.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

public class PolicyValueSimulationParameters {

    private String simulationCode;

    /**
     * The int fields stay 0 until their with* setter is called.
     */
    private int insuranceTermInMonths;
    private int insuredAgeAtEntry;
    private BigDecimal sumAssured;

    private String productCode;
    private SimulationVariant simulationVariant;

    private int insuredCount;

    /**
     * setAlgorithmFunctionName clears this default but withAlgorithmFunctionName does not, so
     * after the latter both names can be set.
     */
    private String algorithmParameterName = "simulation.life.algorithm.standard";

    private List<SuspenseAccountDefinition> suspenseAccountDefinitions;

    private String fundsParams;

    /**
     * The map is created up front so that addContextElement and getContextElements work without
     * withContextElements being called.
     */
    private Map<String, String> contextElements = new HashMap<>();
    private String algorithmFunctionName = null;
    private String preProcessFunctionName = null;

    private HyperonContext context;

    /**
     * The value stays NO_CONTROL unless withCapitalControl replaces it.
     */
    private CapitalControl capitalControl = CapitalControl.NO_CONTROL;

    /**
     * Constructor initializing not initialized {@link List} of {@link SuspenseAccountDefinition}s.
     */
    public PolicyValueSimulationParameters() {
        this.suspenseAccountDefinitions = new ArrayList<>();
    }

    public Map<String, String> getContextElements() {
        // Returns a copy, so edits to the result never reach this object; it throws
        // NullPointerException if withContextElements set the map to null.
        return new HashMap<>(contextElements);
    }

    /**
     * Setting the function name through this method nulls the parameter name, leaving only the
     * function name.
     */
    public void setAlgorithmFunctionName(String algorithmFunctionName) {
        this.algorithmFunctionName = algorithmFunctionName;
        this.algorithmParameterName = null;
    }

    public void addContextElement(String key, String value) {
        // The map is null only after withContextElements(null); in that case a fresh map replaces
        // it before the put.
        if (contextElements == null) {
            contextElements = new HashMap<>();
        }
        contextElements.put(key, value);
    }

    public void addSuspenseAccountDefinition(SuspenseAccountDefinition suspenseAccountDefinition) {
        if (suspenseAccountDefinitions == null) {
            suspenseAccountDefinitions = new ArrayList<>();
        }
        suspenseAccountDefinitions.add(suspenseAccountDefinition);
    }

    public static PolicyValueSimulationParameters newSimulationParameters() {
        return new PolicyValueSimulationParameters();
    }

    public PolicyValueSimulationParameters withInsuranceTermInMonths(int months) {
        insuranceTermInMonths = months;
        return this;
    }

    public PolicyValueSimulationParameters withInsuredCount(int insuredCount) {
        this.insuredCount = insuredCount;
        return this;
    }

    public PolicyValueSimulationParameters withProductCode(String productCode) {
        this.productCode = productCode;
        return this;
    }

    public PolicyValueSimulationParameters withSimulationCode(String simulationCode) {
        this.simulationCode = simulationCode;
        return this;
    }

    public PolicyValueSimulationParameters withSimulationVariant(SimulationVariant simulationVariant) {
        this.simulationVariant = simulationVariant;
        return this;
    }

    public PolicyValueSimulationParameters withSumAssured(BigDecimal sumAssured) {
        this.sumAssured = sumAssured;
        return this;
    }

    public PolicyValueSimulationParameters withInsuredAgeAtEntry(int innsuretAgeAtEntry) {
        insuredAgeAtEntry = innsuretAgeAtEntry;
        return this;
    }

    /**
     * Appends to the list created in the constructor.
     */
    public PolicyValueSimulationParameters withSuspenseAcountDefinition(SuspenseAccountDefinition suspenseAccountDefinition) {
        suspenseAccountDefinitions.add(suspenseAccountDefinition);
        return this;
    }

    /**
     * addAll appends to any existing entries rather than replacing them, so passing the same list
     * twice duplicates its accounts; a null argument throws NullPointerException.
     */
    public PolicyValueSimulationParameters withSuspenseAcountDefinitions(List<SuspenseAccountDefinition> suspenseAccountDefinitions) {
        this.suspenseAccountDefinitions.addAll(suspenseAccountDefinitions);
        return this;
    }

    public PolicyValueSimulationParameters withAlgorithmParameterName(String algorithmParameterName) {
        this.algorithmParameterName = algorithmParameterName;
        return this;
    }

    public PolicyValueSimulationParameters withFundsParameterName(String fundsParameterName) {
        this.fundsParams = fundsParameterName;
        return this;
    }

    public PolicyValueSimulationParameters withContextElements(Map<String, String> contextElements) {
        // The caller's map itself is stored, not a copy: later changes the caller makes are seen
        // here, and addContextElement writes into the caller's map.
        this.contextElements = contextElements;
        return this;
    }

    /**
     * Unlike setAlgorithmFunctionName, this leaves algorithmParameterName as it was.
     */
    public PolicyValueSimulationParameters withAlgorithmFunctionName(String algorithmFunction) {
        this.algorithmFunctionName = algorithmFunction;
        return this;
    }

    public PolicyValueSimulationParameters withPreProcessFunctionName(String preProcessFunction) {
        this.preProcessFunctionName = preProcessFunction;
        return this;
    }

    public PolicyValueSimulationParameters withContext(HyperonContext context) {
        this.context = context;
        return this;
    }

    public PolicyValueSimulationParameters withCapitalControl(CapitalControl capitalControl) {
        this.capitalControl = capitalControl;
        return this;
    }


    public String getSimulationCode() {
        return simulationCode;
    }

    public int getInsuranceTermInMonths() {
        return insuranceTermInMonths;
    }

    public int getInsuredAgeAtEntry() {
        return insuredAgeAtEntry;
    }

    public BigDecimal getSumAssured() {
        return sumAssured;
    }

    public String getProductCode() {
        return productCode;
    }

    public SimulationVariant getSimulationVariant() {
        return simulationVariant;
    }

    public int getInsuredCount() {
        return insuredCount;
    }

    public String getAlgorithmParameterName() {
        return algorithmParameterName;
    }

    /**
     * Returns the live list, so changes made by the caller alter these parameters.
     */
    public List<SuspenseAccountDefinition> getSuspenseAccountDefinitions() {
        return suspenseAccountDefinitions;
    }

    public String getFundsParams() {
        return fundsParams;
    }

    public String getAlgorithmFunctionName() {
        return algorithmFunctionName;
    }

    public String getPreProcessFunctionName() {
        return preProcessFunctionName;
    }

    public HyperonContext getContext() {
        return context;
    }

    public CapitalControl getCapitalControl() {
        return capitalControl;
    }
}
