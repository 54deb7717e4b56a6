/*
 * Collects the annual results and the error state of one simulation run. The error flag becomes
 * true when an error message is set, or when a non-empty set of missing required parameters is
 * given. Parameter validity is tracked separately through missingPaths.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result.year;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

@Getter
public class SimulationResult {

	private List<AnnualResult> annualResults = new ArrayList<>();

	private String errorMsg;
	private boolean error = false;
	private Set<String> missingRequiredParams = new HashSet<>();
	private Map<String, Set<String>> missingPaths = new HashMap<>();

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
		this.error = true;
	}

	/**
	 * Once error is true, passing an empty set does not clear it; only while no error is set does
	 * the set's emptiness decide the flag.
	 */
	public void setMissingRequiredParams(Set<String> missingRequiredParams) {
		this.missingRequiredParams = missingRequiredParams;
		if (!error) {
			this.error = !this.missingRequiredParams.isEmpty();
		}
	}

	public boolean addAnnualResult(AnnualResult annualResult) {
		return annualResults.add(annualResult);
	}

	/**
	 * Depends only on missingPaths, not on error or missingRequiredParams, so a result can report
	 * an error and still count as valid.
	 */
	public boolean isAllParametersValid() {
		return missingPaths.size() == 0;
	}

	/**
	 * putAll replaces the set stored under a key that is already present instead of merging the
	 * two sets.
	 */
	public void addMissingPath(Map<String, Set<String>> missingPaths) {
		this.missingPaths.putAll(missingPaths);
	}
}
