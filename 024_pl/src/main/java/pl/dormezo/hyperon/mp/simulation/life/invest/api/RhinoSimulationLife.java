/*
 * Static facade through which Hyperon scripts drive an investment life-policy simulation. Each
 * operation casts the supplied HyperonContext to SimulationLifeContext and passes it to a newly
 * created helper: Payment, Funds, ChargeCollector or one of the charge collectors. The helpers are
 * discarded after the call, so state carried between calls is reached through the context and its
 * simulation data. The query methods walk the simulation's accounts, optionally filtered by
 * account code, and sum per-account figures scaled to 10 decimal places. A context of any other
 * type makes every cast here throw ClassCastException.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.PaymentChargeCollector;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.RateReturnChargeCollector;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.StdUnitChargeToDebtCollector;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.UnitChargeToDebtCollector;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PolicyValueSimulationParameters;
import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * Every member used by scripts is static, so none of them reads the singleton below.
 */
public class RhinoSimulationLife {

    /**
     * The private constructor makes this the only instance that can exist.
     */
    public static final RhinoSimulationLife INSTANCE = new RhinoSimulationLife();

    private RhinoSimulationLife() {
    }

    public static void payIntoAccounts(HyperonContext context) {
        // Payment works over all accounts here, while payIntoAccount below targets one account,
        // one source and one amount.
        new Payment().payIntoAccounts((SimulationLifeContext) context);
    }

    public static void payIntoAccount(HyperonContext context, String account, String source, BigDecimal amount) {
        new Payment().payIntoAccount((SimulationLifeContext) context, account, source, amount);
    }

    public static void collectChargeForAccount(HyperonContext context, String parameterName) {
        // The flag true selects account-level collection. collectChargesForFunds passes false for
        // the same parameter name.
        new ChargeCollector().collectChargeForAccountOrFunds((SimulationLifeContext) context, parameterName, true);
    }

    public static void reducePaymentCharge(HyperonContext context) {
        // Only the payment charge is collected here, by its own collector rather than
        // ChargeCollector.
        new PaymentChargeCollector().collectCharge((SimulationLifeContext) context);
    }

    public static void calculateAmountToInvest(HyperonContext context) {
        new Funds().setAmountToInvest((SimulationLifeContext) context);
    }

    public static void calculateAnnualRateReturnA2(HyperonContext context) {
        new Funds().setAnnualRateReturnA2((SimulationLifeContext) context);
    }

    public static void calculateAnnualRateReturn(HyperonContext context, String parameterName) {
        // The last argument is false here and true in calculateAnnualRateReturnSqrt; otherwise the
        // two calls are identical.
        new Funds().setAnnualRateReturn((SimulationLifeContext) context, parameterName, false);
    }

    public static void calculateAnnualRateReturnSqrt(HyperonContext context, String parameterName) {
        new Funds().setAnnualRateReturn((SimulationLifeContext) context, parameterName, true);
    }

    public static void setMonthlyEffectiveRateReturn(HyperonContext context, String accountCode, String fundCode, BigDecimal value) {
        new Funds().setMonthlyEffectiveRateReturn((SimulationLifeContext) context, accountCode, fundCode, value);
    }

    public static void buyUnits(HyperonContext context, String... accountCode) {
        // The varargs account codes are passed to Funds as a String array.
        new Funds().buyUnits((SimulationLifeContext) context, accountCode);
    }

    public static void collectChargesForFunds(HyperonContext context, String parameterName) {
        new ChargeCollector().collectChargeForAccountOrFunds((SimulationLifeContext) context, parameterName, false);
    }

    /**
     * Despite its name, this maps to ChargeCollector.collectChargeForAccount, while the Exact
     * variant maps to collectChargeForFund.
     */
    public static void collectChargeForFundProporional(HyperonContext context, String account, String fund, BigDecimal amount,
                                                       ChargeDefinition chargeDefinition) {
        new ChargeCollector().collectChargeForAccount((SimulationLifeContext) context, account, fund, amount, chargeDefinition);
    }

    public static void collectChargeForCurrentFundProporional(HyperonContext context, BigDecimal amount) {
        // This uses the overload without account and fund codes, so ChargeCollector chooses the
        // target from the context.
        new ChargeCollector().collectChargeForAccount((SimulationLifeContext) context, amount);
    }

    public static void collectChargeForFundExact(HyperonContext context, String account, String fund, BigDecimal amount,
                                                 ChargeDefinition chargeDefinition) {
        new ChargeCollector().collectChargeForFund((SimulationLifeContext) context, account, fund, amount, chargeDefinition);
    }

