/*
 * Deducts the current charge from each positive per-source premium waiting to be invested in the
 * current suspense account and records each deduction as a collected charge. collectCharge walks
 * the account's source-to-amount map, setting each source on the context while it is processed and
 * clearing it afterwards. collectChargePerSource resolves the charge value, applies the
 * simulation's capital-control rule when the charge exceeds the premium, writes the net amount
 * back into the same map, and adds a CollectedCharge tagged with the context's charge phase.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.charge;

import java.math.BigDecimal;
import java.util.Map;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeValueDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.SimulationLifeContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.CapitalControl;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class PaymentChargeCollector {

    public void collectCharge(SimulationLifeContext context) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();

        for (Map.Entry<String, BigDecimal> sourceEntry : account.getAmountToInvestPerSource().entrySet()) {
            // The source is set before collectChargePerSource runs, so it is available on the
            // context while this source's charge value is resolved.
            context.setPaymenSource(sourceEntry.getKey());
            BigDecimal premiumAmount = sourceEntry.getValue();

            // Zero or negative premiums are skipped, so no charge is recorded for them.
            if (SimulationMathematicalFunctions.greaterThanZero(premiumAmount)) {
                collectChargePerSource(context, sourceEntry.getKey(), premiumAmount, context.getCurrentChargeDefinition());
            }
        }
        // Cleared after the loop so the last processed source does not stay on the context.
        context.setPaymenSource(null);
    }

    private void collectChargePerSource(SimulationLifeContext context, String source, BigDecimal amount,
                                        ChargeDefinition chargeDefinition) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        ChargeValueDefinition chargeValue = ChargeValueDefinition.getChargeValueDefinition(context);
        BigDecimal chargeAmount = chargeValue.calculateAmount(amount);
        CapitalControl capitalControl = context.getSimulationData().getCapitalControl();

        // Only a positive charge changes the payment or records a CollectedCharge.
        if (SimulationMathematicalFunctions.greaterThanZero(chargeAmount)) {

            if (capitalControl != CapitalControl.NO_CONTROL) {
                // Under NO_DEBT a charge of 120 on a premium of 100 is capped to 100, leaving 0 to
                // invest. EXCEPTION_AT_DEBT aborts instead. Under NO_CONTROL, or any value without
                // a case, the charge is kept and the net amount goes negative.
                if (chargeAmount.compareTo(amount) > 0) {
                    switch (capitalControl) {
                        case NO_DEBT:
                            chargeAmount = amount;
                            break;
                        case EXCEPTION_AT_DEBT:
                            throw new HyperonRuntimeException("Charge " + chargeDefinition.getCode() + " in amount "
                                    + chargeAmount + " greater then amount " + amount + " for account " + account.getCode());
                    }
                }
            }

            BigDecimal reducedPayment = SimulationMathematicalFunctions.subtract(amount, chargeAmount);
            // The net amount replaces this source's premium under the same key.
            account.getAmountToInvestPerSource().put(source, reducedPayment);
            CollectedCharge charge = new CollectedCharge(account.getCode(), chargeDefinition, chargeValue)
                    .withChargedAmount(chargeAmount);
            charge.setPhase(context.getChargePhase());
            account.addCollectedCharge(charge);
        }
    }

}
