/*
 * Holds the running state of an investment policy value simulation: a list of suspense accounts,
 * each with funds keyed by code, charge debts, collected charges and a month-by-month record of
 * amounts invested per source. The constructor checks the required parameters and records any
 * problems in a SimulationStatus. That status also gathers missing paths, grouped by the function
 * of the active algorithm step, and the additional paths that were used. getContext builds a fresh
 * SimulationLife snapshot of the processed month, the accounts and several parameter values, and
 * wraps it with merged context elements. resetMonthCollectedData clears only the collected charges
 * of each account between months.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest;

import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.average;
import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.scale;
import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.sum;
import static pl.dormezo.hyperon.runtime.utils.Messages.message;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.mp.simulation.SimulationInstance;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeValueDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLife;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition.IrregularPaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition.RegularPaymentDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SuspenseAccountDefinition;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * The Integer sample type of SimulationInstance is the month being processed, which
 * getProcessedMonth exposes.
 */
public class InvestPolicyValueSimulationContext extends SimulationInstance<Integer, PolicyValueSimulationParameters> {

    private static final Logger log = LoggerFactory.getLogger(InvestPolicyValueSimulationContext.class);

    /**
     * Kept in insertion order. getSimulationLifeData passes this same list into every snapshot, so
     * snapshots see later changes to the accounts.
     */
    private List<SuspenseAccount> accounts;

    /**
     * Only stored and returned here; it stays null until setSimulationChargePhaseInOrder is
     * called.
     */
    private Set<String> simulationChargePhaseInOrder;

    private SimulationStatus simulationStatus;

    /**
     * Null until setActiveStep is called; addMissingPaths reads it to attribute each missing path
     * to a step function.
     */
    private AlgorithmProvider.AlgorithmStep algorithmStep;

    /**
     * Messages only accumulate across addMessages calls; nothing in this class clears them.
     */
    private List<String> messages = new ArrayList<>();

    public InvestPolicyValueSimulationContext(final PolicyValueSimulationParameters parameters) {
        super(parameters);
        this.accounts = new ArrayList<>();
        this.simulationStatus = new SimulationStatus();
        // Must run after simulationStatus is created on the line above, because the check writes
        // its findings into it.
        checkIfAllRequiredAreSet(parameters);
    }

    void addAccount(SuspenseAccount account) {
        accounts.add(account);
    }

    public Integer getProcessedMonth() {
        return super.getProcessedSample();
    }

    public void reloadAccounts(List<SuspenseAccount> accounts) {
        // Copies the list, so later changes to the caller's list do not affect this context, but
        // the SuspenseAccount objects themselves are shared.
        this.accounts = new ArrayList<>(accounts);
    }

    public SimulationLifeContext getContext(String simulationId, Map<String, String> previousContextElements) {
        // Previous elements go in first and parameter context elements are put over them, so on a
        // duplicate key the parameter value wins; for example previous {k=a} and parameters {k=b}
        // give {k=b}.
        Map<String, String> fullContextElements = new HashMap<>(previousContextElements);
        fullContextElements.putAll(getParameters().getContextElements());
        return new SimulationLifeContext(getSimulationLifeData(), fullContextElements, simulationId);
    }

    public void addMissingPaths(Set<String> missingPaths) {
        // Before any step is active, missing paths are recorded under an empty function name.
        simulationStatus.addMissingPaths(missingPaths, algorithmStep == null ? "" : algorithmStep.getStepFunction());
    }

    public void addUsedPaths(Set<String> usedAdditionlPaths) {
        simulationStatus.addUsedPaths(usedAdditionlPaths);
    }

    public Map<String, Set<String>> getMissingPaths() {
        return simulationStatus.getMissingPaths();
    }

    public Set<String> getMissingRequiredParams() {
        return simulationStatus.getMissingRequiredParams();
    }

    public void setActiveStep(AlgorithmProvider.AlgorithmStep algorithmStep) {
        this.algorithmStep = algorithmStep;
    }

    public void addMessages(List<String> messages) {
        this.messages.addAll(messages);
    }

    public boolean isAllRequiredParametersValid() {
        return simulationStatus.isAllParametersValid();
    }

    /**
     * Only collected charges are cleared; funds, debt, paid-in amounts and the invested-amount
     * history carry over to the next month.
     */
    void resetMonthCollectedData() {
        for(SuspenseAccount account : accounts) {
            account.reset();
        }
    }

