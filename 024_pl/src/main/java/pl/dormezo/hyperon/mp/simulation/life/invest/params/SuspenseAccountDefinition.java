/*
 * Describes one suspense account by name, its fund definitions, its payment definitions and a
 * starting month that defaults to 0. Funds and payments can be appended one at a time or replaced
 * as a whole. The two check methods throw HyperonRuntimeException when either list is null or
 * empty, so a caller can validate an account before using it.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.params;

import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.utils.Messages;

public class SuspenseAccountDefinition {

    private String name;
    private List<FundDefinition> fundDefinitions;
    private List<PaymentDefinition> paymentDefinitions;

    private int startingMonth = 0;

    public SuspenseAccountDefinition() {
        this("");
    }

    public SuspenseAccountDefinition(String name) {
        this.name = name;

        this.fundDefinitions = new ArrayList<>();
        this.paymentDefinitions = new ArrayList<>();
    }

    /**
     * Does the same append as withFundDefinition but does not return this object for chaining.
     */
    public void addFundDefinitions(FundDefinition fundDefinition) {
        fundDefinitions.add(fundDefinition);
    }

    public SuspenseAccountDefinition withFundDefinition(FundDefinition fundDefinition) {
        fundDefinitions.add(fundDefinition);
        return this;
    }

    /**
     * Clears and refills the existing list, so later changes to the argument list are not seen;
     * passing this object's own list leaves it empty, because it is cleared before it is copied.
     */
    public SuspenseAccountDefinition withFundDefinitions(List<FundDefinition> fundDefinitions) {
        this.fundDefinitions.clear();
        this.fundDefinitions.addAll(fundDefinitions);
        return this;
    }

    public SuspenseAccountDefinition withPaymentDefinition(PaymentDefinition paymentDefinition) {
        paymentDefinitions.add(paymentDefinition);
        return this;
    }

    /**
     * Clears then copies, like withFundDefinitions, so the list object held here stays the same.
     */
    public SuspenseAccountDefinition withPaymentDefinitions(List<PaymentDefinition> paymentDefinitions) {
        this.paymentDefinitions.clear();
        this.paymentDefinitions.addAll(paymentDefinitions);
        return this;
    }

    /**
     * Despite its name this returns nothing and signals only by throwing, with the message looked
     * up under the "simulation.parameters.noFunds" key; the list can be null only through
     * setFundDefinitions(null).
     */
    public void isAccountFundsProperlyDefined() {
        if (fundDefinitions == null || fundDefinitions.isEmpty()) {
            throw new HyperonRuntimeException(Messages.message("simulation.parameters.noFunds"));
        }
    }

    /**
     * Throws in the same way as the funds check, with the "simulation.parameters.noPayments" key;
     * the list can be null only through setPaymentDefinitions(null).
     */
    public void isAccountPaymentsProperlyDefined() {
        if (paymentDefinitions == null || paymentDefinitions.isEmpty()) {
            throw new HyperonRuntimeException(Messages.message("simulation.parameters.noPayments"));
        }
    }

    public String getName() {
        return name;
    }

    public List<FundDefinition> getFundDefinitions() {
        return fundDefinitions;
    }

    public List<PaymentDefinition> getPaymentDefinitions() {
        return paymentDefinitions;
    }

    public int getStartingMonth() {
        return startingMonth;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list itself, null included; after a null, withFundDefinition and
     * addFundDefinitions throw NullPointerException.
     */
    public void setFundDefinitions(List<FundDefinition> fundDefinitions) {
        this.fundDefinitions = fundDefinitions;
    }

    public void setPaymentDefinitions(List<PaymentDefinition> paymentDefinitions) {
        this.paymentDefinitions = paymentDefinitions;
    }

    public void setStartingMonth(int startingMonth) {
        this.startingMonth = startingMonth;
    }

}
