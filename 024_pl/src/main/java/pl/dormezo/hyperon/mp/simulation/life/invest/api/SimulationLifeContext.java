/*
 * Answers Hyperon path lookups for simulation rules. Fixed simulationLife paths are read from the
 * simulation bean and from the current account, fund, phase, charge definition and payment source,
 * which callers set as processing moves on. Any other path is looked up in a string map that set
 * also writes to. Paths with no data are logged once and collected until getAndResetMissingPaths
 * is called, and resolved extra paths are tracked the same way. Setting an account clears the fund
 * and charge pointers, so callers set the account first.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * Context according to which calculations are performed.
 */
public class SimulationLifeContext extends HyperonContext {

	private static final Logger log = LoggerFactory.getLogger(SimulationLifeContext.class);

	/**
	 * Holds all simulation data.
	 */
	private final SimulationLife simulationData;
	/**
	 * Contains pointer to current simulation account.
	 */
	private InvestPolicyValueSimulationContext.SuspenseAccount currentAccount;
	/**
	 * Contains pointer to current simulation fund.
	 */
	private InvestPolicyValueSimulationContext.Fund currentFund;
	/**
	 * Identifier of charge phase, actually processed.
	 */
	private String currentPhase;

	/**
	 * Current charge definition.
	 */
	private ChargeDefinition currentChargeDefinition;

	/**
	 * Mainly for rules ability to work with local contexts.
	 */
	private Map<String, String> additionalContextPaths;

	/**
	 * Paths asked for with no data since the last reset; this set ensures each one is warned about
	 * only once until then.
	 */
	private Set<String> missingPaths;

	/**
	 * Paths resolved from the additional map since the last reset.
	 */
	private Set<String> usedAdditionlPaths;

	private final String simulationId;


	private List<String> collectedMessages = new ArrayList<>();

	/**
	 * Created on the first non-blank phase and null before that; it keeps phases in the order they
	 * were first seen and ignores repeats.
	 */
	private Set<String> simulationChargePhaseInOrder;

	/**
	 * Reported by get as "*" while null.
	 */
	private String paymentSource;

	// CONSTRUCTORS

	public SimulationLifeContext(SimulationLife simulationData, Map<String, String> additionaContextPaths,
	                             String simulationId) {
		super();
		this.simulationData = simulationData;
		// The map is kept, not copied, so set writes into the caller's map; it must be non-null
		// for unknown paths and for set.
		this.additionalContextPaths = additionaContextPaths;
		missingPaths = new HashSet<>();
		usedAdditionlPaths = new HashSet<>();
		this.simulationId = simulationId;
	}

	// METHODS

	@Override
	public Object get(String path) {
		// A null path throws NullPointerException here, as a switch on a String requires.
		switch (path) {
			case "simulationLife.productCode":
				return simulationData.getProductCode();
			case "simulationLife.accountCode":
				return currentAccount == null ? null : currentAccount.getCode();
			case "simulationLife.fundCode":
				return currentFund == null ? null : currentFund.getCode();
			case "simulationLife.periodNumber":
				return simulationData.getPeriodNumber();
			case "simulationLife.simulationVariant":
				return simulationData.getSimulationVariant().name();
			case "simulationLife.phase":
				return currentPhase;
			case "simulationLife.paymentSource":
				// Payment source and charge code report "*" rather than null when unset, while
				// account, fund and phase report null.
				return paymentSource == null ? "*" : paymentSource;
			case "simulationLife.chargeCode":
				return currentChargeDefinition == null ? "*" : currentChargeDefinition.getCode();
			default:
				// A key mapped to null counts as absent and falls through to the missing-path
				// handling.
				if (isAdditionalPath(path)) {
					usedAdditionlPaths.add(path);
					return additionalContextPaths.get(path);
				}

				if (!missingPaths.contains(path)) {
					missingPaths.add(path);
					log.warn("No data for path: {}", path);
				}

				return null;
		}
	}

	@Override
	public HyperonContext set(String path, Object value) {
		// Null values are ignored and do not remove an existing entry.
		if (value == null) {
			return this;
		}

		String mapValue;
		if (value instanceof String) {
			mapValue = (String) value;
		} else {
			// Non-string values are stored through toString, so an Integer 12 is later returned by
			// get as the String "12".
			mapValue = value.toString();
		}
		additionalContextPaths.put(path, mapValue);

		return this;
	}

	private boolean isAdditionalPath(String path) {
		return additionalContextPaths.get(path) != null;
	}

	public void setCurrentPhase(String currentPhase) {
		this.currentPhase = currentPhase;
		addSimulationChargePhase(currentPhase);
	}

	public void setCurrentAccount(InvestPolicyValueSimulationContext.SuspenseAccount account) {
		currentAccount = account;
		// Clearing these stops a fund or charge from the previous account from leaking into
		// lookups for the new one.
		currentChargeDefinition = null;
		currentFund = null;
	}

	public String getChargePhase() {
		return currentPhase;
	}

	public String getChargeValueParameter() {
		// Requires a current charge definition; with none set, this throws NullPointerException.
		return currentChargeDefinition.getChargeValueParameter();
	}

	public Set<String> getAndResetMissingPaths() {
		Set<String> result = new HashSet<>(missingPaths);
		// The caller gets a copy and a fresh set starts, so a path reported now will be warned
		// about again the next time it is missed.
		missingPaths = new HashSet<>();

		return result;
	}

	public Set<String> getAndResetUsedAdditionlPaths() {
		Set<String> result = new HashSet<>(usedAdditionlPaths);
		usedAdditionlPaths = new HashSet<>();

		return result;
	}

	public void addMessage(String msg) {
		collectedMessages.add(msg);
	}

	public List<String> getCollectedMessages() {
		// A read-only view that still reflects messages added later.
		return Collections.unmodifiableList(collectedMessages);
	}

	public void setPaymenSource(String source) {
		paymentSource = source;
	}

	private void addSimulationChargePhase(String newPhase) {
		// Blank phases, including null, are still stored as the current phase by setCurrentPhase
		// but are not added to the ordered set.
		if (StringUtils.isBlank(newPhase)) {
			return;
		}

		if (simulationChargePhaseInOrder == null) {
			simulationChargePhaseInOrder = new LinkedHashSet<>();
		}

		simulationChargePhaseInOrder.add(newPhase);
	}

	public SimulationLife getSimulationData() {
		return simulationData;
	}

	public InvestPolicyValueSimulationContext.SuspenseAccount getCurrentAccount() {
		return currentAccount;
	}

	public InvestPolicyValueSimulationContext.Fund getCurrentFund() {
		return currentFund;
	}

	public void setCurrentFund(InvestPolicyValueSimulationContext.Fund currentFund) {
		this.currentFund = currentFund;
	}

	public ChargeDefinition getCurrentChargeDefinition() {
		return currentChargeDefinition;
	}

	public void setCurrentChargeDefinition(ChargeDefinition currentChargeDefinition) {
		this.currentChargeDefinition = currentChargeDefinition;
	}

	public Map<String, String> getAdditionalContextPaths() {
		return additionalContextPaths;
	}

	public String getSimulationId() {
		return simulationId;
	}

	public Set<String> getSimulationChargePhaseInOrder() {
		return simulationChargePhaseInOrder;
	}
}
