package pl.dormezo.hyperon.mp.simulation.life.invest.charge;

import java.math.BigDecimal;

import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeDefinition;
import pl.dormezo.hyperon.mp.simulation.life.invest.api.ChargeValueDefinition;

/**
 * Data object representing executed {@link ChargeDefinition}. Keeps both charge definition and information about cashflows after
 * charge collection.
 */
public class CollectedCharge {

    /**
     * Account from which charge was collected.
     */
    private String accountCode;

    /**
     * Fund from which charge was collected (or null if charge was collected directly from account)
     */
    private String fundCode;

    /**
     * Amount of charged fund units
     */
    private BigDecimal chargedUnits;

    /**
     * Amount of charged funds converted to money
     */
    private BigDecimal chargedAmount;

    /**
     * Charge amount definition
     */
    private ChargeValueDefinition chargeValueDefinition;

    /**
     * Definition of charge being collected
     */
    private ChargeDefinition chargeDefinition;

    /**
     * Name or code of collected charge phase
     */
    private String phase;

    /**
     * Creates {@link CollectedCharge} from given {@link ChargeDefinition}. Initializes charged units and amounts as 0.<p></p>
     *
     * @param accountCode           code of account charge was collected from
     * @param chargeDefinition      charge definition
     * @param chargeValueDefinition charge value definition that was used for charge calculation
     */
    public CollectedCharge(String accountCode, ChargeDefinition chargeDefinition, ChargeValueDefinition chargeValueDefinition) {
        // Zero rather than null, so a charge that collects nothing still reports a usable amount
        // and unit count. fundCode and phase stay null until set.
        this.accountCode = accountCode;
        this.chargeValueDefinition = chargeValueDefinition;
        this.chargeDefinition = chargeDefinition;

        this.chargedUnits = BigDecimal.ZERO;
        this.chargedAmount = BigDecimal.ZERO;
    }

    /**
     * Sets up charged money amount.
     *
     * @param chargedAmount charged money amount
     * @return collected charge
     */
    public CollectedCharge withChargedAmount(BigDecimal chargedAmount) {
        // Leaves fundCode and chargedUnits untouched. fundCode stays null unless set earlier,
        // which marks the charge as collected directly from the account.
        this.chargedAmount = chargedAmount;
        return this;
    }

    /**
     * Sets up charged money amount and fund that was used in charge processing
     *
     * @param fundCode      charged fund code
     * @param chargedAmount charged amount
     * @return collected charge
     */
    public CollectedCharge withChargedAmount(String fundCode, BigDecimal chargedAmount) {
        // Overwrites any fund code set by withChargedUnits. If both are called with different
        // funds, only the last fund code is kept.
        this.fundCode = fundCode;
        this.chargedAmount = chargedAmount;
        return this;
    }

    /**
     * Sets up charged fund units count and fund that was used in charge processing
     *
     * @param fundCode      charged fund code
     * @param chargedUnits  charged fund units
     * @return collected charge
     */
    public CollectedCharge withChargedUnits(String fundCode, BigDecimal chargedUnits) {
        // Leaves chargedAmount untouched, so it keeps zero or whatever a withChargedAmount call
        // set before.
        this.fundCode = fundCode;
        this.chargedUnits = chargedUnits;
        return this;
    }

    /**
     * Delegates to the definition, so a CollectedCharge built with a null ChargeDefinition throws
     * NullPointerException here and in getCode.
     */
    public String getName() {
        return chargeDefinition.getName();
    }

    public String getCode() {
        return chargeDefinition.getCode();
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getFundCode() {
        return fundCode;
    }

    public BigDecimal getChargedUnits() {
        return chargedUnits;
    }

    public BigDecimal getChargedAmount() {
        return chargedAmount;
    }

    public ChargeValueDefinition getChargeValueDefinition() {
        return chargeValueDefinition;
    }

    public ChargeDefinition getChargeDefinition() {
        return chargeDefinition;
    }

    /**
     * Null until setPhase is called; the constructor does not set it.
     */
    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }
}
