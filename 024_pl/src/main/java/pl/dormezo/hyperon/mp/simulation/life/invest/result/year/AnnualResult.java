/*
 * Holds the totals for one simulation year. The amounts start at zero and are set by callers; next
 * to them sit per-account results, per-item profitability and fee totals by charge code. Lombok
 * generates the getters and setters, except for the map setter written below.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result.year;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AnnualResult {

	private int yearNumber;
	private BigDecimal totalPaidInPremiumAmount = BigDecimal.ZERO;
	private BigDecimal totalFees = BigDecimal.ZERO;
	private BigDecimal totalCapital = BigDecimal.ZERO;
	private BigDecimal surrenderFee = BigDecimal.ZERO;
	private BigDecimal surrenderCapital = BigDecimal.ZERO;
	private List<SuspenseAccountResult> suspenseAccountResults = new ArrayList<>();
	private List<InvestmentItemProfitability> itemProfitabilities = new ArrayList<>();
	private Map<String, BigDecimal> totalFeesPerChargeCode = new HashMap<>();

	public boolean addSuspenseAccountResult(SuspenseAccountResult suspenseAccountResult) {
		return suspenseAccountResults.add(suspenseAccountResult);
	}

	public boolean addInvestmentItemProfitability(InvestmentItemProfitability itemProfitability) {
		return itemProfitabilities.add(itemProfitability);
	}

	public void setTotalFeesPerChargeCode(Map<String, BigDecimal> totalFeesPerChargeCode) {
		// Copies the map into a new HashMap, so later changes to the caller's map are not seen
		// here; a null argument throws NullPointerException.
		this.totalFeesPerChargeCode =new HashMap<>(totalFeesPerChargeCode);
	}
}
