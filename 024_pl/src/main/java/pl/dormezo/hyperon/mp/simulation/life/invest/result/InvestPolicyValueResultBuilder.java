/*
 * Turns simulation events into a SimulationResult tree. SIMULATION_STARTED creates a fresh result.
 * Each SAMPLE_PROCESSED builds a MonthlyResult from every suspense account and each of its funds,
 * then appends it to the result. SIMULATION_FINISHED copies the charge phase order, the status and
 * the messages onto the result. The event for the start must arrive first, because the other two
 * handlers write into the result that it creates. The two current fields hold the month and the
 * account being built, so that the nested prepare methods can add to the right parent; both are
 * cleared once their object has been attached.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result;

import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.sum;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.event.SimulationEvent;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.Fund;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.SuspenseAccount;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;

public class InvestPolicyValueResultBuilder implements SimulationListener {
    private SimulationResult result;
    private MonthlyResult currentMonthlyResult;
    private SuspenseAccountResult currentSuspenseResult;

    @Override
    public void onEvent(SimulationEvent e) {
        // The cast means that any event delivered here must be an
        // InvestPolicyValueSimulationEvent, or a ClassCastException is thrown; events with any
        // other name fall through and are ignored.
        final InvestPolicyValueSimulationEvent event = (InvestPolicyValueSimulationEvent) e;
        final String operationName = event.getEventName();

        if ("SIMULATION_STARTED".equals(operationName)) {
            afterSimulationInitialize(event);
        } else if ("SAMPLE_PROCESSED".equals(operationName)) {
            afterSimulateSample(event);
        } else if ("SIMULATION_FINISHED".equals(operationName)) {
            afterSimulationEnd(event);
        }
    }

    /**
     * Sets the run-wide data on the result created at start; without an earlier start event,
     * result is null and this throws.
     */
    private void afterSimulationEnd(InvestPolicyValueSimulationEvent event) {
        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();
        result.setChargePhasesInOrder(simulationContext.getSimulationChargePhaseInOrder());
        result.setSimulationStatus(simulationContext.getSimulationStatus());
        result.setMessages(simulationContext.getMessages());
    }


    /**
     * Each start discards the previous result, so one builder holds only the latest run.
     */
    public void afterSimulationInitialize(InvestPolicyValueSimulationEvent event) {
        result = new SimulationResult();
    }

    public void afterSimulateSample(InvestPolicyValueSimulationEvent event) {
        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();

        // One MonthlyResult is created for each processed sample, numbered by the month the
        // context reports as processed.
        currentMonthlyResult = new MonthlyResult(simulationContext.getProcessedMonth());

        for (SuspenseAccount account : simulationContext.getAccounts()) {
            prepareAccountResult(account);
        }

        result.addMonthlyResult(currentMonthlyResult);

        // Cleared so that no month is left marked as in progress between sample events.
        currentMonthlyResult = null;
    }

    /**
     * Copies the account's own figures first, then its charges and funds, and finally adds the
     * account's amounts into the month's totals.
     */
    private void prepareAccountResult(SuspenseAccount account) {
        currentSuspenseResult = new SuspenseAccountResult(account.getCode());
        currentSuspenseResult.setAmountToInvest(account.getAmountToInvest());
        currentSuspenseResult.setPaidInPremiumAmount(account.getMonthlyPaidInAmount());
        currentSuspenseResult.setTotalPaidInPremiumAmount(account.getTotalPaidInAmount());
        currentSuspenseResult.setSurrenderCharge(account.getSurrenderCharge());
        currentSuspenseResult.setSurrenderValue(account.getSurrenderValue());

        // Sums the charges per phase, in the order in which each phase first appears. For example,
        // charges of 5 in phase X, 3 in Y and 2 in X give {X=7, Y=3}.
        for (CollectedCharge charge : account.getCollectedCharges()) {
            BigDecimal amount = currentSuspenseResult.getChargedAmountPerPhase().get(charge.getPhase());
            if (amount == null) {
                amount = charge.getChargedAmount();
            } else {
                amount = amount.add(charge.getChargedAmount());
            }
            currentSuspenseResult.getChargedAmountPerPhase().put(charge.getPhase(), amount);
        }
        // The individual charges are kept alongside the per-phase sums.
        currentSuspenseResult.addCollectedCharges(account.getCollectedCharges());

        // The funds must be handled while currentSuspenseResult is set, because prepareFundResult
        // adds into it.
        for (Fund fund : account.getFunds()) {
            prepareFundResult(fund);
        }
        // The month's totals grow with each account, so with two accounts paying 100 and 50 in the
        // month, the paid-in amount for the month is 150.
        currentMonthlyResult.setTotalPaidInPremiumAmount(sum(currentMonthlyResult.getTotalPaidInPremiumAmount(), account.getTotalPaidInAmount()));
        currentMonthlyResult.setPaidInPremiumAmount(sum(currentMonthlyResult.getPaidInPremiumAmount(), account.getMonthlyPaidInAmount()));
        currentMonthlyResult.setSurrender(sum(currentMonthlyResult.getSurrender(), account.getSurrenderValue()));

        // Accounts are keyed by their code, so a second account with the same code replaces the
        // first in the month.
        currentMonthlyResult.addSuspenseAccountResult(currentSuspenseResult);
        currentSuspenseResult = null;
    }

    private void prepareFundResult(Fund fund) {
        FundResult fundResult = new FundResult(fund.getCode());
        fundResult.setName(fund.getName());
        fundResult.setInitialUnitCount(fund.getUnitsAtBegining());
        fundResult.setInitialUnitPrice(fund.getUnitPriceAtBegining());

        fundResult.setEffectiveRateReturn(fund.getMonthlyEffectiveRateReturn());
        fundResult.setAmountToInvest(fund.getAmountToInvest());

        fundResult.setFinalUnitCount(fund.getUnits());
        fundResult.setFinalUnitPrice(fund.getUnitPrice());
        fundResult.setFinalCapital(fund.getCapital());

        // Adds on top of the account amount set in prepareAccountResult: an account amount of 100
        // with funds of 40 and 60 ends at 200.
        currentSuspenseResult.setAmountToInvest(sum(currentSuspenseResult.getAmountToInvest(), fund.getAmountToInvest()));
        // Total capital is the sum of the capital of every fund across all accounts for the month.
        currentMonthlyResult.setTotalCapital(sum(currentMonthlyResult.getTotalCapital(), fund.getCapital()));
        currentSuspenseResult.addFundResult(fundResult);
    }

    /**
     * Returns null until a start event has been handled.
     */
    public SimulationResult getSimulationResult() {
        return result;
    }
}
