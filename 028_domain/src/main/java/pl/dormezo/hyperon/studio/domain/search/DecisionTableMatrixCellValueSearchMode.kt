package pl.dormezo.hyperon.studio.domain.search

/**
 * Modes for matrix cell value search; unlike the element enums, not a OblevikSystemElement.
 */
enum class DecisionTableMatrixCellValueSearchMode {
    FULL,
    CURRENT_VIEW,
    HISTORIC,
}
