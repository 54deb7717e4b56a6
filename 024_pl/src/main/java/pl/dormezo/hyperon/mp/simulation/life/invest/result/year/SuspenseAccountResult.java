/*
 * Per-account counterpart of the money totals in AnnualResult, labelled by accountType, with every
 * amount zero until set.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result.year;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SuspenseAccountResult {

	private String accountType;
	private BigDecimal totalPaidInPremiumAmount = BigDecimal.ZERO;
	private BigDecimal totalFees = BigDecimal.ZERO;
	private BigDecimal totalCapital = BigDecimal.ZERO;
	private BigDecimal surrenderFee = BigDecimal.ZERO;
	private BigDecimal surrenderCapital = BigDecimal.ZERO;

}