    public static void collectChargeForCurrentFundExact(HyperonContext context, BigDecimal amount) {
        // This is the exact counterpart of the overload above, again with no explicit account or
        // fund.
        new ChargeCollector().collectChargeForFund((SimulationLifeContext) context, amount);
    }

    public static void collectRateReturnCharge(HyperonContext context) {
        new RateReturnChargeCollector().collectCharge((SimulationLifeContext) context);
    }

    public static void collectUnitChargesBasedOnCapitalToDebt(HyperonContext context) {
        // Capital-based charges go to the debt through UnitChargeToDebtCollector. The
        // units-average variants below use StdUnitChargeToDebtCollector.
        new UnitChargeToDebtCollector().collectChargeToDeptForFund((SimulationLifeContext) context);
    }

    public static void collectChargeFromDebt(HyperonContext context) {
        new ChargeCollector().collectChargeFromDebt((SimulationLifeContext) context);
    }

    public static void addChargeWithoutDeductionForAccount(HyperonContext context, String accountCode, ChargeDefinition chargeDefinition, ChargeValueDefinition valueDefinition) {
        // A missing value definition makes this a no-op, so nothing is recorded for the account.
        if (valueDefinition == null) {
            return;
        }
        // Fund code and charged units are passed as null, which makes this the account-level form
        // of addChargeWithoutDeduction.
        new ChargeCollector().addChargeWithoutDeduction((SimulationLifeContext) context, accountCode, null, chargeDefinition, valueDefinition, null);
    }

    public static void addChargeWithoutDeductionForFund(HyperonContext context, String accountCode, String fundCode, ChargeDefinition chargeDefinition, ChargeValueDefinition valueDefinition,
                                                        BigDecimal chargedUnits) {
        // The same null guard as the account variant applies, so a missing value definition leaves
        // the fund untouched.
        if (valueDefinition == null) {
            return;
        }
        new ChargeCollector().addChargeWithoutDeduction((SimulationLifeContext) context, accountCode, fundCode, chargeDefinition, valueDefinition, chargedUnits);
    }

    public static void updateFundPricesAtMonthBeginning(HyperonContext context) {
        // False marks the month-beginning update; updateFundPrices passes true.
        new Funds().updateFundPrices((SimulationLifeContext) context, false);
    }

    public static void updateFundPrices(HyperonContext context) {
        new Funds().updateFundPrices((SimulationLifeContext) context, true);
    }

    public static void collectUnitChargesBasedOnUnitsAvgToDebt(HyperonContext context) {
        // True selects the averaged form; the Exact variant below passes false to the same
        // collector.
        new StdUnitChargeToDebtCollector().collectChargeToDeptForFund((SimulationLifeContext) context, true);
    }

    public static void collectUnitChargesBasedOnUnitsAvgToDeptExact(HyperonContext context) {
        new StdUnitChargeToDebtCollector().collectChargeToDeptForFund((SimulationLifeContext) context, false);
    }

    public static void calculateSurrender(HyperonContext context, String parameterName, String chargeCode) {
        // False here and true in calculateSurrenderBaseOnCapital switch the surrender base;
        // everything else is forwarded unchanged.
        new ChargeCollector().calculateSurrender((SimulationLifeContext) context, parameterName, chargeCode, false);
    }

    public static void calculateSurrenderBaseOnCapital(HyperonContext context, String parameterName, String chargeCode) {
        new ChargeCollector().calculateSurrender((SimulationLifeContext) context, parameterName, chargeCode, true);
    }

    public static void applyIndexation(HyperonContext context, String accountCode, String source, BigDecimal ratio) {
        new Payment().applyIndexation((SimulationLifeContext) context, accountCode, source, ratio);
    }

    public static void setChargePhase(HyperonContext context, String chargePhase) {
        ((SimulationLifeContext) context).setCurrentPhase(chargePhase == null ? "" : chargePhase);
    }

    public static void addLog(HyperonContext context, String message) {
        ((SimulationLifeContext) context).addMessage(message);
    }

    public static ChargeValueDefinition getChargeValueFromParameter(String parameterName, HyperonContext context) {
        return ChargeValueDefinition.getChargeValueDefinition((SimulationLifeContext) context, parameterName);
    }

    public static TransferStatus transfer(HyperonContext context, String accountFrom, String fundFrom, String accountTo, String fundTo, BigDecimal amount) {
        return new Funds().transfer((SimulationLifeContext) context, accountFrom, fundFrom, accountTo, fundTo, amount);
    }

