package pl.dormezo.hyperon.mp.simulation.life.invest.params;

/**
 * How negative capital in subaccounts is handled; the simulation parameters use NO_CONTROL unless
 * told otherwise.
 */
public enum CapitalControl {
    NO_CONTROL,   //no control of capital
    NO_DEBT, // zero capital in subaccounts instead of debts
    EXCEPTION_AT_DEBT // exception as a sign of debts in subaccounts
}
