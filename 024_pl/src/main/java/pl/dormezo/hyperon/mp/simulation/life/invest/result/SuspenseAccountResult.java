/*
 * Holds one suspense account's figures for one month: paid-in premiums, the amount to invest, the
 * surrender charge and value, fund results keyed by code, the collected charges, and their totals
 * per phase. The premiums and the amount to invest start at ZERO, while the surrender figures stay
 * null until they are set. The getters return the live collections, and the builder fills the
 * per-phase map through its getter rather than through a setter.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result;

import static java.math.BigDecimal.ZERO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.mp.simulation.life.invest.charge.CollectedCharge;

public class SuspenseAccountResult {
    private String name;
    private BigDecimal totalPaidInPremiumAmount;
    private BigDecimal paidInPremiumAmount;
    private BigDecimal amountToInvest;
    private Map<String, FundResult> funds;
    private List<CollectedCharge> charges;
    /**
     * Totals per charge phase in the order each phase first appears; this class never fills it, so
     * it stays empty until a caller writes through the getter.
     */
    private Map<String, BigDecimal> chargedAmountPerPhase;

    /**
     * Has no starting value, so it reads null until setSurrenderCharge is called; the same holds
     * for surrenderValue.
     */
    private BigDecimal surrenderCharge;
    private BigDecimal surrenderValue;

    public SuspenseAccountResult(String name) {
        totalPaidInPremiumAmount = ZERO;
        paidInPremiumAmount = ZERO;
        amountToInvest = ZERO;

        this.name = name;
        funds = new LinkedHashMap<>();
        chargedAmountPerPhase = new LinkedHashMap<>();
        charges = new ArrayList<>();
    }

    public void addFundResult(FundResult fundResult) {
        // A fund already present under the same code is replaced, and it keeps its original
        // position in the order.
        funds.put(fundResult.getCode(), fundResult);
    }

    public FundResult getFundResult(String code) {
        return funds.get(code);
    }

    public void addCollectedCharges(List<CollectedCharge> charges) {
        // Appends every element without checking for duplicates, so adding the same charges twice
        // lists them twice.
        this.charges.addAll(charges);
    }

    public void addCollectedCharge(CollectedCharge charge) {
        charges.add(charge);
    }

    public Collection<FundResult> getFundResults() {
        return funds.values();
    }

    /**
     * Returns the same list as getCharges, typed as a Collection.
     */
    public Collection<CollectedCharge> getCollectedCharges() {
        return charges;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getTotalPaidInPremiumAmount() {
        return totalPaidInPremiumAmount;
    }

    public BigDecimal getPaidInPremiumAmount() {
        return paidInPremiumAmount;
    }

    public BigDecimal getAmountToInvest() {
        return amountToInvest;
    }

    /**
     * Returns the live map, so changes made through it alter this result.
     */
    public Map<String, FundResult> getFunds() {
        return funds;
    }

    public List<CollectedCharge> getCharges() {
        return charges;
    }

    public Map<String, BigDecimal> getChargedAmountPerPhase() {
        return chargedAmountPerPhase;
    }

    public BigDecimal getSurrenderCharge() {
        return surrenderCharge;
    }

    public BigDecimal getSurrenderValue() {
        return surrenderValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalPaidInPremiumAmount(BigDecimal totalPaidInPremiumAmount) {
        this.totalPaidInPremiumAmount = totalPaidInPremiumAmount;
    }

    public void setPaidInPremiumAmount(BigDecimal paidInPremiumAmount) {
        this.paidInPremiumAmount = paidInPremiumAmount;
    }

    public void setAmountToInvest(BigDecimal amountToInvest) {
        this.amountToInvest = amountToInvest;
    }

    public void setFunds(Map<String, FundResult> funds) {
        this.funds = funds;
    }

    public void setCharges(List<CollectedCharge> charges) {
        this.charges = charges;
    }

    public void setChargedAmountPerPhase(Map<String, BigDecimal> chargedAmountPerPhase) {
        this.chargedAmountPerPhase = chargedAmountPerPhase;
    }

    public void setSurrenderCharge(BigDecimal surrenderCharge) {
        this.surrenderCharge = surrenderCharge;
    }

    public void setSurrenderValue(BigDecimal surrenderValue) {
        this.surrenderValue = surrenderValue;
    }
}
