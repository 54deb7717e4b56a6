/*
 * Lists the two kinds of investment item: a group or a fund.
 */
package pl.dormezo.hyperon.mp.simulation.life.invest.result.year;

public enum InvestmentItemType {
    GROUP, FUND
}
