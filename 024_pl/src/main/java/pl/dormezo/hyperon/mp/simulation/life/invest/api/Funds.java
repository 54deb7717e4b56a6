package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import static java.util.Objects.isNull;
import static pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions.greaterThanZero;
import static pl.dormezo.hyperon.runtime.utils.Messages.message;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.mp.simulation.SimulationMathematicalFunctions;
import pl.dormezo.hyperon.mp.simulation.life.invest.FundDataRepository;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.Fund;
import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext.SuspenseAccount;
import pl.dormezo.hyperon.mp.simulation.life.invest.SimulationMpEngineProvider;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.FundDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Manages funds.
 *
 */
public class Funds {
	
	/**
	 * Transfer failures and missing rate parameters are logged here and then turned into a status
	 * or a zero rate, so callers never see the exception.
	 */
	private static final Logger log = LoggerFactory.getLogger(Funds.class);
	
	/**
	 * Set only by setAmountToInvest and setAnnualRateReturnA2, and rebuilt on each of those calls.
	 * createFund and getAnnualRateReturnA2 use it, so they must only be reached through those two
	 * methods.
	 */
	private FundDataRepository fundDataRepository;

	/**
	 * Sets amount to invest to FUND in each suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 */
	public void setAmountToInvest(SimulationLifeContext context) {
		SimulationLife simulationData = context.getSimulationData();
		fundDataRepository = new FundDataRepository();
		fundDataRepository.setup(SimulationMpEngineProvider.getEngineForSimulation(context.getSimulationId()));

		for (SuspenseAccount account : simulationData.getAccounts())
		{
			startMonthForAccount(account, simulationData.getFundsParam());
		}
	}


	/**
	 * Sets annual rate return A2 for each fund in each suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 */
	public void setAnnualRateReturnA2(SimulationLifeContext context) {
		SimulationLife simulationData = context.getSimulationData();
		fundDataRepository = new FundDataRepository();
		fundDataRepository.setup(SimulationMpEngineProvider.getEngineForSimulation(context.getSimulationId()));

		for (SuspenseAccount account : simulationData.getAccounts())
		{
			setAnnualRateReturnA2(account, simulationData.getPeriodNumber(), simulationData.getSimulationVariant());
		}
	}

	/**
	 * Sets annual rate return for each fund in each suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param parameterName parameter name to get rate value
	 * @param sqrt (boolean) specifies way of calculation. False: average, true: sqrt
	 */
	public void setAnnualRateReturn(SimulationLifeContext context, String parameterName, boolean sqrt) {
		SimulationLife simulationData = context.getSimulationData();

		for (SuspenseAccount account : simulationData.getAccounts())
		{
			setAnnualRateReturn(account, parameterName, context, simulationData.getPeriodNumber(), sqrt);
		}
	}


	/**
	 * Buys units for amount to invest for each fund.
	 * <p>
	 * First month unit price is set to 1 if not set.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param accountCode (string, optional ) account code to buy units of. If not provided every account
	 * is iterated in search for funds to buy units.
	 */
	public void buyUnits(SimulationLifeContext context, String... accountCode) {
		SimulationLife simulationData = context.getSimulationData();
		// An empty varargs array becomes null, which means every account. Any given codes limit
		// the purchase to those accounts.
		List<String> accounts = accountCode.length == 0 ? null : Arrays.asList(accountCode);
		for (SuspenseAccount account : simulationData.getAccounts())
		{
			if (accounts == null || accounts.contains(account.getCode())) {
				buyUnitsForAccount(account, simulationData.getPeriodNumber());
			}
		}
	}


	/**
	 * Updates unit prices for funds in each suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param endMonth (boolean) when set to true unit price is calculated for period by number,
	 * otherwise for [period - 1]. The parameter moves the calculation date forward.
	 */
	public void updateFundPrices(SimulationLifeContext context, boolean endMonth) {
		SimulationLife simulationData = context.getSimulationData();

		// getEndMonthUnitPrice adds one more month, so for period 5 the price is computed for
		// month 6 when endMonth is true and for month 5 otherwise.
		recalculatePrices(simulationData.getAccounts(), endMonth ? simulationData.getPeriodNumber() : simulationData.getPeriodNumber() - 1);
	}


