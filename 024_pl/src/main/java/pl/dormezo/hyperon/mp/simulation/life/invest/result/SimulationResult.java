/*
 * Holds the output of a whole run: monthly results in the order they were added, plus the charge
 * phase order, the status and the messages, which are set when the run ends. The status methods
 * delegate to the SimulationStatus, so they need setSimulationStatus to have been called first.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.SimulationStatus;

public class SimulationResult {
    private List<MonthlyResult> monthlyResults;

    private Set<String> chargePhasesInOrder;
    private SimulationStatus simulationStatus;
    /**
     * Starts empty, so isMessagesToShow returns false before any messages are set.
     */
    private List<String> messages = new ArrayList<>();


    public SimulationResult() {
        monthlyResults = new ArrayList<>();
    }

    public void addMonthlyResult(MonthlyResult result) {
        monthlyResults.add(result);
    }

    public void setChargePhasesInOrder(Set<String> chargePhases) {
        this.chargePhasesInOrder = chargePhases;
    }

    /**
     * Reads from the stored status; it throws a NullPointerException if no status has been set
     * yet.
     */
    public boolean isAllPathsVallid() {
        return simulationStatus.isAllPathsValid();
    }

    public Map<String, Set<String>> getMissingPaths() {
        return simulationStatus.getMissingPaths();
    }

    public boolean isAllParametersVallid() {
        return simulationStatus.isAllParametersValid();
    }

    public Set<String> getMissingRequiredParams() {
        return simulationStatus.getMissingRequiredParams();
    }

    public Set<String> getUsedAdditionalPaths() {
        return simulationStatus.getUsedAdditionalPaths();
    }

    public void setSimulationStatus(SimulationStatus simulationStatus) {
        this.simulationStatus = simulationStatus;
    }

    public void setMessages(List<String> messages) {
        // Copies the list, so later changes to the caller's list do not appear here; a null
        // argument throws a NullPointerException.
        this.messages = new ArrayList<>(messages);
    }

    public List<String> getMessages() {
        // Callers get a read-only view, and any attempt to change it throws.
        return Collections.unmodifiableList(messages);
    }

    public boolean isMessagesToShow() {
        return !messages.isEmpty();
    }

    /**
     * Returns the live list, so callers can add to it or change it directly.
     */
    public List<MonthlyResult> getMonthlyResults() {
        return monthlyResults;
    }

    public Set<String> getChargePhasesInOrder() {
        return chargePhasesInOrder;
    }

    public SimulationStatus getSimulationStatus() {
        return simulationStatus;
    }
}
