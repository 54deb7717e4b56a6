package pl.dormezo.mpp.mp.search.global.util;

/**
 * Which matrices a cell value search reads.
 */
public enum ParameterMatrixSearchMode {
    /** The matrices of every parameter the user sees (a work session's copy in place of its head). */
    FULL,
    /** The matrix of one parameter (its code given), as the user sees it now. */
    CURRENT_VIEW,
    /** Every stored matrix of one parameter (its code given): the published one, the archived ones and the user's session copy. */
    HISTORIC
}
