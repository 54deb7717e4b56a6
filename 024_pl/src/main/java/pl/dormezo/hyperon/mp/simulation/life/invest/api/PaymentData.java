/*
 * Immutable pair of a summed payment amount and the frequency label it was grouped under;
 * irregular payments use the label "other".
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.api;

import java.math.BigDecimal;

/**
 * One type payment, expressing total amount and frequency.
 */
public class PaymentData {

	private final BigDecimal amount;

	private final String frequency;

	public BigDecimal getAmount() {
		return amount;
	}

	public String getFrequency() {
		return frequency;
	}

	public PaymentData(BigDecimal amount, String frequency) {
		this.amount = amount;
		this.frequency = frequency;
	}
}