    public static TransferStatus transferBasedOnDefinitionSplit(HyperonContext context, String accountFrom, String accountTo, BigDecimal amount) {
        // The split type decides how the amount is spread over funds. Here it follows the account
        // definition; the next method follows current balances.
        return new Funds().transfer((SimulationLifeContext) context, accountFrom, accountTo, amount, Funds.FundsSplitType.ACCOUNT_DEFINITION_SPLIT);
    }

    public static TransferStatus transferBasedOnBalanceSplit(HyperonContext context, String accountFrom, String accountTo, BigDecimal amount) {
        return new Funds().transfer((SimulationLifeContext) context, accountFrom, accountTo, amount, Funds.FundsSplitType.ACCOUNT_BALANCE_SPLIT);
    }

    public static TransferStatus transferAllUnits(HyperonContext context, String accountFrom, String accountTo) {
        // The amount is null because ALL_UNITS moves the units without a supplied amount.
        return new Funds().transfer((SimulationLifeContext) context, accountFrom, accountTo, null, Funds.FundsSplitType.ALL_UNITS);
    }

    public static PolicyValueSimulationParameters createPolicyValueSimulationParameters() {
        return new PolicyValueSimulationParameters();
    }

    public static FundDefinition createFundDefinition(String code, String type, BigDecimal split, String name) {
        return new FundDefinition(code, type, split, name);
    }

    public static List<ChargeDefinition> getChargeDefinitionFromParameter(String parameterName, HyperonContext context) {
        return ChargeDefinition.findCollectors(parameterName, (SimulationLifeContext) context);
    }

    public static BigDecimal getCapitalAtBeginning(HyperonContext context) {
        // A null account code makes the two-argument overload sum all accounts.
        return getCapitalAtBeginning(context, null);
    }

    public static BigDecimal getCapitalAtEnd(HyperonContext context) {
        return getCapitalAtEnd(context, null);
    }

