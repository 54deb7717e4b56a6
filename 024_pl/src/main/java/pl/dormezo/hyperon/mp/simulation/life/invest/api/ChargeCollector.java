/*
 * Applies charges to the funds of a simulation's suspense accounts in two stages. The
 * collectChargeFor* methods add charges as unit amounts to an account's debt list, and
 * collectChargeFromDebt later deducts those units from the funds, recomputes fund capital and
 * records a CollectedCharge for each debt entry. collectChargeForAccountOrFunds drives the first
 * stage: it finds charge definitions for each account and runs each definition's function once per
 * account or once per fund, leaving the current account, fund and charge definition on the context
 * for the function to read. Surrender charge and value are computed per account from a charge
 * value parameter, and addChargeWithoutDeduction records a collected charge without touching fund
 * units.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.SimulationMpEngineProvider;
import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.CapitalControl;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class ChargeCollector {

    private static final Logger log = LoggerFactory.getLogger(ChargeCollector.class);

    /**
     * Sets surrender charge and value on every account of the simulation data.
     */
    public void calculateSurrender(SimulationLifeContext context, String parameterName, String chargeCode,
            boolean baseOnCapital) {
        calculateSurrenderValueForAccount(context, parameterName, chargeCode, baseOnCapital);
    }

    public void collectChargeFromDebt(SimulationLifeContext context) {
        SimulationLife simulationData = context.getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationData.getAccounts()) {
            // Every account's debt is settled with the same context phase and the simulation's
            // capital control.
            collectAccountChargeFromDebt(account, context.getChargePhase(),simulationData.getCapitalControl());
        }
    }

    /**
     * When onlyForAccount is true, each definition's function runs once per account; when false,
     * it runs once per fund of that account, with the current fund set.
     */
    public void collectChargeForAccountOrFunds(SimulationLifeContext context, String parameterName,boolean onlyForAccount) {
        SimulationLife simulationData = context.getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationData.getAccounts()) {
            context.setCurrentAccount(account);
            // Looked up separately for each account, after that account is set as current.
            List<ChargeDefinition> rhinoCollectors = ChargeDefinition
                    .findCollectors(parameterName, context);
            for (ChargeDefinition chargeDefinition : rhinoCollectors) {
                context.setCurrentChargeDefinition(chargeDefinition);
                if (onlyForAccount) {
                	collectChargesFromRhinoOrApi(context, chargeDefinition);
                } else {
                    collectChargesForFunds(context);
                }
            }
        }

    }

    public void collectChargeForFund(SimulationLifeContext context, String account, String fund,
            BigDecimal amount, ChargeDefinition chargeDefinition) {
        SimulationLife simulationData = context.getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount accountData : simulationData
                .getAccounts()) {
            // Only the first account whose code matches is charged; an unknown account code
            // charges nothing.
            if (accountData.getCode().equals(account)) {
                InvestPolicyValueSimulationContext.Fund fundData = accountData
                        .getFund(fund);
                // The amount becomes units at the fund's current price, e.g. 100 at a unit price
                // of 25 puts 4 units in debt.
                BigDecimal fundChargeInUnits = SimulationMathematicalFunctions.divide(amount, fundData.getUnitPrice());
                accountData.addChargeToDebt(new InvestPolicyValueSimulationContext.FundCharge(
                        fundData.getFundDefinition(), fundChargeInUnits, chargeDefinition,
                        new ChargeValueDefinition(amount, ChargeValueDefinition.Type.AMOUNT)));
                break;
            }
        }
    }

    public void collectChargeForFund(SimulationLifeContext context, BigDecimal amount) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        InvestPolicyValueSimulationContext.Fund fund = context.getCurrentFund();

        // Nothing is added when no current account or fund is set, or when the unit price is not
        // greater than zero, so the division never runs with a zero price.
        if ((account != null) && (fund != null) && SimulationMathematicalFunctions.greaterThanZero(fund.getUnitPrice())) {
            BigDecimal fundChargeInUnits = SimulationMathematicalFunctions.divide(amount, fund.getUnitPrice());
            account.addChargeToDebt(new InvestPolicyValueSimulationContext.FundCharge(fund
                    .getFundDefinition(), fundChargeInUnits, context.getCurrentChargeDefinition(),
                    new ChargeValueDefinition(amount, ChargeValueDefinition.Type.AMOUNT)));
        }

    }

    public void collectChargeForAccount(SimulationLifeContext context, String account,
            String fund, BigDecimal amount, ChargeDefinition chargeDefinition) {
        SimulationLife simulationData = context.getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount accountData : simulationData.getAccounts()) {
            if (accountData.getCode().equals(account)) {
                BigDecimal totalUnits = accountData.getTotalUnits();
                InvestPolicyValueSimulationContext.Fund fundData = accountData
                        .getFund(fund);
                // Unlike the fund variant, the amount is spread over the account by the fund's
                // share of total units; see addPropotionalCharge.
                addPropotionalCharge(amount, accountData, totalUnits, fundData, chargeDefinition);
                break;
            }
        }
    }

    public void collectChargeForAccount(SimulationLifeContext context, BigDecimal amount) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();
        InvestPolicyValueSimulationContext.Fund fund = context.getCurrentFund();

        // Uses the current account and fund from the context; without either, nothing is charged.
        if ((account != null) && (fund != null)) {
            BigDecimal totalUnits = account.getTotalUnits();
            addPropotionalCharge(amount, account, totalUnits, fund,
                    context.getCurrentChargeDefinition());
        }
    }

    public void addChargeWithoutDeduction(SimulationLifeContext context,
            String accountCode, String fundCode, ChargeDefinition chargeDefinition,
            ChargeValueDefinition valueDefinition, BigDecimal chargedUnits) {
        SimulationLife simulationData = context.getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount accountData : simulationData.getAccounts()) {
            // There is no break, so every account with the matching code gets its own collected
            // charge.
            if (accountData.getCode().equals(accountCode)) {
                CollectedCharge charge = new CollectedCharge(
                        accountCode, chargeDefinition, valueDefinition);
                charge.setPhase(context.getChargePhase());
                // With an empty fund code only an account-level amount is recorded; with a fund
                // code the amount and the given units are recorded under that fund.
                if (StringUtils.isEmpty(fundCode)) {
                    charge.withChargedAmount(valueDefinition.getValue());
                } else {
                    charge.withChargedAmount(fundCode, valueDefinition.getValue());
                    charge.withChargedUnits(fundCode, chargedUnits);
                }
                accountData.addCollectedCharge(charge);
            }
        }
    }

    /*
     * Java API method (looked up by name) for function-based simulations with a charge value parameter,
     * engine function otherwise.
     */
    private void collectChargesFromRhinoOrApi(SimulationLifeContext context,
            ChargeDefinition chargeDefinition) {
        if (context.getSimulationData().isBaseOnParameter() || StringUtils.isEmpty(chargeDefinition.getChargeValueParameter())) {
            callRhinoFunction(context, chargeDefinition);
        } else {
            callMethod(context, chargeDefinition);
        }
    }

    private void collectAccountChargeFromDebt(InvestPolicyValueSimulationContext.SuspenseAccount account, String phase, CapitalControl capitalControl) {
        List<InvestPolicyValueSimulationContext.FundCharge> charges = account
                .getDebt();
        Iterator<InvestPolicyValueSimulationContext.FundCharge> chargesIterator = charges
                .iterator();
        while (chargesIterator.hasNext()) {
            InvestPolicyValueSimulationContext.FundCharge charge = chargesIterator
                    .next();
            // The fund is found in the same account by the code of the charge's fund definition.
            InvestPolicyValueSimulationContext.Fund fund = account.getFund(charge
                    .getFundDefinition().getCode());
            BigDecimal fundChargeInUnits = charge.getUnits();
            // Capital control matters only when the charge exceeds the fund's units: NO_DEBT caps
            // it, e.g. 10 units charged against 6 held deducts 6; EXCEPTION_AT_DEBT aborts; under
            // NO_CONTROL the units go negative, 6 - 10 = -4.
            if ((capitalControl != CapitalControl.NO_CONTROL) && (fundChargeInUnits.compareTo(fund.getUnits()) > 0)) {
            	switch (capitalControl) {
				case NO_DEBT:
					fundChargeInUnits = fund.getUnits();
					break;
				case EXCEPTION_AT_DEBT:
					throw new HyperonRuntimeException("Charge "
							+ charge.getChargeDefinition().getCode() + " in units "
							+ fundChargeInUnits + " greater then units " + fund.getUnits()
							+ " for fund " + fund.getCode());
				case NO_CONTROL:
				default:
					break;
				}
            }
            // The deduction is valued at the fund's current unit price, not the price used when
            // the charge entered the debt list.
            BigDecimal fundChargeAmount = SimulationMathematicalFunctions.multiply(fundChargeInUnits,
                    fund.getUnitPrice());
            fund.setUnits(SimulationMathematicalFunctions.subtract(fund.getUnits(), fundChargeInUnits));
            // Capital is recomputed as unit price times the remaining units.
            fund.setCapital(SimulationMathematicalFunctions.multiply(fund.getUnitPrice(), fund.getUnits()));

            CollectedCharge collectedCharge = new CollectedCharge(
                    account.getCode(), charge.getChargeDefinition(), charge.getChargeValue())
                    .withChargedUnits(fund.getCode(), fundChargeInUnits).withChargedAmount(
                            fundChargeAmount);
            collectedCharge.setPhase(phase);
            account.addCollectedCharge(collectedCharge);

            // Each entry is removed once settled, so the debt list ends empty unless an exception
            // stopped the loop, which leaves the unsettled entries in place.
            chargesIterator.remove();
        }
    }

    private void calculateSurrenderValueForAccount(SimulationLifeContext context,
            String parameterName, String chargeCode, boolean baseOnCapital) {
        SimulationLife simulationData = context.getSimulationData();
        for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationData.getAccounts()) {
            context.setCurrentAccount(account);
            // A charge definition with only the code and parameter name is set on the context
            // before the charge value is resolved from it.
            context
                    .setCurrentChargeDefinition(new ChargeDefinition(chargeCode, null, null,
                            parameterName));
            BigDecimal capital = account.calculateCurrentAccountCapital();
            // Capital is recomputed and stored first, so the surrender value uses the account's
            // current capital.
            account.setCapital(capital);

            ChargeValueDefinition chargeValue = ChargeValueDefinition
                    .getChargeValueDefinition(context);
            // By default the charge is computed on the first-year paid-in amount; baseOnCapital
            // switches the base to current capital. With capital 1000 and a charge of 50, the
            // surrender value is 950.
            BigDecimal surrenderCharge = chargeValue.calculateAmount(
                    account.getFirstYearPaidInAmount());
            if(baseOnCapital){
            	surrenderCharge = chargeValue.calculateAmount(capital);
            }
            account.setSurrenderCharge(surrenderCharge);
            account.setSurrenderValue(SimulationMathematicalFunctions.subtract(capital, account.getSurrenderCharge()));
        }

    }

    private void collectChargesForFunds(SimulationLifeContext context) {
        InvestPolicyValueSimulationContext.SuspenseAccount account = context.getCurrentAccount();

        ChargeDefinition chargeDefinition = context.getCurrentChargeDefinition();
        // The same definition runs once per fund, each time with that fund as the current fund;
        // the last fund stays current after the loop.
        for (InvestPolicyValueSimulationContext.Fund fund : account.getFunds()) {
            context.setCurrentFund(fund);
            collectChargesFromRhinoOrApi(context, chargeDefinition);
        }
    }

    private void callRhinoFunction(SimulationLifeContext context,
            ChargeDefinition chargeDefinition) {
        // The engine is resolved on every call from the simulation id the context carries.
        HyperonEngine paramService = SimulationMpEngineProvider
                .getEngineForSimulation(context
                .getSimulationId());
        paramService.call(chargeDefinition.getFunctionName(), context);
    }

    private void addPropotionalCharge(BigDecimal amount, InvestPolicyValueSimulationContext.SuspenseAccount accountData,
            BigDecimal totalUnits, InvestPolicyValueSimulationContext.Fund fundData,
            ChargeDefinition chargeDefinition) {
        // Zero or negative total units adds no debt at all.
        if (SimulationMathematicalFunctions.greaterThanZero(totalUnits)) {
            // E.g. a fund holding 30 of 120 units has share 0.25, so a 200 charge takes 50, which
            // is 5 units at price 10; the debt entry's value records the full 200.
            BigDecimal fundShare = SimulationMathematicalFunctions.divide(fundData.getUnits(), totalUnits);
            BigDecimal amountShare = SimulationMathematicalFunctions.multiply(amount, fundShare);
            BigDecimal fundChargeInUnits = SimulationMathematicalFunctions.divide(amountShare, fundData
                    .getUnitPrice());

            accountData.addChargeToDebt(new InvestPolicyValueSimulationContext.FundCharge(
                    fundData.getFundDefinition(), fundChargeInUnits, chargeDefinition,
                    new ChargeValueDefinition(amount, ChargeValueDefinition.Type.AMOUNT)));
        }
    }


    private void callMethod(SimulationLifeContext context, ChargeDefinition chargeDefinition) {
    	try {
			// Only public methods, including inherited ones, are searched, and the first name
			// match in getMethods order is used, whatever its parameter list.
			Method[] methods = RhinoSimulationLife.class.getMethods();
			Method method = null;
			for (Method methodToCheck : methods) {
				if (methodToCheck.getName().equals(chargeDefinition.getFunctionName())) {
					method = methodToCheck;
					break;
				}
			}
			if (method == null) {
				// Without a matching method nothing is charged and nothing is logged.
				return;
			}
			// Invoked with a null target, so the method must be static and take the context as its
			// only argument.
			method.invoke(null, new Object[] { context });
			return;
		} catch (SecurityException e) {
			// Reflection failures, including exceptions thrown inside the method, are logged and
			// not rethrown, so the simulation continues without this charge.
			log.error("No charge function "+chargeDefinition.getFunctionName(),e);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			log.error("",e);
		}

    }

}
