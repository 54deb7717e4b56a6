/*
 * Describes a payment by amount and source, with two nested variants: an irregular payment tied to
 * one month number and a regular payment tied to a Frequency. Each variant's copy constructor
 * first copies amount and source through the protected PaymentDefinition(PaymentDefinition)
 * constructor, then its own field. The copy shares the source's BigDecimal, String and enum
 * references, which are all immutable.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private BigDecimal amount;
    private String paymentSource;

    public PaymentDefinition() {
        this(BigDecimal.ZERO);
    }

    /**
     * Amount and source are read through the getters; a null definition throws
     * NullPointerException.
     */
    protected PaymentDefinition(PaymentDefinition definition) {
        this.amount = definition.getAmount();
        this.paymentSource = definition.getPaymentSource();
    }

    /**
     * The source stays null here; the public no-argument constructor passes zero as the amount.
     */
    protected PaymentDefinition(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getPaymentSource() {
        return paymentSource;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPaymentSource(String paymentSource) {
        this.paymentSource = paymentSource;
    }

    public static class IrregularPaymentDefinition extends PaymentDefinition {

        private static final long serialVersionUID = 1L;

        private Integer monthNumber;

        /**
         * The month number defaults to 0, and the amount is zero because the implicit super() call
         * reaches PaymentDefinition().
         */
        public IrregularPaymentDefinition() {
            this(0);
        }

        public IrregularPaymentDefinition(Integer monthNumber) {
            this.monthNumber = monthNumber;
        }

        public IrregularPaymentDefinition(IrregularPaymentDefinition definition) {
            super(definition);
            this.monthNumber = definition.getMonthNumber();
        }

        public Integer getMonthNumber() {
            return monthNumber;
        }

        public void setMonthNumber(Integer monthNumber) {
            this.monthNumber = monthNumber;
        }

    }

    public static class RegularPaymentDefinition extends PaymentDefinition {

        private static final long serialVersionUID = 1L;

        private Frequency frequency;

        /**
         * The frequency defaults to MC_12, and the amount is zero through the implicit super()
         * call.
         */
        public RegularPaymentDefinition() {
            this(Frequency.MC_12);
        }

        public RegularPaymentDefinition(Frequency frequency) {
            this.frequency = frequency;
        }

        public RegularPaymentDefinition(RegularPaymentDefinition definition) {
            super(definition);
            this.frequency = definition.getFrequency();
        }

        public Frequency getFrequency() {
            return frequency;
        }

        public void setFrequency(Frequency frequency) {
            this.frequency = frequency;
        }

        /**
         * Four frequencies get a label and any other constant yields "other"; a null frequency,
         * possible through setFrequency(null), throws NullPointerException at the switch.
         */
        public String getFrequencyName() {
            switch (frequency) {
                case MC_12:
                    return "monthly";
                case QC_4:
                    return "quarterly";
                case SC_2:
                    return "half-yearly";
                case AC_1:
                    return "annual";
                default:
                    return "other";
            }
        }
    }
}