    /**
     * The result is summed over matching accounts and then scaled. For example, accounts A=100 and
     * B=50.5 give 150.5000000000 for null, 100.0000000000 for "A", and zero for an unknown code.
     */
    public static BigDecimal getCapitalAtBeginning(HyperonContext context, String account) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        BigDecimal result = BigDecimal.ZERO;
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            // The null check comes first, so a null filter never reaches equals and simply
            // includes every account.
            if (account != null && !acc.getCode().equals(account)) {
                continue;
            }
            result = result.add(acc.calculateAccountCapitalAtBeginning());
        }
        return SimulationMathematicalFunctions.scale(result, 10);
    }

    /**
     * This mirrors getCapitalAtBeginning but sums each account's current capital instead of its
     * capital at the beginning.
     */
    public static BigDecimal getCapitalAtEnd(HyperonContext context, String account) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        BigDecimal result = BigDecimal.ZERO;
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (account != null && !acc.getCode().equals(account)) {
                continue;
            }
            result = result.add(acc.calculateCurrentAccountCapital());
        }
        return SimulationMathematicalFunctions.scale(result, 10);
    }

    public static BigDecimal getPaymentInPeriod(HyperonContext context) {
        return getPaymentInPeriod(context, null);
    }

    /**
     * This sums each matching account's monthly paid-in amount. A null account covers all
     * accounts, and an unknown code yields zero.
     */
    public static BigDecimal getPaymentInPeriod(HyperonContext context, String account) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        BigDecimal result = BigDecimal.ZERO;

        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (account != null && !acc.getCode().equals(account)) {
                continue;
            }
            result = result.add(acc.getMonthlyPaidInAmount());
        }
        return SimulationMathematicalFunctions.scale(result, 10);
    }

    public static BigDecimal getTotalPayment(HyperonContext context) {
        return getTotalPayment(context, null);
    }

    /**
     * The total covers periods 0 through the current period number, with a null source, for each
     * matching account.
     */
    public static BigDecimal getTotalPayment(HyperonContext context, String account) {

        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        BigDecimal result = BigDecimal.ZERO;

        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (account != null && !acc.getCode().equals(account)) {
                continue;
            }
            // The upper bound is read from simulationLife, so the total grows as the period number
            // advances.
            result = result.add(acc.calculateAmmountToInvestInPeriod(0, simulationLife.getPeriodNumber(), null));
        }
        return SimulationMathematicalFunctions.scale(result, 10);
    }

    /**
     * The period bounds and source are passed unchanged to calculateAmmountToInvestInPeriod, which
     * decides how they are interpreted.
     */
    public static BigDecimal getPaymentInPeriod(HyperonContext context, String account, String source, int periodStart, int periodEnd) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        BigDecimal result = BigDecimal.ZERO;
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (account != null && !acc.getCode().equals(account)) {
                continue;
            }
            result = result.add(acc.calculateAmmountToInvestInPeriod(periodStart, periodEnd, source));
        }
        return SimulationMathematicalFunctions.scale(result, 10);
    }

    /**
     * Codes are listed in the order getAccounts returns the accounts, with no filtering or removal
     * of duplicates.
     */
    public static List<String> getAccountCodes(HyperonContext context) {
        List<String> result = new ArrayList<>();
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            result.add(acc.getCode());
        }
        return result;
    }

    /**
     * Unlike the summing queries, this requires a non-null account, since account.equals is called
     * directly. The first matching account wins, and an unknown code yields a new empty list.
     */
    public static List<String> getFundCodes(HyperonContext context, String account) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (account.equals(acc.getCode())) {
                return acc.getFundCodes();
            }
        }
        return new ArrayList<>();
    }

    /**
     * The share is the fund's units divided by the account's total units. For example, 30 units
     * out of 120 give 0.25. An unknown account or fund yields zero.
     */
    public static BigDecimal getShareForFund(HyperonContext context, String account, String fund) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (account.equals(acc.getCode())) {
                InvestPolicyValueSimulationContext.Fund fundData = acc.getFund(fund);
                if (fundData != null) {
                    BigDecimal totalUntis = acc.getTotalUnits();
                    // SimulationMathematicalFunctions.divide performs the division, so its scale
                    // and rounding apply to the share.
                    return SimulationMathematicalFunctions.divide(fundData.getUnits(), totalUntis);

                }

            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * The context must already have a current fund set, because its stored monthly rate is read
     * directly.
     */
    public static BigDecimal getMonthlyEffectiveRateReturn(HyperonContext context) {
        SimulationLifeContext simulationLife = ((SimulationLifeContext) context);
        return simulationLife.getCurrentFund().getMonthlyEffectiveRateReturn();
    }

    public static BigDecimal getMonthlyRateReturnAsSqrtFromAnnual(HyperonContext context) {
        SimulationLifeContext simulationLife = ((SimulationLifeContext) context);
        // The rate is derived from the current fund's annual rate rather than read from its stored
        // monthly rate as in the method above.
        return SimulationMathematicalFunctions.calculateMonthEffectiveRateReturn(simulationLife.getCurrentFund().getAnnualRateReturn());
    }

    public static ChargeDefinition createChargeDefinition(String code, String name) {
        return new ChargeDefinition(code, name);
    }

    public static ChargeValueDefinition createChargeValueDefinition(String type, BigDecimal value) {
        return new ChargeValueDefinition(type, value);
    }

    public static BigDecimal getUnitsAtBeginning(HyperonContext context, String accountCode, String fundCode) {
        // Units and price are looked up by Funds for the given account and fund codes.
        return new Funds().getUnitsAtBeginning((SimulationLifeContext) context, accountCode, fundCode);
    }

    public static BigDecimal getUnitsPrice(HyperonContext context, String accountCode, String fundCode) {
        return new Funds().getUnitsPrice((SimulationLifeContext) context, accountCode, fundCode);
    }

    public static List<PaymentData> getDeclaredPayments(HyperonContext context, String accountCode, boolean onlyRegular) {
        // The onlyRegular flag is passed on to Payment, which filters the declared payments of the
        // account.
        return new Payment().getDeclaredPayments((SimulationLifeContext) context, accountCode, onlyRegular);
    }

    /**
     * Like getFundCodes, this requires a non-null accountCode because accountCode.equals is called
     * directly.
     */
    public static List<InvestPolicyValueSimulationContext.FundCharge> getChargesFromDebt(HyperonContext context, String accountCode) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (accountCode.equals(acc.getCode())) {
                // The list is a read-only view of the account's debt, so callers cannot change it,
                // yet they still see later changes made by the simulation.
                return Collections.unmodifiableList(acc.getDebt());
            }
        }
        // An unknown account code gives an empty read-only list instead of null.
        return Collections.unmodifiableList(new ArrayList<>());
    }

    public static List<CollectedCharge> getCollectedCharges(HyperonContext context, String accountCode) {
        SimulationLife simulationLife = ((SimulationLifeContext) context).getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount acc : simulationLife.getAccounts()) {
            if (accountCode.equals(acc.getCode())) {
                // The same read-only view applies to the collected charges of the first account
                // whose code matches.
                return Collections.unmodifiableList(acc.getCollectedCharges());
            }
        }
        return Collections.unmodifiableList(new ArrayList<>());
    }
}
