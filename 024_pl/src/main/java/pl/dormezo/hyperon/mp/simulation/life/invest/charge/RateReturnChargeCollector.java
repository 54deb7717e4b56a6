/*
 * Applies an annual rate-of-return charge to the current fund by slowing its unit price growth,
 * and books the value of the units this costs as a collected charge on the current account. In the
 * first month of each year, updateFundRates recomputes the fund's unit price and monthly effective
 * rate from the annual return minus the charge value. The private collectCharge then prices units
 * at the uncharged rate. It compares the units the fund's investable amount would buy at that
 * price with the units it actually bought and records any excess. Both steps use the same period
 * number and resolved charge value.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.charge;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeValueDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLife;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;

public class RateReturnChargeCollector {

    public void collectCharge(SimulationLifeContext context) {
        SimulationLife simulationData = context.getSimulationData();

        InvestPolicyValueSimulationContext.Fund fund = context.getCurrentFund();
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        ChargeValueDefinition annualChargeDefinition = ChargeValueDefinition.getChargeValueDefinition(context);

        // Runs first because collectCharge values the charged units at fund.getUnitPrice(), which
        // this step resets at the start of a year.
        updateFundRates(fund, simulationData.getPeriodNumber(), annualChargeDefinition);
        collectCharge(fund, simulationData.getPeriodNumber(), account, annualChargeDefinition,
                context.getCurrentChargeDefinition(), context.getChargePhase());
    }

    private void collectCharge(InvestPolicyValueSimulationContext.Fund fund, int processedMonth,
                               InvestPolicyValueSimulationContext.SuspenseAccount account,
                               ChargeValueDefinition annualChargeDefinition, ChargeDefinition chargeDefinition,
                               String phase) {
        // With no resolved charge value nothing is recorded, although updateFundRates has already
        // run treating the charge as zero.
        if (annualChargeDefinition != null) {
            // The unit price this month would have if the annual return were not reduced by the
            // charge.
            BigDecimal priceWithoutCharge = SimulationMathematicalFunctions
                    .calculateMonthUnitPrice(processedMonth,
                            SimulationMathematicalFunctions.calculateMonthEffectiveRateReturn(fund.getAnnualRateReturn())
                    );
            // For example, 100 to invest at an uncharged price of 1.25 buys 80 units. If the fund
            // holds 82 bought units, the charge is 2 units.
            BigDecimal boughtUnitsWithoutCharge = SimulationMathematicalFunctions.divide(fund.getAmountToInvest(),
                    priceWithoutCharge);
            BigDecimal chargeInUnits = SimulationMathematicalFunctions.subtract(fund.getBoughtUnits(),
                    boughtUnitsWithoutCharge);

            // A zero or negative difference records nothing.
            if (SimulationMathematicalFunctions.greaterThanZero(chargeInUnits)) {
                CollectedCharge collectecCharge = new CollectedCharge(account.getCode(), chargeDefinition,
                        annualChargeDefinition);
                collectecCharge.setPhase(phase);
                // The money amount is units times the current unit price, so 2 units at 1.20 give
                // 2.40. The units are also kept under the fund code.
                account.addCollectedCharge(collectecCharge
                        .withChargedAmount(SimulationMathematicalFunctions.multiply(chargeInUnits, fund.getUnitPrice()))
                        .withChargedUnits(fund.getCode(),
                                chargeInUnits)
                );
            }
        }
    }


    private void updateFundRates(InvestPolicyValueSimulationContext.Fund fund, int processedMonth,
                                 ChargeValueDefinition annualChargeDefinition) {

        // Outside the first month of a year the fund keeps the unit price and monthly rate set
        // earlier.
        if (SimulationMathematicalFunctions.isFirstMonthOfYear(processedMonth)) {
            // A missing charge value counts as zero, so the price then follows the full annual
            // return.
            BigDecimal annualRateReturnCharge = annualChargeDefinition != null
                    ? annualChargeDefinition.getValue() : BigDecimal.ZERO;

            BigDecimal actualRateReturn = SimulationMathematicalFunctions.subtract(fund.getAnnualRateReturn(),
                    annualRateReturnCharge);
            BigDecimal monthlyEffectiveRateReturn = SimulationMathematicalFunctions
                    .calculateMonthEffectiveRateReturn(actualRateReturn);

            fund.setUnitPrice(SimulationMathematicalFunctions
                    .calculateMonthUnitPrice(processedMonth, monthlyEffectiveRateReturn));
            fund.setMonthlyEffectiveRateReturn(monthlyEffectiveRateReturn);
        }
    }
}