    private SimulationLife getSimulationLifeData() {
        SimulationLife data = new SimulationLife();
        data.setPeriodNumber(getProcessedMonth());
        data.setAccounts(accounts);
        data.setProductCode(getParameters().getProductCode());
        data.setSimulationVariant(getParameters().getSimulationVariant());
        data.setFundsParam(getParameters().getFundsParams());
        // True whenever an algorithm parameter name is set, whatever its value.
        data.setBaseOnParameter(getParameters().getAlgorithmParameterName() != null);
        data.setCapitalControl(getParameters().getCapitalControl());
        return data;
    }

    private void checkIfAllRequiredAreSet(PolicyValueSimulationParameters parameters) {
        // Only a term of exactly zero is reported here; any other value passes this check.
        if(parameters.getInsuranceTermInMonths() == 0) {
            simulationStatus.addMissingRequiredParameter(message("simulation.parameters.noTerms"));
        }

        if(parameters.getSimulationVariant() == null) {
            simulationStatus.addMissingRequiredParameter(message("simulation.parameters.noVariant"));
        }

        // Returns early so the per-account loop never runs on a null or empty list; the term and
        // variant problems found above are still kept.
        if(parameters.getSuspenseAccountDefinitions() == null || parameters.getSuspenseAccountDefinitions().isEmpty()) {
            simulationStatus.addMissingRequiredParameter(message("simulation.parameters.noAccounts"));
            return;
        }

        for(SuspenseAccountDefinition accountDefinition : parameters.getSuspenseAccountDefinitions()) {
            try {
                // The return value is ignored; only a HyperonRuntimeException marks the account as
                // badly defined.
                accountDefinition.isAccountFundsProperlyDefined();
            } catch (HyperonRuntimeException e) {
                log.error("", e);
                // Each failing account adds one entry of the form "name - message"; identical
                // entries collapse because the status keeps a set.
                String accountErrors = accountDefinition.getName() + " - " + e.getMessage();
                simulationStatus.addMissingRequiredParameter(accountErrors);
            }
        }
    }

    public List<SuspenseAccount> getAccounts() {
        return accounts;
    }

    public Set<String> getSimulationChargePhaseInOrder() {
        return simulationChargePhaseInOrder;
    }

    public SimulationStatus getSimulationStatus() {
        return simulationStatus;
    }

