/*
 * Holds one month's totals across all suspense accounts, together with each account's own result,
 * looked up by name. The totals start at ZERO so that the builder can keep adding each account's
 * amounts into them. Account results keep the order in which they were added.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result;

import static java.math.BigDecimal.ZERO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class MonthlyResult {
    private int monthNumber;

    private BigDecimal paidInPremiumAmount;
    private BigDecimal totalPaidInPremiumAmount;
    private BigDecimal totalCapital;
    private BigDecimal surrender;

    /**
     * A LinkedHashMap keeps the accounts in the order they were added; adding a result under a
     * name already present replaces the earlier one.
     */
    private Map<String, SuspenseAccountResult> suspenseAccountResults;

    public MonthlyResult(int monthNumber) {
        paidInPremiumAmount = ZERO;
        totalPaidInPremiumAmount = ZERO;
        totalCapital = ZERO;
        surrender = ZERO;

        this.monthNumber = monthNumber;
        suspenseAccountResults = new LinkedHashMap<>();
    }

    public void addSuspenseAccountResult(SuspenseAccountResult accountResult) {
        // The key is the account result's name, which the builder sets to the account code.
        suspenseAccountResults.put(accountResult.getName(), accountResult);
    }

    public SuspenseAccountResult getAccountResult(String name) {
        return suspenseAccountResults.get(name);
    }

    /**
     * Returns a view of the map's values, so results added later show up in it.
     */
    public Collection<SuspenseAccountResult> getSuspenseAccountResults() {
        return suspenseAccountResults.values();
    }

    public int getMonthNumber() {
        return monthNumber;
    }

    public BigDecimal getPaidInPremiumAmount() {
        return paidInPremiumAmount;
    }

    public BigDecimal getTotalPaidInPremiumAmount() {
        return totalPaidInPremiumAmount;
    }

    public BigDecimal getTotalCapital() {
        return totalCapital;
    }

    public BigDecimal getSurrender() {
        return surrender;
    }

    public void setMonthNumber(int monthNumber) {
        this.monthNumber = monthNumber;
    }

    public void setPaidInPremiumAmount(BigDecimal paidInPremiumAmount) {
        this.paidInPremiumAmount = paidInPremiumAmount;
    }

    public void setTotalPaidInPremiumAmount(BigDecimal totalPaidInPremiumAmount) {
        this.totalPaidInPremiumAmount = totalPaidInPremiumAmount;
    }

    public void setTotalCapital(BigDecimal totalCapital) {
        this.totalCapital = totalCapital;
    }

    public void setSurrender(BigDecimal surrender) {
        this.surrender = surrender;
    }

    /**
     * Replaces the whole map; later calls to addSuspenseAccountResult write into the map passed in
     * here.
     */
    public void setSuspenseAccountResults(Map<String, SuspenseAccountResult> suspenseAccountResults) {
        this.suspenseAccountResults = suspenseAccountResults;
    }
}
