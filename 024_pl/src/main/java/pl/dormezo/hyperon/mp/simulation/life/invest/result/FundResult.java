/*
 * Holds one fund's figures for one simulated month: unit price, unit count and capital at the
 * start and at the end, the month's effective rate of return and the amount put into the fund. The
 * constructor sets every amount to ZERO, so the getters return a number before any setter has run.
 * InvestPolicyValueResultBuilder creates one per fund and fills it through the setters, then files
 * it under its code in a SuspenseAccountResult.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result;

import static java.math.BigDecimal.ZERO;

import java.math.BigDecimal;

public class FundResult {
    private String code;
    private String name;

    /**
     * Rate of return for the month, which the builder copies from the fund's monthly effective
     * rate.
     */
    private BigDecimal effectiveRateReturn;

    private BigDecimal amountToInvest;

    private BigDecimal initialUnitPrice;
    private BigDecimal initialUnitCount;
    /**
     * Unlike the other fields, this one has package access, so classes in this package can read or
     * write it without going through the accessors.
     */
    BigDecimal initialCapital;

    private BigDecimal finalUnitPrice;
    private BigDecimal finalUnitCount;
    private BigDecimal finalCapital;

    /**
     * Starts every amount at ZERO so that a caller reading an unset figure gets zero rather than
     * null; the name stays null until setName is called, and the code is stored exactly as given.
     */
    public FundResult(String code) {
        effectiveRateReturn = ZERO;

        amountToInvest = ZERO;

        initialUnitPrice = ZERO;
        initialUnitCount = ZERO;
        initialCapital = ZERO;

        finalUnitPrice = ZERO;
        finalUnitCount = ZERO;
        finalCapital = ZERO;

        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getEffectiveRateReturn() {
        return effectiveRateReturn;
    }

    public BigDecimal getAmountToInvest() {
        return amountToInvest;
    }

    public BigDecimal getInitialUnitPrice() {
        return initialUnitPrice;
    }

    public BigDecimal getInitialUnitCount() {
        return initialUnitCount;
    }

    public BigDecimal getInitialCapital() {
        return initialCapital;
    }

    public BigDecimal getFinalUnitPrice() {
        return finalUnitPrice;
    }

    public BigDecimal getFinalUnitCount() {
        return finalUnitCount;
    }

    public BigDecimal getFinalCapital() {
        return finalCapital;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEffectiveRateReturn(BigDecimal effectiveRateReturn) {
        this.effectiveRateReturn = effectiveRateReturn;
    }

    public void setAmountToInvest(BigDecimal amountToInvest) {
        this.amountToInvest = amountToInvest;
    }

    public void setInitialUnitPrice(BigDecimal initialUnitPrice) {
        this.initialUnitPrice = initialUnitPrice;
    }

    public void setInitialUnitCount(BigDecimal initialUnitCount) {
        this.initialUnitCount = initialUnitCount;
    }

    public void setInitialCapital(BigDecimal initialCapital) {
        this.initialCapital = initialCapital;
    }

    public void setFinalUnitPrice(BigDecimal finalUnitPrice) {
        this.finalUnitPrice = finalUnitPrice;
    }

    public void setFinalUnitCount(BigDecimal finalUnitCount) {
        this.finalUnitCount = finalUnitCount;
    }

    public void setFinalCapital(BigDecimal finalCapital) {
        this.finalCapital = finalCapital;
    }
}
