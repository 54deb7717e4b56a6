/*
 * Moves declared contributions into simulated accounts for the current period, and lets callers
 * inspect or rescale those declarations. payIntoAccounts first zeroes each account's monthly
 * paid-in total and its per-source amounts to invest, then checks every payment definition.
 * Regular definitions pay when the period number is a multiple of their frequency's months, or
 * only in period 0 for XP_0, and irregular definitions pay in their exact month. Every credit,
 * including direct ones from the public payIntoAccount, ends in setPayment, which updates the
 * per-source map and the monthly, total and first-year sums. applyIndexation rescales stored
 * definition amounts, which changes what later periods pay, and getDeclaredPayments sums
 * definitions by frequency.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.Frequency;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.PaymentDefinition;

/**
 * Pays declared contributions into the simulated accounts.
 */
public class Payment {

	/**
	 * Performs payment for all possible accounts.
	 *
	 * @param simulationContext according to which simulation takes place.
	 */
	public void payIntoAccounts(SimulationLifeContext simulationContext) {
		SimulationLife simulationData = simulationContext.getSimulationData();
		// The reset must come before payment for each account, so the monthly and per-source
		// figures hold only this period's credits; the total and first-year sums are not reset
		// here and keep accumulating.
		for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationData.getAccounts()) {
			resetAccountPaymentsData(account);
			// No explicit amount is passed, so each definition pays its own stored amount.
			payIntoAccount(simulationData.getPeriodNumber(), account);
		}
	}

	/**
	 * Pays the given amount into the account with the given code in the current period.
	 *
	 * @param context in which action is taking place.
	 * @param account code of account to pay into.
	 * @param source  payment source.
	 * @param amount  payment amount.
	 */
	public void payIntoAccount(SimulationLifeContext context, String account, String source,
	                           BigDecimal amount) {
		SimulationLife simulationData = context.getSimulationData();
		for (InvestPolicyValueSimulationContext.SuspenseAccount accountData : simulationData.getAccounts()) {
			// Only the first account whose code matches is credited; with no match the call does
			// nothing. The starting-month guard still applies inside setPayment.
			if (accountData.getCode().equals(account)) {
				setPayment(simulationData.getPeriodNumber(), accountData, source, amount);
				return;
			}
		}
	}

	/**
	 * Indexes selected or all payments.
	 *
	 * @param context     in which action is taking place.
	 * @param accountCode code of account to index, or null for all accounts.
	 * @param source      payment source to index, or null for all sources.
	 * @param ratio       multiplier applied to payment amounts.
	 */
	public void applyIndexation(SimulationLifeContext context, String accountCode,
	                            String source, BigDecimal ratio) {
		SimulationLife simulationData = context.getSimulationData();
		for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationData.getAccounts()) {
			// A null accountCode selects every account; a null source is passed on and matches
			// every source in isToChange.
			if (accountCode == null || account.getCode().equals(accountCode)) {
				applyIndexation(account, source, ratio, simulationData.getPeriodNumber());
			}
		}
	}

	/**
	 * Gets all declared payments in a given account filtered by payment type
	 *
	 * @param context     specifies the financial event.
	 * @param accountCode code of targeted account.
	 * @param onlyRegular flag indicating whether to return regular or irregular payments
	 */
	public List<PaymentData> getDeclaredPayments(SimulationLifeContext context, String accountCode,
	                                             boolean onlyRegular) {
		SimulationLife simulationData = context.getSimulationData();

		// With onlyRegular true the list holds one entry per regular frequency name; with false it
		// holds at most one entry, labelled "other", summing all irregular definitions. An unknown
		// account code gives an empty list, and the order follows a HashMap, so it is unspecified.
		return sumPayments(accountCode, onlyRegular, simulationData);
	}

	private List<PaymentData> sumPayments(String accountCode, boolean includeRegular,
	                                      SimulationLife simulationData) {
		List<PaymentData> payments = new ArrayList<>();
		Map<String, BigDecimal> paymentsByFrequency = getPaymentsByFrequency(accountCode, includeRegular, simulationData);
		for (Map.Entry<String, BigDecimal> payment : paymentsByFrequency.entrySet()) {
			payments.add(new PaymentData(payment.getValue(), payment.getKey()));
		}
		return payments;
	}

	private Map<String, BigDecimal> getPaymentsByFrequency(String accountCode, boolean onlyRegular,
	                                                       SimulationLife simulationData) {
		Map<String, BigDecimal> paymentsByFrequency = new HashMap<>();
		for (InvestPolicyValueSimulationContext.SuspenseAccount account : simulationData.getAccounts()) {
			// Every account with this code contributes, so accounts sharing a code are summed
			// together.
			if (account.getCode().equals(accountCode)) {
				calulcatePayments(onlyRegular, paymentsByFrequency, account);
			}
		}
		return paymentsByFrequency;
	}

	private void calulcatePayments(boolean onlyRegular, Map<String, BigDecimal> paymentsByFrequency,
	                               InvestPolicyValueSimulationContext.SuspenseAccount account) {
		for (PaymentDefinition definition : account.getPaymentDefinitions()) {
			// Definitions of other types, and definitions of the kind not requested, are skipped.
			if (definition instanceof PaymentDefinition.RegularPaymentDefinition && onlyRegular) {
				updatePayments(paymentsByFrequency, definition.getAmount(),
						((PaymentDefinition.RegularPaymentDefinition) definition).getFrequencyName());
			} else if ((definition instanceof PaymentDefinition.IrregularPaymentDefinition && !onlyRegular)) {
				updatePayments(paymentsByFrequency, definition.getAmount(), "other");
			}
		}
	}

	private void updatePayments(Map<String, BigDecimal> paymentsByFrequency, BigDecimal amount, String frequency) {
		// A missing key starts from zero; e.g. two regular definitions of 100 and 50 with the same
		// frequency name end as 150 under that name.
		BigDecimal current = paymentsByFrequency.get(frequency);
		current = current == null ? BigDecimal.ZERO : current;
		paymentsByFrequency.put(frequency, SimulationMathematicalFunctions.sum(current, amount));
	}

	private void applyIndexation(InvestPolicyValueSimulationContext.SuspenseAccount account,
	                             String source, BigDecimal ratio, int processedMonth) {
		for (PaymentDefinition definition : account.getPaymentDefinitions()) {
			// Definitions from other sources, and irregular payments already past, keep their
			// amounts.
			if (isToChange(definition, source, processedMonth)) {
				// The new amount replaces the stored one, so repeated indexation compounds: 100
				// indexed twice by 1.1 becomes 100 × 1.1 × 1.1.
				definition.setAmount(SimulationMathematicalFunctions.multiply(definition.getAmount(), ratio));
			}
		}
	}

	private boolean isToChange(PaymentDefinition definition, String source, int processedMonth) {
		if (source != null && !source.equals(definition.getPaymentSource())) {
			return false;
		} else if (definition instanceof PaymentDefinition.RegularPaymentDefinition) {
			return true;
		} else if (definition instanceof PaymentDefinition.IrregularPaymentDefinition) {
			// An irregular payment is rescaled only if it falls due in this period or later; e.g.
			// in period 6 a payment set for month 6 or 10 changes, but one for month 3 does not.
			return ((PaymentDefinition.IrregularPaymentDefinition) definition).getMonthNumber() >= processedMonth;
		}
		return false;
	}

	private void payIntoAccount(int processedMonth, InvestPolicyValueSimulationContext.SuspenseAccount account,
	                            BigDecimal... paymentAmount) {
		// Returning here skips the loop over the definitions entirely; setPayment repeats the same
		// check for callers that reach it directly.
		if (processedMonth < account.getAccountDefinition().getStartingMonth()) {
			return; // we cannot pay to an account which is not opened yet
		}

		for (PaymentDefinition definition : account.getPaymentDefinitions()) {
			if (definition instanceof PaymentDefinition.RegularPaymentDefinition) {
				payRegularPayment(processedMonth, account, (PaymentDefinition.RegularPaymentDefinition) definition,
						paymentAmount);
			} else if (definition instanceof PaymentDefinition.IrregularPaymentDefinition) {
				payIrregularPayment(processedMonth, account, (PaymentDefinition.IrregularPaymentDefinition) definition,
						paymentAmount);
			}
		}
	}

	private void payRegularPayment(int processedMonth, InvestPolicyValueSimulationContext.SuspenseAccount account,
	                               PaymentDefinition.RegularPaymentDefinition paymentDefinition,
	                               BigDecimal... paymentAmount) {
		Frequency paymentFrequency = paymentDefinition.getFrequency();
		if (isPaymentMonth(processedMonth, paymentFrequency)) {
			payPaymentIntoAccount(processedMonth, account, paymentDefinition, paymentAmount);
		}
	}

	private boolean isPaymentMonth(int processedMonth, Frequency paymentFrequency) {
		boolean firstMonthAndSinglePayment = processedMonth == 0 && paymentFrequency == Frequency.XP_0;
		// XP_0 never takes the modulo path. E.g. with a frequency whose payments period is 3
		// months, periods 0, 3, 6 and 9 pay, while periods 1, 2 and 4 do not.
		boolean paymentMonth = paymentFrequency != Frequency.XP_0
				&& processedMonth % paymentFrequency.getPaymentsPeriodInMonths() == 0;
		return firstMonthAndSinglePayment || paymentMonth;
	}

	private void payIrregularPayment(int processedMonth, InvestPolicyValueSimulationContext.SuspenseAccount account,
	                                 PaymentDefinition.IrregularPaymentDefinition paymentDefinition,
	                                 BigDecimal... paymentAmount) {
		if (isPaymentMonth(processedMonth, paymentDefinition.getMonthNumber())) {
			payPaymentIntoAccount(processedMonth, account, paymentDefinition, paymentAmount);
		}
	}

	private boolean isPaymentMonth(int processedMonth, int paymentMonth) {
		return processedMonth == paymentMonth;
	}

	private void payPaymentIntoAccount(int processedMonth, InvestPolicyValueSimulationContext.SuspenseAccount account,
	                                   PaymentDefinition payment, BigDecimal... paymentAmountPar) {
		// The first optional amount, if present, overrides the definition's amount; any further
		// values are ignored.
		BigDecimal paymentAmount = paymentAmountPar.length > 0 ? paymentAmountPar[0] : payment.getAmount();
		setPayment(processedMonth, account, payment.getPaymentSource(), paymentAmount);
	}

	/**
	 * Credits one payment to an account for the given period, doing nothing before the account's
	 * starting month. The amount is added to the source's entry in the per-source map, and it is
	 * also handed to saveAmountToInvestPerSource together with the period.
	 */
	protected void setPayment(int processedMonth, InvestPolicyValueSimulationContext.SuspenseAccount account,
	                          String paymentSource, BigDecimal paymentAmount) {
		if (processedMonth < account.getAccountDefinition().getStartingMonth()) {
			return; // we cannot pay to an account which is not opened yet
		}

		payPaymentIntoProperSource(account, paymentSource, paymentAmount);
		account.saveAmountToInvestPerSource(processedMonth, paymentSource, paymentAmount);
		account.setMonthlyPaidInAmount(SimulationMathematicalFunctions.sum(account.getMonthlyPaidInAmount(),
				paymentAmount));
		account.setTotalPaidInAmount(SimulationMathematicalFunctions.sum(account.getTotalPaidInAmount(),
				paymentAmount));

		// Periods 0 to 11, the first twelve, count toward the first-year sum; e.g. a payment in
		// period 11 counts, but one in period 12 does not.
		if (processedMonth <= 11) {
			account.setFirstYearPaidInAmount(SimulationMathematicalFunctions.sum(account.getFirstYearPaidInAmount(),
					paymentAmount));
		}
	}

	private void payPaymentIntoProperSource(InvestPolicyValueSimulationContext.SuspenseAccount account,
	                                        String paymentSource,
	                                        BigDecimal amount) {
		Map<String, BigDecimal> assets = account.getAmountToInvestPerSource();
		BigDecimal current = assets.get(paymentSource);
		// A source not yet in the map starts from zero, so each source appears in the map the
		// first time it is paid.
		current = current == null ? BigDecimal.ZERO : current;
		assets.put(paymentSource, SimulationMathematicalFunctions.sum(current, amount));
	}

	private void resetAccountPaymentsData(InvestPolicyValueSimulationContext.SuspenseAccount account) {
		account.setMonthlyPaidInAmount(BigDecimal.ZERO);

		// Values are zeroed but the keys are kept, so sources already seen stay in the map at
		// zero.
		for (Map.Entry<String, BigDecimal> asset : account.getAmountToInvestPerSource().entrySet()) {
			asset.setValue(BigDecimal.ZERO);
		}
	}
}
