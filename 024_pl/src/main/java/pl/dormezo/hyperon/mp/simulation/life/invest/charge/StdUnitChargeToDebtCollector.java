/*
 * Computes a charge on the current fund from its average unit count valued at the current unit
 * price. The amount is converted into units and queued as a FundCharge in the current account's
 * charges to debt. The caller chooses whether the resolved charge value is used as is or split
 * over SimulationMathematicalFunctions.NUMBER_OF_MONTHS first.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.charge;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeValueDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;

public class StdUnitChargeToDebtCollector {

    public void collectChargeToDeptForFund(SimulationLifeContext context, boolean divideByMonths) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        ChargeDefinition chargeDefinition = context.getCurrentChargeDefinition();

        InvestPolicyValueSimulationContext.Fund fund = context.getCurrentFund();

        // When divideByMonths is set, a fresh definition carries the value divided by
        // NUMBER_OF_MONTHS with the original type, giving a per-month share.
        ChargeValueDefinition chargeValue = divideByMonths ? getChargeValue(context) :
                ChargeValueDefinition.getChargeValueDefinition(context);

        // A zero or negative charge value queues nothing.
        if (SimulationMathematicalFunctions.greaterThanZero(chargeValue.getValue())) {
            BigDecimal fundChargeAmount = calculateFundChargeAmountBasedOnUnitsCount(fund, chargeValue);
            // Converts money to units, for example 5.00 at a unit price of 2.50 is 2 units.
            BigDecimal fundChargeInUnits = SimulationMathematicalFunctions.divide(fundChargeAmount, fund.getUnitPrice());
            InvestPolicyValueSimulationContext.FundCharge fundCharge = new InvestPolicyValueSimulationContext.FundCharge(
                    fund.getFundDefinition(), fundChargeInUnits, chargeDefinition, chargeValue);
            account.addChargeToDebt(fundCharge);
        }
    }

    /**
     * Builds a new definition instead of changing the resolved one, so the resolved value itself
     * is left undivided.
     */
    private ChargeValueDefinition getChargeValue(SimulationLifeContext context) {
        ChargeValueDefinition valueDefinition = ChargeValueDefinition.getChargeValueDefinition(context);
        return new ChargeValueDefinition(SimulationMathematicalFunctions.divide(valueDefinition.getValue(),
                SimulationMathematicalFunctions.NUMBER_OF_MONTHS), valueDefinition.getType());
    }

    private BigDecimal calculateFundChargeAmountBasedOnUnitsCount(InvestPolicyValueSimulationContext.Fund fund,
                                                                  ChargeValueDefinition chargeValue) {
        // The base is the average unit count times the current price, for example 100 units at
        // 2.50 give 250, rather than the fund's capital.
        BigDecimal units = fund.calculateUnitsAverage();
        return chargeValue.calculateAmount(SimulationMathematicalFunctions.multiply(units, fund.getUnitPrice()));
    }

}
