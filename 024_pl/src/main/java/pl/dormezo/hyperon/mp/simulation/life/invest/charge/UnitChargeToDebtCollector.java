/*
 * Charges the current fund its share of a charge computed on the whole account capital. It
 * converts that share into units at the fund's unit price and queues it as a FundCharge among the
 * current account's charges to debt. calculateFundChargeAmount splits the account-level amount by
 * the fund's part of the account capital.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.charge;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeValueDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;

public class UnitChargeToDebtCollector {


    public void collectChargeToDeptForFund(SimulationLifeContext context) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        ChargeDefinition chargeDefinition = context.getCurrentChargeDefinition();

        InvestPolicyValueSimulationContext.Fund fund = context.getCurrentFund();

        ChargeValueDefinition chargeValue = ChargeValueDefinition.getChargeValueDefinition(context);

        // Both the charge value and the unit price must be positive, which also keeps the later
        // division by unit price off zero.
        if (SimulationMathematicalFunctions.greaterThanZero(chargeValue.getValue()) &&
                SimulationMathematicalFunctions.greaterThanZero(fund.getUnitPrice())) {
            // The charge is computed on the capital of the whole account, not just this fund.
            BigDecimal chargeAmount = chargeValue.calculateAmount(account.calculateCurrentAccountCapital());
            // For example, a charge of 10 on account capital of 1000, with fund capital of 250,
            // gives a share of 0.25 and a fund charge of 2.50. At a unit price of 1.25 that is 2
            // units.
            BigDecimal fundChargeAmount = calculateFundChargeAmount(context, chargeAmount);
            BigDecimal fundChargeInUnits = SimulationMathematicalFunctions.divide(fundChargeAmount, fund.getUnitPrice());
            InvestPolicyValueSimulationContext.FundCharge fundCharge = new InvestPolicyValueSimulationContext.FundCharge(
                    fund.getFundDefinition(), fundChargeInUnits, chargeDefinition, chargeValue);
            account.addChargeToDebt(fundCharge);
        }
    }

    private BigDecimal calculateFundChargeAmount(SimulationLifeContext context, BigDecimal chargeAmount) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        InvestPolicyValueSimulationContext.Fund fund = context.getCurrentFund();
        BigDecimal capital = account.calculateCurrentAccountCapital();
        // With zero or negative account capital the share is zero, so the fund's charge is zero
        // instead of dividing by that capital.
        BigDecimal fundShareOfCapital = SimulationMathematicalFunctions.greaterThanZero(capital) ?
                SimulationMathematicalFunctions.divide(fund.getCapital(), capital) : BigDecimal.ZERO;
        return SimulationMathematicalFunctions.multiply(chargeAmount, fundShareOfCapital);
    }

}
