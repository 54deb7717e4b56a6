package pl.dormezo.mpp.domain.mp.worksession;

/**
 * The state of a work session: open while changes are collected, then published or rejected.
 */
public enum WorkSessionStatus {
    OPEN,
    PUBLISHED,
    REJECTED
}