    public AlgorithmProvider.AlgorithmStep getAlgorithmStep() {
        return algorithmStep;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setSimulationChargePhaseInOrder(Set<String> simulationChargePhaseInOrder) {
        this.simulationChargePhaseInOrder = simulationChargePhaseInOrder;
    }

    /**
     * Accumulates validation results for one simulation run: missing required parameters, missing
     * paths with the step functions that reported them, and used additional paths.
     */
    public static class SimulationStatus {

        private Set<String> missingRequiredParameters = new HashSet<>();

        /**
         * Maps each missing path to the set of step function names that reported it.
         */
        private Map<String, Set<String>> missingPaths = new HashMap<>();

        private Set<String> usedAdditionalPaths = new HashSet<>();

        public SimulationStatus() { }

        public void addMissingRequiredParameter(String message) {
            missingRequiredParameters.add(message);
        }

        public Set<String> getMissingRequiredParams() {
            return missingRequiredParameters;
        }

        /**
         * For example, path "p" reported first by step function f and then by g ends as {"p"=[f,
         * g]}; reporting it again from f changes nothing.
         */
        public void addMissingPaths(Set<String> missingPaths, String functionName) {
            for(String path : missingPaths) {
                if(!this.missingPaths.containsKey(path)) {
                    this.missingPaths.put(path, new HashSet<>());
                }
                this.missingPaths.get(path).add(functionName);
            }
        }

        public void addUsedPaths(Set<String> usedAdditionlPaths) {
            this.usedAdditionalPaths.addAll(usedAdditionlPaths);
        }

        /**
         * True only while no missing path has been recorded.
         */
        public boolean isAllPathsValid() {
            return missingPaths.size() == 0;
        }

        public Map<String, Set<String>> getMissingPaths() {
            return missingPaths;
        }

        public Set<String> getUsedAdditionalPaths() {
            // Returns a copy, so callers cannot change the stored set through the result.
            return new HashSet<>(usedAdditionalPaths);
        }

        /**
         * True only while no required-parameter problem has been recorded; this is what
         * isAllRequiredParametersValid reports.
         */
        public boolean isAllParametersValid() {
            return missingRequiredParameters.size() == 0;
        }
    }

    /**
     * Amounts invested in one period, summed per payment source, used by SuspenseAccount to total
     * invested amounts over a range of months.
     */
    public static class AmountToInvest {

        private final int periodNumber;

        private final Map<String, BigDecimal> amountToInvestPerSource;

        public AmountToInvest(final int periodNumber,
                              final Map<String, BigDecimal> amountToInvestPerSource) {
            this.periodNumber = periodNumber;
            // The map is copied so that addPayment never changes the caller's map.
            this.amountToInvestPerSource = new HashMap<>(amountToInvestPerSource);
        }

        public void addPayment(final String source, final BigDecimal paymentAmount) {
            BigDecimal current = amountToInvestPerSource.get(source);
            current = current == null ? BigDecimal.ZERO : current;
            // A source with no entry yet starts from zero before the payment is added, so repeated
            // payments from one source add up.
            amountToInvestPerSource.put(source, sum(current, paymentAmount));
        }

        /**
         * The bounds are inclusive. A null source sums every source, and an unknown source gives
         * zero. For period 5 holding {A=100, B=50}: (1, 12, null) gives 150, (1, 12, "A") gives
         * 100, and (6, 12, null) gives 0.
         */
        public BigDecimal getAmountInPeriod(final int start,
                                            final int end,
                                            final String source) {
            BigDecimal result = BigDecimal.ZERO;
            if (periodNumber >= start && periodNumber <= end) {
                if (source == null) {
                    for (Map.Entry<String, BigDecimal> amount : amountToInvestPerSource.entrySet()) {
                        result = result.add(amount.getValue());
                    }
                } else if (amountToInvestPerSource.get(source) != null){
                    result = result.add(amountToInvestPerSource.get(source));
                }
            }
            return result;
        }
    }

    /**
     * Pairs a charge definition and its value with the fund it applies to and a number of units;
     * SuspenseAccount collects these in its debt list.
     */
    public static class FundCharge {

        FundDefinition fundDefinition;

        ChargeDefinition chargeDefinition;

        ChargeValueDefinition chargeValue;

        BigDecimal units;

        public FundCharge(FundDefinition fundDefinition,
                          BigDecimal units,
                          ChargeDefinition chargeDefinition,
                          ChargeValueDefinition chargeValue) {
            this.fundDefinition = fundDefinition;
            this.units = units;
            this.chargeDefinition = chargeDefinition;
            this.chargeValue = chargeValue;
        }

        public FundDefinition getFundDefinition() {
            return fundDefinition;
        }

        public ChargeDefinition getChargeDefinition() {
            return chargeDefinition;
        }

        public ChargeValueDefinition getChargeValue() {
            return chargeValue;
        }

        public BigDecimal getUnits() {
            return units;
        }
    }

    /**
     * Per-fund figures for the processed month. The AtBegining fields hold the start-of-month
     * snapshot, and the other fields hold current values and this month's movements.
     */
    public static class Fund {

        FundDefinition fundDefinition;

        String name;

        BigDecimal unitsAtBegining = BigDecimal.ZERO;

        BigDecimal unitPriceAtBegining = BigDecimal.ZERO;

        BigDecimal capitalAtBegining = BigDecimal.ZERO;

        BigDecimal unitPrice = BigDecimal.ZERO;

        BigDecimal units = BigDecimal.ZERO;

        BigDecimal capital = BigDecimal.ZERO;

        BigDecimal amountToInvest = BigDecimal.ZERO;

        BigDecimal boughtUnits = BigDecimal.ZERO;

        BigDecimal monthlyEffectiveRateReturn = BigDecimal.ZERO;

        BigDecimal annualRateReturn = BigDecimal.ZERO;

        BigDecimal unitsTransfer = BigDecimal.ZERO;

        public Fund(FundDefinition fundDefinition) {
            this.fundDefinition = fundDefinition;
            this.name = fundDefinition.getName();
        }

        public String getCode() {
            return fundDefinition.getCode();
        }

        public BigDecimal getSplit() {
            return fundDefinition.getSplit();
        }

        /**
         * Adds to the current units and also accumulates the amount in unitsTransfer, so a
         * negative value moves units out. For example, units 10 with a transfer of -3 gives units
         * 7, and unitsTransfer goes from 0 to -3.
         */
        public void transferUnits(final BigDecimal unitsTransfer) {
            this.units = sum(this.units, unitsTransfer);
            this.unitsTransfer = sum(this.unitsTransfer, unitsTransfer);
        }

        /**
         * Combines the start-of-month and current unit counts through the shared average helper.
         */
        public BigDecimal calculateUnitsAverage() {
            return average(getUnitsAtBegining(), getUnits());
        }

        public FundDefinition getFundDefinition() { return fundDefinition; }

        public String getName() { return name; }

        public BigDecimal getUnitsAtBegining() { return unitsAtBegining; }

        public BigDecimal getUnitPriceAtBegining() { return unitPriceAtBegining; }

        public BigDecimal getCapitalAtBegining() { return capitalAtBegining; }

        public BigDecimal getUnitPrice() { return unitPrice; }

        public BigDecimal getUnits() { return units; }

        public BigDecimal getCapital() { return capital; }

        public BigDecimal getAmountToInvest() { return amountToInvest; }

        public BigDecimal getBoughtUnits() { return boughtUnits; }

        public BigDecimal getMonthlyEffectiveRateReturn() { return monthlyEffectiveRateReturn; }

        public BigDecimal getAnnualRateReturn() { return annualRateReturn; }

        public BigDecimal getUnitsTransfer() { return unitsTransfer; }

        public void setFundDefinition(FundDefinition fundDefinition) { this.fundDefinition = fundDefinition; }

        public void setName(String name) { this.name = name; }

        public void setUnitsAtBegining(BigDecimal unitsAtBegining) { this.unitsAtBegining = unitsAtBegining; }

        public void setUnitPriceAtBegining(BigDecimal unitPriceAtBegining) {
            this.unitPriceAtBegining = unitPriceAtBegining;
        }

        public void setCapitalAtBegining(BigDecimal capitalAtBegining) { this.capitalAtBegining = capitalAtBegining; }

        public void setUnitPrice(BigDecimal unitPrice) { this.unitPrice = unitPrice; }

        public void setUnits(BigDecimal units) { this.units = units; }

        public void setCapital(BigDecimal capital) { this.capital = capital; }

        public void setAmountToInvest(BigDecimal amountToInvest) { this.amountToInvest = amountToInvest; }

        public void setBoughtUnits(BigDecimal boughtUnits) { this.boughtUnits = boughtUnits; }

        public void setMonthlyEffectiveRateReturn(BigDecimal monthlyEffectiveRateReturn) {
            this.monthlyEffectiveRateReturn = monthlyEffectiveRateReturn;
        }

        public void setAnnualRateReturn(BigDecimal annualRateReturn) { this.annualRateReturn = annualRateReturn; }

        public void setUnitsTransfer(BigDecimal unitsTransfer) { this.unitsTransfer = unitsTransfer; }

    }

    /**
     * One suspense account during the simulation: its own copy of the definition, its funds in
     * insertion order, charge debt, collected charges, paid-in totals and the history of amounts
     * invested per month and source.
     */
    public static class SuspenseAccount {

        private SuspenseAccountDefinition accountDefinition;

        /**
         * LinkedHashMap keyed by fund code, so iteration follows the order in which funds were
         * added.
         */
        Map<String, Fund> funds;

        List<FundCharge> debt;

        private Map<String, BigDecimal> amountToInvestPerSource;

        /**
         * Keyed by the month number as a decimal string, for example "7"; each value holds that
         * month's amounts per source.
         */
        private Map<String, AmountToInvest> previousAmountToInvestPerSource;

        BigDecimal monthlyPaidInAmount = BigDecimal.ZERO;

        BigDecimal totalPaidInAmount = BigDecimal.ZERO;

        BigDecimal firstYearPaidInAmount = BigDecimal.ZERO;

        List<CollectedCharge> collectedCharges;

        /**
         * Unlike the other amounts, this one starts as null rather than zero until
         * setAmountToInvest is called.
         */
        private BigDecimal amountToInvest;

        BigDecimal capital = BigDecimal.ZERO;

        BigDecimal surrenderCharge = BigDecimal.ZERO;

        BigDecimal surrenderValue = BigDecimal.ZERO;


        public SuspenseAccount(SuspenseAccountDefinition accountDefinition) {
            initAccountDefinition(accountDefinition);
            amountToInvestPerSource = new HashMap<>();
            previousAmountToInvestPerSource = new HashMap<>();
            this.funds = new LinkedHashMap<>();
            this.debt = new ArrayList<>();
            collectedCharges = new ArrayList<>();
        }

        public void addFund(Fund fund) {
            // A fund whose code is already present replaces the earlier fund but keeps the
            // original position in iteration order.
            funds.put(fund.getCode(), fund);
        }

        public void addCollectedCharges(Collection<CollectedCharge> charges) {
            collectedCharges.addAll(charges);
        }

        public void addCollectedCharge(CollectedCharge collectedCharge) {
            collectedCharges.add(collectedCharge);
        }

        public Fund getFund(String code) {
            return funds.get(code);
        }

        public Collection<Fund> getFunds() {
            // Returns the live values view of the map, not a copy.
            return funds.values();
        }

        public String getCode() {
            return accountDefinition.getName();
        }

        /**
         * Clears only the collected charges; resetMonthCollectedData calls this for every account.
         */
        public void reset() {
            collectedCharges.clear();
        }

        public void addChargeToDebt(FundCharge charge) {
            debt.add(charge);
        }

        public List<FundDefinition> getFundDefinitions() {
            return accountDefinition.getFundDefinitions();
        }

        public List<PaymentDefinition> getPaymentDefinitions() {
            return accountDefinition.getPaymentDefinitions();
        }

        public BigDecimal calculateCurrentAccountCapital() {
            return sumFundsCapital();
        }

        public BigDecimal calculateAccountCapitalAtBeginning() {
            return sumFundsCapitalAtBeginning();
        }

        private BigDecimal sumFundsCapitalAtBeginning() {
            BigDecimal capital = BigDecimal.ZERO;
            for (Fund fund : getFunds()) {
                capital = capital.add(fund.getCapitalAtBegining());
            }
            // Adds up the start-of-month capital of every fund and passes the total through the
            // shared scale helper with 10; with no funds the result is scaled zero.
            return scale(capital, 10);
        }

        private BigDecimal sumFundsCapital() {
            BigDecimal capital = BigDecimal.ZERO;
            for (Fund fund : getFunds()) {
                capital = capital.add(fund.getCapital());
            }
            // Same as the start-of-month total, but adds up each fund's current capital.
            return scale(capital, 10);
        }

        public BigDecimal calculateAmmountToInvestInPeriod(final int start,
                                                           final int end,
                                                           final String source) {
            BigDecimal result = BigDecimal.ZERO;
            // Adds up every recorded month; each AmountToInvest contributes zero when its month
            // falls outside the range. With 100 recorded in each of months 1, 2 and 3, the range
            // (2, 3, null) gives 200.
            for (Map.Entry<String, AmountToInvest> amountToInvest : previousAmountToInvestPerSource.entrySet()) {
                result = result.add(amountToInvest.getValue().getAmountInPeriod(start, end, source));
            }
            return result;
        }

        public List<String> getFundCodes() {
            // Copies the codes in insertion order, so the caller may change the returned list
            // freely.
            return new ArrayList<>(funds.keySet());
        }

        public BigDecimal getTotalUnits() {
            BigDecimal totalUnits = BigDecimal.ZERO;
            for (Fund fund : getFunds()) {
                totalUnits = totalUnits.add(fund.getUnits());
            }
            // Adds up the current units of all funds and passes the total through the same scale
            // helper with 10.
            return scale(totalUnits, 10);
        }

        public void saveAmountToInvestPerSource(final int processedMonth,
                                                final String source,
                                                final BigDecimal paymentAmount) {
            // The two key spellings "" + processedMonth and processedMonth + "" give the same
            // string, so the lookup and the put use the same entry.
            if (previousAmountToInvestPerSource.get("" + processedMonth) == null) {
                Map<String, BigDecimal> payments = new HashMap<>();
                // The first payment of a month creates the entry; AmountToInvest copies this map,
                // so later payments go through addPayment and add up per source.
                payments.put(source, paymentAmount);
                previousAmountToInvestPerSource.put(processedMonth + "",
                        new AmountToInvest(processedMonth, payments));
            } else {
                previousAmountToInvestPerSource.get("" + processedMonth)
                        .addPayment(source, paymentAmount);
            }
        }

        private void initAccountDefinition(SuspenseAccountDefinition accountDefinition) {
            // Builds a separate definition holding the name, a new list of the same fund
            // definitions, and copy-constructed payment definitions, so per-account changes to
            // payments do not reach the input definition.
            this.accountDefinition = new SuspenseAccountDefinition(accountDefinition.getName());
            this.accountDefinition.setFundDefinitions(new ArrayList<>(accountDefinition.getFundDefinitions()));
            List<PaymentDefinition> paymentDefinitions =
                    new ArrayList<>(accountDefinition.getPaymentDefinitions().size());
            for (PaymentDefinition paymentDefinition : accountDefinition.getPaymentDefinitions()) {
                // Only RegularPaymentDefinition and IrregularPaymentDefinition instances are
                // copied; a payment definition of any other type is not carried into the new list.
                if (paymentDefinition instanceof RegularPaymentDefinition) {
                    paymentDefinitions.add(new RegularPaymentDefinition((RegularPaymentDefinition) paymentDefinition));
                } else if (paymentDefinition instanceof IrregularPaymentDefinition) {
                    paymentDefinitions.add(new IrregularPaymentDefinition((IrregularPaymentDefinition) paymentDefinition));
                }
            }
            this.accountDefinition.setPaymentDefinitions(paymentDefinitions);
            // The starting month is copied as-is along with the name, funds and payments.
            this.accountDefinition.setStartingMonth(accountDefinition.getStartingMonth());
        }

        public SuspenseAccountDefinition getAccountDefinition() { return accountDefinition; }

        public List<FundCharge> getDebt() { return debt; }

        public Map<String, BigDecimal> getAmountToInvestPerSource() { return amountToInvestPerSource; }

        public Map<String, AmountToInvest> getPreviousAmountToInvestPerSource() {
            return previousAmountToInvestPerSource;
        }

        public BigDecimal getMonthlyPaidInAmount() { return monthlyPaidInAmount; }

        public BigDecimal getTotalPaidInAmount() { return totalPaidInAmount; }

        public BigDecimal getFirstYearPaidInAmount() { return firstYearPaidInAmount; }

        public List<CollectedCharge> getCollectedCharges() { return collectedCharges; }

        public BigDecimal getAmountToInvest() { return amountToInvest; }

        public BigDecimal getCapital() { return capital; }

        public BigDecimal getSurrenderCharge() { return surrenderCharge; }

        public BigDecimal getSurrenderValue() { return surrenderValue; }

        public void setAccountDefinition(SuspenseAccountDefinition accountDefinition) {
            this.accountDefinition = accountDefinition;
        }

        /**
         * Replaces the whole map; the order returned by getFunds and getFundCodes then follows the
         * type of the supplied map.
         */
        public void setFunds(Map<String, Fund> funds) { this.funds = funds; }

        public void setDebt(List<FundCharge> debt) { this.debt = debt; }

        public void setAmountToInvestPerSource(Map<String, BigDecimal> amountToInvestPerSource) {
            this.amountToInvestPerSource = amountToInvestPerSource;
        }

        public void setPreviousAmountToInvestPerSource(Map<String, AmountToInvest> previousAmountToInvestPerSource) {
            this.previousAmountToInvestPerSource = previousAmountToInvestPerSource;
        }

        public void setMonthlyPaidInAmount(BigDecimal monthlyPaidInAmount) {
            this.monthlyPaidInAmount = monthlyPaidInAmount;
        }

        public void setTotalPaidInAmount(BigDecimal totalPaidInAmount) {
            this.totalPaidInAmount = totalPaidInAmount;
        }

        public void setFirstYearPaidInAmount(BigDecimal firstYearPaidInAmount) {
            this.firstYearPaidInAmount = firstYearPaidInAmount;
        }

        /**
         * Replaces the list; reset later clears whatever list was supplied here.
         */
        public void setCollectedCharges(List<CollectedCharge> collectedCharges) {
            this.collectedCharges = collectedCharges;
        }

        public void setAmountToInvest(BigDecimal amountToInvest) { this.amountToInvest = amountToInvest; }

        public void setCapital(BigDecimal capital) { this.capital = capital; }

        public void setSurrenderCharge(BigDecimal surrenderCharge) { this.surrenderCharge = surrenderCharge; }

        public void setSurrenderValue(BigDecimal surrenderValue) { this.surrenderValue = surrenderValue; }

    }
}
