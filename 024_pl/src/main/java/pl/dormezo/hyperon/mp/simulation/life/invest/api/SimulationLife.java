/*
 * Mutable bean holding the state of one simulation, shared by the payment logic and by
 * SimulationLifeContext, which exposes several of its fields to rules under fixed paths. The
 * accounts list drives every payment and indexation loop, and periodNumber selects which
 * definitions pay in the current period.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.util.List;

import pl.dormezo.hyperon.mp.simulation.life.invest.InvestPolicyValueSimulationContext;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.CapitalControl;
import pl.dormezo.hyperon.mp.simulation.life.invest.params.SimulationVariant;

/**
 * Bean expressing complete simulation data.
 *
 */
public class SimulationLife {

	/**
	 * Stored and returned as given; the payment code changes these account objects in place.
	 */
	private List<InvestPolicyValueSimulationContext.SuspenseAccount> accounts;

	/**
	 * Index of processed period.
	 */
	private int periodNumber;

	private String productCode; // TODO do we have to keep product code

	/**
	 * SimulationLifeContext calls name() on this value, so it must be set before the
	 * simulationVariant path is read.
	 */
	private SimulationVariant simulationVariant; //TODO is this parameter needed?

	private String fundsParam;

	/**
	 * Base fund on parametr or not.
	 */
	private boolean baseOnParameter;

	/**
	 * Object expressing capital control data.
	 */
	private CapitalControl capitalControl;

	public List<InvestPolicyValueSimulationContext.SuspenseAccount> getAccounts() {
		return accounts;
	}

	public int getPeriodNumber() {
		return periodNumber;
	}

	public String getProductCode() {
		return productCode;
	}

	public SimulationVariant getSimulationVariant() {
		return simulationVariant;
	}

	public String getFundsParam() {
		return fundsParam;
	}

	public boolean isBaseOnParameter() {
		return baseOnParameter;
	}

	public CapitalControl getCapitalControl() {
		return capitalControl;
	}

	public void setAccounts(List<InvestPolicyValueSimulationContext.SuspenseAccount> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Payment treats a period before an account's starting month as not yet open, and counts
	 * periods 0 to 11 as the first year.
	 */
	public void setPeriodNumber(int periodNumber) {
		this.periodNumber = periodNumber;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setSimulationVariant(SimulationVariant simulationVariant) {
		this.simulationVariant = simulationVariant;
	}

	public void setFundsParam(String fundsParam) {
		this.fundsParam = fundsParam;
	}

	public void setBaseOnParameter(boolean baseOnParameter) {
		this.baseOnParameter = baseOnParameter;
	}

	public void setCapitalControl(CapitalControl capitalControl) {
		this.capitalControl = capitalControl;
	}
}
