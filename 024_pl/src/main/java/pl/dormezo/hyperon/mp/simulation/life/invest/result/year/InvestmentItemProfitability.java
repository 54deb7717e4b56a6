package pl.dormezo.hyperon.mp.simulation.life.invest.result.year;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * The annual rate of return of one investment item (a fund) in a year of the simulation.
 */
@Getter
@Setter
public class InvestmentItemProfitability {

	private String code;

	private InvestmentItemType type;

	private String name;

	private BigDecimal rateReturn;
}