	/**
	 * Sets monthly effective rate return on fund in given suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param accountCode (string) account code for fund
	 * @param fundCode (string) code of fund
	 * @param value (BigDecimal) rate return
	 */
	public void setMonthlyEffectiveRateReturn(SimulationLifeContext context, String accountCode, String fundCode, BigDecimal value) {
		SimulationLife simulationData = context.getSimulationData();
		for (SuspenseAccount account : simulationData.getAccounts())
		{
			// Only the first account with this code is used. An unknown fund code leaves
			// everything unchanged, with no error.
			if(account.getCode().equals(accountCode))
			{
				Fund fund = account.getFund(fundCode);
				if(fund != null)
				{
					fund.setMonthlyEffectiveRateReturn(value);
				}
				break;
			}
		}
	}

	/**
	 * Returns units at the begining of month for given fund in given suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param accountCode (string) account code for fund
	 * @param fundCode (string) code of fund
	 * @return (BigDecimal) returns units at the begining of month
	 */
	public BigDecimal getUnitsAtBeginning(SimulationLifeContext context, String accountCode, String fundCode) {
		SimulationLife simulationData = context.getSimulationData();
		for (SuspenseAccount account : simulationData.getAccounts())
		{
			if(account.getCode().equals(accountCode))
			{
				Fund fund = account.getFund(fundCode);
				if(fund != null)
				{
					return fund.getUnitsAtBegining();
				}
				break;
			}
		}
		// An unknown account or fund gives zero, never null.
		return BigDecimal.ZERO;
	}

