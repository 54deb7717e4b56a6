/*
 * Builds a SimulationResult from the monthly events of an investment policy simulation, one annual
 * result per simulated year. onEvent picks a handler by event name. The start event creates fresh
 * result state. Each processed sample adds that month's collected charges to running totals kept
 * per account code and per charge code. In the last month of a year, a snapshot is built from the
 * accounts and their funds, and then the totals are cleared. The finish event records missing
 * paths and missing required params. State lives in fields across calls, so SIMULATION_STARTED
 * must arrive before any sample, or result and the set and account map are still null.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.event.SimulationEvent;
import pl.dormezo.hyperon.mp.simulation.event.SimulationListener;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.event.InvestPolicyValueSimulationEvent;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.year.AnnualResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.year.InvestmentItemProfitability;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.year.InvestmentItemType;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.year.SimulationResult;
import pl.dormezo.hyperon.mp.simulation.life.invest.result.year.SuspenseAccountResult;

public class YearResultBuilder implements SimulationListener {

    /**
     * Null until the first start event, so getSimulationResult returns null before then.
     */
    private SimulationResult result;

    /**
     * Set only while afterAnnualSampleProcessed builds a snapshot, and nulled again once it is
     * added to result.
     */
    private AnnualResult currentAnnualResult;

    /**
     * Set only while prepareAccountResult fills in one account.
     */
    private SuspenseAccountResult currentAccountResult;

    /**
     * Fund codes already reported in the current year, so a fund held by several accounts is
     * listed once per year.
     */
    private Set<String> annualProcessedFundCodes;

    /**
     * Fees collected since the last year end, keyed by account code.
     */
    private Map<String, BigDecimal> feesPerAccount;

    @Override
    public void onEvent(SimulationEvent e) {
        // Any event of another class throws ClassCastException here, before its name is checked.
        InvestPolicyValueSimulationEvent event = (InvestPolicyValueSimulationEvent) e;

        String operationName = event.getEventName();
        // Event names not matched below are ignored.
        if ("SIMULATION_STARTED".equals(operationName)) {
            afterSimulationStarted(event);
        } else if ("SAMPLE_PROCESSED".equals(operationName)) {
            afterSampleProcessed(event);
        } else if ("SIMULATION_FINISHED".equals(operationName)) {
            afterSimulationFinished(event);
        }
    }

    private void afterSimulationFinished(InvestPolicyValueSimulationEvent event) {
        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();
        // Adds the context's missing paths once more after the simulation ends; each year end also
        // adds them.
        result.addMissingPath(simulationContext.getMissingPaths());
        result.setMissingRequiredParams(simulationContext.getMissingRequiredParams());
    }

    /**
     * Like the other maps, this map is reset in afterSimulationStarted and cleared after each
     * annual snapshot.
     */
    private Map<String, BigDecimal> feesPerCharge = new HashMap<String, BigDecimal>();

    public void afterSimulationStarted(InvestPolicyValueSimulationEvent event) {
        result = new SimulationResult();
        annualProcessedFundCodes = new HashSet<String>();
        feesPerAccount = new HashMap<String, BigDecimal>();
        feesPerCharge = new HashMap<String, BigDecimal>();
    }

    public void afterSampleProcessed(InvestPolicyValueSimulationEvent event) {
        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();

        aggregateChargeResults(simulationContext);

        // Charges from months after the last year end stay in the totals and never reach an annual
        // snapshot.
        if (SimulationMathematicalFunctions.isLastMonthOfYear(simulationContext.getProcessedMonth())) {
            afterAnnualSampleProcessed(event);
        }
    }

    public void afterAnnualSampleProcessed(InvestPolicyValueSimulationEvent event) {
        InvestPolicyValueSimulationContext simulationContext = event.getSimulationContext();

        int yearNumber = SimulationMathematicalFunctions.calculateYearNumber(simulationContext.getProcessedMonth());

        currentAnnualResult = new AnnualResult();
        currentAnnualResult.setYearNumber(yearNumber);

        // Annual totals start empty and grow by one account at a time inside prepareAccountResult.
        for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationContext.getAccounts()) {
            prepareAccountResult(account);
        }

        currentAnnualResult.setTotalFeesPerChargeCode(feesPerCharge);

        result.addAnnualResult(currentAnnualResult);
        result.addMissingPath(simulationContext.getMissingPaths());

        // Clearing the totals makes each year's fees cover only that year's months, and clearing
        // the fund codes lets funds be listed again next year.
        currentAnnualResult = null;
        annualProcessedFundCodes.clear();
        feesPerAccount.clear();
        feesPerCharge.clear();
    }

    private void prepareAccountResult(InvestPolicyValueSimulationContext.SuspenseAccount account) {
        currentAccountResult = new SuspenseAccountResult();
        // The account code is used as the account type.
        currentAccountResult.setAccountType(account.getCode());

        currentAccountResult.setTotalPaidInPremiumAmount(account.getTotalPaidInAmount());
        currentAccountResult.setTotalCapital(account.getCapital());
        currentAccountResult.setSurrenderCapital(account.getSurrenderValue());
        currentAccountResult.setSurrenderFee(account.getSurrenderCharge());

        // This is the fee total built up by aggregateChargeResults since the last year end, or
        // zero if no sample recorded the account.
        BigDecimal fees = getFeesForAccountOrZero(account);
        currentAccountResult.setTotalFees(fees);

        for (InvestPolicyValueSimulationContext.Fund fund : account.getFunds()) {
            prepareFundResult(fund);
        }

        currentAnnualResult.setTotalPaidInPremiumAmount(SimulationMathematicalFunctions.sum(currentAnnualResult.getTotalPaidInPremiumAmount(),
                account.getTotalPaidInAmount()));

        currentAnnualResult.setTotalCapital(SimulationMathematicalFunctions.sum(
                currentAnnualResult.getTotalCapital(),
                currentAccountResult.getTotalCapital()));

        currentAnnualResult.setTotalFees(SimulationMathematicalFunctions.sum(currentAnnualResult.getTotalFees(),
                fees));

        currentAnnualResult.setSurrenderCapital(SimulationMathematicalFunctions.sum(account.getSurrenderValue(),
                currentAnnualResult.getSurrenderCapital()));

        currentAnnualResult.setSurrenderFee(SimulationMathematicalFunctions.sum(account.getSurrenderCharge(),
                currentAnnualResult.getSurrenderFee()));

        currentAnnualResult.addSuspenseAccountResult(currentAccountResult);

        currentAccountResult = null;
    }

    private void prepareFundResult(InvestPolicyValueSimulationContext.Fund fund) {
        // Only the first account holding a fund decides its reported rate of return for the year.
        if (!annualProcessedFundCodes.contains(fund.getCode())) {
            annualProcessedFundCodes.add(fund.getCode());

            FundDefinition definition = fund.getFundDefinition();
            InvestmentItemProfitability itemProfitability = new InvestmentItemProfitability();
            itemProfitability.setCode(fund.getCode());
            // valueOf throws IllegalArgumentException if the definition's type string names no
            // InvestmentItemType constant.
            itemProfitability.setType(InvestmentItemType.valueOf(definition.getType()));
            itemProfitability.setName(fund.getName());
            itemProfitability.setRateReturn(fund.getAnnualRateReturn());

            currentAnnualResult.addInvestmentItemProfitability(itemProfitability);
        }
    }

    private void aggregateChargeResults(InvestPolicyValueSimulationContext simulationContext) {
        for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationContext.getAccounts()) {
            BigDecimal fees = getFeesForAccountOrZero(account);
            // Each charge counts twice: once in its account's total and once in its charge code's
            // total. For example, if account A held 10 after January and February collects charges
            // of 3 and 2, A's stored total becomes 15.
            for (CollectedCharge charge : account.getCollectedCharges()) {
                fees = SimulationMathematicalFunctions.sum(fees, charge.getChargedAmount());
                sumFeePerChargeCode(charge);
            }
            // Overwrites the entry with the new running total, so the map always holds the
            // year-to-date figure.
            feesPerAccount.put(account.getCode(), fees);
        }

    }

    private void sumFeePerChargeCode(CollectedCharge charge) {
        BigDecimal totalFeeByCharge = feesPerCharge.get(charge.getCode());
        if (totalFeeByCharge == null) {
            // The first charge seen for a code starts its total from zero.
            totalFeeByCharge = new BigDecimal("0");
        }

        feesPerCharge.put(charge.getCode(),
                SimulationMathematicalFunctions.sum(totalFeeByCharge, charge.getChargedAmount()));
    }

    public SimulationResult getSimulationResult() {
        return result;
    }

    private BigDecimal getFeesForAccountOrZero(InvestPolicyValueSimulationContext.SuspenseAccount account) {
        BigDecimal fees = feesPerAccount.get(account.getCode());
        // Accounts absent from the map count as zero fees rather than null.
        return fees == null ? BigDecimal.ZERO : fees;
    }

}