	/**
	 * Returns unit price for given fund in given suspense account.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param accountCode (string) account code for fund
	 * @param fundCode (string) code of fund
	 * @return (BigDecimal) returns unit price of fund in given suspense account.
	 */
	public BigDecimal getUnitsPrice(SimulationLifeContext context, String accountCode, String fundCode) {
		SimulationLife simulationData = context.getSimulationData();
		for (SuspenseAccount account : simulationData.getAccounts())
		{
			if(account.getCode().equals(accountCode))
			{
				Fund fund = account.getFund(fundCode);
				if(fund != null)
				{
					return fund.getUnitPrice();
				}
				break;
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Transfers certain amount of money between funds in suspense accounts.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param accountFrom account code in which source fund is
	 * @param fundFrom code of source fund
	 * @param accountTo account code in which target fund is
	 * @param fundTo code of target fund
	 * @param amount amount to be transfer from source fund to target fund
	 * @return TransferStatus - Status object
	 */
	public TransferStatus transfer(SimulationLifeContext context, String accountFrom, String fundFrom, String accountTo, String fundTo, BigDecimal amount) {

		SimulationLife simulationData = context.getSimulationData();

		TransferData data = new TransferData(accountFrom, accountTo, fundFrom, fundTo, null);

		for(SuspenseAccount account : simulationData.getAccounts())
		{
			if(account.getCode().equals(accountFrom))
			{
				data.setAccountFromData(account);
			}
			if(account.getCode().equals(accountTo))
			{
				data.setAccountToData(account);
			}

			// The loop stops once both accounts are found. When accountFrom equals accountTo, one
			// account fills both slots.
			if(data.accountsSelected())
			{
				break;
			}
		}

		try
		{
			// Validation runs first, so transfer can rely on both accounts and funds existing. It
			// throws before any units move.
			data.checkIfAccountsOK(amount);
			data.transfer(amount);
		}
		catch (HyperonRuntimeException e)
		{
			log.error("", e);
			return new TransferStatus(false, e.getMessage());
		}

		// The accounts are shown as account/fund pairs in the success message.
		return new TransferStatus(true, message("simulation.transfer.ok", amount, accountFrom + "/" + fundFrom, accountTo + "/" + fundTo));
	}


	/**
	 * Transfers money between funds in suspense accounts proportionally according to fund split defined in suspense accounts.
	 *
	 * @param context simulation context. During invocation, data takes place in context.simulationData struct.
	 * @param accountFrom account code in which source fund is
	 * @param accountTo account code in which target fund is
	 * @param amount amount to be transfer from source fund to target fund
	 * @param splitType split type:
	 *    ACCOUNT_DEFINITION_SPLIT: account split
	 *    ACCOUNT_BALANCE_SPLIT: account funds balance split
	 *    ALL_UNITS: all units
	 * @return TransferStatus - Status object
	 */
	public TransferStatus transfer(SimulationLifeContext context, String accountFrom, String accountTo, BigDecimal amount, FundsSplitType splitType) {

		SimulationLife simulationData = context.getSimulationData();

		TransferData data = new TransferData(accountFrom, accountTo, null, null, splitType);

		for(SuspenseAccount account : simulationData.getAccounts())
		{
			if(account.getCode().equals(accountFrom))
			{
				data.setAccountFromData(account);
			}
			if(account.getCode().equals(accountTo))
			{
				data.setAccountToData(account);
			}

			if(data.accountsSelected())
			{
				break;
			}
		}

		try
		{
			data.checkIfAccountsOK(amount);
			// A null amount moves all units of every source fund, whatever the split type.
			data.transferPropotional(amount);
		}
		catch (HyperonRuntimeException e)
		{
			log.error("", e);
			return new TransferStatus(false, e.getMessage());
		}

		return new TransferStatus(true, message("simulation.transfer.ok", amount, accountFrom, accountTo));
	}

	private void startMonthForAccount(SuspenseAccount account, String fundParam)
	{
		// The account total must be summed before the funds are processed, because
		// startMonthForFund reads it.
		calculateAmountToInvest(account);

		List<FundDefinition> fundDefinitions = account.getFundDefinitions();
		for (FundDefinition fundDefinition : fundDefinitions)
		{
			startMonthForFund(account, fundDefinition, fundParam);
		}

	}

	private void calculateAmountToInvest(SuspenseAccount account)
	{
		// An account with no sources gets zero to invest.
		BigDecimal amount = BigDecimal.ZERO;
		for(Map.Entry<String, BigDecimal> e : account.getAmountToInvestPerSource().entrySet())
		{
			amount = SimulationMathematicalFunctions.sum(amount, e.getValue());
		}
		account.setAmountToInvest(amount);
	}

	private Fund startMonthForFund(SuspenseAccount account, FundDefinition fundDefinition, String fundParam)
	{
		Fund fund = account.getFund(fundDefinition.getCode());

		if (fund == null)
		{
			fund = createFund(account, fundDefinition, fundParam);
		}

		BigDecimal accintAmountToInvest = account.getAmountToInvest();
		// Each fund receives the account amount times its split, e.g. 1000 with split 0.3 gives
		// 300.
		fund.setAmountToInvest(SimulationMathematicalFunctions.multiply(accintAmountToInvest, fundDefinition.getSplit()));

		return fund;
	}

	private Fund createFund(SuspenseAccount account, FundDefinition fundDefinition, String fundParam)
	{
		Fund fund = new Fund(fundDefinition);
		account.addFund(fund);

		if(StringUtils.isBlank(fund.getName()))
		{
			String name = fundDataRepository.getInvestmentItemName(fundParam, fund.getCode(), fund.getFundDefinition().getType());
			fund.setName(name);
		}

		return fund;
	}

	private BigDecimal getAnnualRateReturnA2(FundDefinition fund, SimulationVariant variant, int monthNo)
	{
		return fundDataRepository.getAnnualRateReturn(fund.getType(), fund.getCode(), monthNo, variant.name());
	}

	private void recalculatePrices(List<SuspenseAccount> accounts, int processedMonth)
	{
		for (SuspenseAccount account : accounts)
		{
			List<FundDefinition> fundDefinitions = account.getFundDefinitions();
			for (FundDefinition fundDefinition : fundDefinitions)
			{
				recalculateFund(processedMonth, account, fundDefinition);
			}
		}
	}

	private Fund recalculateFund(int processedMonth, SuspenseAccount account, FundDefinition fundDefinition)
	{
		Fund fund = account.getFund(fundDefinition.getCode());
		// The fund must already exist for each definition, as created by setAmountToInvest.
		// Otherwise fund is null here.
		fund.setUnitPrice(getEndMonthUnitPrice(processedMonth, fund));
		fund.setCapital(SimulationMathematicalFunctions.multiply(fund.getUnitPrice(), fund.getUnits()));

		return fund;
	}

	private BigDecimal getEndMonthUnitPrice(int monthNo, Fund fund)
	{
		// The price is computed for the month after monthNo.
		return SimulationMathematicalFunctions.calculateMonthUnitPrice(monthNo + 1, fund.getMonthlyEffectiveRateReturn());
	}

	private void setAnnualRateReturnA2(SuspenseAccount account, int processedMonth, SimulationVariant simulationVariant)
	{
		// Rates are replaced only in the first month of a year. In other months the funds keep the
		// last rate.
		if (SimulationMathematicalFunctions.isFirstMonthOfYear(processedMonth))
		{
			for (Fund fund : account.getFunds())
			{
				fund.setAnnualRateReturn(getAnnualRateReturnA2(fund.getFundDefinition(), simulationVariant, processedMonth));
			}
		}
	}

	private void setAnnualRateReturn(SuspenseAccount account, String parameterName, SimulationLifeContext context, int processedMonth, boolean sqrt) {
		if (SimulationMathematicalFunctions.isFirstMonthOfYear(processedMonth))
		{
			for (Fund fund : account.getFunds())
			{
				// The current fund is set first so the parameter lookup below resolves against
				// this fund.
				context.setCurrentFund(fund);
				fund.setAnnualRateReturn(geAnnualRateValue(parameterName, context));

				if(sqrt)
				{
					calculateRateReturnForFirstMonthOfYearSqrt(processedMonth, fund);
				}
				else
				{
					calculateRateReturnForFirstMonthOfYear(fund);
				}
			}
		}
	}

	private BigDecimal geAnnualRateValue(String parameterName, SimulationLifeContext context) {
		HyperonEngine engine = SimulationMpEngineProvider.getEngineForSimulation(context.getSimulationId());
		try
		{
			ParamValue pv = engine.get(parameterName, context);
			// A null or empty result counts as a zero rate. Otherwise the "rate" column is read.
			return (pv == null || pv.size() == 0) ? BigDecimal.ZERO : pv.getBigDecimal("rate");
		}
		catch (ParameterValueNotFoundException e)
		{
			log.error("", e);
			return BigDecimal.ZERO;
		}
	}

	private void buyUnitsForAccount(SuspenseAccount account, int processedMonth) {

		for (Fund fund : account.getFunds())
		{
			if(isFirstMonthNotSetUnitPrice(processedMonth, fund.getUnitPrice()))
			{
				// Only month 0 gets a default price of 1. In later months an unset price is left
				// as it is.
				fund.setUnitPrice(BigDecimal.valueOf(1.0));
			}
			fund.setUnitPriceAtBegining(fund.getUnitPrice());


			// Bought units are the amount divided by price, e.g. 500 at price 2 gives 250 units.
			// They are added to units already held.
			fund.setBoughtUnits(SimulationMathematicalFunctions.divide(fund.getAmountToInvest(), fund.getUnitPrice()));
			fund.setUnits(SimulationMathematicalFunctions.sum(fund.getUnits(), fund.getBoughtUnits()));
			// The beginning-of-month figures are taken after the purchase, so they include the
			// units just bought.
			fund.setUnitsAtBegining(fund.getUnits());

			fund.setCapital(SimulationMathematicalFunctions.multiply(fund.getUnitPrice(), fund.getUnits()));
			fund.setCapitalAtBegining(fund.getCapital());
		}

	}

	private boolean isFirstMonthNotSetUnitPrice(int processedMonth, BigDecimal unitPrice)
	{
		// equals compares scale, so only a zero with scale 0 counts as unset. A price of 0.00 is
		// kept.
		return processedMonth == 0 && (unitPrice == null || unitPrice.equals(BigDecimal.ZERO));
	}

	private void calculateRateReturnForFirstMonthOfYearSqrt(int processedMonth, Fund fund)
	{
		BigDecimal monthlyEffectiveRateReturn = SimulationMathematicalFunctions.calculateMonthEffectiveRateReturn(fund.getAnnualRateReturn());
		// Unlike the average variant, this one also resets the unit price from the new monthly
		// rate.
		fund.setUnitPrice(SimulationMathematicalFunctions.calculateMonthUnitPrice(processedMonth, monthlyEffectiveRateReturn));
		fund.setMonthlyEffectiveRateReturn(monthlyEffectiveRateReturn);
	}

	private void calculateRateReturnForFirstMonthOfYear(Fund fund)
	{
		// Simple average, e.g. an annual 0.06 gives 0.005 a month.
		BigDecimal monthlyEffectiveRateReturn = SimulationMathematicalFunctions.divide(fund.getAnnualRateReturn(), new BigDecimal(12));
		fund.setMonthlyEffectiveRateReturn(monthlyEffectiveRateReturn);
	}


	/**
	 * Holds the requested codes and the accounts found for them. fundFrom and fundTo are null for
	 * proportional transfers.
	 */
	class TransferData {

		private final String accountFrom, accountTo, fundFrom, fundTo;

		private final FundsSplitType splitType;

		private SuspenseAccount accountFromData = null, accountToData = null;

		TransferData(String accountFrom, String accountTo, String fundFrom, String fundTo, FundsSplitType splitType)
		{
			this.accountFrom = accountFrom;
			this.accountTo = accountTo;
			this.fundFrom = fundFrom;
			this.fundTo = fundTo;
			this.splitType = splitType;
		}

		public void transfer(BigDecimal amount) {

			Fund fundData = accountFromData.getFund(fundFrom);
			transferForFund(amount, fundData, true);

			fundData = accountToData.getFund(fundTo);

			// Only the target price gets a default of 1 when unset, so the division in
			// transferForFund has a divisor. The source price is used as found.
			if(fundData.getUnitPrice() == null)
			{
				fundData.setUnitPrice(new BigDecimal(1));
			}

			// The same money amount is converted at each fund's own price. For example, 100 at
			// source price 2 removes 50 units, and at target price 4 adds 25 units.
			transferForFund(amount, fundData, false);

		}

		public void transferPropotional(BigDecimal amount) {

			BigDecimal percent, allAmount;
			// Shares are taken before any units move, so every fund is split against the same
			// starting balances.
			Map<String, BigDecimal> percentsFrom = new HashMap<String, BigDecimal>();
			Map<String, BigDecimal> percentsTo = new HashMap<String, BigDecimal>();
			if(amount != null)
			{
				for(Fund fundData : accountFromData.getFunds())
				{
					percentsFrom.put(fundData.getCode(), getPercent(fundData, accountFromData));
					percentsTo.put(fundData.getCode(), getPercent(accountToData.getFund(fundData.getCode()), accountToData));
				}
			}
			for(Fund fundData : accountFromData.getFunds())
			{
				allAmount = null;

				// For a null amount the whole source capital is moved and the source units are
				// zeroed directly.
				if(amount == null)
				{
					allAmount = SimulationMathematicalFunctions.multiply(fundData.getUnits(), fundData.getUnitPrice());
					fundData.transferUnits(fundData.getUnits().negate());
					fundData.setCapital(new BigDecimal("0"));
				}
				else
				{
					percent = SimulationMathematicalFunctions.multiply(amount,percentsFrom.get(fundData.getCode()));
					transferForFund(percent, fundData, true);
				}

				// The target fund must have the same code. compareFundsDefinitions checks that it
				// exists before this runs.
				Fund fundTo = accountToData.getFund(fundData.getCode());

				if(fundTo.getUnitPrice() == null)
				{
					fundTo.setUnitPrice(new BigDecimal(1));
				}

				if(amount == null)
				{
					percent = allAmount;
				}
				else
				{
					// The target share comes from the target account's split or balance, not from
					// the share taken from the source.
					percent = SimulationMathematicalFunctions.multiply(amount,percentsTo.get(fundData.getCode()));
				}

				transferForFund(percent, fundTo, false);
			}

		}

		private BigDecimal getPercent(Fund fundData, SuspenseAccount accountData)
		{
			// Any split type other than ACCOUNT_DEFINITION_SPLIT uses the fund's share of the
			// account's units. For example, 30 of 120 units gives 0.25, and an account with no
			// units gives 0.
			if (splitType == FundsSplitType.ACCOUNT_DEFINITION_SPLIT)
			{
				return fundData.getFundDefinition().getSplit();
			}
			else
			{
				BigDecimal totalUnits = accountData.getTotalUnits();

				if(greaterThanZero(totalUnits))
				{
					return SimulationMathematicalFunctions.divide(fundData.getUnits(), totalUnits);
				}
				return BigDecimal.ZERO;
			}
		}

		private void transferForFund(BigDecimal amount, Fund fundData, boolean negate)
		{
			// A money amount is converted to units at the fund's current price.
			BigDecimal unitsToTransfer = SimulationMathematicalFunctions.divide(amount, fundData.getUnitPrice());

			if(negate)
			{
				fundData.transferUnits(unitsToTransfer.negate());
			}
			else
			{
				fundData.transferUnits(unitsToTransfer);
			}

			// Capital is recomputed after every unit change, so it always equals price times
			// units.
			fundData.setCapital(SimulationMathematicalFunctions.multiply(fundData.getUnitPrice(), fundData.getUnits()));
		}

		public void checkIfAccountsOK(BigDecimal amount) throws HyperonRuntimeException
		{

			StringBuilder message = null;
			boolean err = false;

			// Both missing accounts are reported together in one exception before any fund check,
			// since those checks need both accounts.
			if(accountFromData == null)
			{
				message = new StringBuilder(message("simulation.transfer.noAccount", accountFrom));
				err = true;
			}

			if(accountToData == null)
			{
				message = appendMessage(message, message("simulation.transfer.noAccount", accountTo));
				err = true;
			}

			if(err)
			{
				throw new HyperonRuntimeException(message.toString());
			}


			// A source fund code marks a single-fund transfer. Without one, the whole accounts are
			// compared for a proportional transfer.
			if(fundFrom != null)
			{
				checkFunds(amount, message, err);
			}
			else
			{
				compareFundsDefinitions(accountFromData, accountToData, amount);
			}

		}

		private void checkFunds(BigDecimal amount, StringBuilder message, boolean err)
		{
			if(accountFromData.getFund(fundFrom) == null)
			{
				message = appendMessage(message, message("simulation.transfer.noFund", fundFrom, accountFrom));
				err = true;
			}

			if(accountToData.getFund(fundTo) == null)
			{
				message = appendMessage(message, message("simulation.transfer.noFund", fundTo, accountTo));
				err = true;
			}

			if(err)
			{
				throw new HyperonRuntimeException(isNull(message) ? null : message.toString());
			}

			Fund fund = accountFromData.getFund(fundFrom);

			// The source fund's capital must cover the full amount.
			if(fund.getCapital().compareTo(amount) < 0)
			{
				throw new HyperonRuntimeException(message("simulation.transfer.noFundValue", fundFrom));
			}
		}

		/**
		 * Every problem is collected into one message, and the method throws once at the end.
		 */
		private void compareFundsDefinitions(SuspenseAccount accountFromData, SuspenseAccount accountToData, BigDecimal amount)
		throws HyperonRuntimeException
		{
			StringBuilder message = new StringBuilder();

			List<String> checkFunds = new ArrayList<String>();

			for(Fund fund : accountFromData.getFunds())
			{
				Fund fundTo = accountToData.getFund(fund.getCode());

				if(fundTo == null)
				{
					checkFunds.add(fund.getCode());
					appendMessage(message, message("simulation.transfer.noFund", fund.getCode(), accountToData.getCode()));

				}
				else if(fundTo.getFundDefinition().getSplit().compareTo(fund.getFundDefinition().getSplit()) != 0)
				{
					appendMessage(message, message("simulation.transfer.differentSplit", fund.getCode()));
				}

				// With ALL_UNITS no capital check is made, since the amount may be null.
				if(splitType != FundsSplitType.ALL_UNITS)
				{
					if(fund.getCapital()
							.compareTo(SimulationMathematicalFunctions.multiply(amount, getPercent(fund, accountFromData))) < 0)
					{
						appendMessage(message, message("simulation.transfer.noFundValue", fund.getCode()));
					}
				}
			}

			// Funds that exist only in the target account are reported too, so the two accounts
			// must hold the same fund codes.
			for(Fund fund : accountToData.getFunds())
			{

				if(checkFunds.contains(fund.getCode()))
				{
					continue;
				}

				if(accountFromData.getFund(fund.getCode()) == null)
				{
					appendMessage(message, message("simulation.transfer.noFund", fund.getCode(), accountFromData.getCode()));
				}
			}

			if(message.length() != 0)
			{
				throw new HyperonRuntimeException(message.toString());
			}

		}


		/**
		 * This creates the builder on first use. Later messages are added on new lines.
		 */
		private StringBuilder appendMessage(StringBuilder message, String msg)
		{
			if(message == null)
			{
				message = new StringBuilder(msg);
			}
			else
			{
				message.append("\n");
				message.append(msg);
			}
			return message;
		}

		public boolean accountsSelected() {
			if(accountFromData != null && accountToData != null)
			{
				return true;
			}
			return false;
		}


		public void setAccountFromData(SuspenseAccount accountFromData) {
			this.accountFromData = accountFromData;
		}

		public void setAccountToData(SuspenseAccount accountToData) {
			this.accountToData = accountToData;
		}
	}

	/**
	 * Selects how getPercent shares an amount across funds.
	 */
	public enum FundsSplitType {
		ACCOUNT_DEFINITION_SPLIT,
		ACCOUNT_BALANCE_SPLIT,
		ALL_UNITS
	}

}
